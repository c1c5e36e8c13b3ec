package velnorel.utils;

import java.awt.Color;

public class GestionCouleur {

    /**
     * Couleur du dégradé entre deux couleurs.
     * @param t position dans le dégradé, de 0 (from) à 1 (to)
     * @param from couleur de départ
     * @param to couleur d'arrivée
     * @return la couleur à la position t
     */
    public Color DegradeCouleur(double t, Color from, Color to) {
        return new Color(
                (int) Math.round(from.getRed() + t * (to.getRed() - from.getRed())),
                (int) Math.round(from.getGreen() + t * (to.getGreen() - from.getGreen())),
                (int) Math.round(from.getBlue() + t * (to.getBlue() - from.getBlue())));
    }
}

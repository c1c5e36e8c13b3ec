package velnorel.interface2d;

import javax.media.j3d.Canvas3D;

/**
 * Definie un parent d'element Drawable.
 * 
 * Chaque parent peut contenir des elements (Drawable), et
 * implemente la methode getCanvas pour donner
 * l'affichage des elements.
 * 
 */
public interface DrawableParent extends Drawable {
    
    public void addChild(Drawable drawable);
    
    public void removeChild(Drawable drawable);
    
    public Canvas3D getCanvas();
    
}

/*
 * Text object whose geometry comes from velnorel.shape.Text for the given string and font. It is
 * placed by t3d and gets a material whose diffuse and emissive colours are both the given colour,
 * so it shows that colour even when unlit.
 */
package velnorel.object3d.common;

import java.awt.Color;
import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;

import velnorel.shape.Text;

/**
 * Objet 3D texte (géométrie Text3D de velnorel.shape.Text).
 */
public abstract class TextVRMObject3D extends VRMObject3D {

    public TextVRMObject3D(String name, String text, Font font, Color color, Transform3D t3d) {
        super(name, t3d);
        setGeometry(new Text(text, font).getGeometry());
        Appearance appearance = new Appearance();
        Material material = new Material();
        material.setDiffuseColor(new Color3f(color));
        material.setEmissiveColor(new Color3f(color));
        appearance.setMaterial(material);
        setAppearance(appearance);
    }
}

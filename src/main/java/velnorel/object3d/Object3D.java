package velnorel.object3d;

import java.awt.event.MouseEvent;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;

/**
 * Un objet de la scène : une feuille pickable placée sous son propre
 * TransformGroup, lui-même sous son propre BranchGroup.
 */
public interface Object3D {

    public String getName();

    public TransformGroup getTransformGroup();

    public BranchGroup getBranchGroup();

    public void setRotating(boolean on);

    public void onMouseEvent(MouseEvent m);
}

/*
 * Plain white line of width 2 between two points, not pickable. The double vectors are narrowed to
 * float points, and rotation and mouse events are ignored.
 */
package velnorel.object3d;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import velnorel.object3d.common.LineVRMObject3D;
import velnorel.shape.Line;

/**
 * Lien (trait plein) entre deux objets de la scène.
 */
public class LienClassique extends LineVRMObject3D {

    public LienClassique(String name, Vector3d from, Vector3d to) {
        super(name, new Point3f(from), new Point3f(to), 2, Color.WHITE, Line.PLAIN, false);
    }

    @Override
    public void setRotating(boolean on) {
    }

    @Override
    public void onMouseEvent(MouseEvent m) {
    }
}

package velnorel.object3d.common;

import java.awt.Color;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3f;

import velnorel.shape.Line;

/**
 * Objet 3D ligne entre deux points ; les types de trait sont ceux de
 * velnorel.shape.Line (PLAIN, DOT, DASH, DOT_DASH).
 */
public abstract class LineVRMObject3D extends VRMObject3D {

    public LineVRMObject3D(String name, Point3f startPoint, Point3f endPoint, float width, Color color, int lineType, boolean pickable) {
        super(name, new Transform3D());
        Line line = new Line(startPoint, endPoint, width, color, lineType);
        setGeometry(line.getGeometry(line.numGeometries() - 1));
        setAppearance(line.getAppearance());
        setPickable(pickable);
    }
}

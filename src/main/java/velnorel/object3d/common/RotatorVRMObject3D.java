package velnorel.object3d.common;

import java.awt.event.MouseEvent;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

/**
 * Groupe qui fait tourner sur lui-même ce qui est ajouté sous lui
 * (la croix de sélection par exemple).
 */
public class RotatorVRMObject3D extends VRMObject3D {

    private RotationInterpolator rotator;

    public RotatorVRMObject3D(String name, Transform3D t3d) {
        super(name, t3d);
        final Transform3D placement = new Transform3D(t3d);
        // Alpha with a loop count of -1 repeats forever, and each 4000 ms cycle turns the group
        // once, from 0 to 2π.
        rotator = new RotationInterpolator(new Alpha(-1, 4000), getTransformGroup(), new Transform3D(), 0f, (float) Math.PI * 2f) {
            @Override
            public void computeTransform(float alphaValue, Transform3D transform) {
                super.computeTransform(alphaValue, transform);
                transform.mul(placement, transform); // tourne sur place, là où il a été posé
            }
        };
        // A Java 3D behaviour with no scheduling bounds never runs. An infinite sphere keeps the
        // turn going wherever the view stands.
        rotator.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
        getBranchGroup().addChild(rotator);
    }

    @Override
    public void setRotating(boolean on) {
        // Only stops or resumes the interpolator. While it is off, the group keeps the angle it
        // had reached.
        rotator.setEnable(on);
    }

    @Override
    public void onMouseEvent(MouseEvent m) {
    }
}

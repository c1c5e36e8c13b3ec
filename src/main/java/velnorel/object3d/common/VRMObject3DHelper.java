package velnorel.object3d.common;

import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

public class VRMObject3DHelper {

    /**
     * L'objet fait toujours face à l'observateur, en tournant autour de son origine.
     * @param object3D objet pas encore vivant
     */
    public static void makeBillboard(VRMObject3D object3D) {
        Billboard billboard = new Billboard(object3D.getTransformGroup(), Billboard.ROTATE_ABOUT_POINT, new Point3f());
        billboard.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
        object3D.getBranchGroup().addChild(billboard);
    }
}

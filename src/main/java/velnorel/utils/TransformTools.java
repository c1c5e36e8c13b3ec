package velnorel.utils;

import javax.media.j3d.Transform3D;
import javax.vecmath.Quat4d;

/**
 * Some util methods for manipulating Transform3D
 */
public class TransformTools {
    
    /**
     * Get the X value of the rotation component
     * @param t : the Transform3D to get the X rotation
     * @return X quaternion values
     */
    public static double getRX(Transform3D t){
        // Returns the raw x component of the unit rotation quaternion, not an angle. For a 90°
        // turn about X it is about 0.7071.
        Quat4d q = new Quat4d();
        t.get(q);
        return(q.getX());
    }
    
    /**
     * Get the Y value of the rotation component
     * @param t : the Transform3D to get the Y rotation
     * @return Y quaternion values
     */
    public static double getRY(Transform3D t){
        Quat4d q = new Quat4d();
        t.get(q);
        return(q.getY());
    }
    
    /**
     * Get the Z value of the rotation component
     * @param t : the Transform3D to get the Z rotation
     * @return Z quaternion values
     */
    public static double getRZ(Transform3D t){
        Quat4d q = new Quat4d();
        t.get(q);
        return(q.getZ());
    }
    
    /**
     * Get the X rotation part of a whole Transform3D
     * @param t : the Transform3D to get rotation
     * @return rotation Transform3D
     */
    public static Transform3D getRXTransform(Transform3D t){
    	// Keeps only the twist about X. For a pure X rotation by θ the quaternion is (sin θ/2, 0,
    	// 0, cos θ/2), so 2·atan2(x, w) gives θ back. At 90°, x = w ≈ 0.7071, atan2 gives 45° and
    	// the result is 90°.
    	Quat4d q = new Quat4d();
        t.get(q);
        Transform3D res = new Transform3D();
    	res.rotX(2*Math.atan2(q.getX(), q.getW()));
    	return(res);
    }
    
    /**
     * Get the Y rotation part of a whole Transform3D
     * @param t : the Transform3D to get rotation
     * @return rotation Transform3D
     */
    public static Transform3D getRYTransform(Transform3D t){
    	// Same as getRXTransform, but for the twist about Y.
    	Quat4d q = new Quat4d();
        t.get(q);
        Transform3D res = new Transform3D();
    	res.rotY(2*Math.atan2(q.getY(), q.getW()));
    	return(res);
    }
    
    /**
     * Get the Z rotation part of a whole Transform3D
     * @param t : the Transform3D to get rotation
     * @return rotation Transform3D
     */
    public static Transform3D getRZTransform(Transform3D t){
    	// Same as getRXTransform, but for the twist about Z.
    	Quat4d q = new Quat4d();
        t.get(q);
        Transform3D res = new Transform3D();
    	res.rotZ(2*Math.atan2(q.getZ(), q.getW()));
    	return(res);
    }
    
}

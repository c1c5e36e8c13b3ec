/*
 * A 3×3 double matrix that starts as the identity instead of all zeros.
 */
package velnorel.utils;

import javax.vecmath.Matrix3d;

public class IdentityMatrix3d extends Matrix3d{

	public IdentityMatrix3d(){
		super();
		this.setIdentity();
	}
}

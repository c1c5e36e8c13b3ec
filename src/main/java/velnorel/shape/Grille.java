/*
 * Builds a detachable branch holding a grid of unit-spaced line segments in the z = 0 plane, each
 * segment its own Shape3D sharing the given appearance, all under one inner Group.
 */
package velnorel.shape;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

/**
 * Classe qui encapsule une grille de lignes
 */
public class Grille extends BranchGroup {

	public Grille(int _lenght,int _wide, Appearance appGrid){
		// Group
		Group grille = new Group();
		// Lets the whole grid be detached from a live scene graph later.
		this.setCapability(BranchGroup.ALLOW_DETACH);
		Point3f[] xLines = new Point3f[2];
		Point3f[] yLines = new Point3f[2];
		// Lines parallel to Y run from x = 0 up to _lenght - 1, so with _lenght 3 they sit at x =
		// 0, 1 and 2.
		for(int i=0; i<_lenght;i++){
			xLines[0] = new Point3f(i, 0, 0f);
			xLines[1] = new Point3f(i, _wide, 0f);
			LineArray pla  = new LineArray(2,GeometryArray.COORDINATES);
			pla.setCoordinates(0, xLines);
			Shape3D plShape = new Shape3D(pla, appGrid);
			grille.addChild(plShape);
		}
		for(int j=0; j<_wide;j++){
			yLines[0] = new Point3f(0,	j,	0);
			yLines[1] = new Point3f(_lenght,	j,	0);
			LineArray pla  = new LineArray(2,GeometryArray.COORDINATES);
			pla.setCoordinates(0, yLines);
			Shape3D plShape = new Shape3D(pla, appGrid);
			grille.addChild(plShape);
		}
		addChild(grille);
	}
	
}

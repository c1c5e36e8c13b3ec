/*
 * Builds a filled four-sided polygon as a single QuadArray in one flat colour, given as R, G, B
 * components in the 0 to 1 range that Color3f uses.
 */
package velnorel.shape;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

public class Polygone2D_plein extends Shape3D{
	 public Polygone2D_plein(float x1, float y1, float z1, float x2, float y2,float z2,float x3, float y3, float z3, float x4, float y4, float z4, float R, float G, float B){
	     // 2- Je liste() les sommets du polYgone.
	    Point3f[] pointsPolygone = new Point3f[4];
	    int i = 0;
	    // The corners are used in argument order, so they must go around the edge of the quad;
	    // that order also decides which side counts as the front face.
	    pointsPolygone[0] = new Point3f(x1, y1, z1);
	    pointsPolygone[1] = new Point3f(x2, y2, z2);
	    pointsPolygone[2] = new Point3f(x3, y3, z3);
	    pointsPolygone[3] = new Point3f(x4, y4, z4);
	 // 3- Je cree() la polygone
	    GeometryArray polygone = new QuadArray(4,GeometryArray.COORDINATES|GeometryArray.COLOR_3);
	 // 4- Je fournis() les coordonnees
	    polygone.setCoordinates(0, pointsPolygone);
	 
	    // The COLOR_3 format needs a colour for every vertex; the same Color3f object fills all
	    // four slots, which gives one uniform colour.
	    Color3f[] couleurPolygone = new Color3f[4];
	    
	    Color3f color3 = new Color3f(R,G,B);
	    couleurPolygone[0] = color3;
	    couleurPolygone[1] = color3;
	    couleurPolygone[2] = color3;
	    couleurPolygone[3] = color3;
	 
	    polygone.setColors(0,couleurPolygone);
	    
	    this.setGeometry(polygone);
	    
	  }
}

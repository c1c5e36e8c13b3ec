/*
 * Draws the outline of a four-cornered polygon as a white wireframe Shape3D. The corners are
 * joined in argument order: first to second, second to third, third to fourth and fourth back to
 * first. They must therefore be given in order around the edge, and only the line geometry is
 * attached to the shape.
 */
package velnorel.shape;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

public class Polygone2D_fileDeFer extends Shape3D{ 
		 
	public Polygone2D_fileDeFer(float x1, float y1, float z1, float x2, float y2,float z2,float x3, float y3, float z3, float x4, float y4, float z4){
	
	     // 2- Je liste() les sommets du polYgone.
	    Point3f[] pointsPolygone = new Point3f[4];
	    int i = 0;
	    pointsPolygone[0] = new Point3f(x1, y1, z1);
	    pointsPolygone[1] = new Point3f(x2, y2, z2);
	    pointsPolygone[2] = new Point3f(x3, y3, z3);
	    pointsPolygone[3] = new Point3f(x4, y4, z4);
	     // 3- Je cree() la polygone
	    GeometryArray polygone = new QuadArray(4, GeometryArray.COORDINATES|GeometryArray.COLOR_3);
	     // 4- Je fournis() les coordonnees
	    polygone.setCoordinates(0, pointsPolygone);
	     // 5- je cree() une ligne
	    LineArray ligne1 = new LineArray(8, GeometryArray.COORDINATES|GeometryArray.COLOR_3);
	    // A LineArray takes its vertices in pairs, each pair being a separate segment, so every
	    // corner appears twice, as the end of one edge and the start of the next; 8 vertices give
	    // 4 edges.
	    ligne1.setCoordinate(0, new Point3f(x1, y1, z1));
	    ligne1.setCoordinate(1, new Point3f(x2, y2, z2));
	    ligne1.setCoordinate(2, new Point3f(x2, y2, z2));
	    ligne1.setCoordinate(3, new Point3f(x3, y3, z3));
	    ligne1.setCoordinate(4, new Point3f(x3, y3, z3));
	    ligne1.setCoordinate(5, new Point3f(x4, y4, z4));
	    ligne1.setCoordinate(6, new Point3f(x4, y4, z4));
	    ligne1.setCoordinate(7, new Point3f(x1, y1, z1));
	    
	    // Because the format includes COLOR_3, each of the 8 vertices needs its own colour, and
	    // all of them are white.
	    ligne1.setColor(0, new Color3f(1, 1, 1));
	    ligne1.setColor(1, new Color3f(1, 1, 1));
	    ligne1.setColor(2, new Color3f(1, 1, 1));
	    ligne1.setColor(3, new Color3f(1, 1, 1));
	    ligne1.setColor(4, new Color3f(1, 1, 1));
	    ligne1.setColor(5, new Color3f(1, 1, 1));
	    ligne1.setColor(6, new Color3f(1, 1, 1));
	    ligne1.setColor(7, new Color3f(1, 1, 1));
	    this.addGeometry(ligne1);
	    
	  }
}

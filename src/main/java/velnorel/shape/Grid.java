/*
 * Reuses a green Face's geometry, giving a flat rectangle x long on X and y on Y, centred on the
 * origin.
 */
package velnorel.shape;

import java.awt.Color;

import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

public class Grid extends Shape3D{
	
	public Grid(int x, int y){
		
		Face f_series = new Face(new Vector3f(0, 0, 0), x, y, new Color3f(Color.GREEN),"grille");
		setGeometry(f_series.getGeometry());
	}

}

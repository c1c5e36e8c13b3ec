/*
 * Builds a textured, lit pyramid with a square base as a Shape3D. Four side triangles share an
 * apex on the y axis and are passed through GeometryInfo, which receives texture coordinates and
 * generated normals before being turned into an indexed array. The base itself is not covered by
 * any triangle.
 */
package velnorel.shape;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

public class Pyramide extends Shape3D{
	

	public Pyramide(float height,float scale,Color3f color,String name) {
		// the pyramid's corner vertexes
		Point3f sommet = new Point3f(0.0f,(height-0.5f)*scale,0.0f);
		Point3f p1 = new Point3f(-0.5f*scale, -0.5f*scale, -0.5f*scale);
		Point3f p2 = new Point3f(-0.5f*scale, -0.5f*scale, 0.5f*scale);
		Point3f p3 = new Point3f(0.5f*scale, -0.5f*scale, 0.5f*scale);
		Point3f p4 = new Point3f(0.5f*scale, -0.5f*scale, -0.5f*scale);
		// create a geometry info object       
		GeometryInfo triangleArray = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
		// save the vertex coordinates into the geometry info object        		
		triangleArray.setCoordinates(new Point3f[]{
		sommet,p1,p2, sommet,p2,p3,
		sommet,p3,p4, sommet,p4,p1});
		
		// One texture coordinate set of 2D coordinates must be declared before the coordinates are
		// given; the apex maps to the texture centre and each base corner to a corner of the unit
		// square, with one entry per vertex above.
		triangleArray.setTextureCoordinateParams(1, 2);
		triangleArray.setTextureCoordinates(0,
		new TexCoord2f[]{
		new TexCoord2f(0.5f,0.5f), new TexCoord2f(0.0f,0.0f), new TexCoord2f(1.0f,0.0f),
		new TexCoord2f(0.5f,0.5f), new TexCoord2f(1.0f,0.0f), new TexCoord2f(1.0f,1.0f),
		new TexCoord2f(0.5f,0.5f), new TexCoord2f(1.0f,1.0f), new TexCoord2f(0.0f,1.0f),
		new TexCoord2f(0.5f,0.5f), new TexCoord2f(0.0f,1.0f), new TexCoord2f(0.0f,0.0f)
		});
		
		// generate the normal vectors
		new NormalGenerator().generateNormals(triangleArray);
		// generate an indexed triangle array
		setGeometry(triangleArray.getIndexedGeometryArray());
		
		this.setName(name);
	}

}

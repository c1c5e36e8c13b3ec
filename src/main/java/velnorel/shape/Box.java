package velnorel.shape;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

public class Box extends Shape3D{

	/**
	 * Pavé centré sur l'origine, de dimensions x*scale, y*scale, z*scale
	 * @param x largeur
	 * @param y hauteur
	 * @param z profondeur
	 * @param scale échelle
	 */
	public Box(double x, double y, double z, double scale){
		float dx = (float) (x * scale / 2);
		float dy = (float) (y * scale / 2);
		float dz = (float) (z * scale / 2);
		// the box's corner vertexes
		Point3f p1 = new Point3f(-dx, -dy, dz);
		Point3f p2 = new Point3f(dx, -dy, dz);
		Point3f p3 = new Point3f(dx, dy, dz);
		Point3f p4 = new Point3f(-dx, dy, dz);
		Point3f p5 = new Point3f(-dx, -dy, -dz);
		Point3f p6 = new Point3f(dx, -dy, -dz);
		Point3f p7 = new Point3f(dx, dy, -dz);
		Point3f p8 = new Point3f(-dx, dy, -dz);

		// create a geometry info object
		GeometryInfo quadArray = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		// six faces, counter-clockwise seen from outside
		quadArray.setCoordinates(new Point3f[]{
		p1,p2,p3,p4, p6,p5,p8,p7,
		p2,p6,p7,p3, p5,p1,p4,p8,
		p4,p3,p7,p8, p5,p6,p2,p1});

		TexCoord2f[] texCoords = new TexCoord2f[24];
		for (int i = 0; i < 24; i += 4) {
			texCoords[i] = new TexCoord2f(0.0f, 0.0f);
			texCoords[i + 1] = new TexCoord2f(1.0f, 0.0f);
			texCoords[i + 2] = new TexCoord2f(1.0f, 1.0f);
			texCoords[i + 3] = new TexCoord2f(0.0f, 1.0f);
		}
		quadArray.setTextureCoordinateParams(1, 2);
		quadArray.setTextureCoordinates(0, texCoords);
		// generate the normal vectors
		new NormalGenerator().generateNormals(quadArray);
		// generate triangles from the quad information
		setGeometry(quadArray.getIndexedGeometryArray());
	}
}

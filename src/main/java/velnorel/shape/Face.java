package velnorel.shape;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

public class Face extends Shape3D{

	
	/**
	 * Constructeur d'un face (rectangle) avec nom et couleur
	 * @param coord vecteur3f coordonnée
	 * @param height hauteur
	 * @param width largeur
	 * @param color couleur
	 * @param name nom
	 */
	public Face(Vector3f coord,float height, float width, Color3f color,String name){
		// the face's corner veretexes
		Point3f p1 = new Point3f(-height / 2, -width / 2, 0);  // bottom left
		Point3f p2 = new Point3f(-height / 2, width / 2, 0);  // top left
		Point3f p3 = new Point3f(height / 2, width / 2, 0);  // top right
		Point3f p4 = new Point3f(height / 2, -width / 2, 0);  // bottom right

		//Calcul de la couleur
		Color3f colorface1 = new Color3f(color);
		
		// create a geometry info object       
		GeometryInfo quadArray = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		// save the vertex coordinates into the geometry info object  
		quadArray.setCoordinates(new Point3f[]{p1, p2, p3, p4});
		quadArray.setColors(new Color3f[]{colorface1,colorface1,colorface1,colorface1});

		TexCoord2f[] texCoords = new TexCoord2f[4];
		texCoords[0] = new TexCoord2f(0.0f, 0.0f);

		texCoords[1] = new TexCoord2f(0.0f, 1.0f);

		texCoords[2] = new TexCoord2f(1.0f, 1.0f);
		texCoords[3] = new TexCoord2f(1.0f, 0.0f);

		quadArray.setTextureCoordinateParams(1, 2);
		quadArray.setTextureCoordinates(0, texCoords);
		// generate the normal vectors
		new NormalGenerator().generateNormals(quadArray);
		// generate triangles from the quad information 
		setGeometry(quadArray.getIndexedGeometryArray());  

		
	}
}

package velnorel.shape;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.TexCoord2f;

import velnorel.utils.GestionnaireRessource;
import velnorel.utils.Tools3D;

/**
 * Classe héritant de Shape3D qui permet de concevoir un rectangle avec la même image à l'avant comme à l'arrière.
 */
public class ImageRectoVerso extends Shape3D{
	
	private BufferedImage image;
	
	/**
	 * Contruit le rectangle avec l'image choisie.
	 * @param cheminImage Le chemin vers l'image choisie.
	 */
	public ImageRectoVerso(String cheminImage) {
		// If the image cannot be read, the error is only logged and the shape gets no geometry or
		// appearance.
		try {
			this.image = GestionnaireRessource.chargerImage(cheminImage);
			
			double height = image.getHeight();
			double width = image.getWidth();
			
			// Scales so the longer side is 1 and the ratio is kept: an 800x400 image gives width 1
			// and height 0.5.
			if (width > height) {
				height = height/width;
				width = width/width;
			} else {
				width = width/height;
				height = height/height;
			}
			
			// These corners centre the rectangle on the origin.
			Point3d p1 = new Point3d(width / 2, height / 2, 0);	// top right
			Point3d p2 = new Point3d(width / 2, -height / 2, 0);	// bottom right
			Point3d p3 = new Point3d(-width / 2, -height / 2, 0);	// bottom left
			Point3d p4 = new Point3d(-width / 2, height / 2, 0);	// top left
	
			//Calcul de la couleur
			Color3f colorface1 = new Color3f(Color.WHITE);	// face 1
			
			// create a geometry info object       
			GeometryInfo quadArray = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			// save the vertex coordinates into the geometry info object  
			quadArray.setCoordinates(new Point3d[]{p1, p2, p3, p4});
			quadArray.setColors(new Color3f[]{colorface1,colorface1,colorface1,colorface1});
	
			// The first quad runs clockwise seen from +z, so it faces -z. Putting u = 0 on the
			// right edge makes the image read unmirrored from behind.
			TexCoord2f[] texCoords = new TexCoord2f[4];
			texCoords[0] = new TexCoord2f(0.0f, 1.0f);
	
			texCoords[1] = new TexCoord2f(0.0f, 0.0f);
	
			texCoords[2] = new TexCoord2f(1.0f, 0.0f);
			texCoords[3] = new TexCoord2f(1.0f, 1.0f);
	
			// Declares one set of two-component texture coordinates; this must come before
			// setTextureCoordinates.
			quadArray.setTextureCoordinateParams(1, 2);
			quadArray.setTextureCoordinates(0, texCoords);
			// generate the normal vectors
			new NormalGenerator().generateNormals(quadArray);
			// generate triangles from the quad information
			addGeometry(quadArray.getIndexedGeometryArray());
			
			
			
			// The reversed order makes this quad face +z. With default back-face culling, each
			// quad shows only from its own side.
			quadArray = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			// save the vertex coordinates into the geometry info object  
			quadArray.setCoordinates(new Point3d[]{p4, p3, p2, p1});
			quadArray.setColors(new Color3f[]{colorface1,colorface1,colorface1,colorface1});
	
			texCoords = new TexCoord2f[4];
			texCoords[0] = new TexCoord2f(0.0f, 1.0f);
	
			texCoords[1] = new TexCoord2f(0.0f, 0.0f);
	
			texCoords[2] = new TexCoord2f(1.0f, 0.0f);
			texCoords[3] = new TexCoord2f(1.0f, 1.0f);
	
			quadArray.setTextureCoordinateParams(1, 2);
			quadArray.setTextureCoordinates(0, texCoords);
			// generate the normal vectors
			new NormalGenerator().generateNormals(quadArray);
			// generate triangles from the quad information
			addGeometry(quadArray.getIndexedGeometryArray());
			
			
			Appearance app = new Appearance();
			// Lets transparency, rendering attributes and material be changed after the shape is
			// live.
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			app.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
			app.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			
	        Material material = new Material();
	        material.setEmissiveColor(new Color3f(Color.WHITE));
	        material.setDiffuseColor(new Color3f(Color.WHITE));
			material.setSpecularColor(.5f,.5f,.5f);
	        app.setMaterial(material);
			
			RenderingAttributes ra = new RenderingAttributes();
			ra.setCapability(RenderingAttributes.ALLOW_DEPTH_TEST_FUNCTION_WRITE);
			
			app.setRenderingAttributes(ra);
			
			Tools3D.setTexture(app, cheminImage);
			
			setAppearance(app);
			
		} catch (IOException ex) {
			Logger.getLogger(ImageRectoVerso.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}

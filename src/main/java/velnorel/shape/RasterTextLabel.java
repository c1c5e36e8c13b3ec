package velnorel.shape;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.media.j3d.Appearance;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3f;

/**
 * Etiquette de texte toujours face à l'écran, dessinée comme un Raster.
 */
public class RasterTextLabel extends Shape3D {

	private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	public RasterTextLabel(String text, Color color, boolean alwaysOnTop) {
		this(text, color, alwaysOnTop, false);
	}

	public RasterTextLabel(String text, Color color, boolean alwaysOnTop, boolean dynamic) {
		this(text, color, alwaysOnTop, dynamic, 0, 0, 0, null, DEFAULT_FONT);
	}

	/**
	 * @param text le texte
	 * @param color couleur du texte
	 * @param alwaysOnTop dessiné par dessus les objets, sans test de profondeur
	 * @param dynamic le raster (texte et position) reste modifiable une fois vivant
	 * @param x position du coin haut gauche
	 * @param y
	 * @param z
	 * @param border couleur du cadre, ou null pour aucun cadre
	 * @param font police, ou null pour la police par défaut
	 */
	public RasterTextLabel(String text, Color color, boolean alwaysOnTop, boolean dynamic,
			float x, float y, float z, Color border, Font font) {
		if (font == null) {
			font = DEFAULT_FONT;
		}
		FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics().getFontMetrics(font);
		int width = Math.max(1, metrics.stringWidth(text) + 4);
		int height = metrics.getHeight() + 4;

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		g.setColor(color);
		g.drawString(text, 2, 2 + metrics.getAscent());
		if (border != null) {
			g.setColor(border);
			g.drawRect(0, 0, width - 1, height - 1);
		}
		g.dispose();

		ImageComponent2D imageComponent = new ImageComponent2D(ImageComponent.FORMAT_RGBA, image);
		Raster raster = new Raster(new Point3f(x, y, z), Raster.RASTER_COLOR, 0, 0, width, height, imageComponent, null);
		if (dynamic) {
			raster.setCapability(Raster.ALLOW_IMAGE_WRITE);
			raster.setCapability(Raster.ALLOW_POSITION_WRITE);
			setCapability(ALLOW_GEOMETRY_WRITE);
		}
		setGeometry(raster);

		Appearance app = new Appearance();
		app.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, 0f));
		if (alwaysOnTop) {
			RenderingAttributes ra = new RenderingAttributes();
			ra.setDepthTestFunction(RenderingAttributes.ALWAYS);
			app.setRenderingAttributes(ra);
		}
		setAppearance(app);
		setPickable(false);
	}
}

package velnorel.shape;

import java.awt.Font;

import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;

public class Text extends Shape3D{
	
	/**
	 * Constructeur
	 * @param label
	 * @param font
	 */
	public Text(String label,Font font){
		// Creation d'un "font three dimension"
		Font3D f3d = new Font3D(font,new FontExtrusion());
		// Creation d'un "text three dimension"
		Text3D txt = new Text3D(f3d,new String(label));
		this.setGeometry(txt);
	}
}

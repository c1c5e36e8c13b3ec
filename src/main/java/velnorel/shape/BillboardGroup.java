package velnorel.shape;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.Billboard;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.TransformGroup;

/**
 * Billboard : wraps a 3D shape so that it always faces the view.
 */
public final class BillboardGroup extends BranchGroup{

    /** Creates a new instance of Billboard */
    public BillboardGroup(String text, Appearance color, Bounds bounds) {

		        Font3D font3D = new Font3D( new java.awt.Font("Arial", java.awt.Font.PLAIN, 3), new FontExtrusion());
		        
		        //  Erzeuge Text
		        Text3D textGeom = new Text3D( font3D, text);
		        textGeom.setAlignment(Text3D.ALIGN_FIRST);
                        Shape3D shape = new Shape3D();
                        shape.setGeometry(textGeom);
                        shape.setAppearance(color);
                        billboard(shape, bounds);
    }
    
    public BillboardGroup(Shape3D shape, Bounds bounds) {
        billboard(shape, bounds);
    }
    
    private final void billboard(Shape3D shape, Bounds bounds){       
		        TransformGroup t = new TransformGroup();
		        t.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		        t.addChild(shape);
		        TransformGroup tt = new TransformGroup();
		        tt.addChild(t);
		        addChild(tt);
		        
		        /* The billboard rotates the shape's transform group so that it always
		        * faces the view.
		        */
		        Billboard b = new Billboard(t);
		        b.setSchedulingBounds(bounds);
			b.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
			
			addChild(b);        
    }
    
    
}

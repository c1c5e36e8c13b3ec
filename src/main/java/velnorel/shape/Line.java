/*
 * Builds straight line segments as Java 3D Shape3D nodes, drawn solid, dotted, dashed or dash-dot.
 * One constructor takes two arbitrary end points, a width and an AWT colour. The other stores a
 * length, a pattern and an axis in fields and then calls buildAxeAlignedLine, which draws from the
 * origin along that axis in a fixed red. The pattern and axis codes are the int constants declared
 * here.
 */
package velnorel.shape;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

public class Line extends Shape3D {
	
	/**
	 * These three fields are read only by buildAxeAlignedLine; the two-point constructor never
	 * sets them, so they stay 0 there.
	 */
	private int type;
	private float size;
	private int axis;
	
	/**
	 * Axis codes for the axis-aligned constructor; their values 0 to 2 overlap the pattern codes
	 * below, so the two kinds of code are told apart only by which argument receives them.
	 */
	public static final int XAXIS = 0;
	public static final int YAXIS = 1;
	public static final int ZAXIS = 2;

    /**
     * Pattern codes, each mapped to one LineAttributes pattern in both switches of this class.
     */
    public static final int PLAIN  = 0;
    public static final int DOT = 1;
    public static final int DASH = 2;
    public static final int DOT_DASH = 3;

	/**
	 * Ligne entre deux points, de largeur, couleur et type de trait donnés
	 */
	public Line(Point3f startPoint, Point3f endPoint, float width,Color color,int typeLine){
		// The AWT colour is converted to Color3f and applied to the whole segment with FASTEST
		// shading quality.
		Appearance app = new Appearance();
		app.setColoringAttributes(new ColoringAttributes(new Color3f(color), ColoringAttributes.FASTEST));
		// Two vertices form exactly one segment, from startPoint to endPoint, with coordinates
		// only and no per-vertex colour.
		LineArray pla  = new LineArray(2, GeometryArray.COORDINATES);
		Point3f [] plaPts = new Point3f[2];
	    plaPts[0] = startPoint;
	    plaPts[1] = endPoint;
	    pla.setCoordinates(0, plaPts);
	    addGeometry(pla);
	    setAppearance(app);
	    // Each known pattern gets its own LineAttributes carrying the requested width; any other
	    // typeLine adds no line attributes, so the width argument is not applied.
	    switch (typeLine){
	    	case PLAIN: // Trait plein
	    		LineAttributes dotSo = new LineAttributes();
	    		dotSo.setLineWidth(width);
	    		dotSo.setLinePattern(LineAttributes.PATTERN_SOLID);      
	    		app.setLineAttributes(dotSo);
	    		break;
	    	case DOT: // Trait pointillé
	    		LineAttributes dotLa = new LineAttributes();
	    		dotLa.setLineWidth(width);
	    		dotLa.setLinePattern(LineAttributes.PATTERN_DOT);      
	    		app.setLineAttributes(dotLa);  
	    		break;
	    	case DASH: // Trait en tirets
	    		 LineAttributes dashLa = new LineAttributes();
	    		dashLa.setLineWidth(width);
	    		dashLa.setLinePattern(LineAttributes.PATTERN_DASH);      
	    		app.setLineAttributes(dashLa);        
	    		break;
	    	case DOT_DASH: // Trait mixte (tirets et points)
	    		 LineAttributes dotDashLa = new LineAttributes();
	    		dotDashLa.setLineWidth(width);
	    		dotDashLa.setLinePattern(LineAttributes.PATTERN_DASH_DOT);      
	    		app.setLineAttributes(dotDashLa);        
	    		break;
	    	default:
	    }
	}
	
	    /**
	     * The fields must be assigned before buildAxeAlignedLine runs, because it reads type, axis
	     * and size from them rather than from parameters.
	     */
	    public Line(float size, int typeLine, int axis){
	    	this.axis=axis;
	    	this.size=size;
	    	this.type=typeLine;	    	
	    	this.buildAxeAlignedLine();
	    }
	
	/**
	 * Builds a segment from the origin to size units along the stored axis; for example, size 5
	 * with YAXIS gives (0,0,0) to (0,5,0), and a negative size points the other way. The axis must
	 * be one of the three axis constants, otherwise the end point stays null. PLAIN sets only the
	 * geometry, while the other patterns also set a red appearance with a fixed width. An unknown
	 * type sets neither geometry nor appearance.
	 */
	private void buildAxeAlignedLine(){
	    switch (type){
    		case PLAIN: // Trait plein
    			Point3f[] plaPts = new Point3f[2];
			    plaPts[0] = new Point3f(0.0f, 0.0f, 0.0f);
			    switch(this.axis){
				    case XAXIS:
				    	plaPts[1] = new Point3f(size, 0.0f, 0.0f);
				    	break;
				    case YAXIS:
				    	plaPts[1] = new Point3f(0.0f, size, 0.0f);
				    	break;
				    case ZAXIS:
				    	 plaPts[1] = new Point3f(0.0f, 0.0f, size);
			    }
    				
    			LineArray pla  = new LineArray(2,GeometryArray.COORDINATES);
   			    pla.setCoordinates(0, plaPts);
   			    // Unlike the patterned cases, no appearance is set here, so the segment keeps
   			    // whatever appearance the Shape3D already has.
   			    setGeometry(pla);
		    	break;
    		case DOT: // Trait pointillé
			    Point3f[] dotPts = new Point3f[2];	
	    		dotPts[0] = new Point3f(0.0f, 0.0f, 0.0f);
			    switch(this.axis){
			    case XAXIS:
			    	dotPts[1] = new Point3f(size, 0.0f, 0.0f);
			    	break;
			    case YAXIS:
			    	dotPts[1] = new Point3f(0.0f, size, 0.0f);
			    	break;
			    case ZAXIS:
			    	 dotPts[1] = new Point3f(0.0f, 0.0f, size);
			    }
		    	LineArray dot  = new LineArray(2,GeometryArray.COORDINATES);
	    		dot.setCoordinates(0, dotPts);  
	    		LineAttributes dotLa = new LineAttributes();
	    		// This width is fixed and does not come from a parameter; DASH and DOT_DASH use 4
	    		// instead.
	    		dotLa.setLineWidth(2.0f);
	    		dotLa.setLinePattern(LineAttributes.PATTERN_DOT);      
	    		Appearance dotApp = new Appearance();
	    		dotApp.setLineAttributes(dotLa);  
	    		// The colour is fixed to pure red with NICEST quality in every patterned case.
	    		dotApp.setColoringAttributes(new ColoringAttributes(new Color3f(1.0f, 0.0f, 0.0f), ColoringAttributes.NICEST));
			    setGeometry(dot);	
	    		setAppearance(dotApp);  
	    		break;
    		case DASH: // Trait en tirets
			    Point3f[] dashPts = new Point3f[2];	
    			dashPts[0] = new Point3f(0.0f, 0.0f, 0.0f);
			    switch(this.axis){
				    case XAXIS:
				    	dashPts[1] = new Point3f(size, 0.0f, 0.0f);
				    	break;
				    case YAXIS:
				    	dashPts[1] = new Point3f(0.0f, size, 0.0f);
				    	break;
				    case ZAXIS:
				    	 dashPts[1] = new Point3f(0.0f, 0.0f, size);
			    }
	    		LineArray dash  = new LineArray(2, GeometryArray.COORDINATES);
	    		dash.setCoordinates(0, dashPts);  
	    		LineAttributes dashLa = new LineAttributes();
	    		dashLa.setLineWidth(4.0f);
	    		dashLa.setLinePattern(LineAttributes.PATTERN_DASH);      
	    		Appearance dashApp = new Appearance();
	    		dashApp.setLineAttributes(dashLa);  
	    		dashApp.setColoringAttributes(new ColoringAttributes(new Color3f(1.0f, 0.0f, 0.0f), ColoringAttributes.NICEST));
			    setGeometry(dash);	
	    		setAppearance(dashApp);        
	    		break;
		    case DOT_DASH: // Trait mixte (tirets et points)
    			Point3f[] dotDashPts = new Point3f[2];
    			dotDashPts[0] = new Point3f(0.0f, 0.0f, 0.0f);
			    switch(this.axis){
				    case XAXIS:
				    	dotDashPts[1] = new Point3f(size, 0.0f, 0.0f);
				    	break;
				    case YAXIS:
				    	dotDashPts[1] = new Point3f(0.0f, size, 0.0f);
				    	break;
				    case ZAXIS:
				    	 dotDashPts[1] = new Point3f(0.0f, 0.0f, size);
			    }
	    		LineArray dotDash  = new LineArray(2, GeometryArray.COORDINATES);
	    		dotDash.setCoordinates(0, dotDashPts);  
	    		LineAttributes dotDashLa = new LineAttributes();
	    		dotDashLa.setLineWidth(4.0f);
	    		dotDashLa.setLinePattern(LineAttributes.PATTERN_DASH_DOT);        		
	    		Appearance dotDashApp = new Appearance();
	    		dotDashApp.setLineAttributes(dotDashLa);  
	    		dotDashApp.setColoringAttributes(new ColoringAttributes(new Color3f(1.0f, 0.0f, 0.0f), ColoringAttributes.NICEST));
			    setGeometry(dotDash);	
	    		setAppearance(dotDashApp);        
	    		break;
	    	default:
	    }
	}
    
    
}

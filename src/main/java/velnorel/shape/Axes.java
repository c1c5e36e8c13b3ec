/*
 * Builds a Java 3D subtree showing a coordinate frame at a given origin. A translated
 * TransformGroup receives, depending on four static switches, three colored cylinder-and-cone
 * arrows, a transparent cylinder, a transparent box, and three grid planes with a backing face.
 * The switches are static and read only in the constructor, so a setter affects every Axes built
 * afterwards but none that already exist. Appearances are created first and shared by the parts
 * that use them, and the three axis colors are kept for getAxesColors.
 */
package velnorel.shape;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Group;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import velnorel.core.VRMNodeFactory;
import velnorel.utils.Tools3D;

/**
 * Axes: A 3D representation of the coordinate system in space
 */
public final class Axes extends BranchGroup{
    /**
     * Static switches shared by every instance; these three start disabled, while the axis arrows
     * start enabled.
     */
    private static boolean _cylinder = false;
    private static boolean _cube = false;
    private static boolean _grid = false;
    
    /**
     * Arrow length. Each axis cylinder is twice this long, so it spans from minus to plus this
     * value around the origin.
     */
    private double _lenght = 0;
    private double _radius = 0;
    
    private Color3f xColor;
    private Color3f yColor;
    private Color3f zColor;
    
    /**
     * Indices accepted by setAxesName.
     */
    public static final int X = 0;
    public static final int Y = 1;
    public static final int Z = 2;
    
    /**
     * Creates the axes of a coordinate system placed at the given origin.
     * @param position Represent the coordinate system's origin
     * @param c1 X axis color
     * @param c2 Y axis color
     * @param c3 Z axis color
     * @param lenght Represent the length of axes' arrows
     * @param radius Represent the radius of cylinders
     */
    public Axes(float[] position, Color c1, Color c2, Color c3, float lenght, float radius){        
        float[] xColor3f = null;
        // With a null array, getColorComponents allocates one sized to the color space's component
        // count, so an sRGB color yields three floats from 0 to 1.
        xColor3f = c1.getColorComponents(xColor3f);
        float[] yColor3f = null;
        yColor3f = c2.getColorComponents(yColor3f);
        float[] zColor3f = null;
        zColor3f = c3.getColorComponents(zColor3f);
        
        this.xColor = new Color3f(xColor3f);
        this.yColor = new Color3f(yColor3f);
        this.zColor = new Color3f(zColor3f);
        
        _lenght = lenght;
        _radius = radius;
        // Position de la scène
        Transform3D trans = new Transform3D();
        // Reads the first three entries of position; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        trans.setTranslation(new Vector3f(position[0],position[1],position[2]));
        TransformGroup tgAxe = VRMNodeFactory.createSimpleTransformGroup();
        tgAxe.setTransform(trans);
        // Lets the whole frame be detached from a live scene graph later.
        this.setCapability(BranchGroup.ALLOW_DETACH);
        
        /*****************/
        /* Matériaux     */
        /*****************/
        
        // Matériau sombre transparent à 90%
        Color3f transColor= new Color3f(0.1f,0.1f,0.1f);
        TransparencyAttributes transAtt = new TransparencyAttributes();
        transAtt.setTransparency(0.9f);
        // NICEST asks for the highest-quality transparency blending the renderer offers.
        transAtt.setTransparencyMode(TransparencyAttributes.NICEST);
        Appearance transparent = new Appearance();
        transparent.setMaterial(new Material(transColor,transColor,transColor,transColor,1.0f));
        transparent.setTransparencyAttributes(transAtt);
        
        // Matériau sombre transparent à 20%
        Color3f transColor2= new Color3f(0.1f,0.1f,0.1f);
        TransparencyAttributes transAtt2 = new TransparencyAttributes();
        transAtt2.setTransparency(0.2f);
        transAtt2.setTransparencyMode(TransparencyAttributes.NICEST);
        Appearance gridTransparent = new Appearance();
        gridTransparent.setMaterial(new Material(transColor2,transColor2,transColor2,transColor2,1.0f));
        gridTransparent.setTransparencyAttributes(transAtt2);
        
        // Materiau gris clair
        Color3f greyColor = new Color3f(0.8f,0.8f,0.8f);
        Appearance grey = new Appearance();
        grey.setMaterial(new Material(greyColor,greyColor,greyColor,greyColor,1.0f));
        
        
        // Materiaux couleur
        Color3f yColor = new Color3f(c2);
        Appearance yApp = new Appearance();
	Material yMat = new Material(yColor,yColor,yColor,yColor,1.0f);
	// The coloring attributes give the plain color used when lighting is off. The material below
	// supplies the lit color with a black specular term, so the arrows show no highlights.
	ColoringAttributes yCa = new ColoringAttributes(yColor,ColoringAttributes.SHADE_GOURAUD);
	yApp.setColoringAttributes(yCa);

        yMat.setLightingEnable(true);
	yMat.setDiffuseColor( yColor );
	yMat.setAmbientColor( yColor );
	yMat.setShininess( 1 );
	yMat.setSpecularColor(new Color3f(0,0,0));
	yApp.setMaterial(yMat);
        
        Color3f xColor = new Color3f(c1);
        Appearance xApp = new Appearance();
	Material xMat = new Material(xColor,xColor,xColor,xColor,1.0f);
	ColoringAttributes xCa = new ColoringAttributes(xColor,ColoringAttributes.SHADE_GOURAUD);
	xApp.setColoringAttributes(xCa);
        
        xMat.setShininess( 1 );
	xMat.setLightingEnable(true);
	xMat.setAmbientColor( xColor );
	xMat.setDiffuseColor( xColor );
	xMat.setSpecularColor(new Color3f(0,0,0));
	xApp.setMaterial(xMat);
	
        Color3f zColor = new Color3f(c3);
        Appearance zApp = new Appearance();
	Material zMat = new Material(zColor,zColor,zColor,zColor,1.0f);
	ColoringAttributes zCa = new ColoringAttributes(zColor,ColoringAttributes.SHADE_GOURAUD);
	zApp.setColoringAttributes(zCa);
        
        zMat.setLightingEnable(true);
	zMat.setDiffuseColor( zColor );
	zMat.setAmbientColor( zColor );
	zMat.setShininess( 1 );
	zMat.setSpecularColor(new Color3f(0,0,0));
	zApp.setMaterial(zMat);
        
        // Materiau blanc
        Color3f whiteColor = new Color3f(1f,1f,1f);
        Appearance white = new Appearance();
        white.setMaterial(new Material(whiteColor,whiteColor,whiteColor,whiteColor,1.0f));

        // _axis is declared further down, but as a static field it is initialized before any
        // constructor runs, so it is true by default.
        if(_axis){

            Group groupX = new Group();
            Group groupY = new Group();
            Group groupZ = new Group();



            // Axe X
            Cylinder axeX = new Cylinder((float)_radius,(float)_lenght*2,xApp);
            // The Java 3D utility Cylinder and Cone are centered on the origin along Y. With
            // length 2 the cylinder spans -2 to 2, and the cone, fixed at radius 0.05 and height
            // 0.5 whatever the length, is moved out to 2.
            Cone arrayX = new Cone(.05f,.5f,xApp);
            TransformGroup tgCylX = VRMNodeFactory.createSimpleTransformGroup();
            TransformGroup tgArrayX = VRMNodeFactory.createSimpleTransformGroup();
            // A rotation of -π/2 about Z turns the Y-aligned cylinder onto X: the point (0, 1, 0)
            // maps to (1, 0, 0).
            Tools3D.rotate(tgCylX,0,0,-Math.PI/2);
            Tools3D.translate(tgArrayX,(float)_lenght,0,0);
            Tools3D.rotate(tgArrayX,0,0,-Math.PI/2);
            tgArrayX.addChild(arrayX);
            tgCylX.addChild(axeX);
            groupX.addChild(tgArrayX);
            groupX.addChild(tgCylX);
            tgAxe.addChild(groupX);


            // Axe Y
            Cylinder axeY = new Cylinder((float)_radius,(float)_lenght*2,yApp);
            Cone arrayY = new Cone(.05f,.5f,yApp);
            TransformGroup tgCylY = VRMNodeFactory.createSimpleTransformGroup();
            TransformGroup tgArrayY = VRMNodeFactory.createSimpleTransformGroup();
            // The Y axis needs no rotation since the primitives already lie along Y; only the
            // arrowhead is moved out.
            Tools3D.translate(tgArrayY,0,(float)_lenght,0);
            tgArrayY.addChild(arrayY);
            tgCylY.addChild(axeY);
            groupY.addChild(tgArrayY);
            groupY.addChild(tgCylY);
            tgAxe.addChild(groupY);


            // Axe Z
            Cylinder axeZ = new Cylinder((float)_radius,(float)_lenght*2,zApp);
            Cone arrayZ = new Cone(.05f,.5f,zApp);
            TransformGroup tgCylZ = VRMNodeFactory.createSimpleTransformGroup();
            TransformGroup tgArrayZ = VRMNodeFactory.createSimpleTransformGroup();
            Tools3D.rotate(tgCylZ,-Math.PI/2,0,0);
            Tools3D.translate(tgArrayZ,0,0,(float)_lenght);
            // A rotation of +π/2 about X maps (0, 1, 0) to (0, 0, 1), so the cone tip points
            // toward +Z. The cylinder uses -π/2, which only swaps its symmetric ends.
            Tools3D.rotate(tgArrayZ,Math.PI/2,0,0);
            tgArrayZ.addChild(arrayZ);
            tgCylZ.addChild(axeZ);
            groupZ.addChild(tgArrayZ);
            groupZ.addChild(tgCylZ);
            tgAxe.addChild(groupZ);
        }
        // Parts added to tgAxe after this line still appear, because tgAxe is the same object now
        // attached here.
        addChild(tgAxe);
        
        /*****************/
        /* Cylindre      */
        /*****************/


        if(_cylinder){
            // Unlike the arrows, this cylinder is only one length tall, and rotX(π/2) lays it
            // along Z.
            Cylinder cylinder = new Cylinder((float)_radius,(float)_lenght,transparent);

            Transform3D t3d = new Transform3D();
            t3d.rotX(Math.PI/2);
            TransformGroup t = VRMNodeFactory.createSimpleTransformGroup();
            t.setTransform(t3d);   
            t.addChild(cylinder);
            tgAxe.addChild(t);
        }
        
               
        if(_cube){
            // Box, Face and Grille are not imported, so they resolve to classes of this package.
            Box box = new Box(_lenght,_lenght,_lenght,1);
            box.setAppearance(transparent);
            tgAxe.addChild(box);
        }
    
        /*****************/
        /* Grille        */
        /*****************/


        if(_grid){
              // Fond blanc
              Face face = new Face(new Vector3f(0,-.1f,0),(int)_lenght*2, (int)_lenght*2,whiteColor,"Fond");

              TransformGroup tgFace = VRMNodeFactory.createSimpleTransformGroup();

              face.setAppearance(transparent);
              // The backing face and the grid planes are made unpickable, so they never become the
              // picked node.
              face.setPickable(false);

              tgFace.addChild(face);
              tgAxe.addChild(tgFace);

              // Lignes de la grille
              LineAttributes dotLa = new LineAttributes();
	      dotLa.setLineWidth(.5f);
              dotLa.setLinePattern(LineAttributes.PATTERN_SOLID);
              // Setting line attributes on the shared gridTransparent appearance changes them for
              // all three grids at once.
              gridTransparent.setLineAttributes(dotLa);

              // The cast binds before the multiplication, so a length of 2.7 gives (int)2.7*2 = 4,
              // not 5.
              Grille grilleX = new Grille((int)_lenght*2, (int)_lenght*2,gridTransparent);
              Grille grilleY = new Grille((int)_lenght*2, (int)_lenght*2,gridTransparent);
              Grille grilleZ = new Grille((int)_lenght*2, (int)_lenght*2,gridTransparent);

              grilleX.setPickable(false);
              grilleY.setPickable(false);
              grilleZ.setPickable(false);

              Transform3D t3d = new Transform3D();
              t3d.rotY(-Math.PI/2);
              TransformGroup tx = VRMNodeFactory.createSimpleTransformGroup();
              // tx gets no rotation. Each plane is shifted back by the truncated length on its
              // first two local axes.
              Tools3D.translate(tx, -(int)_lenght, -(int)_lenght, 0);
              tx.addChild(grilleX);
              tgAxe.addChild(tx);

              TransformGroup ty = VRMNodeFactory.createSimpleTransformGroup();
              // setTransform copies the matrix, so reusing t3d below for tz leaves ty unchanged.
              ty.setTransform(t3d);
              Tools3D.translate(ty, -(int)_lenght, -(int)_lenght, 0);
              ty.addChild(grilleY);
              tgAxe.addChild(ty);


              // rotX replaces the whole matrix, so tz gets only the X rotation, without the
              // earlier Y rotation.
              t3d.rotX(Math.PI/2);
              TransformGroup tz = VRMNodeFactory.createSimpleTransformGroup();
              tz.setTransform(t3d);
              Tools3D.translate(tz, -(int)_lenght, -(int)_lenght, 0);
              tz.addChild(grilleZ);
              tgAxe.addChild(tz);

        } //Fin grille
    }
    

    /**
     * Stores a display name per axis; any index other than X, Y or Z is ignored.
     */
    public final static void setAxesName(int axe, String n){
        switch(axe){
           case X:{
                nameX = n;
                break;
                }

           case Y:{ 
                nameY=n;
                break;
                }

           case Z:{
                nameZ=n;
                break;
                }
        }
    }

    private static String nameX = "Axe des X";
    private static String nameY = "Axe des Y";
    private static  String nameZ = "Axe des Z";

    /**
     * Takes effect only for Axes constructed afterwards, like the other static setters.
     */
    public final static void setAxis(boolean axis){
        _axis=axis;
    }
    private static boolean _axis = true;

    public final static void setCylinder(boolean cylinder){
        _cylinder=cylinder;
    }

    public final static void setCube(boolean cube){
        _cube=cube;
    }
    
    public final static void setGrid(boolean grid){
        _grid=grid;
    }

    /**
     * Returns a new array each time, but it holds the same Color3f field objects, so changing an
     * element changes this instance's stored color.
     */
    public Color3f[] getAxesColors(){
        return new Color3f[]{xColor, yColor, zColor};
    }
}

/*
 * Builds and owns a Java 3D scene graph: a VirtualUniverse with one Locale, a root BranchGroup
 * that holds the point-of-view branches, a TransformGroup that can offset the whole scene, and a
 * scene BranchGroup where objects, lights and helper shapes are attached. Objects enter through
 * addObject3D, which records them by name in hashtables that getTG, getPosition, moveObjectTo,
 * setRotating and the clustering routines later read. The scene listens to three shared
 * data-object collections: changes to the displayed and selected collections show, hide or tick
 * objects, and show and hide write back to the displayed collection. draw compiles the root and
 * attaches it to the locale once the graph is built. Capability bits are set beforehand so that
 * nodes stay editable once live.
 */
package velnorel.scene;

import com.sun.j3d.audioengines.javasound.JavaSoundMixer;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.picking.PickIntersection;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.Color;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColorInterpolator;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ExponentialFog;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Group;
import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LinearFog;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.PointLight;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.PositionInterpolator;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import velnorel.collection.core.CollectionListener;
import velnorel.collection.core.CollectionManager;
import velnorel.collection.core.SharedDataObjectsCollections;
import velnorel.core.VRMNodeFactory;
import velnorel.core.VRMinerFramework;
import velnorel.dataobject3d.DataObject3D;
import velnorel.object3d.LienClassique;
import velnorel.object3d.Object3D;
import velnorel.object3d.clustering.SphereClustering3D;
import velnorel.object3d.common.LineVRMObject3D;
import velnorel.object3d.common.RotatorVRMObject3D;
import velnorel.object3d.common.TextVRMObject3D;
import velnorel.object3d.common.VRMObject3D;
import velnorel.object3d.common.VRMObject3DHelper;
import velnorel.scene.exception.ObjectNameAlreadyAdded;
import velnorel.shape.Axes;
import velnorel.shape.Box;
import velnorel.shape.Face;
import velnorel.shape.Line;
import velnorel.shape.Polygone2D_fileDeFer;
import velnorel.shape.Polygone2D_plein;
import velnorel.shape.Pyramide;
import velnorel.shape.RasterTextLabel;
import velnorel.utils.Constantes;
import velnorel.utils.IdentityMatrix3d;
import velnorel.utils.LoadingBox;
import velnorel.utils.ObjLoader;
import velnorel.utils.Tools3D;

/**
 * A 3D scene with a universe, a topological root, a scene branchgroup, a physical environment.
 * Allows to put objects into the universe scene.
 * Manages the scene's lighting, background, fog.
 * Manages scene appearance, including dynamical scene departure and drag-drop operations.
 * 
 */
public abstract class Scene3D implements CollectionListener<String> {
    /**
     * Full-screen settings of 1024x768 pixels, 32-bit colour and 60 Hz. isFullScreenSupported
     * turns them into newMode, and fullScreenEnable sizes its frame with the same width and
     * height.
     */
    private int widthFullScreen = 1024;
    private int heightFullScreen = 768;
    private int bitDepthFullScreen = 32;
    private int refreshRateFullScreen = 60;
    /**
     * newMode and graphicsDevice are assigned only in isFullScreenSupported.
     * fullScreenEnable(true) reads graphicsDevice, so isFullScreenSupported has to run first or
     * the device is still null.
     */
    private DisplayMode newMode;
    private GraphicsDevice graphicsDevice;
    /**
     * The universe.
     */
    protected VirtualUniverse m_Universe;
    /**
     * The locale.
     */
    protected Locale locale;
    /**
     * The topological root of the scene.
     */
    protected BranchGroup root;

    /**
     * The middle group containing the elements of the scene; make it possible
     * to easily apply some transformations on the whole scene.
     */
    protected TransformGroup sceneTransform;
    /**
     * The branchgroup containing the whole scene.
     */
    protected BranchGroup m_SceneBranchGroup;
    /**
     * The application bounds of the scene.
     */
    protected Bounds m_ApplicationBounds;
    /**
     * The physical environment of the scene.
     */
    private PhysicalEnvironment physicalEnvironment;
    /**
     * Mixer.
     */
    protected JavaSoundMixer audioMixer;
    /**
     * Useful to keep track of all data objects present in the scene.
     */
    private Map<String, DataObject3D> dataObject3DMap = new Hashtable<>(100);
    /**
     * Map between an object and its parent.
     */
    private Map<Object3D, Group> object3DParentMap = new HashMap<>(100);
    /**
     * This hashtable stocks the transform groups for later operations like move, rotation, translation...
     */
    private Hashtable<String, TransformGroup> tgHashtable = new Hashtable<>(100);
    /**
     * This hashtable stocks the branch groups for later operations like hide, show ...
     */
    protected Hashtable<String, BranchGroup> bgHashtable = new Hashtable<>(100);
    /**
     * Registry from name to Object3D, filled by addObject3D. A name already present here makes
     * addObject3D throw ObjectNameAlreadyAdded. getObject3D and removeObject3D read it, and
     * clusturingCFRMin iterates its keys.
     */
    private Hashtable<String, Object3D> objHashtable = new Hashtable<>(100);
    /**
     * Temporary transfrom group.
     */
    protected TransformGroup tg = VRMNodeFactory.createSimpleTransformGroup();
    /**
     * old temporary transform group.
     */
    protected TransformGroup oldTg = VRMNodeFactory.createSimpleTransformGroup();
    /**
     * Interpolator most recently started by setRotating. Its maximum angle is set to zero before
     * another one is started, so that path spins one object at a time.
     */
    protected RotationInterpolator currentRotator;
    /**
     * Reassigned by each legacy add method that builds a spin interpolator (addCube,
     * addCubeChanel, addPyramide, addObj), so it holds the one from the latest call.
     */
    protected RotationInterpolator rotator;
    protected RotationInterpolator camRotate;
    protected PositionInterpolator camPos;
    /**
     * Created by fullScreenEnable(true) to host the canvas, then disposed and set back to null by
     * fullScreenEnable(false).
     */
    private JFrame fullScreenFrame;
    /**
     * Le conteneur du canvas avant le plein écran.
     */
    private Container formerParent;
    /**
     * Set to true in the constructor; in this class it is read and written only through the
     * highlight accessors.
     */
    private boolean highLight;
    /**
     * Set by addAxes. removeAxes and replaceAxes detach and reattach this same node, and
     * showCoordinates reads its colours when showValues is true, so addAxes has to come first in
     * all three cases.
     */
    private Axes axe;
    protected boolean bInit = false;
    // Distance interoculaire en mètres (inches)
    private float ValEcartYeux = 0.0035f;
    //taille utilisateur en mètres
    private float valTailleBody = 1.70f;
    //distance entre un utilisateur et un écran en mètres
    private float valEcartBodyEcran = 2.0f;
    /**
     * Offset of the scene origin, written by setSceneOrigine. It has no effect until
     * positionnerSceneOrigine copies it into sceneTransform.
     */
    protected float decOrigineX = 0;
    protected float decOrigineY = 0;
    protected float decOrigineZ = 0;
    /**
     * Last colour passed to setBackground, black by default. createBackgroundImage falls back to a
     * plain background of this colour when the image cannot be read.
     */
    private Color backgroundColor = Color.BLACK;
    /**
     * Progress box that each clustering thread creates when it starts and disposes when it
     * finishes.
     */
    private LoadingBox loading;
    /**
     * Transparency applied by addSphereCustom, which adds blended transparency only when the value
     * is non-zero. The CFR clustering routines also pass it to SphereClustering3D.
     */
    private float transparenceSphere = 0.0f;
    /**
     * Stored and returned through its accessors only.
     */
    protected float scaleSouris3D = 1.0f;
    /**
     * Liste des points de vues dans la scène.
     */
    protected Set<PointOfView> listPointOfViews = new LinkedHashSet<>();
    /**
     * Branch under root that holds one BranchGroup per point of view. Its extend and write
     * capabilities let createPointOfView add views after the root is live.
     */
    protected BranchGroup bgViews;


    /**
     * Create a basic scene in 3D thanks to JAVA 3D.
     */
    public Scene3D() {
        // Useful to avoid java 3D popups inconveniently displayed behind java swing JInternalFrames
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        // Uses the framework-wide physical environment unless setPhysicalEnvironment later
        // replaces it.
        this.physicalEnvironment = VRMinerFramework.getPhysicalEnvironmentSingleton();
        highLight = true;
        // Builds the empty graph skeleton before anything can be added to it; the add methods
        // below assume root, sceneTransform and m_SceneBranchGroup exist.
        initJava3d();

        // Registers on the all, displayed and selected collections; destroy removes these same
        // three registrations. Only the displayed and selected collections trigger work in the
        // onSelection callbacks below.
        SharedDataObjectsCollections.getAllDataObjectsCollectionManager().addCollectionListener(this);
        SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().addCollectionListener(this);
        SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().addCollectionListener(this);
    }
    
    public boolean getHighLight(){
        return highLight;
    }
    public void setScaleSouris3D(float scale){
        this.scaleSouris3D=scale;
    }
    public float getScaleSouris3D(){
        return scaleSouris3D;
    }
    /**
     * Goes through getMainPointOfView, so it creates the default view at (10,10,10) if none exists
     * yet.
     */
    public void setLocation(float xLoc, float yLoc, float zLoc){
        getMainPointOfView().setDefaultLocation(xLoc, yLoc, zLoc);
    }
    /**
     * Default drag-and-drop hooks: choosing a start node, getting its support, and the start, move
     * and end callbacks. Here they return null or do nothing, and a subclass can override them.
     */
    public TransformGroup getSupportTrajectoire(TransformGroup tgDepart){
        return null;
    }
    public void departDragAndDrop(TransformGroup tgDepart, TransformGroup tgSupport){
        
    }
    public void currentDragAndDrop(TransformGroup tgDepart, TransformGroup tgSupport, PickIntersection pick){
        
    }
    public void finDragAndDrop(TransformGroup tgDepart, TransformGroup tgSupport, Vector<TransformGroup> tgArrive, Vector<PickIntersection> picks){
        
    }
    public TransformGroup getChoixDepart(PickResult[] pickResults){
        return null;
    }
    public PhysicalEnvironment getPhysicalEnvironment() {
        return physicalEnvironment;
    }

    /**
     * Returns the group that positionnerSceneOrigine and getSceneTrans act on; moving it moves
     * everything in the scene branch group but not the views in bgViews.
     */
    public TransformGroup getSceneTransformGroup() {
        return sceneTransform;
    }
    
    /**
     * Creates the main point of view lazily: "Main point of view" at (10,10,10) looking at the
     * origin. createPointOfView already inserts it into the set, so the add that follows leaves
     * the set as it is. Otherwise the first view ever inserted is returned.
     */
    public PointOfView getMainPointOfView(){
        if(listPointOfViews.isEmpty()){
            PointOfView mainPointOfView = createPointOfView("Main point of view", 10d, 10d, 10d);
            listPointOfViews.add(mainPointOfView);
        }
        return listPointOfViews.iterator().next();
    }
    
    /** Return a point of view by its name.
     * 
     * @param name
     * @return The point of view having this name or null if not found.
     */
    public PointOfView getPointOfView(String name){
        // Linear scan in insertion order, so if two views share a name the earliest one wins; no
        // match gives null.
        for(PointOfView currentPointOfView : listPointOfViews){
            if(currentPointOfView.getName().equals(name)){
                return currentPointOfView;
            }
        }
        return null;
    }

    /**
     * Graph layout is root → bgViews and root → sceneTransform → m_SceneBranchGroup. Capabilities
     * are set here because Java 3D refuses capability changes once a node is live or compiled.
     * ALLOW_CHILDREN_EXTEND is what lets the add methods attach children after draw.
     */
    private void initJava3d() {
        m_Universe = new VirtualUniverse();
        locale = new Locale(m_Universe);

        root = new BranchGroup();
        root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        root.setCapability(BranchGroup.ALLOW_DETACH);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        bgViews=new BranchGroup();
        bgViews.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        bgViews.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        root.addChild(bgViews);
        
        // The whole scene hangs below this group, so one transform on it shifts or turns every
        // object without touching the point-of-view branches.
        sceneTransform = VRMNodeFactory.createDynamicTransformGroup();
        root.addChild(sceneTransform);

        m_SceneBranchGroup = new BranchGroup();
        m_SceneBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        m_SceneBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        m_SceneBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        m_SceneBranchGroup.setCapability(BranchGroup.ALLOW_DETACH);
        sceneTransform.addChild(m_SceneBranchGroup);
    }

    /**
     * Each call adds a new Background node to root, and earlier ones stay there. The colour is
     * also remembered as the fallback for a background image that cannot be read.
     */
    public void setBackground(Color col) {
        this.backgroundColor = col;
        Background b = createBackground(col);
        root.addChild(b);
    }

    /**
     * The image is read as a classpath resource; if it cannot be read, a plain background of
     * backgroundColor is added instead.
     */
    public void setBackgroundImage(String image) {
        Background b = createBackgroundImage(image);
        root.addChild(b);
    }
    /**
     * beaucoup de phénomènes mal définis lié à ça
     * @param color
     * @param density
     * @param front
     * @param back
     * @param type 
     */
    public void setFog(float[] color, float density, double front, double back, int type) {
        // Type 0 gives exponential fog that uses density and ignores front and back. Type 1 gives
        // linear fog between the front and back distances and ignores density. Any other type adds
        // nothing. color needs at least three entries, read as red, green and blue.
        if (type == 0) {
            ExponentialFog fog = new ExponentialFog(); //route contenant les infos sur le brouillard
            fog.setColor(color[0], color[1], color[2]); //couleur
            fog.setDensity(density); //densité
            fog.setCapability(ExponentialFog.ALLOW_COLOR_WRITE); // indique qu'on pourra changer la couleur
            fog.setCapability(ExponentialFog.ALLOW_DENSITY_WRITE); // v. au dessus
            // Influence is the shared application sphere of radius 10000 at the origin, created on
            // first use by getApplicationBounds.
            fog.setInfluencingBounds(getApplicationBounds());
            root.addChild(fog);
        } else if (type == 1) {
            LinearFog fogl = new LinearFog(); //meme principe, cette fois ci pour un brouillard lineaire
            fogl.setColor(color[0], color[1], color[2]); //couleur
            fogl.setFrontDistance(front); //distance du point le + proche ou agis le brouillard
            fogl.setBackDistance(back); //distance du point le + éloigné ou agis le brouillard
            fogl.setCapability(LinearFog.ALLOW_COLOR_WRITE);
            fogl.setCapability(LinearFog.ALLOW_DISTANCE_WRITE);
            fogl.setInfluencingBounds(getApplicationBounds());
            root.addChild(fogl);
        }
    }
    /**Add a light of a type in the scene. Many light can be used at the same time.
     * 
     * @param light type of light to add: Ambiant, Direct or Point.
     * @param color color of the light.
     */
    public void setLight(Constantes.LightType light, Color color) {
        // Each light sits in its own detachable BranchGroup under the scene branch group, and its
        // influence is a sphere of radius 150000 at the origin. An unhandled light type still adds
        // an empty group.
        BranchGroup lightBg = new BranchGroup();
        lightBg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        lightBg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        lightBg.setCapability(BranchGroup.ALLOW_DETACH);
        
        switch (light) {
            case AMBIANT:
                AmbientLight ambLi = new AmbientLight(new Color3f(color));
                ambLi.setInfluencingBounds(new BoundingSphere(new Point3d(),150000));
                lightBg.addChild(ambLi);
                break;
            case DIRECT:
                DirectionalLight diLi = new DirectionalLight();
                // Fixed direction (-1,-1,-1), so light falls from the +X, +Y, +Z side toward the
                // origin; use addLumiereDirecte to choose the direction.
                diLi.setDirection(new Vector3f(-1,-1, -1));
                diLi.setInfluencingBounds(new BoundingSphere(new Point3d(), 150000));
                diLi.setColor(new Color3f(color));
                lightBg.addChild(diLi);               
                break;
            case POINT:                
                // Fixed position (0,2,2). Java 3D reads the attenuation triple as constant, linear
                // and quadratic terms, so (1,0,0) means brightness does not fall off with
                // distance.
                PointLight pointLi = new PointLight(new Color3f(color), new Point3f(0.0f, 2.0f, 2.0f), new Point3f(1.0f, 0.0f, 0.0f));
                pointLi.setInfluencingBounds(new BoundingSphere(new Point3d(), 150000));
                lightBg.addChild(pointLi);
                break;
            default:
                break;
        }
        this.getSceneBranchGroup().addChild(lightBg);
    }
    /**Ajout d'une lumiere Ambiante à la scene.
     * @param color La couleur souhaitée
     * @param origineInfluence De quel coordonnées doit partir la lumiere?
     * @param rayon Sur quelle rayon s'applique l'éclairage?
     */
    public void addLumiereAmbiante(Color color, Point3d origineInfluence, double rayon){
        // Same wrapping as setLight's ambient case, but the caller chooses the centre and radius
        // of the influence sphere.
        BranchGroup lightBg = new BranchGroup();
        lightBg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        lightBg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        lightBg.setCapability(BranchGroup.ALLOW_DETACH);

        AmbientLight ambLi = new AmbientLight(new Color3f(color));
        ambLi.setInfluencingBounds(new BoundingSphere(origineInfluence, rayon));
        lightBg.addChild(ambLi);
        this.getSceneBranchGroup().addChild(lightBg);     
    }
    /**
     * Directional light whose direction and influence sphere come from the caller; direction is
     * the vector the light travels along.
     */
    public void addLumiereDirecte(Color color, Point3d origineInfluence, double rayon, Vector3f direction){
        BranchGroup lightBg = new BranchGroup();
        lightBg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        lightBg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        lightBg.setCapability(BranchGroup.ALLOW_DETACH);
        DirectionalLight diLi = new DirectionalLight();
        diLi.setDirection(direction);
        diLi.setInfluencingBounds(new BoundingSphere(origineInfluence, rayon));
        diLi.setColor(new Color3f(color));
        lightBg.addChild(diLi);               
        this.getSceneBranchGroup().addChild(lightBg);     

    }
    /**
     * Point light at origine. attenuation is the (constant, linear, quadratic) triple, so
     * (1,0,0.5) at distance 2 divides intensity by 1 + 0 + 0.5·4 = 3.
     */
    public void addLumierePoint(Color color, Point3d origineInfluence, double rayon, Point3f origine, 
            Point3f attenuation){
        BranchGroup lightBg = new BranchGroup();
        lightBg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        lightBg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        lightBg.setCapability(BranchGroup.ALLOW_DETACH);
        PointLight pointLi = new PointLight(new Color3f(color), origine, attenuation);
        pointLi.setInfluencingBounds(new BoundingSphere(origineInfluence, rayon));
        lightBg.addChild(pointLi);      
        this.getSceneBranchGroup().addChild(lightBg);    
    }
    /**
     * Legacy flat face: a Face shape coloured R,G,B and placed by a rotation then a translation in
     * a TransformGroup. It is registered by name in tgHashtable only, so getTG and moveObjectTo
     * find it but getObject3D does not. It hangs in a detachable BranchGroup from encapsulateTG
     * that bgHashtable does not record, so deleteObject cannot remove it.
     */
    @Deprecated
    public void addFace(double x, double y, double z, double rX, double rY, double rZ, float height, float width, float R, float G, float B, String textureImg, String name, boolean pickable){
        // On créé la géométrie
        Shape3D shape = new Face(null, height, width, new Color3f(R,G,B), name);
        
        Matrix3d m1 = new Matrix3d();
        Matrix3d m2 = new Matrix3d();
        Matrix3d m3 = new Matrix3d();
        
        Matrix3d mat = new Matrix3d();
        mat.setIdentity();
        
        // On créé les matrices de rotation autour des 3 axes
        m1.rotX(rX);
        m2.rotY(rY);
        m3.rotZ(rZ);
        
        // On multiplie toutes les matrices
        mat.mul(m1);
        // mat becomes Rx·Ry·Rz, so on a vertex the Z rotation applies first, then Y, then X. For
        // example, with rZ = π/2 and the others 0, the local X axis maps to +Y.
        mat.mul(m2);
        mat.mul(m3);
        
        // On applique les transformations de position et de rotation
        Transform3D t3 = new Transform3D(mat, new Vector3d(x,y,z), 1);
        TransformGroup objTrans = VRMNodeFactory.createSimpleTransformGroup();
        objTrans.setTransform(t3);
        
        // Pickability is set on the shape only; the TransformGroup gets pick reporting further
        // down so picks can report it.
        shape.setPickable(pickable);
        
        // On assigne la texture
        Appearance app = new Appearance();
        // The colour is given twice. Under lighting, Java 3D uses the Material colours, and the
        // ColoringAttributes colour is used when lighting is off.
        app.setColoringAttributes(new ColoringAttributes(new Color3f(R, G, B), ColoringAttributes.NICEST));
        // These capabilities let setTransparency and similar calls replace the transparency
        // attributes or the material after the graph is live.
        app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

        Material material = new Material();
        material.setEmissiveColor(R, G, B);
        material.setDiffuseColor(R, G, B);
        material.setSpecularColor(0.5f, 0.5f, 0.5f);
        app.setMaterial(material);
        
        // A texture is applied only when a path is given; with null the face keeps its material
        // colour.
        if(textureImg != null){
            Tools3D.setTexture(app, textureImg);
        }
        
        shape.setName(name);
        objTrans.setName(name);
        
        // On rend la géométrie et l'apparence modifiables
        shape.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        
        // Allows AlternateAppearance nodes to override this shape's appearance; the capability set
        // just above allows changing that flag later.
        shape.setAppearanceOverrideEnable(true);
        shape.setAppearance(app);
        
        
        // Read and write on the transform are needed by rotateObject, moveObjectTo and
        // getPosition. Children extend and write let makeBlink attach a blink branch under this
        // group.
        objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        objTrans.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);

        
        objTrans.addChild(shape);

        
        // The name is the key, so a second object with the same name replaces the first entry; the
        // older node stays in the graph but can no longer be found by name.
        tgHashtable.put(name,objTrans);
        
        this.getSceneBranchGroup().addChild(encapsulateTG(objTrans));
    }
    /**
     * Legacy sloped quad. Corners are (-h/2,dep,w/2), (h/2,dep,w/2), (h/2,arr,-w/2) and
     * (-h/2,arr,-w/2), where h is height, w is width, dep is hauteurDep and arr is hauteurArr.
     * "height" therefore spans X, "width" spans Z, and Y rises from hauteurDep to hauteurArr. For
     * example, h=2, w=4, dep=0, arr=1 gives X in [-1,1], with Y 0 at z=2 and Y 1 at z=-2. The
     * filled and wireframe shapes share one appearance.
     */
    @Deprecated
    public void addFaceH(double x, double y, double z, double rX, double rY, double rZ, float height, float width, float hauteurDep, float hauteurArr, float R, float G, float B, String textureImg, String name, boolean pickable,boolean filDeFer, boolean parHauteur){
        // On créé la géométrie
        Shape3D shape = new Polygone2D_plein(-height/2,hauteurDep,width/2,height/2,hauteurDep,width/2,
                height/2,hauteurArr,-width/2,-height/2,hauteurArr,-width/2, R, G, B);
        // The same four corners as a wireframe outline, used alone or drawn over the filled quad
        // depending on the flags below.
        Shape3D shape2 = new Polygone2D_fileDeFer(-height/2,hauteurDep,width/2,height/2,hauteurDep,width/2,
                height/2,hauteurArr,-width/2,-height/2,hauteurArr,-width/2);
        
        Matrix3d m1 = new Matrix3d();
        Matrix3d m2 = new Matrix3d();
        Matrix3d m3 = new Matrix3d();
        
        Matrix3d mat = new Matrix3d();
        mat.setIdentity();
        
        // On créé les matrices de rotation autour des 3 axes
        m1.rotX(rX);
        m2.rotY(rY);
        m3.rotZ(rZ);
        
        // On multiplie toutes les matrices
        mat.mul(m1);
        // Same rotation order as addFace: mat = Rx·Ry·Rz, with the Z rotation acting on vertices
        // first.
        mat.mul(m2);
        mat.mul(m3);
        
        // On applique les transformations de position et de rotation
        Transform3D t3 = new Transform3D(mat, new Vector3d(x,y,z), 1);
        TransformGroup objTrans = VRMNodeFactory.createSimpleTransformGroup();
        objTrans.setTransform(t3);
        
        shape.setPickable(pickable);        
        shape2.setPickable(pickable);        

        // On assigne la texture
        Appearance app = new Appearance();
        app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

        // Only the specular colour is set, so the filled polygon keeps whatever colour
        // Polygone2D_plein gave it unless a texture is applied.
        Material material = new Material();
        material.setSpecularColor(0.5f, 0.5f, 0.5f);
        app.setMaterial(material);
        
        if(textureImg != null){
            Tools3D.setTexture(app, textureImg);
        }
        
        shape.setName(name);
        objTrans.setName(name);
        
        // On rend la géométrie et l'apparence modifiables
        shape.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        
        shape.setAppearanceOverrideEnable(true);
        shape.setAppearance(app);
        shape2.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        shape2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape2.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        
        shape2.setAppearanceOverrideEnable(true);
        shape2.setAppearance(app);
        
        objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        objTrans.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        
        // parHauteur with filDeFer false attaches both shapes. Otherwise filDeFer true attaches
        // only the wireframe, and filDeFer false attaches only the filled quad.
        if(parHauteur && !filDeFer){
            objTrans.addChild(shape);
            objTrans.addChild(shape2);
        }else{
            if(!filDeFer){
                objTrans.addChild(shape);
            }else{
                objTrans.addChild(shape2);
            }
        }
        
        // Registered only in tgHashtable, like addFace.
        tgHashtable.put(name,objTrans);
        
        this.getSceneBranchGroup().addChild(encapsulateTG(objTrans));
    }

    /**
     * Legacy cube with depth epaisseur. The layout is objTrans (position) → objSpin (shape) +
     * rotator + optional label. The rotator is child index 1 of objTrans, which is where
     * setRotating looks for it, and it stays disabled until setRotating enables it.
     */
    @Deprecated
    public void addCube(float x, float y, float z, float scale, Color color, float epaisseur, String textureImg, String name, boolean displayName, boolean pickable){

        
        // On créé la géométrie
        Shape3D shape = new Box(1, 1, epaisseur, scale);
                

        // On applique les transformations de position et de rotation
        Transform3D t3 = new Transform3D();
        t3.setTranslation(new Vector3d(x,y,z));
        TransformGroup objTrans = VRMNodeFactory.createSimpleTransformGroup();
        objTrans.setTransform(t3);
        
        shape.setPickable(pickable);
        
        // On assigne la texture
        Appearance app = new Appearance();
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

        Material mat = new Material();
        mat.setCapability(Material.ALLOW_COMPONENT_WRITE);
        

        // A path containing the text "null" counts as no texture. A textured cube gets white
        // emissive and diffuse colours so the texture is not tinted; otherwise the cube glows in
        // the given colour.
        if(textureImg != null && !textureImg.contains("null")){
            mat.setEmissiveColor(1f, 1f, 1f);
            mat.setDiffuseColor(1f, 1f, 1f);
            Tools3D.setTexture(app, textureImg);
        }else{
            mat.setEmissiveColor(new Color3f(color));
        }
        app.setMaterial(mat);
        
        shape.setName(name);
        objTrans.setName(name);
        
        // On rend la géométrie et l'apparence modifiables
        shape.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);

        shape.setAppearanceOverrideEnable(true);
        app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        shape.setAppearance(app);
        
        objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        objTrans.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
 
        
        // Loop count -1 means the alpha repeats forever; 4000 ms per cycle gives one full turn
        // every 4 seconds once the interpolator is enabled.
        Alpha rotationAlpha = new Alpha(-1, 4000);

        
        TransformGroup objSpin = VRMNodeFactory.createDynamicTransformGroup();
        objSpin.setName(name);
        // With no axis transform given, a RotationInterpolator turns its target about the local Y
        // axis from 0 to 2π.
        rotator = new RotationInterpolator(rotationAlpha, objSpin);

        
        objSpin.addChild(shape);
        objTrans.addChild(objSpin);
        objTrans.addChild(rotator);
        rotator.setEnable(false);
        // The default BoundingSphere is centred on the origin with radius 1; the interpolator runs
        // only while the view's activation volume meets it.
        rotator.setSchedulingBounds(new BoundingSphere());

        
        tgHashtable.put(name,objTrans);
        
        // The label sits below the cube at y = -scale/2 - 0.005; with scale 1 that is y = -0.505.
        if(displayName){
            Transform3D t4 = new Transform3D();
            t4.setTranslation(new Vector3f(0,-scale/2-.005f,0));
            TransformGroup trans = VRMNodeFactory.createSimpleTransformGroup();
            trans.setTransform(t4);
            trans.addChild(new RasterTextLabel(name,Color.WHITE, true, true));
            objTrans.addChild(trans);
        }
        
        this.getSceneBranchGroup().addChild(encapsulateTG(objTrans));
    }
    /**
     * Legacy cube flanked by two pyramids whose heights show two values; a zero height becomes
     * 0.01. The layout is tgTransCC (position) → tgRotCC (spun) → group(box, top pyramid, bottom
     * pyramid), plus the rotator as child 1 of tgTransCC and an optional label as child 2.
     */
    @Deprecated
    public void addCubeChanel(float x, float y, float z, float scale, float hPyram1, float hPyram2, Color p1Color, Color p2Color, String texName, String name, String soundFile, boolean displayName, boolean pickable){

        if(hPyram1 == 0)
            hPyram1 = 0.01f;
        if(hPyram2 == 0)
            hPyram2 = 0.01f;
        
        // On créé la géométrie
        Shape3D box = new Box(1, 1, 1, scale);
        Shape3D pyram1 = new Pyramide(hPyram1, scale, new Color3f(p1Color), name);
        Shape3D pyram2 = new Pyramide(hPyram2, scale, new Color3f(p2Color), name);
        

        // On applique les transformations de position et de rotation
        Transform3D t0 = new Transform3D();
        Transform3D t1 = new Transform3D();
        Transform3D t2 = new Transform3D();
        Transform3D r2 = new Transform3D();
        // The half turn about X puts the second pyramid upside down. t2 is built as
        // translation·rotation, so the flip happens in local space before the shift to y = -scale.
        r2.rotX(Math.PI);
        t0.setTranslation(new Vector3d(x,y,z));
        t1.setTranslation(new Vector3d(0, scale ,0));
        t2.setTranslation(new Vector3d(0, -scale, 0));
        t2.mul(r2);
        
        TransformGroup objTransP1 = VRMNodeFactory.createSimpleTransformGroup();
        objTransP1.setTransform(t1);
        TransformGroup objTransP2 = VRMNodeFactory.createSimpleTransformGroup();
        objTransP2.setTransform(t2);
        
        objTransP1.addChild(pyram1);
        objTransP2.addChild(pyram2);
        
        

        // Group pour faciliter la création du comportement par la suite (au lieu d'utiliser groug.addChild)
        Group group = new Group();
        group.addChild(box);
        group.addChild(objTransP1);
        group.addChild(objTransP2);
        
        // Le TG a sa place parmis les transformations
        TransformGroup tgTransCC = VRMNodeFactory.createSimpleTransformGroup();
        tgTransCC.setTransform(t0);
        
        // Le tgRotCC sera le seul à tourner, le tgTransCC ne bougera donc pas
        TransformGroup tgRotCC = VRMNodeFactory.createSimpleTransformGroup();
        
        // Only the box can be picked; the pyramids are excluded so that picks resolve to the named
        // cube.
        box.setPickable(pickable);
        pyram1.setPickable(false);
        pyram2.setPickable(false);
        
        // On assigne la texture
        Appearance app = new Appearance();
        Appearance app1 = new Appearance();
        Appearance app2 = new Appearance();
        
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        app1.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        app2.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
       
        Material mat1 = new Material();
        Material mat2 = new Material();

        // On permet l'utilisation de la color mais pas des ombres on évite ainsi de dénaturer les couleurs
        mat1.setLightingEnable(true);
        mat1.setEmissiveColor(new Color3f(p1Color));
        app1.setMaterial(mat1);
        mat2.setLightingEnable(true);
        mat2.setEmissiveColor(new Color3f(p2Color));
        app2.setMaterial(mat2);

        // A texture goes on the box appearance only; the pyramids keep their emissive colours.
        if(texName != null){
            Tools3D.setTexture(app, texName);
        }
        
        box.setName(name);
        tgTransCC.setName(name);
        tgRotCC.setName(name);

        
        // On rend la géométrie et l'apparence modifiables
        box.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        box.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        box.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        pyram1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        pyram1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        pyram2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        pyram2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        
        box.setAppearance(app);
        pyram1.setAppearance(app1);
        pyram2.setAppearance(app2);

 
        tgRotCC.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tgRotCC.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tgRotCC.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        
        tgTransCC.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tgTransCC.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tgTransCC.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
    
        
        Alpha rotationAlpha = new Alpha(-1, 4000);

        rotator = new RotationInterpolator(rotationAlpha, tgRotCC);
        // The scheduling volume is a tiny sphere at (10,10,10), so the interpolator runs only
        // while the view's activation volume reaches that point.
        BoundingSphere bounds = new BoundingSphere(new Point3d(10.0,10.0,10.0), 0.001f);
        rotator.setSchedulingBounds(bounds);
        

        tgRotCC.addChild(group);
 
        tgTransCC.addChild(tgRotCC);
        tgTransCC.addChild(rotator);
        rotator.setEnable(false);
        
        tgHashtable.put(name,tgTransCC);
        
        TransformGroup trans = VRMNodeFactory.createSimpleTransformGroup();
        // The label offset is computed in every case, -hPyram2 - 0.05 on Y, but the label is
        // attached only when displayName is true.
        Tools3D.translate(trans, 0, -hPyram2-.05f, 0);
        if(displayName){
            trans.addChild(new RasterTextLabel(name,Color.WHITE, true, true));
            tgTransCC.addChild(trans);
        }
        
        this.getSceneBranchGroup().addChild(encapsulateTG(tgTransCC));
    }
    /**
     * Legacy pyramid whose height is an integer. The layout is objTrans (position) → objRot
     * (shape) + rotator at child index 1, the same shape setRotating expects.
     */
    @Deprecated
    public void addPyramide(float x, float y, float z, int height, float scale, Color color, String name){
        
        // On créé la géométrie
        Shape3D shape = new Pyramide(height, scale, new Color3f(color), name);
        

        // On applique les transformations de position et de rotation
        Transform3D t3 = new Transform3D();
        t3.setTranslation(new Vector3d(x,y,z));
        TransformGroup objTrans = VRMNodeFactory.createSimpleTransformGroup();
        objTrans.setTransform(t3);
        TransformGroup objRot = VRMNodeFactory.createSimpleTransformGroup();

        shape.setPickable(true);
        
        // On assigne la texture
        Appearance app = new Appearance();
        Material mat = new Material();

        // Colour appears in ColoringAttributes and in the Material's ambient and diffuse colours.
        // The dark blue emissive term is added on top, and a black specular colour removes
        // highlights.
        ColoringAttributes cab = new ColoringAttributes(new Color3f(color), ColoringAttributes.SHADE_GOURAUD);
        app.setColoringAttributes(cab);
        mat.setSpecularColor(0f, 0f, 0f);
        mat.setLightingEnable(true);
        mat.setShininess(10.0f);
        mat.setAmbientColor(new Color3f(color));
        mat.setDiffuseColor(new Color3f(color));
        mat.setEmissiveColor(new Color3f(0f,0f,.5f));
        mat.setCapability(Material.ALLOW_COMPONENT_WRITE);
        app.setMaterial(mat);
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        shape.setName(name);
        objTrans.setName(name);
        // On rend la géométrie et l'apparence modifiables
        shape.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        
        app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        shape.setAppearance(app);
        
        objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        objTrans.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        
        objRot.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        objRot.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        objRot.addChild(shape);

        objTrans.addChild(objRot);

        // Same endless 4-second cycle as addCube, kept disabled until setRotating turns it on.
        Alpha rotationAlpha = new Alpha(-1, 4000);
        rotator = new RotationInterpolator(rotationAlpha, objRot);
        rotator.setSchedulingBounds(new BoundingSphere());
        rotator.setEnable(false);
        objTrans.addChild(rotator);
        tgHashtable.put(name,objTrans);
       
        this.getSceneBranchGroup().addChild(encapsulateTG(objTrans));
    }
    /**
     * Ajout d'une Sphere dans la scène (instance JAVA3D)
     * @param x La position de départ en X
     * @param y La position de départ en Y
     * @param z La position de départ en Z
     * @param radius Le rayon de la sphère
     * @param p1Color La couleur souhaitée
     * @param transparency La transparence de la sphere
     * @param name Le nom de cet objet
     * @param pickable Indique si l'objet est cliquable ou non
     */
    @Deprecated
    public void addSphere(double x, double y, double z, float radius, Color p1Color, float transparency, String name, boolean pickable){
        // Emissive p1Color makes the sphere glow in that colour, while the gray diffuse and white
        // specular terms add shading and highlights under lights.
        Appearance app = new Appearance();
        Material mat1 = new Material();

        mat1.setLightingEnable(true);
        mat1.setEmissiveColor(new Color3f(p1Color));
        mat1.setShininess(10.0f);
        mat1.setDiffuseColor(new Color3f(Color.GRAY));
        mat1.setSpecularColor(new Color3f(Color.WHITE));

        app.setMaterial(mat1);
        // Java 3D reads transparency from 0 (opaque) to 1 (invisible).
        app.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.NICEST, transparency));
        
        BranchGroup sphereBg = getSceneBranchGroup();
        TransformGroup sphereTg = VRMNodeFactory.createDynamicTransformGroup();
        Transform3D t3d = new Transform3D();
        t3d.setTranslation(new Vector3d(x,y,z));
        sphereTg.setTransform(t3d);
        
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        PolygonAttributes pa = new PolygonAttributes();
        // Back faces are culled, so the sphere's interior is not drawn when the viewer is inside
        // it.
        pa.setCullFace(PolygonAttributes.CULL_BACK);
        app.setPolygonAttributes(pa);
        
        // 50 divisions set the tessellation. ENABLE_APPEARANCE_MODIFY keeps the appearance
        // writable after the sphere is live.
        Sphere sph = new Sphere(radius, Sphere.GENERATE_NORMALS | Sphere.ENABLE_GEOMETRY_PICKING | Sphere.ENABLE_APPEARANCE_MODIFY, 50, app);
        sphereTg.addChild(sph);
        tgHashtable.put(name,sphereTg);
        
        sph.setPickable(pickable);
        // Pick reporting on the TransformGroup is turned on only for pickable spheres.
        if(pickable){
            sphereTg.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        }
        // Every node under sphereTg gets the name, so a pick on any sub-node reports the sphere's
        // name.
        Tools3D.recursiveSetName(sphereTg, name);    
        this.getSceneBranchGroup().addChild(encapsulateTG(sphereTg));

    }
    /**
     * Ajout d'un obj dans la scene
     * @param x La position de départ en X
     * @param y La position de départ en Y
     * @param z La position de départ en Z
     * @param objPath Le chemin de l'Obj à charger
     * @param name Le nom de cet objet
     */
    public void addObj(double x, double y, double z, String objPath, String name){
        Group objet = new Group();

        TransformGroup objTrans = VRMNodeFactory.createDynamicTransformGroup();
        TransformGroup objSpin = VRMNodeFactory.createDynamicTransformGroup();

        ObjLoader loader = new ObjLoader();
        try {
            objet = loader.loadObject(objPath);
        } catch (IOException ex) {
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
        } 
        objet.setCapability(Group.ENABLE_PICK_REPORTING);
        // x, y and z are narrowed to float before Tools3D.translate places the model.
        Tools3D.translate(objTrans,(float)x,(float)y,(float)z);
        
        Alpha rotationAlpha = new Alpha(-1, 4000);
        rotator = new RotationInterpolator(rotationAlpha, objSpin);
        objTrans.setName(name);
        objSpin.setName(name);
        
        objSpin.addChild(objet);
        objTrans.addChild(objSpin);

        objTrans.addChild(rotator);
        rotator.setEnable(false);
        rotator.setSchedulingBounds(new BoundingSphere());
        tgHashtable.put(name,objTrans);

        this.getSceneBranchGroup().addChild(encapsulateTG(objTrans));
    }
    /**
     * Compile l'ensemble de la scene (appelé à la fin de tout le reste)
     */
    public void draw(){
        try{
            this.getRootBranchGroup().compile();
            locale.addBranchGraph(this.getRootBranchGroup());
        }
        catch (Exception e){
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, "Erreur dans 'Draw()':", e);
        }
    }
    /**
     * Permet de supprimer une branche d'objets dans la scene
     * @param bg La branche groupe de l'objet
     */
    @Deprecated
    protected void removeBranchGroup(BranchGroup bg){
        if(bg != null && bgHashtable.contains(bg)){
            try{
                bg.detach();
            }
            catch (Exception e){
                Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, "Erreur : D\u00c3\u00a9tachement BG impossible!", e);
            }
            bgHashtable.remove(bg.getName());
        }
        else
            System.out.println("BG is null or not created using createBranchGroup");
    }
    @Deprecated
    private void recursiveDeleteVRMObject3D(SceneGraphObject root){
  
        if (root instanceof Group) {
            Group g = (Group) root;
            Enumeration enumKids = g.getAllChildren();
            while (enumKids.hasMoreElements()) {
                recursiveDeleteVRMObject3D((SceneGraphObject) enumKids.nextElement());
            }
        }
        // We done with the work on this node so...
        if(root instanceof Object3D)
            removeObject3D((Object3D)root);   
    }
    public BranchGroup getSceneBranchGroup() {
        return m_SceneBranchGroup;
    }
    /**
     * root is assigned in the constructor; the null branch prints a message and returns null.
     */
    public BranchGroup getRootBranchGroup(){
        if(root != null){
            return root;
        }
        else{
            System.out.println("Erreur: root=null!");
            return null;
        }
    }
    
    /**
     * Both view setters delegate to the main point of view and create it first if there is none.
     */
    public void setViewPosition(float xCam, float yCam, float zCam, float xTarget, float yTarget, float zTarget){
        getMainPointOfView().setViewPosition(xCam, yCam, zCam, xTarget, yTarget, zTarget);
    }

    public void setViewBehindObject(String objName, int scale) {
        getMainPointOfView().setViewBehindObject(objName, scale);
    }

    /**
     * Built lazily by createApplicationBounds, a sphere of radius 10000 at the origin; later calls
     * return the cached sphere.
     */
    private Bounds getApplicationBounds(){
        if (m_ApplicationBounds == null) {
            m_ApplicationBounds = createApplicationBounds();
        }
        return m_ApplicationBounds;
    }
    
    /**
     * Axes.setAxis(true) is called before the Axes is built. The node is kept in axe for
     * removeAxes, replaceAxes and the coordinate labels, and it is not pickable.
     */
    public void addAxes(float[] position, Color c1, Color c2, Color c3, float lenght, float radius){
        
        Axes.setAxis(true);
        axe = new Axes(position, c1, c2, c3, lenght, radius);
        axe.setPickable(false);
        this.getSceneBranchGroup().addChild(axe);
    }
    /**
     * Detaches the node built by addAxes; replaceAxes reattaches the same node under the scene
     * branch group.
     */
    public void removeAxes(){
        axe.detach();
    }
    public void replaceAxes(){
        this.getSceneBranchGroup().addChild(axe);
    }
    /**
     * A cylinder of radius 0.05 and length size, along its default Y axis and centred on the
     * origin. It is not registered under its name, so it can only be removed by clearing the
     * scene.
     */
    public void addAxisY(float size, Color color, String name){
        BranchGroup YAxis = new BranchGroup();
        YAxis.setPickable(false);
        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(new Color3f(color), ColoringAttributes.NICEST));
        Cylinder cyl = new Cylinder(.05f, size, app);
        cyl.setName(name);
        Transform3D tf3 = new Transform3D();
        TransformGroup tgCyl = VRMNodeFactory.createSimpleTransformGroup();
        tgCyl.setTransform(tf3);
        tgCyl.addChild(cyl);
        YAxis.addChild(tgCyl);
        this.getSceneBranchGroup().addChild(YAxis);
    }
    /**
     * color is a packed RGB int turned into a Color. rotX(π/2) sends the cylinder's Y axis to Z:
     * (0,1,0) becomes (0,cos 90°,sin 90°) = (0,0,1).
     */
    public void addAxisZ(float size, int color, String name){
        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(new Color3f(new Color(color)), ColoringAttributes.NICEST));
        Cylinder cyl = new Cylinder(.05f, size, app);
        cyl.setName(name);
        Transform3D tf3 = new Transform3D();
        tf3.rotX(Math.PI/2);
        // A plain TransformGroup with no write capability, so the axis's transform cannot change
        // once it is live.
        TransformGroup tgCyl = new TransformGroup(tf3);
        tgCyl.addChild(cyl);
        this.getSceneBranchGroup().addChild(encapsulateTG(tgCyl));
    }
       /**
        * Créé une couleur de fond
     * @param color couleur voulue
     * @return
     */
    protected Background createBackground(Color color) {
        Background back = new Background(new Color3f(color));
        back.setApplicationBounds(createApplicationBounds());

        return back;
    }
    /**
     * Créé une image de fond
     * @param imageName Le chemin de l'image
     * @return Le background
     */
    protected Background createBackgroundImage(String imageName){

        BoundingSphere boundingSphere =
	       new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 100.0);

        TextureLoader image = null;

        try {
            image = new TextureLoader(ImageIO.read(getClass().getResourceAsStream(imageName)), this.getCustomCanvas3D());

        } catch (IOException | IllegalArgumentException ex) {
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, "Image de fond illisible : " + imageName, ex);
            return createBackground(backgroundColor);
        }
        // This background applies only while the view is within 100 units of the origin, a smaller
        // range than the colour background's 10000.
        final Background background = new Background(image.getImage());
        background.setApplicationBounds(boundingSphere);
        
        return background;
    }
    /**
     * Déterminer la zone d''application de Bounds
     */
    private Bounds createApplicationBounds() {
        m_ApplicationBounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 10000.0);
        return m_ApplicationBounds;
    }
    /**
     * Returns 1 here; a subclass can override it.
     */
    protected double getScale(){
       
        return 1;
    }
    /**
     * Pre-order walk that gives the node and every descendant the same user data object.
     */
    private void recursiveSetUserData(SceneGraphObject root, Object value) {

        root.setUserData(value);
        if (root instanceof Group) {
            Group g = (Group) root;
            Enumeration enumKids = g.getAllChildren();
            while (enumKids.hasMoreElements()) {
                recursiveSetUserData((SceneGraphObject) enumKids.nextElement(), value);
            }
        }
    }
    /**
     * Finds the shape as child 0 of the object's TransformGroup, or as child 0 of that child when
     * it is itself a TransformGroup, as in addCube's spin group. An unknown name, a child that is
     * not a Shape3D or a missing capability throws inside, and the error is only logged. degre
     * runs from 0 (opaque) to 1 (invisible).
     */
    public void setTransparency(String objName, float degre){
        try {
            TransformGroup tgOrigine = this.getTG(objName);
            Node child = tgOrigine.getChild(0);
            Shape3D shape = (Shape3D) (child instanceof TransformGroup ? ((TransformGroup) child).getChild(0) : child);
            Appearance apparance  = shape.getAppearance();
            TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.NICEST, degre);
            apparance.setTransparencyAttributes(ta);
            shape.setAppearance(apparance);
        }
        catch (Exception e) {
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    
    /**
     * Stopping sets the interpolator's maximum angle to 0; with the default minimum of 0, the
     * object is held at angle 0. Starting looks for the interpolator in one of two layouts. Any
     * failure, such as an unknown name or an unexpected child, ends in a logged warning.
     */
    public void setRotating(String objectName, boolean rotate){
            
        try{
            if(!rotate)
                {               
                    // The stop path expects the interpolator at child 1 of the object's
                    // TransformGroup, which is the layout of addCube, addCubeChanel, addPyramide
                    // and addObj.
                    tg = getTG(objectName);
                    ((RotationInterpolator) tg.getChild(1)).setMaximumAngle(0f);
                }
                else{
                int vitesseRotation=8000;
                    if(getTG(objectName)!=null){
                        if(oldTg!=null){
                            Transform3D t3d1=new Transform3D();
                            Vector3f translation=new Vector3f();
                            Matrix3f mat=new Matrix3f();
                            oldTg.getTransform(t3d1);
                            t3d1.get(translation);
                            t3d1.setTranslation(translation);
                            t3d1.get(mat);
                            oldTg.setTransform(t3d1);               
                        }
                        
                        tg = getTG(objectName);
        
                        
                        Transform3D temp=new Transform3D();
                        Matrix4d mat=new Matrix4d();
                        tg.getTransform(temp);
                        temp.get(mat);
                        
                        // Freezes the interpolator started by the previous call before enabling a
                        // new one.
                        if(currentRotator!=null)
                            currentRotator.setMaximumAngle(0f);
                        // If child 1 is a TransformGroup, the interpolator is looked for one level
                        // down, at child 1 of child 0.
                        if(tg.getChild(1).getClass()==javax.media.j3d.TransformGroup.class || tg.getChild(1)==null){
                            ((RotationInterpolator) ((TransformGroup) tg.getChild(0)).getChild(1)).setEnable(true);
                            currentRotator = ((RotationInterpolator) ((TransformGroup) tg.getChild(0)).getChild(1));
                        }
                        else{
                            ((RotationInterpolator) tg.getChild(1)).setEnable(true);
                            // This layout also gets a new endless alpha of 8000 ms per cycle, half
                            // the speed of the 4000 ms it was built with. A maximum angle set to 0
                            // by the stop path is restored to 6.30 rad, just over one turn.
                            currentRotator = ((RotationInterpolator) tg.getChild(1));
                            Alpha alpha = new Alpha(-1, vitesseRotation);
                            currentRotator.setAlpha(alpha);
                            if(currentRotator.getMaximumAngle()==0f)
                                currentRotator.setMaximumAngle(6.30f);
                        }
                      
                    }
                    
                    // Remembers the group last handled, which the next start call reads through
                    // oldTg.
                    oldTg=tg;
                    
                }
        }
        catch (Exception e) {
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, "Attention : M\u00c3\u00a9thode setRotating() non support\u00c3\u00a9e pour cet objet!");
        }

    }
    
    /**
     * The permanent rotations started by setRotatingObjet, by object name.
     */
    private Map<String, PermanentRotation> permanentRotations = new HashMap<>();
    /**
     * Lance ou arrête la rotation permanente d'un objet
     * @param objectName Le nom de l'objet
     * @param rotate 
     */
    public void setRotatingObjet(String objectName, boolean rotate, boolean axeX, boolean axeY, boolean axeZ, int vitesse){
        // Each axis flag becomes 0 or 1, and the normalized vector is the rotation axis. For
        // example, X and Y both true give (1,1,0), which normalizes to about (0.707,0.707,0).
        int iaxeX=0;
        int iaxeY=0;
        int iaxeZ=0;
        if(axeX)
            iaxeX=1;
        if(axeY)
            iaxeY=1;
        if(axeZ)
            iaxeZ=1;
        tg = getTG(objectName);
        if(rotate){
            
            Vector3d vectRot=new Vector3d(iaxeX,iaxeY,iaxeZ);
            vectRot.normalize();
            
            PermanentRotation permRot=new PermanentRotation(tg,vectRot,vitesse);
            // put returns the rotation that was running under this name, which is stopped before
            // the new one starts.
            PermanentRotation running=permanentRotations.put(objectName, permRot);
            if(running!=null)
                running.stop();
            permRot.demarrer();
        }else{
            Vector3d vectRot=new Vector3d(0,1,0);
            
            // When stopping, an unknown name gets a throwaway rotation that is stopped straight
            // away. The map entry for a known name stays after it is stopped.
            PermanentRotation permRot=permanentRotations.getOrDefault(objectName, new PermanentRotation(tg,vectRot,vitesse));
            permRot.stop();
            
        }
    }
    /**
     * Faire Clignoter un objet
     * @param objName Le nom de l'objet
     * @param color La couleur de Blink souhaitée
     */
    public void makeBlink(String objName, Color color){
        // Expects child 0 of the object's TransformGroup to be a TransformGroup whose child 0 is
        // the Shape3D, as in addCube. The ColorInterpolator animates the material's colour toward
        // the given colour once per second, endlessly. This needs Material.ALLOW_COMPONENT_WRITE,
        // which addCube sets. Each call adds another interpolator branch under the group.
        TransformGroup tgOrigine = getTG(objName);
        Shape3D sh = (Shape3D) ((TransformGroup) tgOrigine.getChild(0)).getChild(0);

        Appearance app = new Appearance();
        app = sh.getAppearance();
        Material mat = app.getMaterial();
            
        ColorInterpolator colorInterpolator=new ColorInterpolator(new Alpha(-1,1000),mat);
        colorInterpolator.setEndColor(new Color3f(color));
        colorInterpolator.setSchedulingBounds(getApplicationBounds());
        // The interpolator is wrapped in a BranchGroup because only BranchGroups can be added
        // under a live group; that also needs ALLOW_CHILDREN_EXTEND on tgOrigine.
        BranchGroup blinkBg = new BranchGroup();
        blinkBg.addChild(colorInterpolator);
        tgOrigine.addChild(blinkBg);

    }
    @Deprecated
    public void rotateObject(String objName, double angleX, double angleY, double angleZ){
        TransformGroup tgOrigine = getTG(objName); // get the original transform group for the object in question

        // Créer les matrices
        Transform3D t3dOrig = new Transform3D();
        Transform3D rot = new Transform3D();
        Transform3D tmp = new Transform3D();
        tmp.setIdentity();
        
        tgOrigine.getTransform(t3dOrig); // Get the transform of the original transform group
        
        // Transforme les matrices
        rot.rotX(angleX);
        tmp.mul(rot);
        
        rot.rotY(angleY);
        tmp.mul(rot);
        
        rot.rotZ(angleZ);
        tmp.mul(rot);
        
        t3dOrig.mul(tmp); // On multiplie l'orignal par la rotation
        
        tgOrigine.setTransform(t3dOrig); // On applique le changement
    }
    /**
     * Replaces the whole transform with a pure translation, so any earlier rotation or scale is
     * lost. An unknown name makes getTG return null, and setTransform then throws a
     * NullPointerException to the caller.
     */
    public void moveObjectTo(String objName, float x, float y, float z){
        TransformGroup tgOrigine = getTG(objName); // Get the original transform group for the object in question
        
        // Create the matrices
        Transform3D trans = new Transform3D();
        
        trans.setTranslation(new Vector3f(x, y, z));
        tgOrigine.setTransform(trans);
    }

    @Deprecated
    public void deleteObject(String name){
        try{
            BranchGroup bg = bgHashtable.get(name);
            bg.detach();
            bgHashtable.remove(name);
            tgHashtable.remove(name);
        }
        catch (Exception e){
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, "Erreur: le branchGroup fourni n'est pas d\u00c3\u00a9tachable! (", e);
        }
    }
    @Deprecated
    private void addLine(float[] originPt, float[] endPt, float R, float G, float B,
                        int type, BranchGroup bg){


        BranchGroup lineGroup = new BranchGroup();
        lineGroup.setCapability(BranchGroup.ALLOW_DETACH);

        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(R, G, B, ColoringAttributes.NICEST));
        Shape3D line = new Shape3D();
        Point3f plaPts[] = new Point3f[2];

        //create the plus shaped PolylineArray
        plaPts[0] = new Point3f(originPt);
        plaPts[1] = new Point3f(endPt);

        LineArray pla = new LineArray(2, LineArray.COORDINATES);
        pla.setCoordinates(0, plaPts);

        line.addGeometry(pla);
        line.setAppearance(app);
        
        switch(type){
            case Line.PLAIN:
                LineAttributes dotSo = new LineAttributes();
                dotSo.setLineWidth(2.0f);
                dotSo.setLinePattern(LineAttributes.PATTERN_SOLID);
                app.setLineAttributes(dotSo);
            break;
            case Line.DOT:
                LineAttributes dotLa = new LineAttributes();
                dotLa.setLineWidth(2.0f);
                dotLa.setLinePattern(LineAttributes.PATTERN_DOT);
                app.setLineAttributes(dotLa);
            break;
            case Line.DASH:
                LineAttributes dashLa = new LineAttributes();
                dashLa.setLineWidth(4.0f);
                dashLa.setLinePattern(LineAttributes.PATTERN_DASH);
                app.setLineAttributes(dashLa);
            break;
            case Line.DOT_DASH:
                LineAttributes dotDashLa = new LineAttributes();
                dotDashLa.setLineWidth(4.0f);
                dotDashLa.setLinePattern(LineAttributes.PATTERN_DASH_DOT);
                app.setLineAttributes(dotDashLa);
            break;
        }

        lineGroup.addChild(line);
        lineGroup.setPickable(false);
        bg.addChild(lineGroup);
    }
    @Deprecated
    public void addBranchGroup(BranchGroup branchGroup){
        if(branchGroup.getParent() == null){
            if(branchGroup.getName() != null){
                bgHashtable.put(branchGroup.getName(),branchGroup);
            }
            m_SceneBranchGroup.addChild(branchGroup);
        }
    }
    @Deprecated
    public BranchGroup createBranchGroup(String name){
        BranchGroup lineGroup = new BranchGroup();
        lineGroup.setCapability(BranchGroup.ALLOW_DETACH);
        if(name != null){
            lineGroup.setName(name);
            bgHashtable.put(name,lineGroup);
        }

        return lineGroup;
    }
    @Deprecated
    public void addLine(float[] originPt, float[] endPt, float R, float G, float B,
                        int type, String name, float epaisseur){
        
        BranchGroup lineGroup = new BranchGroup();
        lineGroup.setName(name);
        lineGroup.setCapability(BranchGroup.ALLOW_DETACH);
        addLineToBranchGroup(originPt, endPt, R, G, B, type, name, lineGroup, epaisseur);
        lineGroup.setPickable(false);
        bgHashtable.put(name,lineGroup);
        this.getSceneBranchGroup().addChild(lineGroup);
    
    }
     @Deprecated
     public void addLine(float[] originPt, float[] endPt, float R, float G, float B, int type, String name){
         
         // Default width of 2 pixels.
         addLine(originPt, endPt, R, G, B, type, name, 2);
             
     }
     @Deprecated
    public void addCustomLine(float[] originPt, float[] endPt, float R, float G, float B, int type, String name){
         
         // Same as addLine but 100 pixels wide; the join lines of clusturingPPV use it.
         addLine(originPt, endPt, R, G, B, type, name, 100);
             
     }
     @Deprecated
    public void addLineToBranchGroup(float[] originPt, float[] endPt, float R, float G, float B,
                        int type, String name, BranchGroup lineGroup, float epaisseur){
        
        if(lineGroup != null){

            Appearance app = new Appearance();
            app.setColoringAttributes(new ColoringAttributes(R, G, B, ColoringAttributes.NICEST));
            Shape3D line = new Shape3D();
            Point3f plaPts[] = new Point3f[2];

            //create the plus shaped PolylineArray
            plaPts[0] = new Point3f(originPt);
            plaPts[1] = new Point3f(endPt);

            LineArray pla = new LineArray(2, LineArray.COORDINATES);
            pla.setCoordinates(0, plaPts);

            line.addGeometry(pla);
            line.setAppearance(app);
            line.setName(name);
            
            switch(type){
                case Line.PLAIN:
                    LineAttributes dotSo = new LineAttributes();
                    dotSo.setLineWidth(epaisseur);
                    dotSo.setLinePattern(LineAttributes.PATTERN_SOLID);
                    app.setLineAttributes(dotSo);
                break;
                case Line.DOT:
                    LineAttributes dotLa = new LineAttributes();
                    dotLa.setLineWidth(epaisseur);
                    dotLa.setLinePattern(LineAttributes.PATTERN_DOT);
                    app.setLineAttributes(dotLa);
                break;
                case Line.DASH:
                    LineAttributes dashLa = new LineAttributes();
                    dashLa.setLineWidth(epaisseur);
                    dashLa.setLinePattern(LineAttributes.PATTERN_DASH);
                    app.setLineAttributes(dashLa);
                break;
                case Line.DOT_DASH:
                    LineAttributes dotDashLa = new LineAttributes();
                    dotDashLa.setLineWidth(epaisseur);
                    dotDashLa.setLinePattern(LineAttributes.PATTERN_DASH_DOT);
                    app.setLineAttributes(dotDashLa);
                break;
            }
            
            lineGroup.addChild(line);
        }
    }
    @Deprecated
    public void addXLine(float[] originPt, float[] endPt, float R, float G, float B, String label, int type){
        BranchGroup lineGroup = new BranchGroup();
        lineGroup.setCapability(BranchGroup.ALLOW_DETACH);

        Transform3D t3d = new Transform3D();

        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(R, G, B, ColoringAttributes.NICEST));
        
        t3d.setTranslation(new Vector3f(endPt[0], endPt[1], endPt[2]));
        TransformGroup tg = new TransformGroup(t3d);

        float size = (float)Math.sqrt(Math.pow(originPt[0] - endPt[0], 2)+Math.pow(originPt[1] - endPt[1], 2)+Math.pow(originPt[2] - endPt[2], 2));

        Shape3D line = new Line(-size, type, Line.XAXIS);
        if(line.getAppearance() == null)
            line.setAppearance(app);

        tg.addChild(line);
        if(label != null)
            tg.addChild(new RasterTextLabel(label, Color.BLACK, true));
        lineGroup.addChild(tg);

        lineGroup.setPickable(false);
        this.getSceneBranchGroup().addChild(lineGroup);
    }
    @Deprecated
    public void addYLine(float[] originPt, float[] endPt, float R, float G, float B, String label, int type){
        BranchGroup lineGroup = new BranchGroup();
        lineGroup.setCapability(BranchGroup.ALLOW_DETACH);

        Transform3D t3d = new Transform3D();

        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(R, G, B, ColoringAttributes.NICEST));
        
        t3d.setTranslation(new Vector3f(endPt[0], endPt[1], endPt[2]));
        TransformGroup tg = new TransformGroup(t3d);

        float size = (float)Math.sqrt(Math.pow(originPt[0] - endPt[0], 2)+Math.pow(originPt[1] - endPt[1], 2)+Math.pow(originPt[2] - endPt[2], 2));
        Shape3D line = new Line(-size, type, Line.YAXIS);
        if(line.getAppearance() == null)
            line.setAppearance(app);
        tg.addChild(line);
        if(label != null)
            tg.addChild(new RasterTextLabel(label, Color.BLACK, true));
        lineGroup.addChild(tg);

        lineGroup.setPickable(false);
        this.getSceneBranchGroup().addChild(lineGroup);
    }
    @Deprecated
    public void addZLine(float[] originPt, float[] endPt, float R, float G, float B, String label, int type){
        BranchGroup lineGroup = new BranchGroup();
        lineGroup.setCapability(BranchGroup.ALLOW_DETACH);

        Transform3D t3d = new Transform3D();
   
        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(R, G, B, ColoringAttributes.NICEST));
        
        t3d.setTranslation(new Vector3f(endPt[0], endPt[1], endPt[2]));
        TransformGroup tg = new TransformGroup(t3d);

        float size = (float)Math.sqrt(Math.pow(originPt[0] - endPt[0], 2)+Math.pow(originPt[1] - endPt[1], 2)+Math.pow(originPt[2] - endPt[2], 2));
        Shape3D line = new Line(-size, type, Line.ZAXIS);
        if(line.getAppearance() == null)
            line.setAppearance(app);
        tg.addChild(line);
        if(label != null)
            tg.addChild(new RasterTextLabel(label, Color.BLACK, true));
        lineGroup.addChild(tg);

        lineGroup.setPickable(false);
        this.getSceneBranchGroup().addChild(lineGroup);
    }
    /**Rajoute les lignes de coordonnées et leurs valeurs à l'objet sélectionné.
     * 
     * @param name objet sélectionné
     * @param xName
     * @param yName
     * @param zName
     * @param xMin
     * @param yMin
     * @param zMin
     */
    public void showCoordinates(String name, String xName, String yName, String zName, float xMin, float yMin, float zMin){
        
        showCoordinates(name, xName, yName, zName, xMin, yMin, zMin, true);
    }
    /**Rajoute les lignes de coordonnées à l'objet sélectionné, et éventuellement les valeurs des 3 axes.
     * 
     * @param name objet sélectionné
     * @param xName
     * @param yName
     * @param zName
     * @param xMin
     * @param yMin
     * @param zMin
     * @param showValues Doit-on afficher les valeurs des axes?
     */
    public void showCoordinates(String name, String xName, String yName, String zName, float xMin, float yMin, float zMin, boolean showValues){
        
        float taille_Texte = 0.1f;
        float[] tabPosObj = new float[3];
        tabPosObj = this.getPosition(name);
        float xPos = tabPosObj[0];
        float yPos = tabPosObj[1];
        float zPos = tabPosObj[2];
        
       VRMObject3D coordsObject3D = new VRMObject3D("coords_"+name, new Transform3D(new IdentityMatrix3d(),new Vector3d(xPos,yPos,zPos),1)) {

            @Override
            public void setRotating(boolean on) { }

            @Override
            public void onMouseEvent(MouseEvent m) { }
        };
      
       
        try {
            this.addObject3D(coordsObject3D);
            class CoordLine extends LineVRMObject3D{
                public CoordLine(String name, Point3f startPoint, Point3f endPoint, int lineType){
                    super(name, startPoint, endPoint, 2, Color.WHITE, lineType, false);
                }

                @Override
                public void setRotating(boolean on) { }

                @Override
                public void onMouseEvent(MouseEvent m) { }
            }
            // The lines have null names, so addObject3D does not record them; they disappear
            // together with their parent's BranchGroup.
            this.addObject3D(new CoordLine(null, new Point3f(tabPosObj), new Point3f(xPos, yPos, zMin), Line.PLAIN), coordsObject3D, false);
            this.addObject3D(new CoordLine(null, new Point3f(xPos, yPos, zMin), new Point3f(xMin, yPos, zMin), Line.DOT), coordsObject3D, false);
            this.addObject3D(new CoordLine(null, new Point3f(xPos, yPos, zMin), new Point3f(xPos, yMin, zMin), Line.DOT), coordsObject3D, false);
            this.addObject3D(new CoordLine(null, new Point3f(tabPosObj), new Point3f(xPos, yMin, zPos), Line.PLAIN), coordsObject3D, false);
            this.addObject3D(new CoordLine(null, new Point3f(xPos, yMin, zPos), new Point3f(xMin, yMin, zPos), Line.DOT), coordsObject3D, false);
            this.addObject3D(new CoordLine(null, new Point3f(xPos, yMin, zPos), new Point3f(xPos, yMin, zMin), Line.DOT), coordsObject3D, false);
            this.addObject3D(new CoordLine(null, new Point3f(tabPosObj), new Point3f(xMin, yPos, zPos), Line.PLAIN), coordsObject3D, false);
            this.addObject3D(new CoordLine(null, new Point3f(xMin, yPos, zPos), new Point3f(xMin, yPos, zMin), Line.DOT), coordsObject3D, false);
            this.addObject3D(new CoordLine(null, new Point3f(xMin, yMin, zPos), new Point3f(xMin, yPos, zPos), Line.DOT), coordsObject3D, false);
            
                        
        } catch (ObjectNameAlreadyAdded ex) {
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        
        if(showValues){
            
            // TODO: Améliorer la présentation des noms de variable et leur valeur
            
            Transform3D rotationT3D = new Transform3D();
            Transform3D xT3D = new Transform3D();
            xT3D.setTranslation(new Vector3f(0.5f, 0f, 0f));
            // Text is scaled to 0.1 of its font size. X sits 0.5 along X without rotation, Y sits
            // 0.5 along Y turned 90° about Z, and Z sits at (0.3,0.3,0) turned 60° about Z.
            // rotationT3D is reused, and each rotZ call overwrites it completely.
            xT3D.setScale(taille_Texte);
            xT3D.mul(rotationT3D);
            TransformGroup tgX = VRMNodeFactory.createSimpleTransformGroup();
            tgX.setTransform(xT3D);
            
            Transform3D yT3D = new Transform3D();
            yT3D.setScale(taille_Texte);
            yT3D.setTranslation(new Vector3f(0f, 0.5f, 0f));
            rotationT3D.rotZ(Math.PI/2);
            yT3D.mul(rotationT3D);
            TransformGroup tgY = VRMNodeFactory.createSimpleTransformGroup();
            tgY.setTransform(yT3D);
            
            Transform3D zT3D = new Transform3D();
            zT3D.setScale(taille_Texte);
            zT3D.setTranslation(new Vector3f(0.3f, 0.3f, 0f));
            rotationT3D.rotZ(Math.PI/3);
            zT3D.mul(rotationT3D);
            TransformGroup tgZ = VRMNodeFactory.createSimpleTransformGroup();
            tgZ.setTransform(zT3D);
            
            
            // Two decimals, so 2.5 becomes "2.50"; the decimal separator follows the default
            // locale.
            DecimalFormat form = new DecimalFormat("0.00");
            // Effectue la mise en forme des textes sur les axes, avec les valeurs demandées

            
            Color3f eColor = new Color3f(0.0f, 0.0f, 0.0f);
            Color3f sColor = new Color3f(1.0f, 1.0f, 1.0f);
            // Reads the axes' colours, so addAxes has to be called earlier; with axe null this
            // throws, because the catch here covers only ObjectNameAlreadyAdded.
            Color3f[] axesColors = axe.getAxesColors();
            
            Material xMaterial = new Material(eColor, axesColors[0], eColor, sColor, 100.0f);
            Appearance xAppearance = new Appearance();
            xMaterial.setLightingEnable(true);
            xAppearance.setMaterial(xMaterial);
            Material yMaterial = new Material(eColor, axesColors[1], eColor, sColor, 100.0f);
            Appearance yAppearance = new Appearance();
            yMaterial.setLightingEnable(true);
            yAppearance.setMaterial(yMaterial);
            Material zMaterial = new Material(eColor, axesColors[2], eColor, sColor, 100.0f);
            Appearance zAppearance = new Appearance();
            zMaterial.setLightingEnable(true);
            zAppearance.setMaterial(zMaterial);
            
            Font3D f3d = new Font3D(new Font("Arial", Font.BOLD, 1), null);
            Text3D txt3d_axe_X = new Text3D(f3d, "(X): "+form.format(this.getPosition(name)[0]));
            Shape3D s3Dx = new Shape3D();
            s3Dx.setGeometry(txt3d_axe_X);
            s3Dx.setAppearance(xAppearance);
            tgX.addChild(s3Dx);
            
            Text3D txt3d_axe_Y = new Text3D(f3d, "(Y): "+form.format(this.getPosition(name)[1]));
            Shape3D s3Dy = new Shape3D();
            s3Dy.setGeometry(txt3d_axe_Y);
            s3Dy.setAppearance(yAppearance);
            tgY.addChild(s3Dy);
            
            Text3D txt3d_axe_Z = new Text3D(f3d, "(Z): "+form.format(this.getPosition(name)[2]));
            Shape3D s3Dz = new Shape3D();
            s3Dz.setGeometry(txt3d_axe_Z);
            s3Dz.setAppearance(zAppearance);
            tgZ.addChild(s3Dz);

            TransformGroup billboardTG = VRMNodeFactory.createDynamicTransformGroup();

            billboardTG.addChild(tgX);
            billboardTG.addChild(tgY);
            billboardTG.addChild(tgZ);
            
            // TODO: Réussir à ce que les textes (de cette scène uniquement ?)
            //       soient affichés par dessus les autres choses présentent
            Billboard billboard = new Billboard(billboardTG, Billboard.ROTATE_ABOUT_POINT, new Point3f(xPos,yPos,zPos));
            billboard.setSchedulingBounds( new BoundingSphere());
            billboardTG.addChild(billboard);
            
            // Unnamed base made into a billboard by the helper and attached relative to the
            // coordinates object's transform. The three value texts below are attached relative to
            // it.
            VRMObject3D textBaseObject3D = new VRMObject3D(null, new Transform3D()) {
                @Override
                public void setRotating(boolean on) { }

                @Override
                public void onMouseEvent(MouseEvent m) { }
            };
            VRMObject3DHelper.makeBillboard(textBaseObject3D);
            
            class TextCoordinates extends TextVRMObject3D{
                public TextCoordinates(String label, Transform3D transform3D){
                    super(null, label, new Font("Arial", Font.BOLD, 1), Color.BLACK, transform3D);
                }

                @Override
                public void setRotating(boolean on) { }

                @Override
                public void onMouseEvent(MouseEvent m) { }

                
            }
            // Each text gets the transform and appearance prepared above for its axis, so it
            // shares its axis's colour.
            TextCoordinates valueTextX = new TextCoordinates("(X): "+form.format(this.getPosition(name)[0]), xT3D);
            valueTextX.setAppearance(xAppearance);
            TextCoordinates valueTextY = new TextCoordinates("(Y): "+form.format(this.getPosition(name)[1]), yT3D);                
            valueTextY.setAppearance(yAppearance);
            TextCoordinates valueTextZ = new TextCoordinates("(Z): "+form.format(this.getPosition(name)[2]), zT3D);
            valueTextZ.setAppearance(zAppearance);
            try {
                this.addObject3D(textBaseObject3D, coordsObject3D, true);
                this.addObject3D(valueTextX, textBaseObject3D, true);
                this.addObject3D(valueTextY, textBaseObject3D, true);
                this.addObject3D(valueTextZ, textBaseObject3D, true);
            } catch (ObjectNameAlreadyAdded ex) {
                Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    /**
     * Liberer l'objet des axes
     */
    public void hideCoordinates(String objName){
        removeObject3D("coords_"+objName);
        
    }
    /**
     * Liberer les objets des axes
     */
    @Deprecated
    public void hideCoordinates() {
        Collection<DataObject3D> allObjects = dataObject3DMap.values();
        for (DataObject3D currentDataObject3D : allObjects) {
            this.hideCoordinates(currentDataObject3D.getName());
        }
    }

    /**
     * Ajoute une box dans la scene entre deux points
     * @deprecated
     *
     * @param pt1 1 point à relier
     * @param pt2 2 eme point à relier
     * @param R la valeure du Rouge
     * @param G la valeure du Vert
     * @param B la valeure du Bleu
     *
     */
    @Deprecated
    public void addBox(float[] pt1, float[] pt2, float R, float G, float B, String name) {

        // cube[0..2] holds pt1 and cube[3..5] holds pt2; an index ±3 switches a coordinate between
        // the two points.
        float[] cube = new float[6];

        for (int i = 0; i < 3; i++) {
            cube[i] = pt1[i];
            cube[i + 3] = pt2[i];
        }

        // On initialise les tableaux des différents points
        float[] tabX = new float[2 * 3 * 4];
        float[] tabY = new float[2 * 3 * 4];
        float[] tabZ = new float[2 * 3 * 4];

        int num;
        int x;
        int y;
        int z;

        // First corner (x1,y1,z1) with edges to (x2,y1,z1), (x1,y2,z1) and (x1,y1,z2). For
        // example, pt1 = (0,0,0) and pt2 = (1,2,3) give the first edge (0,0,0)–(1,0,0).
        num = 0;
        x = 0;
        y = 1;
        z = 2;

        tabX[num] = cube[x];
        tabX[num + 2] = cube[x];
        tabX[num + 4] = cube[x];
        tabY[num] = cube[y];
        tabY[num + 2] = cube[y];
        tabY[num + 4] = cube[y];
        tabZ[num] = cube[z];
        tabZ[num + 2] = cube[z];
        tabZ[num + 4] = cube[z];

        tabX[num + 1] = cube[x + 3]; // destination différente
        tabX[num + 3] = cube[x];
        tabX[num + 5] = cube[x];
        tabY[num + 1] = cube[y];
        tabY[num + 3] = cube[y + 3];// destination différente
        tabY[num + 5] = cube[y];
        tabZ[num + 1] = cube[z];
        tabZ[num + 3] = cube[z];
        tabZ[num + 5] = cube[z + 3];// destination différente

        // Corner (x2,y1,z2); the indices 3, 1, 5 pick x from pt2, y from pt1 and z from pt2.
        num = 6;
        x = 3;
        y = 1;
        z = 5;

        tabX[num] = cube[x];
        tabX[num + 2] = cube[x];
        tabX[num + 4] = cube[x];
        tabY[num] = cube[y];
        tabY[num + 2] = cube[y];
        tabY[num + 4] = cube[y];
        tabZ[num] = cube[z];
        tabZ[num + 2] = cube[z];
        tabZ[num + 4] = cube[z];

        tabX[num + 1] = cube[x - 3]; // destination différente
        tabX[num + 3] = cube[x];
        tabX[num + 5] = cube[x];
        tabY[num + 1] = cube[y];
        tabY[num + 3] = cube[y + 3];// destination différente
        tabY[num + 5] = cube[y];
        tabZ[num + 1] = cube[z];
        tabZ[num + 3] = cube[z];
        tabZ[num + 5] = cube[z - 3];// destination différente

        // Corner (x2,y2,z1).
        num = 12;
        x = 3;
        y = 4;
        z = 2;

        tabX[num] = cube[x];
        tabX[num + 2] = cube[x];
        tabX[num + 4] = cube[x];
        tabY[num] = cube[y];
        tabY[num + 2] = cube[y];
        tabY[num + 4] = cube[y];
        tabZ[num] = cube[z];
        tabZ[num + 2] = cube[z];
        tabZ[num + 4] = cube[z];

        tabX[num + 1] = cube[x - 3]; // destination différente
        tabX[num + 3] = cube[x];
        tabX[num + 5] = cube[x];
        tabY[num + 1] = cube[y];
        tabY[num + 3] = cube[y - 3];// destination différente
        tabY[num + 5] = cube[y];
        tabZ[num + 1] = cube[z];
        tabZ[num + 3] = cube[z];
        tabZ[num + 5] = cube[z + 3];// destination différente

        // Corner (x1,y2,z2). These four corners are alternate corners of the box, so together
        // their 12 edges cover every box edge exactly once.
        num = 18;
        x = 0;
        y = 4;
        z = 5;

        tabX[num] = cube[x];
        tabX[num + 2] = cube[x];
        tabX[num + 4] = cube[x];
        tabY[num] = cube[y];
        tabY[num + 2] = cube[y];
        tabY[num + 4] = cube[y];
        tabZ[num] = cube[z];
        tabZ[num + 2] = cube[z];
        tabZ[num + 4] = cube[z];

        tabX[num + 1] = cube[x + 3]; // destination différente
        tabX[num + 3] = cube[x];
        tabX[num + 5] = cube[x];
        tabY[num + 1] = cube[y];
        tabY[num + 3] = cube[y - 3];// destination différente
        tabY[num + 5] = cube[y];
        tabZ[num + 1] = cube[z];
        tabZ[num + 3] = cube[z];
        tabZ[num + 5] = cube[z - 3];// destination différente

        Point3f[] pts = new Point3f[tabX.length];
        Color3f[] color = new Color3f[tabX.length];

        // COLOR_3 gives per-vertex colours, all R,G,B here, so the lines need no appearance.
        LineArray line = new LineArray(tabX.length, LineArray.COORDINATES | LineArray.COLOR_3);
        for (int i = 0; i < tabX.length; i++) {
            pts[i] = new Point3f(tabX[i], tabY[i], tabZ[i]);
            color[i] = new Color3f(R, G, B);
        }

        // Ajout des coordonnés des lignes
        line.setCoordinates(0, pts);
        line.setColors(0, color);

        Shape3D shape = new Shape3D(line);
        shape.setPickable(false);
        shape.setName(name);

        TransformGroup objTrans = VRMNodeFactory.createSimpleTransformGroup();
        objTrans.addChild(shape);
        
        BranchGroup tmpBG = new BranchGroup();
        tmpBG.addChild(objTrans);
        tmpBG.setName(name);
        bgHashtable.put(name, tmpBG);        
        
        tmpBG.setCapability(BranchGroup.ALLOW_DETACH);
        tmpBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        tmpBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        tmpBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        this.getSceneBranchGroup().addChild(tmpBG);
    }
    /**
     * Deletes the seven fixed names that enableModeSelection creates; each name that is missing
     * logs an error through deleteObject.
     */
    public void disableModeSelection(){
        this.deleteObject("cube_select_x1");
        this.deleteObject("cube_select_x2");
        this.deleteObject("cube_select_y1");
        this.deleteObject("cube_select_y2");
        this.deleteObject("cube_select_z1");
        this.deleteObject("cube_select_z2");
        this.deleteObject("cube_select");
    }
    /**
     * Activer le mode de sélection d'objet
     * @deprecated
     * @param pt1 point 1
     * @param pt2 point 2
     * @param R la valeure du Rouge
     * @param G la valeure du Vert
     * @param B la valeure du Bleu
     */
    @Deprecated
    public void enableModeSelection(float[] pt1, float[] pt2, float R, float G, float B){
        // A wireframe box from pt1 to pt2 plus six small cubes of scale 0.2 on the axes at the box
        // limits; for example, x1 sits at (pt1[0],0,0). The names are fixed, so a second call
        // replaces the bgHashtable records.
        this.addBox(pt1, pt2, R, G, B, "cube_select");
        this.addCubeModif(pt1[0], 0, 0, 0.2f, R, G, B, "cube_select_x1");
        this.addCubeModif(0, pt1[1], 0, 0.2f, R, G, B, "cube_select_y1");
        this.addCubeModif(0, 0, pt1[2], 0.2f, R, G, B, "cube_select_z1");
        this.addCubeModif(pt2[0], 0, 0, 0.2f, R, G, B, "cube_select_x2");
        this.addCubeModif(0, pt2[1], 0, 0.2f, R, G, B, "cube_select_y2");
        this.addCubeModif(0, 0, pt2[2], 0.2f, R, G, B, "cube_select_z2");
    }
    
    /**
     * Ajouter un cube dans la scene (méthode à utiliser dans les fonctions non recursicve)

     * @param x La position de départ en X
     * @param y La position de départ en Y
     * @param z La position de départ en Z
     * @param scale La dimension Générale
     * @param R La valeur du rouge
     * @param G La valeure du vert
     * @param B La valeure du bleu
     * @param name Le nom de cet objet
     */
    @Deprecated
    public void addCubeModif(float x, float y, float z, float scale, float R, float G, float B, String name){
        
        // Attaches the cube directly under the scene branch group.
        addCubeModif(x, y, z, scale, R, G, B, name, this.getSceneBranchGroup());
    }
    /**
     * Ajouter un cube dans la scene (méthode à utiliser dans les fonctions recursives)
     * @deprecated
     * @param x La position de départ en X
     * @param y La position de départ en Y
     * @param z La position de départ en Z
     * @param scale La dimension Générale
     * @param R La valeur du rouge
     * @param G La valeure du vert
     * @param B La valeure du bleu
     * @param name Le nom de cet objet
     * @param bg
     */
    @Deprecated
    private void addCubeModif(float x, float y, float z, float scale, float R, float G, float B, String name, BranchGroup bg){
        
        // On créé la géométrie
        Shape3D shape = new Box(1, 1, 1, scale);
        // On applique les transformations de position et de rotation
        Transform3D t3 = new Transform3D();
        t3.setTranslation(new Vector3d(x,y,z));
        TransformGroup objTrans = VRMNodeFactory.createDynamicTransformGroup();
        objTrans.setTransform(t3);
        
        shape.setPickable(true);
        
        // On assigne la texture
        Appearance app = new Appearance();
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        Material mat = new Material();

        mat.setEmissiveColor(R, G, B);
        mat.setDiffuseColor(R, G, B);
        mat.setSpecularColor(0.5f, 0.5f, 0.5f);
        mat.setShininess(30.0f);

        app.setMaterial(mat);
        
        shape.setName(name);
        objTrans.setName(name);
        
        // On rend la géométrie et l'apparence modifiables
        shape.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);

        shape.setAppearanceOverrideEnable(true);
        app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        shape.setAppearance(app);
        
        TransformGroup objSpin = VRMNodeFactory.createDynamicTransformGroup();
        objSpin.setName(name);

        
        objTrans.addChild(shape);
        
        
        // On intègre le cube dans un branchgroup
        BranchGroup tmpBG = new BranchGroup();
        tmpBG.addChild(objTrans);
        tmpBG.setName(name);
        bgHashtable.put(name,tmpBG);
        // On autorise le composant à être détaché et on l'ajoute à la scene
        tmpBG.setCapability(BranchGroup.ALLOW_DETACH);
        bg.addChild(tmpBG);
    }
    /**
     * Lancer une animation de translation vers une coordonnée précise
     * @param objName Nom de l'objet à translater
     * @param x Composont X
     * @param y Composont Y
     * @param z Composont Z
     */
    public void translateObject(String objName, float x, float y, float z){
        try{
            TransformGroup tgOrigine = this.getTG(objName); // Get the original transform group for the object in question
            Tools3D.translate(tgOrigine, x, y, z);
        }
        catch (Exception e){
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, "Erreur: le transformGroup recherch\u00c3\u00a9 n'existe pas : ", e);
        }

    }
    /**
     * Méthode pour connaitre la position d'un objet 3D
     * @param objName Nom de l'objet
     * @return Un tableau des postions en XY et Z
     */
    public float[] getPosition(String objName){
        float[] coordObj = new float[3];
        Transform3D transform = new Transform3D();
        Vector3f v3d = new Vector3f();
        try{
            if (getTG(objName) != null)
                getTG(objName).getTransform(transform);
            transform.get(v3d);
            coordObj[0] = v3d.getX();
            coordObj[1] = v3d.getY();
            coordObj[2] = v3d.getZ();
        }
        catch (Exception e){
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, "Erreur: le transformGroup recherch\u00c3\u00a9 n'existe pas : ", e);
        }
        return coordObj;
    }
    /**
     * Méthode pour obtenir le TRANSFROMGROUP d'un objet 3D
     * @param idObjet Nom de l'objet
     * @return Le TRANSFROMGROUP de l'objet
     */
    public TransformGroup getTG(String idObjet){
        TransformGroup tg = null;
        try{
            tg = tgHashtable.get(idObjet);
        }
        catch (Exception e){
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, "Erreur: le transformGroup recherch\u00c3\u00a9 n'existe pas : ", e);
        }
        return tg;
    }

    /**
     * Méthode pour affiche une image par dessus la scene 3D
     * @param fileName Le chemin de l'image à afficher
     */
    public void displayImage(String fileName) {
        Image image = getCustomCanvas3D().getToolkit().createImage(fileName);
        MediaTracker mt = new MediaTracker(this.getCustomCanvas3D());
        mt.addImage(image, 0);
        try {
            mt.waitForAll();
        } catch (InterruptedException e) {
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, e);
        }

        J3DGraphics2D g = getCustomCanvas3D().getGraphics2D();

        g.drawImage(image, 50, 50, this.getCustomCanvas3D());
        g.flush(true);
    }
    /**
     * Besides testing support, this caches the default screen device and builds the 1024x768
     * display mode that fullScreenEnable uses.
     */
    public boolean isFullScreenSupported(){
       
        graphicsDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        newMode = new DisplayMode(widthFullScreen, heightFullScreen, bitDepthFullScreen, refreshRateFullScreen);

        if(graphicsDevice.isFullScreenSupported())
        {
            return true;
        }
        
        System.err.println("ERROR: Mode plein \u00c3\u00a9cran non support\u00c3\u00a9");
        
        return false;
    }
    /**
     * With true, the main view's canvas moves into a new undecorated frame that becomes the
     * full-screen window, and a refused display-mode change is only logged. With false, the frame
     * is disposed and the canvas goes back to its former parent. Calling false without an earlier
     * true throws, because fullScreenFrame is still null. The method returns true whenever it
     * returns.
     */
    public boolean fullScreenEnable(boolean enable){
        boolean ok = true;

        if(enable){
            fullScreenFrame = new JFrame();
            formerParent = this.getMainPointOfView().getCustomCanvas3D().getParent();
            // Adding the canvas to the new frame takes it out of its old container, which is why
            // that container is saved first.
            fullScreenFrame.add(this.getMainPointOfView().getCustomCanvas3D());
            
            // A frame can only be made undecorated while it is not displayable.
            if(!fullScreenFrame.isDisplayable())
            {
                fullScreenFrame.setUndecorated(true);
            }
            fullScreenFrame.setSize(widthFullScreen, heightFullScreen); 
            
            graphicsDevice.setFullScreenWindow(fullScreenFrame);
            try {
                graphicsDevice.setDisplayMode(newMode);
            } catch (IllegalArgumentException | UnsupportedOperationException e) {
                Logger.getLogger(Scene3D.class.getName()).log(Level.WARNING, "Changement de mode d'affichage refus\u00e9", e);
            }
            
            fullScreenFrame.setVisible(true);
            
            this.getCustomCanvas3D().repaint();
        }
        else
        {
            this.getCustomCanvas3D().repaint();
            fullScreenFrame.dispose();
            fullScreenFrame = null;
            if(formerParent != null){
                formerParent.add(this.getMainPointOfView().getCustomCanvas3D());
                formerParent.validate();
            }
        }
        
        return ok;
    }
    /**
     * Afficher le Popup en cliquant sur l'objet.
     * @param p Le JPopupMenu
     * @param objName Le nom de l'objet
     * @param color Une couleur
     * @param mouseCoord La position de la souris
     */
    public void showPopup(JPopupMenu p, String objName, Color color, int[] mouseCoord){
        JMenuItem objet = new JMenuItem("Objet: "+objName);
        objet.setBackground(color);
        objet.setEnabled(false);
        p.setLocation(this.getCustomCanvas3D().getLocationOnScreen().x+mouseCoord[0]+10, this.getCustomCanvas3D().getLocationOnScreen().y+mouseCoord[1]-10);
        
        p.add(objet);
        p.setVisible(true);
    }
    /**
     * déplacer le POV vers des position precises
     * @param xCam Le nombre de la camera X
     * @param yCam Le nombre de la camera Y
     * @param zCam Le nombre de la camera Z
     * @param xTarget La cible du lookAt X
     * @param yTarget La cible du lookAt Y
     * @param zTarget La cible du lookAt Z
     */
    public void moveToObject(double xCam, double yCam, double zCam, double xTarget, double yTarget, double zTarget){
        getMainPointOfView().moveToObject(xCam, yCam, zCam, xTarget, yTarget, zTarget);
    }
    public boolean isHighLightEnabled(){
        return highLight;
    
    }
    public void setHighLight(boolean highLight){
        this.highLight = highLight;
    }
    /**
     * Ajout d'un texte 2D dans la scene (instance JAVA3D)
     * @param label Le texte à afficher
     * @param col La couleur souhaitée
     * @param border La couleur de la bordure
     * @param alwaysOnTop L'option AlwaysOnTOp
     * @param dynamic
     * @param x La position de départ en X
     * @param y La position de départ en Y
     * @param z La position de départ en Z
     * @param font La police de caract's
     */
    @Deprecated
    public void addText2D(String label, Color col, Color border, boolean alwaysOnTop, boolean dynamic, float x, float y, float z,
            Font font){
        
        // On créé la géométrie
        Shape3D shape = new RasterTextLabel(label,col,alwaysOnTop,dynamic,x,y,z,null, font);


        TransformGroup objTrans = VRMNodeFactory.createDynamicTransformGroup();

        shape.setName(label); 
        objTrans.setName(label);

        
        // On rend la géométrie et l'apparence modifiables
        shape.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        
        shape.setAppearanceOverrideEnable(true);

        
        objTrans.addChild(shape);

        tgHashtable.put(label,objTrans);
        
        this.getSceneBranchGroup().addChild(encapsulateTG(objTrans));
    }
    /**
     * Ajout d'un texte 3D dans la scene (instance JAVA3D)
     * @param label Le texte à afficher
     * @param x La position de départ en X
     * @param y La position de départ en Y
     * @param z La position de départ en Z
     * @param font La police de caract's
     * @param p1Color La couleur souhaitée
     * @param Taille La taille souhaitée
     * @param axe Quel axe?
     * @param idObjet
     */
    @Deprecated
    public void addText3D(String label, float x, float y, float z, Font font, Color p1Color, float Taille, int axe, String idObjet){
        // On crée le matériel du texte, 2 couleurs
        Color3f eColor = new Color3f(p1Color);
        Color3f sColor = new Color3f(p1Color);
        Color3f objColor = new Color3f(p1Color);
        Material m = new Material(objColor, eColor, objColor, sColor, 100.0f);
        Appearance a = new Appearance();
        // On permet l'utilisation de la color mais pas des ombres on évite ainsi de dénaturer les couleurs
        m.setLightingEnable(true);
        a.setMaterial(m);

        
        // On crée la géométrie

        
        Font3D f3d = new Font3D(font, new FontExtrusion(null, 0.0));
        Text3D txt = new Text3D(f3d, new String(label));
        Shape3D s3D = new Shape3D();
        s3D.setGeometry(txt);
        s3D.setAppearance(a);
    
        TransformGroup objTrans = VRMNodeFactory.createDynamicTransformGroup();

        Transform3D t3d = new Transform3D();
        t3d.setIdentity();
        if(axe != 2){
            if(axe == 0)
                t3d.rotZ(Math.PI/2);
            if(axe == 1)
                t3d.rotY(Math.PI/2);
        }
        t3d.setScale(Taille);
        t3d.setTranslation(new Vector3f(x, y, z));
        objTrans.setTransform(t3d);
        s3D.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        s3D.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        s3D.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        s3D.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);

        objTrans.addChild(s3D);
        if(idObjet == null)
            idObjet = label;
        tgHashtable.put(idObjet,objTrans);
        
        this.getSceneBranchGroup().addChild(encapsulateTG(objTrans));
    }
    // Will create a default grid which is centered at x=0,z=0 plane and y=height
    private Shape3D getDefaultGrid(int noOfLines, double size, double height ){
        
        Shape3D shape = new Shape3D();
        double lineLength = (noOfLines*size)/2.0;
        
        LineArray la = new LineArray(noOfLines*4 , LineArray.COORDINATES);
        int count = 0;
        for (int i=0;i<noOfLines;i++){
            la.setCoordinate(count++, new Point3d(-lineLength, height,i*size-lineLength));
            la.setCoordinate(count++, new Point3d(lineLength, height,i*size-lineLength));
        }
        
        for (int i=0; i<noOfLines; i++){
            la.setCoordinate(count++, new Point3d(i*size-lineLength,height, -lineLength));
            la.setCoordinate(count++, new Point3d(i*size-lineLength, height,lineLength));
        }
        shape.setGeometry(la);
        
        Appearance a = new Appearance();
        a.setMaterial(new Material());
        ColoringAttributes ca = new ColoringAttributes();
        ca.setColor(0.3f, 0.3f, 0.3f);
        a.setColoringAttributes(ca);
        
        LineAttributes sla = new LineAttributes();
        sla.setLineWidth(1f);
        a.setLineAttributes(sla);
        shape.setAppearance(a);
        
        // The grid takes no part in picking or collisions, so clicks pass through it to objects.
        shape.setPickable(false);
        shape.setCollidable(false);
        
        return shape;
    }
    /**
     * Fixer les paramètres physique du spectateurs
     * @param ecartYeux distance inter-oculaire en mètres (inches)
     * @param tailleBody taille utilisateur en mètres
     * @param ecartBodyEcran distance entre un utilisateur et un écran en mètres
     */
    public void setPhysicalBody(float ecartYeux,float tailleBody,float ecartBodyEcran){
        
        this.ValEcartYeux=ecartYeux;
        this.valTailleBody=tailleBody;
        this.valEcartBodyEcran=ecartBodyEcran;
    }
    public void setSceneOrigine(float _decOrigineX, float _decOrigineY, float _decOrigineZ){
        this.decOrigineX=_decOrigineX;
        this.decOrigineY=_decOrigineY;
        this.decOrigineZ=_decOrigineZ;
    }
    /**
     * Resets sceneTransform to a pure translation by the stored offsets. Reading the old transform
     * first has no effect, because setIdentity clears it, so earlier rotation or scale is lost.
     */
    public void positionnerSceneOrigine(){
        Transform3D tf3=new Transform3D();
        sceneTransform.getTransform(tf3);
        tf3.setIdentity();
        tf3.setTranslation(new Vector3d(decOrigineX,decOrigineY,decOrigineZ));
        sceneTransform.setTransform(tf3);
    }
    
    @Deprecated
    public Scene3D getScene(){
        return this;
    }
    /**
     * Returns a copy, so changing the result does not move the scene.
     */
    public Transform3D getSceneTrans(){
        Transform3D tf3=new Transform3D();
        sceneTransform.getTransform(tf3);
        return tf3;
    }
    /**
     * Copy of the main view's transform; it creates the main view if there is none.
     */
    public Transform3D getVueTrans(){
        Transform3D tf3=new Transform3D();
        this.getMainPointOfView().getTransformGroup().getTransform(tf3);
        return tf3;
    }

    public CustomCanvas3D getCustomCanvas3D() {
        return getMainPointOfView().getCustomCanvas3D();
    }

    /**
     * true adds a 400-line grid at y = -1 under sceneTransform, so the grid follows the origin
     * offset. Each true call adds another grid, and false does nothing.
     */
    public void setGrilleTerrain(boolean GrilleTerrain) {
        if(GrilleTerrain){
            Shape3D grid=getDefaultGrid(400,1,-1);
            if(backgroundColor == new Color(grid.getAppearance().getMaterial().getColorTarget()))
                    grid.getAppearance().getMaterial().setColorTarget(Color.RED.hashCode());
            sceneTransform.addChild(grid);
        }
    }
    public void setTransparenceSphere(float f){
        this.transparenceSphere=f;
    }
    /**
     * MethodeCulling 0 culls nothing, 1 culls front faces and 2 culls back faces; other values
     * keep the PolygonAttributes default, which is back-face culling. The colour is the ambient
     * term only. The sphere sits in a plain BranchGroup that is not recorded in bgHashtable, while
     * its TransformGroup is registered under name.
     */
    @Deprecated
    public void addSphereCustom(double x, double y, double z, float radius, Color p1Color, String name, 
        boolean pickable, int MethodeCulling){

        Appearance app = new Appearance();
        Material mat1 = new Material();

        mat1.setLightingEnable(true);
        mat1.setAmbientColor(new Color3f(p1Color));
        mat1.setShininess(0.0f);
        app.setMaterial(mat1);
        BranchGroup bg = new BranchGroup();
        
        TransformGroup sphereTg = VRMNodeFactory.createDynamicTransformGroup();
        Transform3D t3d = new Transform3D();
        t3d.setTranslation(new Vector3d(x,y,z));
        sphereTg.setTransform(t3d);
        
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        PolygonAttributes pa = new PolygonAttributes();
        if(MethodeCulling == 0)
            pa.setCullFace(PolygonAttributes.CULL_NONE);
        if(MethodeCulling == 1)
            pa.setCullFace(PolygonAttributes.CULL_FRONT);
        if(MethodeCulling == 2)
            pa.setCullFace(PolygonAttributes.CULL_BACK);
        app.setPolygonAttributes(pa);
        
        // Blended transparency is added only when setTransparenceSphere set a non-zero value.
        if(transparenceSphere != 0){
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.BLENDED);
            ta.setTransparency(transparenceSphere);
            app.setTransparencyAttributes(ta); 
            app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        }
        // 100 divisions, twice the tessellation of addSphere.
        Sphere sph = new Sphere(radius, Sphere.GENERATE_NORMALS | Sphere.ENABLE_GEOMETRY_PICKING | Sphere.ENABLE_APPEARANCE_MODIFY, 100, app);
        sphereTg.addChild(sph);
        tgHashtable.put(name,sphereTg);
        
        sph.setPickable(pickable);
        if(pickable){
            sphereTg.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        }
        Tools3D.recursiveSetName(sphereTg, name);
        bg.addChild(sphereTg);

        this.getSceneBranchGroup().addChild(bg);

    }
    /**
     * Procède au clusturing (expérimental) des données sur la scene
     * @param objClust Le type d'objet (Ligne, Sphere, cube...)
     * @param typeClust Le type de clusturing
     * @param echelle L'échelle souhaitée du clusturing
     */
    public void clusturingPPV(Constantes.ObjetClust objClust, int typeClust, float echelle){
        Thread t=new Thread(){
            @Override
            public void run(){
                Enumeration e = tgHashtable.elements();
                int tailleTable = tgHashtable.size();
                TransformGroup TG;
                int i = 0;
                loading = new LoadingBox("Chargement...", 0, 100);
                loading.setValue(0);
                loading.Evenement();
                while (e.hasMoreElements()) 
                {
                    TG = (TransformGroup) e.nextElement();
                    try{
                        i++;
                        String tgName = TG.getName();
                        if(tgName != null && tgName.contains("Clust")){
                            String[] objet = TG.getName().split(":");
                            if(!objet[1].contains("Couverte")){
                                int valGroupe = Integer.parseInt(objet[1]);
                                // Progress is i/size·100, so the 3rd point of 12 shows 25.
                                loading.setValue((int)(((float)i/tailleTable)*100));
                                loading.Evenement();
                                loading.repaint();
                                loading.setAction("Couverture de "+objet[0]);
                                // Mode 0 searches the same group, excluding the point's own id.
                                TransformGroup TGPlusProcheMG = recherchePPV(TG, 0);
                                if(valGroupe == 0)
                                    joindreGroupe(TG, TGPlusProcheMG, Color.BLACK, objClust, typeClust, echelle);
                                else if(valGroupe == 1)
                                    joindreGroupe(TG, TGPlusProcheMG, Color.BLUE, objClust, typeClust, echelle);
                                else if(valGroupe == 2)
                                    joindreGroupe(TG, TGPlusProcheMG, Color.RED, objClust, typeClust, echelle);
                                else if(valGroupe == 3)
                                    joindreGroupe(TG, TGPlusProcheMG, Color.GRAY, objClust, typeClust, echelle);
                                else if(valGroupe == 4)
                                    joindreGroupe(TG, TGPlusProcheMG, Color.YELLOW, objClust, typeClust, echelle);
                                else if(valGroupe == 5)
                                    joindreGroupe(TG, TGPlusProcheMG, Color.PINK, objClust, typeClust, echelle);
                            }
                            else
                                i--;
                        }
                    }catch(Exception ex){
                        Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                loading.setValue(100);
                loading.Evenement();
                loading.dispose();
                
            }
        };
        t.start();
    }
    /**
     * Procedure de clusturing sur les rayons (CFRMax)
     * @param typeClust Le type de clusturing
     * @param echelle L'échelle souhaitée du clusturing
     */
    public void clusturingCFRMax(int typeClust, float echelle){
        Transform3D t3dCourant = new Transform3D();
        Transform3D t3dPPV_GD = new Transform3D();
        Vector3d vectTGCourant = new Vector3d();
        Vector3d vectPPV_GD = new Vector3d();
        Thread t=new Thread(){
            @Override
            public void run(){
                Enumeration e = tgHashtable.elements();
                int tailleTable = tgHashtable.size();
                TransformGroup TG;
                int i = 0;
                loading = new LoadingBox("Chargement...", 0, 100);
                loading.setValue(0);
                loading.Evenement();
                while (e.hasMoreElements()) 
                {
                    TG = (TransformGroup) e.nextElement();
                    try{
                        i++;
                        String tgName = TG.getName();
                        if(tgName != null && tgName.contains("Clust")){
                            String[] objet = TG.getName().split(":");
                            if(!objet[1].contains("Couverte")){
                                int valGroupe = Integer.parseInt(objet[1]);
                                loading.setValue((int)(((float)i/tailleTable)*100));
                                loading.Evenement();
                                loading.repaint();
                                loading.setAction("Couverture de "+objet[0]);
                                TransformGroup TGPlusProcheGD = recherchePPV(TG, 1);
                                TG.getTransform(t3dCourant);
                                TGPlusProcheGD.getTransform(t3dPPV_GD);
                                t3dCourant.get(vectTGCourant);
                                t3dPPV_GD.get(vectPPV_GD);
                                
                                Point3d p3dCourant = new Point3d(vectTGCourant.getX(),vectTGCourant.getY(),vectTGCourant.getZ());
                                Point3d p3dPPVGD = new Point3d(vectPPV_GD.getX(),vectPPV_GD.getY(),vectPPV_GD.getZ());
                                
                                double rayonMax = p3dCourant.distance(p3dPPVGD);
                                
                                Color clusterColor = Color.WHITE;
                                if(valGroupe == 0){
                                    clusterColor = Color.BLACK;
                                }
                                else if(valGroupe == 1){
                                    clusterColor = Color.BLUE;
                                }
                                else if(valGroupe == 2){
                                    clusterColor = Color.RED;
                                }
                                else if(valGroupe == 3){
                                    clusterColor = Color.GRAY;
                                }
                                else if(valGroupe == 4){
                                    clusterColor = Color.YELLOW;
                                }
                                else if(valGroupe == 5){
                                    clusterColor = Color.PINK;
                                }
                                try {
                                    add(new SphereClustering3D(p3dCourant.getX(), p3dCourant.getY(), p3dCourant.getZ(), (float)rayonMax, 
                                            clusterColor, transparenceSphere, null, false));
                                    
                                } catch (ObjectNameAlreadyAdded ex) {
                                    Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                            
                        }
                        else{
                            i--;
                        }
                    }catch(Exception ex){
                        Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                loading.setValue(100);
        loading.Evenement();
        loading.dispose();
            }
        };
        t.start();
    }
    /**
     * Procedure de clusturing sur les rayons (CFRMin)
     * @param typeClust Le type de clusturing
     * @param echelle L'échelle souhaitée du clusturing
     */
    public void clusturingCFRMin(int typeClust, float echelle){
        Transform3D t3dCourant = new Transform3D();
        Transform3D t3dPPV_GD = new Transform3D();
        Vector3d vectTGCourant = new Vector3d();
        Vector3d vectPPV_GD = new Vector3d();
        Thread t=new Thread(){
            @Override
            public void run(){
                Enumeration e = objHashtable.keys();
                int tailleTable = objHashtable.size();
                TransformGroup TG;
                int i = 0;
                loading = new LoadingBox("Chargement...", 0, 100);
                loading.setValue(0);
                loading.Evenement();
                while (e.hasMoreElements()) 
                {
                    
                    String tgName = (String) e.nextElement();
                    TG = getTG(tgName);
                    TG.setName(tgName);
                    try{
                        i++;
                        if(tgName != null && tgName.contains("Clust")){
                            String[] objet = tgName.split(":");
                            if(!objet[1].contains("Couverte")){
                                int valGroupe = Integer.parseInt(objet[1]);
                                loading.setValue((int)(((float)i/tailleTable)*100));
                                loading.Evenement();
                                loading.repaint();
                                loading.setAction("Couverture de "+objet[0]);
                                TransformGroup TGPlusProcheGD = recherchePPV(TG, 1);
                                TG.getTransform(t3dCourant);
                                TGPlusProcheGD.getTransform(t3dPPV_GD);
                                t3dCourant.get(vectTGCourant);
                                t3dPPV_GD.get(vectPPV_GD);
                                
                                Point3d p3dCourant = new Point3d(vectTGCourant.getX(),vectTGCourant.getY(),vectTGCourant.getZ());
                                Point3d p3dPPVGD = new Point3d(vectPPV_GD.getX(),vectPPV_GD.getY(),vectPPV_GD.getZ());
                                
                                double rayon_de_recherche = p3dCourant.distance(p3dPPVGD);
                                double rayonMin = recherchePLV(TG, rayon_de_recherche*echelle);
                                
                                Color clusterColor = Color.WHITE;
                                if(valGroupe == 0){
                                    clusterColor = Color.BLACK;
                                }
                                else if(valGroupe == 1){
                                    clusterColor = Color.BLUE;
                                }
                                else if(valGroupe == 2){
                                    clusterColor = Color.RED;
                                }
                                else if(valGroupe == 3){
                                    clusterColor = Color.GRAY;
                                }
                                else if(valGroupe == 4){
                                    clusterColor = Color.YELLOW;
                                }
                                else if(valGroupe == 5){
                                    clusterColor = Color.PINK;
                                }
                                try {
                                    add(new SphereClustering3D(p3dCourant.getX(), p3dCourant.getY(), p3dCourant.getZ(), (float)rayonMin, 
                                            clusterColor, transparenceSphere, null, false));
                                    
                                } catch (ObjectNameAlreadyAdded ex) {
                                    Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                            else{
                                i--;
                            }
                        }
                    }catch(Exception ex){
                        Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                loading.setValue(100);
        loading.Evenement();
        loading.dispose();
            }
        };
        t.start();
    }
    /**
     * Procedure de clusturing sur les rayons (CMRMax)
     * @param typeClust Le type de clusturing
     * @param echelle L'échelle souhaitée du clusturing
     */
    
    public void clusturingCMRMax(int typeClust, float echelle){
        Thread t=new Thread(){
            @Override
            public void run(){
                Transform3D t3dCourant = new Transform3D();
                Transform3D t3dPPV_GD = new Transform3D();
                Vector3d vectTGCourant = new Vector3d();
                Vector3d vectPPV_GD = new Vector3d();
                Point3d nouveauBarycentre = new Point3d();
                boolean dessinerSphere = false;
                Enumeration e = tgHashtable.elements();
                int tailleTable = tgHashtable.size();
                TransformGroup TG;
                int i = 0;
                int compteur = 0;
                loading = new LoadingBox("Chargement...", 0, 100);
                loading.setValue(0);
                loading.Evenement();
                while (e.hasMoreElements()) 
                {
                    TG = (TransformGroup) e.nextElement();
                    try{
                        i++;
                        String tgName = TG.getName();
                        if(tgName != null && tgName.contains("Clust")){
                            String[] objet = TG.getName().split(":");
                            String numero = objet[0].replaceAll("Clust", "");
                            if(!objet[1].contains("Couverte")){
                                int valGroupe = Integer.parseInt(objet[1]);
                                loading.setValue((int)(((float)i/tailleTable)*100));
                                loading.Evenement();
                                loading.repaint();
                                loading.setAction("Couverture de "+objet[0]);
                                TG.getTransform(t3dCourant);
                                t3dCourant.get(vectTGCourant);
                                Point3d p3dCourant = new Point3d(vectTGCourant.getX(),vectTGCourant.getY(),vectTGCourant.getZ());
                                do{
                                    TransformGroup TGPlusProcheGD = recherchePPV(TG, 1);
                                    TGPlusProcheGD.getTransform(t3dPPV_GD);
                                    t3dPPV_GD.get(vectPPV_GD);
                                    Point3d p3dPPVGD = new Point3d(vectPPV_GD.getX(),vectPPV_GD.getY(),vectPPV_GD.getZ());
                                    double rayon_de_recherche = p3dCourant.distance(p3dPPVGD);
                                    nouveauBarycentre = rechercheBarycentre(TG, rayon_de_recherche);
                                    
                                    // Exact equality of doubles stops the loop; the counter cap of
                                    // 5 stops it otherwise.
                                    if(nouveauBarycentre.equals(p3dCourant) || compteur == 5){
                                        compteur = 0;
                                        vectTGCourant.set(nouveauBarycentre.getX(), nouveauBarycentre.getY(), nouveauBarycentre.getZ());
                                        
                                        t3dCourant.set(vectTGCourant);
                                        TG.setTransform(t3dCourant);
                                        TGPlusProcheGD = recherchePPV(TG, 1);
                                        TGPlusProcheGD.getTransform(t3dPPV_GD);
                                        t3dPPV_GD.get(vectPPV_GD);
                                        p3dPPVGD = new Point3d(vectPPV_GD.getX(),vectPPV_GD.getY(),vectPPV_GD.getZ());
                                        double rayon_max = nouveauBarycentre.distance(p3dPPVGD);
                                        if(valGroupe == 0){
                                            addSphereCustom(nouveauBarycentre.getX(), nouveauBarycentre.getY(), nouveauBarycentre.getZ(), (float)rayon_max*echelle, 
                                                Color.BLACK, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 1){
                                            addSphereCustom(nouveauBarycentre.getX(), nouveauBarycentre.getY(), nouveauBarycentre.getZ(), (float)rayon_max*echelle,
                                                Color.BLUE, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 2){
                                            addSphereCustom(nouveauBarycentre.getX(), nouveauBarycentre.getY(), nouveauBarycentre.getZ(), (float)rayon_max*echelle,
                                                Color.RED, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 3){
                                            addSphereCustom(nouveauBarycentre.getX(), nouveauBarycentre.getY(), nouveauBarycentre.getZ(), (float)rayon_max*echelle,
                                                Color.GRAY, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 4){
                                            addSphereCustom(nouveauBarycentre.getX(), nouveauBarycentre.getY(), nouveauBarycentre.getZ(), (float)rayon_max*echelle,
                                                Color.YELLOW, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 5){
                                            addSphereCustom(nouveauBarycentre.getX(), nouveauBarycentre.getY(), nouveauBarycentre.getZ(), (float)rayon_max*echelle,
                                                Color.PINK, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                    }
                                    else{
                                        compteur ++;
                                        p3dCourant = nouveauBarycentre;
                                        vectTGCourant.set(nouveauBarycentre.x, nouveauBarycentre.y, nouveauBarycentre.z);
                                        t3dCourant.set(vectTGCourant);
                                        TG.setTransform(t3dCourant);
                                        dessinerSphere = false;
                                    }
                                    
                                }while(!dessinerSphere);
                            }
                            else
                                i--;
                        }
                        
                    }catch(Exception ex){
                        Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                loading.setValue(100);
        loading.Evenement();
        loading.dispose();
            }
        };
        t.start();
    }
    /**
     * Procedure de clusturing sur les rayons (CMRMin)
     * @param typeClust Le type de clusturing
     * @param echelle L'échelle souhaitée du clusturing
     */
    public void clusturingCMRMin(int typeClust, float echelle){
        Thread t=new Thread(){
            @Override
            public void run(){
                Transform3D t3dCourant = new Transform3D();
                Transform3D t3dPPV_GD = new Transform3D();
                Vector3d vectTGCourant = new Vector3d();
                Vector3d vectPPV_GD = new Vector3d();
                Point3d nouveauBarycentre = new Point3d();
                boolean dessinerSphere = false;
                Enumeration e = tgHashtable.elements();
                int tailleTable = tgHashtable.size();
                TransformGroup TG;
                loading = new LoadingBox("Chargement...", 0, 100);
                loading.setValue(0);
                loading.Evenement();
                int i = 0;
                int compteur = 0;
                while (e.hasMoreElements()) 
                {
                    TG = (TransformGroup) e.nextElement();
                    try{
                        i++;
                        String tgName = TG.getName();
                        if(tgName != null && tgName.contains("Clust")){
                            String[] objet = TG.getName().split(":");
                            String numero = objet[0].replaceAll("Clust", "");
                            if(!objet[1].contains("Couverte")){
                                loading.setValue((int)(((float)i/tailleTable)*100));
                                loading.Evenement();
                                loading.repaint();
                                loading.setAction("Couverture de "+objet[0]);
                                int valGroupe = Integer.parseInt(objet[1]);
                                
                                TG.getTransform(t3dCourant);
                                t3dCourant.get(vectTGCourant);
                                Point3d p3dCourant = new Point3d(vectTGCourant.getX(),vectTGCourant.getY(),vectTGCourant.getZ());
                                do{
                                    TransformGroup TGPlusProcheGD = recherchePPV(TG, 1);
                                    TGPlusProcheGD.getTransform(t3dPPV_GD);
                                    t3dPPV_GD.get(vectPPV_GD);
                                    Point3d p3dPPVGD = new Point3d(vectPPV_GD.getX(),vectPPV_GD.getY(),vectPPV_GD.getZ());
                                    double rayon_de_recherche = p3dCourant.distance(p3dPPVGD);
                                    
                                    nouveauBarycentre = rechercheBarycentre(TG, rayon_de_recherche);
                                    if(nouveauBarycentre.equals(p3dCourant) || compteur == 5){
                                        compteur = 0;
                                        double rayon_recherche = nouveauBarycentre.distance(p3dPPVGD);
                                        double rayonMin = recherchePLV(TG, rayon_recherche*echelle);
                                        float x = (float)nouveauBarycentre.getX();
                                        float y = (float)nouveauBarycentre.getY();
                                        float z = (float)nouveauBarycentre.getZ();
                                        if(valGroupe == 0){
                                            addSphereCustom(x, y, z, (float)rayonMin, 
                                                    Color.BLACK, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 1){
                                            addSphereCustom(x, y, z, (float)rayonMin, 
                                                    Color.BLUE, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 2){
                                            addSphereCustom(x, y, z, (float)rayonMin, 
                                                    Color.RED, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 3){
                                            addSphereCustom(x, y, z, (float)rayonMin, 
                                                    Color.GRAY, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 4){
                                            addSphereCustom(x, y, z, (float)rayonMin, 
                                                    Color.YELLOW, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                        else if(valGroupe == 5){
                                            addSphereCustom(x, y, z, (float)rayonMin, 
                                                    Color.PINK, "Clust"+numero+":Couverte", false, typeClust);
                                            dessinerSphere = true;
                                        }
                                    }
                                    else{
                                        p3dCourant = nouveauBarycentre;
                                        vectTGCourant.set(nouveauBarycentre.x, nouveauBarycentre.y, nouveauBarycentre.z);
                                        t3dCourant.set(vectTGCourant);
                                        TG.setTransform(t3dCourant);
                                        dessinerSphere = false;
                                        compteur ++;
                                    }
                                    
                                }while(!dessinerSphere);
                            }
                            else
                                i--;
                        }
                    }catch(Exception ex){
                        Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                loading.setValue(100);
                loading.Evenement();
                loading.dispose();
            }
        };
        t.start();
    }
    /**
     * Recherche du Point le plus proche
     * @param TGInitial le TransformGroup de départ
     * @param mode 0 pour le même groupe, 1 pour un groupe différent
     * @return Le TRansform Group le plus proche
     */
    private TransformGroup recherchePPV(TransformGroup TGInitial, int mode) {
        TransformGroup TGMax = VRMNodeFactory.createSimpleTransformGroup();
        double distanceMin = 1000;
        Enumeration e = tgHashtable.elements();
        while (e.hasMoreElements()) 
        {
            TransformGroup TGCourant = (TransformGroup) e.nextElement();
            try{
                String tgNameCourant = TGCourant.getName();
                if(tgNameCourant != null && tgNameCourant.contains("Clust")){
                    String[] objetCourant = TGCourant.getName().split(":");
                    int valGroupeCourant = Integer.parseInt(objetCourant[1]);

                    String[] objetInitial = TGInitial.getName().split(":");
                    int valGroupeInitial = Integer.parseInt(objetInitial[1]);

                    if(mode == 0){
                        if(valGroupeCourant == valGroupeInitial){
                            if(!objetCourant[0].equals(objetInitial[0])){
                                double distanceTemp = calculerDistance(TGInitial, TGCourant);
                              
                                    if(distanceTemp < distanceMin){
                                        TGMax = TGCourant;
                                        distanceMin = distanceTemp;
                                    }
                            }
                        }
                    }
                    else if(mode == 1){
                        if(valGroupeCourant != valGroupeInitial){
                            if(!objetCourant[0].equals(objetInitial[0])){
                                double distanceTemp = calculerDistance(TGInitial, TGCourant);
                                if(distanceTemp < distanceMin){
                                    TGMax = TGCourant;
                                    distanceMin = distanceTemp;
                                }
                            }
                        }
                    }
                }
            }catch(Exception ex){
                Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
        return TGMax;
    }
    /**
     * Recherche du Point le Plus Loin
     * @param TGInitial le TransformGroup de départ
     * @param rayonDeRecherche Le rayon de recherche souhaitée
     * @return La distance au point le plus loin dans le rayon défini
     */
    private double recherchePLV(TransformGroup TGInitial, double rayonDeRecherche) {
        double distanceMax = 0;
        Enumeration e = tgHashtable.elements();
        while (e.hasMoreElements()) 
        {
            TransformGroup TGCourant = (TransformGroup) e.nextElement();
            try{
                String tgNameCourant = TGCourant.getName();
                if(tgNameCourant != null && tgNameCourant.contains("Clust")){
                    String[] objetCourant = TGCourant.getName().split(":");
                    int valGroupeCourant = Integer.parseInt(objetCourant[1]);

                    String[] objetInitial = TGInitial.getName().split(":");
                    int valGroupeInitial = Integer.parseInt(objetInitial[1]);

                    if(valGroupeCourant == valGroupeInitial){
                        if(!objetCourant[0].equals(objetInitial[0])){
                            double distanceTemp = calculerDistance(TGInitial, TGCourant);
                            if(distanceTemp < rayonDeRecherche)
                                if(distanceTemp > distanceMax){
                                    distanceMax = distanceTemp;
                                }
                        }
                    }
                }
            }catch(Exception ex){
                Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return distanceMax;
    }
    /**
     * Recherche des Points du même "Cluster"
     * @param TGInitial le TransformGroup de départ
     * @param rayonDeRecherche Le rayon de recherche souhaitée
     * @return Le barycentre des points du cluster trouvés.
     */
    private Point3d rechercheBarycentre(TransformGroup TGInitial, double rayonDeRecherche) {
        Point3d nouveauBarycentre = new Point3d();
        Transform3D t3dCourant = new Transform3D();
        Transform3D t3dInitial = new Transform3D();
        Vector3d vectCourant = new Vector3d();
        Vector3d vectInitial = new Vector3d();
        Point3d baryCentre = new Point3d();
        Vector ListeVectorX = new Vector();
        Vector ListeVectorY = new Vector();
        Vector ListeVectorZ = new Vector();
        double distance = 0;
        int compteur = 0;
        Enumeration e = tgHashtable.elements();
        while (e.hasMoreElements()) 
        {
            TransformGroup TGCourant = (TransformGroup) e.nextElement();
            try{
                String tgNameCourant = TGCourant.getName();
                if(tgNameCourant != null && tgNameCourant.contains("Clust")){
                    String[] objetCourant = TGCourant.getName().split(":");
                    int valGroupeCourant = Integer.parseInt(objetCourant[1]);

                    String[] objetInitial = TGInitial.getName().split(":");
                    int valGroupeInitial = Integer.parseInt(objetInitial[1]);

                    if(valGroupeCourant == valGroupeInitial){
                        if(!objetCourant[0].equals(objetInitial[0])){
                            distance = calculerDistance(TGInitial, TGCourant);
                            if(distance < rayonDeRecherche){
                                TGCourant.getTransform(t3dCourant);
                                t3dCourant.get(vectCourant);
                                ListeVectorX.add(vectCourant.getX());
                                ListeVectorY.add(vectCourant.getY());
                                ListeVectorZ.add(vectCourant.getZ());
                                compteur ++;
                            }
                        }
                    }
                }
            }catch(Exception ex){
                Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
        int n = ListeVectorX.size();
        if(n>1){
            for(int i = 0; i < n; i++){
                // Coordinates are stored as boxed Doubles, then parsed back from their text;
                // Double.toString round-trips exactly, so no precision is lost.
                String val = ListeVectorX.get(i).toString();
                double valDoubleX = Double.parseDouble(val);
                baryCentre.x += valDoubleX;
            
                val = ListeVectorY.get(i).toString();
                double valDoubleY = Double.parseDouble(val);
                baryCentre.y += valDoubleY;

                val = ListeVectorZ.get(i).toString();
                double valDoubleZ = Double.parseDouble(val);
                baryCentre.z += valDoubleZ;
            }
            double x = baryCentre.getX()/n;
            double y = baryCentre.getY()/n;
            double z = baryCentre.getZ()/n;
            nouveauBarycentre.set(x, y, z);
        }
        else{
            TGInitial.getTransform(t3dInitial);
            t3dInitial.get(vectInitial);
            nouveauBarycentre.set(vectInitial.getX(), vectInitial.getY(), vectInitial.getZ());
        }
        return nouveauBarycentre;
    }
    /**
     * Calcul la distance entre 2 Points
     * @param TGInitial le TransformGroup de départ
     * @param TGFinal le TransformGroup d'arrivée
     * @return La distance
     */
    private double calculerDistance(TransformGroup TGInitial, TransformGroup TGFinal) {
        Transform3D t3dDep = new Transform3D();
        Transform3D t3dFin = new Transform3D();
        Vector3d vectDebut = new Vector3d();
        Vector3d vectFin = new Vector3d();
        TGInitial.getTransform(t3dDep);
        TGFinal.getTransform(t3dFin);
        t3dDep.get(vectDebut);
        t3dFin.get(vectFin);
        Point3d p3dDebut = new Point3d(vectDebut.getX(),vectDebut.getY(),vectDebut.getZ());
        Point3d p3dFin = new Point3d(vectFin.getX(),vectFin.getY(),vectFin.getZ());
        return p3dDebut.distance(p3dFin);
    }
    /**
     * Joindre deux groupes
     * @param TGDepart le TransformGroup de départ
     * @param TGFinal  le TransformGroup d'arrivée
     * @param col Couleur souhaitée comme visuel
     * @param objClust Objet souhaité comme visuel (Ligne, Sphères, cubes...)
     * @param visib Visibilité voulue
     * @param echelle L'échelle souhaitée
     */
    private void joindreGroupe(TransformGroup TGDepart, TransformGroup TGFinal, Color col, Constantes.ObjetClust objClust, int visib, float echelle){
        Transform3D t3dDep = new Transform3D();
        Transform3D t3dFin = new Transform3D();
        Vector3d vectDebut = new Vector3d();
        Vector3d vectFin = new Vector3d();
        TGDepart.getTransform(t3dDep);
        TGFinal.getTransform(t3dFin);
        t3dDep.get(vectDebut);
        t3dFin.get(vectFin);
        Point3d p3dDebut = new Point3d(vectDebut.getX(),vectDebut.getY(),vectDebut.getZ());
        Point3d p3dFin = new Point3d(vectFin.getX(),vectFin.getY(),vectFin.getZ());
           
        if(objClust == Constantes.ObjetClust.LIGNE){
            addCustomLine(new float[]{(float)p3dDebut.getX(), (float)p3dDebut.getY(), (float)p3dDebut.getZ()},
                    new float[]{(float)p3dFin.getX(), (float)p3dFin.getY(), (float)p3dFin.getZ()},
                    col.getRed()/255f, col.getGreen()/255f, col.getBlue()/255f, Line.PLAIN, "ligne");
        }
        else if(objClust == Constantes.ObjetClust.SPHERE){
            float precision = 0.01f;
            Point3d p3dTemp = new Point3d(p3dDebut.getX(),p3dDebut.getY(),p3dDebut.getZ());
            double distance = p3dDebut.distance(p3dFin);
            while(distance > 0.05){
                addSphereCustom(p3dTemp.getX(), p3dTemp.getY(), p3dTemp.getZ(), echelle/3, col, "NuageSphere", false, visib);
                
                if(p3dTemp.getX()<p3dFin.getX())
                    p3dTemp.setX(p3dTemp.getX()+precision);
                else if(p3dTemp.getX()>p3dFin.getX())
                    p3dTemp.setX(p3dTemp.getX()-precision);
                
                if(p3dTemp.getY()<p3dFin.getY())
                    p3dTemp.setY(p3dTemp.getY()+precision);
                else if(p3dTemp.getY()>p3dFin.getY())
                    p3dTemp.setY(p3dTemp.getY()-precision);
                
                if(p3dTemp.getZ()<p3dFin.getZ())
                    p3dTemp.setZ(p3dTemp.getZ()+precision);
                else if(p3dTemp.getZ()>p3dFin.getZ())
                    p3dTemp.setZ(p3dTemp.getZ()-precision);

                distance = p3dTemp.distance(p3dFin);
            }
        }
        
    }
    /**
     * Passes the flag to every point of view's suspendAllActiveBehaviors.
     */
    protected void activateBehavior(boolean on){
        for(PointOfView p:listPointOfViews)
            p.suspendAllActiveBehaviors(on);
    }
    /**
     * Clears the scene objects and tables, drops every view listener and removes the universe's
     * locales, which takes the graph out of rendering. It then undoes the three collection
     * registrations made in the constructor.
     */
    public void destroy(){
        removeAllObjects();
        removeAllPointOfViewListeners();
        m_Universe.removeAllLocales();
        SharedDataObjectsCollections.getAllDataObjectsCollectionManager().removeCollectionListener(this);
        SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().removeCollectionListener(this);
        SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().removeCollectionListener(this);
        Logger.getAnonymousLogger().log(Level.INFO, "{0} destroyed", this);
    }
    /**
     * Applies the eye separation to every point of view.
     */
    public void setEcartementDesYeux(float ecartement){
        for(PointOfView p:listPointOfViews)
            p.setEcartementDesYeux(ecartement);
    }
    
    @Deprecated
    public void addObjet3D(Object3D objet){
        try {
            addObject3D(objet);
        } catch (ObjectNameAlreadyAdded ex) {
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Unregisters the object only when it has a name that is registered; data objects also leave
     * the selected and all collections, which notifies listeners. hide runs in every case, and the
     * entry in object3DParentMap stays.
     */
    public void removeObject3D(Object3D object3D){
        if(object3D.getName() != null && objHashtable.containsKey(object3D.getName())){
            if(object3D instanceof DataObject3D){
                dataObject3DMap.remove(object3D.getName());
                SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().removeFromCollection(object3D.getName());
                SharedDataObjectsCollections.getAllDataObjectsCollectionManager().removeFromCollection(object3D.getName());
            }
            objHashtable.remove(object3D.getName());
            tgHashtable.remove(object3D.getName());
            
        }
        hide(object3D);
    }
    /**
     * Alias of addObject3D(Object3D).
     */
    public void add(Object3D object3D) throws ObjectNameAlreadyAdded {
        addObject3D(object3D);
    }
    /**
     * Attaches under the scene branch group.
     */
    public void addObject3D(Object3D object3D) throws ObjectNameAlreadyAdded{
        addObject3D(object3D, this.getSceneBranchGroup());
    }
    /**
     * With relativeToParentTransform true, the child goes under the parent's TransformGroup and
     * moves with it. With false, it goes under the parent's BranchGroup and keeps its own
     * coordinates. A null parent or object is logged and ignored.
     */
    public void addObject3D(Object3D object3D, Object3D parentObject3D, boolean relativeToParentTransform) throws ObjectNameAlreadyAdded {
        if(parentObject3D == null){
            Logger.getAnonymousLogger().info("parentObject3D is null - aborting");
        }else if(object3D == null){
            Logger.getAnonymousLogger().info("object3D is null - aborting");
        }else{
            if(relativeToParentTransform)
                addObject3D(object3D, parentObject3D.getTransformGroup());
            else
                addObject3D(object3D, parentObject3D.getBranchGroup());
        }
    }
    //Group can be a branchgroup or a transformgroup: this is hidden so the user can't use the branchgroup or transformgroup as a parent
    private void addObject3D(Object3D object3D, Group parentGroup) throws ObjectNameAlreadyAdded{
        if(object3D.getName() != null && objHashtable.containsKey(object3D.getName())){
            throw new ObjectNameAlreadyAdded("object "+object3D.getName()+" already present in scene");
        }else{
            if(object3D.getName() != null){
                if(object3D instanceof DataObject3D){
                    dataObject3DMap.put(object3D.getName(),(DataObject3D)object3D);
                    SharedDataObjectsCollections.getAllDataObjectsCollectionManager().addToCollection(object3D.getName());
                }
                objHashtable.put(object3D.getName(),object3D);
                tgHashtable.put(object3D.getName(), object3D.getTransformGroup());
            }
            if(parentGroup != null){
                object3DParentMap.put(object3D, parentGroup);
                show(object3D);
            }
        }
    }
    /**
     * Detaches only an attached object, then removes a data object from the displayed collection.
     * The listener callback that follows calls hide again, which does nothing because the object
     * is already detached.
     */
    public void hide(Object3D object3D){
        if(object3D.getBranchGroup().getParent() != null){
            object3D.getBranchGroup().detach();
            if (object3D instanceof DataObject3D){
                SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().removeFromCollection(object3D.getName());
            }
        }
    }
    /**
     * The warnings do not stop execution: a null object, or one never added through addObject3D
     * (no parent entry), still throws. The object is attached before it is added to the displayed
     * collection, so the resulting onSelectionAdded call finds it attached and does nothing.
     */
    public void show(Object3D object3D){
        if(object3D == null)
            Logger.getAnonymousLogger().warning("object3D is null");
        if(object3D.getBranchGroup() == null)
            Logger.getAnonymousLogger().warning("object3D.getBranchGroup() is null");
        if(object3D.getBranchGroup() == null)
            Logger.getAnonymousLogger().warning("object3D.getBranchGroup() is null");
        if(object3D.getBranchGroup().getParent() == null){
            if(object3D.getBranchGroup() == null)
                Logger.getAnonymousLogger().warning("object3D.getBranchGroup() is null");
            object3DParentMap.get(object3D).addChild(object3D.getBranchGroup());
            if(object3D instanceof DataObject3D){
                SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().addToCollection(object3D.getName());
            }
        }
    }
    @Deprecated
    public Object3D getObjet3D(String name){
        return getObject3D(name);
    }
    /**
     * Null-safe lookup in the registry of named objects.
     */
    public Object3D getObject3D(String name){
        if(name != null)
            return objHashtable.get(name);
        else
            return null;
    }
    @Deprecated
    public void removeObjet3D(Object3D objet){
        removeObject3D(objet);
    }
    @Deprecated
    public Object3D removeObjet3D(String name){
        return removeObject3D(name);
    }
    /**
     * Objects registered through addObject3D are removed through the Object3D path; any other name
     * goes to the legacy deleteObject. Returns the object found, or null.
     */
    public Object3D removeObject3D(String name){
        Object3D objet;
        objet = getObject3D(name);
        if(objet != null)
            removeObject3D(objet);
        else
            deleteObject(name);
        return objet;
    }
    /**
     * Line segment for selection ticks, with empty rotation and mouse handling.
     */
    private class LineSelectionTick extends LineVRMObject3D{
        public LineSelectionTick(String name, Point3f startPoint, Point3f endPoint, float epaisseur, Color color, int lineType, boolean pickable){
            super(name, startPoint, endPoint, epaisseur, color, lineType, pickable);
        }

        @Override
        public void setRotating(boolean on) { }

        @Override
        public void onMouseEvent(MouseEvent m) { }
        
        
    }

    public void showSelectionTick(VRMObject3D object3D){
        if(object3D == null){
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE,"selection tick cannot be displayed on a null reference");
            return;
        }
        VRMObject3D selectionTick = new RotatorVRMObject3D("#tick_"+object3D.getName(),new Transform3D());
        try {
            this.addObject3D(selectionTick, object3D, true);
            this.addObject3D(new LineSelectionTick(null, new Point3f(-.15f, 0, 0), new Point3f(.15f, 0, 0), 2, Color.WHITE, Line.PLAIN, false), selectionTick, true);
            this.addObject3D(new LineSelectionTick(null, new Point3f(0, -.15f, 0), new Point3f(0, .15f, 0), 2, Color.WHITE, Line.PLAIN, false), selectionTick, true);
            this.addObject3D(new LineSelectionTick(null, new Point3f(0, 0, -.15f), new Point3f(0, 0, .15f), 2, Color.WHITE, Line.PLAIN, false), selectionTick, true);
        } catch (ObjectNameAlreadyAdded ex) {
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Removes the tick by its derived name; a missing tick goes through deleteObject's logged
     * error.
     */
    public void hideSelectionTick(Object3D object3D){
        if(object3D == null){
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE,"selection tick cannot be hidden on a null reference");
            return;
        }
        this.removeObject3D("#tick_"+object3D.getName());
    }
    /**
     * Delegates to the main point of view with a fixed value of 5.
     */
    public void moveToObject(Object3D objet, Vector3d distance){
        getMainPointOfView().moveToObject(objet, 5);
    }
    public void moveToObject(String nameObject, Vector3d distance){
        moveToObject(this.getObject3D(nameObject), distance);
    }
    /**
     * Copy of the registered group's transform; an unknown name throws a NullPointerException.
     */
    public Transform3D getT3D(String nameObject){
        Transform3D t3d=new Transform3D();
        getTG(nameObject).getTransform(t3d);
        return t3d;
    }
    /**
     * Translation part of getT3D, for example (1,2,3) for an object moved there.
     */
    public Vector3d getVector3d(String nameObject){
        Vector3d vecObject=new Vector3d();
        getT3D(nameObject).get(vecObject);
        return vecObject;
    }
    /**
     * Adds a LienClassique named "a-b" between the two objects' current positions. An empty name
     * adds nothing, and unknown names or a duplicate link are only logged.
     */
    public void addLink(String objet1, String objet2) {
        System.out.println("Lien entre " + objet1 + " et " + objet2);
        try {
            if (objet1.length() > 0 && objet2.length() > 0) {
                this.addObject3D(new LienClassique(objet1 + "-" + objet2, getVector3d(objet1), getVector3d(objet2)));
            }
        } catch (Exception e) {
            Logger.getLogger(Scene3D.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Removes every child of the scene branch group, lights and axes included, and clears the five
     * registries. Backgrounds, fog and the grid under sceneTransform stay, as do the views and
     * permanentRotations.
     */
    public void removeAllObjects() {
        m_SceneBranchGroup.removeAllChildren();
        tgHashtable.clear();
        bgHashtable.clear();
        objHashtable.clear();
        object3DParentMap.clear();
        dataObject3DMap.clear();
    }
    /**Ajout d'un point de vue dans la scène.
     * 
     * @param name name of point of view
     * @param xLoc location of point of view
     * @param yLoc
     * @param zLoc
     * @return the point of view added.
     */
    public PointOfView createPointOfView(String name, double xLoc, double yLoc, double zLoc){
        Transform3D t3d = new Transform3D();
        t3d.setIdentity();
        t3d.lookAt(new Point3d(xLoc, yLoc, zLoc), new Point3d(0, 0, 0), new Vector3d(0, 1, 0));
        t3d.invert();
        return createPointOfView(name, t3d);
    }
    /**
     * The view's group is wrapped in a BranchGroup so it can be added under the live bgViews. It
     * is appended to the set, so the first view created stays the main one.
     */
    public PointOfView createPointOfView(String name, Transform3D t3d){
        PointOfView pointOfView = new PointOfView(name, t3d, this);
        BranchGroup branchGroup = new BranchGroup();
        branchGroup.addChild(pointOfView.getTransformGroup());
        bgViews.addChild(branchGroup);
        this.listPointOfViews.add(pointOfView);
        return pointOfView;
    }

    /**
     * Adds the listener to every view with that name.
     */
    public void addPointOfViewListener(String namePointOfView, PointOfViewMouseListener listener) {
        for(PointOfView p:listPointOfViews){
            if(p.getName().equals(namePointOfView))
                p.addListener(listener);
        }
    }
    public void removePointOfViewListener(String namePointOfView, PointOfViewMouseListener listener) {
        for(PointOfView p:listPointOfViews){
            if(p.getName().equals(namePointOfView))
                p.removeListener(listener);
        }
    }

    public void removeAllPointOfViewListeners() {
        for(PointOfView p:listPointOfViews)
            p.removeAllListeners();
    }
    /**
     * Project the scene viewed by the main point of view on a plane defined by a normal vector.
     * @param vecNormal 
     */
    public void projectOnPlane(Vector3d vecNormal) {
        // vue parallèle, le long de la normale, à la même distance du centre de la scène
        Vector3d position = new Vector3d();
        getMainPointOfView().getTransform3D().get(position);
        Vector3d eye = new Vector3d(vecNormal);
        eye.normalize();
        eye.scale(position.length());
        Vector3d up = Math.abs(eye.y) < 0.99 * eye.length() ? new Vector3d(0, 1, 0) : new Vector3d(0, 0, -1);
        Transform3D t3d = new Transform3D();
        t3d.lookAt(new Point3d(eye), new Point3d(), up);
        t3d.invert();
        t3d.setScale(position.length() * Math.tan(getMainPointOfView().getView().getFieldOfView() / 2));
        getMainPointOfView().getView().setProjectionPolicy(javax.media.j3d.View.PARALLEL_PROJECTION);
        getMainPointOfView().getTransformGroup().setTransform(t3d);
    }

    /**
     * Checks tgHashtable, so objects from addObject3D and the legacy shapes count, while groups
     * recorded only in bgHashtable (addBox, addLine, addCubeModif) do not.
     */
    public boolean containsObject(String name) {
        return tgHashtable.containsKey(name);
    }
    /**
     * Only BranchGroups can be added under a live group. This wrapper is detachable and keeps its
     * children editable.
     */
    public BranchGroup encapsulateTG(TransformGroup tg){
            BranchGroup bg = new BranchGroup();
            bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            bg.setCapability(BranchGroup.ALLOW_DETACH);
            bg.addChild(tg);
            return bg;
    }
    public void setPhysicalEnvironment(PhysicalEnvironment physicalEnvironment) {
        this.physicalEnvironment = physicalEnvironment;
    }
    public Map<String, DataObject3D> getDataObject3DMap() {
        return dataObject3DMap;
    }
    /**
     * Returns the data objects known here for the given identifiers and ignores unknown ones. The
     * result is a HashSet, so input order is lost.
     */
    public Collection<DataObject3D> getDataObjects3D(Collection<String> identifiers){
        Collection<DataObject3D> dataObject3Ds = new HashSet<>();
        Iterator<String> it = identifiers.iterator();
        while(it.hasNext()){
            String currentIdentifier = it.next();
            if(dataObject3DMap.containsKey(currentIdentifier))
                dataObject3Ds.add(dataObject3DMap.get(currentIdentifier));
        }
        return dataObject3Ds;
    }
    /**
     * For the selected collection, a tick is shown only if the object is also displayed. For the
     * displayed collection, the object is shown if it is registered here. The all collection
     * triggers nothing.
     */
    @Override
    public void onSelectionAdded(String identifierAdded, CollectionManager collectionManager) {
        if(identifierAdded == null)
            return;
        if(collectionManager == SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager()){
            if(SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().isInCollection(identifierAdded)){
                showSelectionTick((VRMObject3D)getObject3D(identifierAdded));
            }
        }
        if(collectionManager == SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager()){
            Object3D toShow = getObject3D(identifierAdded);
            if(toShow != null)
                show(toShow);
        }
    }

    /**
     * Leaving the selected collection removes the tick. Leaving the displayed collection hides the
     * registered object.
     */
    @Override
    public void onSelectionRemoved(String identifierRemoved, CollectionManager collectionManager) {
        if(identifierRemoved == null)
            return;
        if(collectionManager == SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager()){
            hideSelectionTick(getObject3D(identifierRemoved));
        }
        if(collectionManager == SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager()){
            Object3D toHide = getObject3D(identifierRemoved);
            if(toHide != null)
                hide(toHide);
        }
    }

    /**
     * Only clearing the selected collection is handled: the tick of every former member is
     * removed. Clearing another collection changes nothing here.
     */
    @Override
    public void onSelectionCleared(Set<String> identifiersBeforeClearing, CollectionManager collectionManager) {
        if(collectionManager == SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager()){
            for (String currentIdentifier : identifiersBeforeClearing) {
                hideSelectionTick(getObject3D(currentIdentifier));
            }
        }
    }

    /**
     * Subclasses decide how the view focuses on the given object.
     */
    public abstract void focusVRMObject3D(Object3D object3D);
}

package velnorel.scene;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.Group;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import velnorel.control.core.ControlManager;
import velnorel.core.VRMNodeFactory;
import velnorel.interaction.OrbitModeListener;
import velnorel.object3d.Object3D;
import velnorel.utils.VRMinerSystemPopupMenu;

/**
 * Cette classe implémente un point de vue utilisateur dans une scène
 * visuelle virtuelle. Concrètement, un point de vue est associé à un Canvas3D
 * (une zone d'affichage).
 */
public class PointOfView {

    private CustomCanvas3D canvas3D;
    private TransformGroup transformGroup;
	private TransformGroup centerTransformGroup;
	private BranchGroup behaviorsRootGroup;
	private ControlManager controlManager;

    private String name;
    private double ecartYeux= 0.0035;
    private double tailleCorps = 1.7;
    private double ecartCorpsEcran = 2;
    private Scene3D scene3D;
    private VRMinerSystemPopupMenu popupMenu;
    private ArrayList<PointOfViewMouseListener> listListeners = new ArrayList<PointOfViewMouseListener>();
    private ArrayList<OrbitModeListener> listOrbitModeListeners = new ArrayList<OrbitModeListener>();
    private ViewPlatform vuePlateforme;
    private View vue;
    private  float xLoc = 10;
    private  float yLoc = 10;
    private  float zLoc = 10;
    private Interpolation deplacement;
	private boolean orbitMode;
	private TransformGroup orbitTargetTg;

    /**
     * Le constructeur d'un point de vue.
     * @param name nom associé au point de vue.
     * @param t3d transformation initiale du point de vue.
     * @param s3d scène associée au point de vue.
     */
    protected PointOfView(String name, Transform3D t3d, Scene3D s3d) {
        Logger.getAnonymousLogger().info(name +" this = "+this+" mother = "+s3d);
        this.name = name;
        scene3D = s3d;
		centerTransformGroup = VRMNodeFactory.createSimpleTransformGroup();
		// The orbit target starts as the centre group and is never set to null, so the equals test
		// in activateOrbitMode cannot fail on null.
		orbitTargetTg = centerTransformGroup;
        vuePlateforme = new ViewPlatform();
        // Behaviors, sounds and backgrounds are active only where their bounds meet this
        // 1000-radius sphere around the platform.
        vuePlateforme.setActivationRadius(1000F);
        vuePlateforme.setName(name);
        // The user data lets code that holds the ViewPlatform get back to this PointOfView.
        vuePlateforme.setUserData(this);
        transformGroup = VRMNodeFactory.createDynamicTransformGroup();
        transformGroup.addChild(vuePlateforme);
        transformGroup.setTransform(t3d);

        PhysicalBody myBody = new PhysicalBody();
        Matrix4d headToHeadTracker = new Matrix4d();
        headToHeadTracker.setIdentity();

        // ecartYeux is half the eye spacing. With 0.0035 the eyes sit 0.007 apart, and
        // setEcartementDesYeux takes the same half value.
        Point3d leftEyePosition = new Point3d(-ecartYeux,0,0);
        Point3d rightEyePosition = new Point3d(ecartYeux,0,0);
        Point3d leftEarPosition = new Point3d(-0.08,-0.03,0.09);
        Point3d rightEarPosition = new Point3d(0.08,-0.03,0.09);

        myBody.setRightEarPosition(rightEarPosition);
        myBody.setLeftEarPosition(leftEarPosition);
        myBody.setRightEyePosition(rightEyePosition);
        myBody.setLeftEyePosition(leftEyePosition);
        myBody.setNominalEyeHeightFromGround(tailleCorps);
        myBody.setNominalEyeOffsetFromNominalScreen(ecartCorpsEcran);


        myBody.setHeadToHeadTracker(new Transform3D(headToHeadTracker));

        vue = new View();
        // The back clip divided by the front clip is 1000 / 0.0001 = 10^7. Depth-buffer precision
        // depends on this ratio, so the two values should be changed together.
        vue.setBackClipDistance(1000);
        vue.setFrontClipDistance(0.0001);
        vue.setMinimumFrameCycleTime(0);
        vue.setSceneAntialiasingEnable(false);
        vue.setVisibilityPolicy(View.VISIBILITY_DRAW_VISIBLE);
        vue.setTransparencySortingPolicy(View.TRANSPARENCY_SORT_GEOMETRY);
        vue.attachViewPlatform(vuePlateforme);
        vue.setPhysicalBody(myBody);
        vue.setPhysicalEnvironment(s3d.getPhysicalEnvironment());
        GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
        // PREFERRED asks for stereo but accepts a mono configuration when stereo is not available.
        template.setStereo(GraphicsConfigTemplate3D.PREFERRED);
        GraphicsConfiguration gcfg = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getBestConfiguration(template);

		canvas3D = new CustomCanvas3D(gcfg);

		canvas3D.setName(name);
        vue.addCanvas3D(canvas3D);

        // Menu contextuel
        popupMenu = new VRMinerSystemPopupMenu("Main menu",this);

		// A single handler receives both click and motion events.
		PointOfViewMouseHandler pointOfViewMouseHandler = new PointOfViewMouseHandler(this);
        canvas3D.addMouseListener(pointOfViewMouseHandler);
        canvas3D.addMouseMotionListener(pointOfViewMouseHandler);

		// This group is created before ControlManager, which receives this object, so
		// getBehaviorsRootGroup is already non-null while its constructor runs. Under
		// transformGroup it moves together with the view.
		behaviorsRootGroup = new BranchGroup();
		controlManager = new ControlManager(this);
		transformGroup.addChild(behaviorsRootGroup);
    }

	/**
	 * Active ou désactive le mode orbital autour d'un objet ou de la scène.
	 * Les OrbitModeListener ne sont notifiés que si la cible change.
	 * @param orbit true pour activer le mode orbital.
	 * @param orbitTargetTg groupe cible de l'orbite, ou null pour le centre de la scène.
	 */
	public void activateOrbitMode(boolean orbit, TransformGroup orbitTargetTg) {
		if(orbitTargetTg==null){
			orbitTargetTg = centerTransformGroup;
		}
		// With an unchanged target only the flag changes and no listener is told, so switching
		// orbit on or off around the same target never reaches OrbitModeListeners. A null target
		// is mapped to the centre group first, so null and the centre group count as the same
		// target.
		if(this.orbitTargetTg.equals(orbitTargetTg)){
			orbitMode = orbit;
			return;
		}
		// Listeners run before the fields are updated, so isOrbitMode and getOrbitTargetTg still
		// give the old state inside the callback. Adding or removing a listener from within the
		// callback makes the ArrayList iterator throw ConcurrentModificationException.
		for(OrbitModeListener currentListener : listOrbitModeListeners){
			currentListener.activateOrbit(orbit,orbitTargetTg);
		}
		orbitMode = orbit;
		this.orbitTargetTg = orbitTargetTg;
	}
	public boolean isOrbitMode() {
		return orbitMode;
	}
	/**
     * Ajoute un PointOfViewMouseListener au point de vue.
     * @param listener l'objet listener à ajouter.
     * @see velnorel.scene.PointOfViewMouseListener
     */
    public void addListener(PointOfViewMouseListener listener) {
        listListeners.add(listener);
    }
	/**
	 * Ajoute un OrbitModeListener au point de vue.
	 * @param listener l'objet listener à ajouter.
	 * @see velnorel.interaction.OrbitModeListener
	 */
	public void addOrbitModeListener(OrbitModeListener listener) {
		listOrbitModeListeners.add(listener);
	}

    /**
     * Cette méthode renvoie une copie de la transformation courante
     * du point de vue.
     * @return copie de la transformation du point de vue
     */
    public Transform3D getTransform3D() {
        // A fresh Transform3D is filled, so callers may modify the result without moving the view.
        Transform3D t3dVue = new Transform3D();
        transformGroup.getTransform(t3dVue);
        return t3dVue;
    }

    public View getView() {
        return vue;
    }

    /**
     * Enlève un listener du point de vue.
     * @param listener l'objet listener à enlever
     * @see #addListener(velnorel.scene.PointOfViewMouseListener)
     */
    public void removeListener(PointOfViewMouseListener listener) {
        listListeners.remove(listener);
    }
    /**
     * Enlève tous les PointOfViewMouseListener du point de vue.
     */
    public void removeAllListeners() {
        listListeners.clear();
    }
	/**
	 * Enlève un listener du point de vue.
	 * @param listener l'objet listener à enlever
	 * @see #addOrbitModeListener(velnorel.interaction.OrbitModeListener)
	 */
	public void removeOrbitModeListener(OrbitModeListener listener) {
		listOrbitModeListeners.remove(listener);
	}

    public CustomCanvas3D getCustomCanvas3D() {
        return canvas3D;
    }

    public TransformGroup getTransformGroup() {
        return transformGroup;
    }

	public void resetPosition(){
        // This animates from the default location (10, 10, 10) until setDefaultLocation changes
        // it, and always looks at the origin.
        moveToObject(xLoc,yLoc,zLoc,0,0,0);
    }

    public void setViewBehindObject(String objName, int scale) {
        try {
			TransformGroup tgObjet = scene3D.getTG(objName);
			if (tgObjet == null) {
                return;
            }
            Transform3D t3dObjet = new Transform3D();
            tgObjet.getTransform(t3dObjet);
			Vector3d vecTranslation = new Vector3d();

            t3dObjet.get(vecTranslation);
            // The offset is added before the scene transform, so it is along the object's parent Z
            // axis. For example, an object at z = 3 with scale 5 gives z = 8 before the scene
            // transform.
            vecTranslation.z += scale;
            t3dObjet.setTranslation(vecTranslation);
            Transform3D t3dScene = new Transform3D();
            scene3D.getSceneTransformGroup().getTransform(t3dScene);
            // This computes scene times object, so the object pose is carried into the frame of
            // the scene TransformGroup. Swapping the operands would apply the transforms in the
            // other order.
            t3dObjet.mul(t3dScene, t3dObjet);
            Transform3D tOrigine = new Transform3D();
            transformGroup.getTransform(tOrigine);
            // Each move replaces deplacement, so only the latest Interpolation is referenced.
            deplacement = new Interpolation(transformGroup, t3dObjet, this);
            deplacement.demarrer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	public void lookAtObject(TransformGroup targetTg){
		Transform3D targetTransform3D = new Transform3D(); // matrice de transformation de l'objet cible
		Transform3D viewTransform3D = getTransform3D(); // matrice du point de vue actuel
		Vector3d targetVector3d = new Vector3d(); // vecteur de translation de la cible
		Vector3d viewVector3d = new Vector3d(); // vecteur de translation du vue
		targetTg.getTransform(targetTransform3D);
		targetTransform3D.get(targetVector3d);
		viewTransform3D.get(viewVector3d);
		// This uses only the target's own local translation, not its world position. The camera
		// keeps its current translation and turns toward that point.
		moveToObject(viewVector3d.getX(),viewVector3d.getY(),viewVector3d.getZ(),targetVector3d.getX(),targetVector3d.getY(),targetVector3d.getZ());
	}
    public void moveToObject(double xCam, double yCam, double zCam, double xTarget, double yTarget, double zTarget){
        try {
            Transform3D t3dDestination = new Transform3D();
            t3dDestination.lookAt(new Point3d(xCam, yCam, zCam), new Point3d(xTarget, yTarget, zTarget), new Vector3d(0, 1, 0));
            // lookAt builds the eye-from-world matrix, but the view platform's TransformGroup
            // needs the inverse placement. If invert throws, the catch only prints it and no move
            // starts.
            t3dDestination.invert();
            deplacement = new Interpolation(transformGroup, t3dDestination, this);
            deplacement.demarrer();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void moveToObject(Object3D objet, double distance) {
        try {
            TransformGroup tgObjet = objet.getTransformGroup();
            if (tgObjet == null) {
                return;
            }
            Transform3D t3dObjet = new Transform3D();
            // getLocalToVworld gives child 0's world pose. It throws if the group has no child, or
            // if that child is not live or lacks local-to-vworld read permission. The catch below
            // then abandons the move.
            tgObjet.getChild(0).getLocalToVworld(t3dObjet);
            Vector3d vecTranslation = new Vector3d();
            Matrix3d matOrientation = new Matrix3d();
            t3dObjet.get(matOrientation, vecTranslation);
            Vector3d vecNormale = new Vector3d();
            // Column 2 is the object's local Z axis in world space. For an unrotated object at (1,
            // 2, 3) with distance 4, the target becomes (1, 2, 7). The view keeps the object's
            // orientation.
            matOrientation.getColumn(2, vecNormale);
            vecNormale.scale(distance);
            vecTranslation.add(vecNormale);
            t3dObjet.setTranslation(vecTranslation);
            Transform3D tOrigine = new Transform3D();
            transformGroup.getTransform(tOrigine);
            deplacement = new Interpolation(transformGroup, t3dObjet, this);
            deplacement.demarrer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	private void listChildren(Group root){
		Enumeration<Object> e = root.getAllChildren();
		while(e.hasMoreElements()){
			Object currentElement = e.nextElement();
			if(currentElement instanceof Group){
				Group currentGroup = (Group) currentElement;
				Logger.getAnonymousLogger().info("Child of "+root+" = "+currentGroup);
				listChildren(currentGroup);
			}
		}
	}

    /**
     * Cette méthode suspend ou réactive tous les comportements actifs du point de vue.
     * @param suspend true pour suspendre les comportements, false pour les réactiver.
     */
	public synchronized void suspendAllActiveBehaviors(boolean suspend) {
		if(suspend){
			controlManager.suspendAllActiveBehaviors();
		} else {
			controlManager.enableAllActiveBehaviors();
		}
    }

    /**
     * Cette méthode positionne immédiatement le point de vue dans l'espace.
     * @param xCam position X de la caméra (position du point de vue)
     * @param yCam position Y de la caméra (position du point de vue)
     * @param zCam position Z de la caméra (position du point de vue)
     * @param xTarget position X de la cible (point regardé)
     * @param yTarget position Y de la cible (point regardé)
     * @param zTarget position Z de la cible (point regardé)
     */
    public void setViewPosition(float xCam, float yCam, float zCam, float xTarget, float yTarget, float zTarget) {

        Transform3D tf3D = new Transform3D();
        Point3d Position_Camera = new Point3d(xCam, yCam, zCam);
        Point3d targetPos = new Point3d(xTarget, yTarget, zTarget);

        tf3D.lookAt(Position_Camera, targetPos, new Vector3d(0, 1, 0));
        try {
            // If invert fails, the view falls back to identity, which puts it at the origin.
            // Unlike moveToObject, this is applied at once with no Interpolation.
            tf3D.invert();
        } catch (Exception e) {
            tf3D.setIdentity();
            e.printStackTrace();
        }
        transformGroup.setTransform(tf3D);
    }

    public void setEcartementDesYeux(float ecartement) {
        ecartYeux = ecartement;
        vue.getPhysicalBody().setLeftEyePosition(new Point3d(-ecartYeux,0,0));
        vue.getPhysicalBody().setRightEyePosition(new Point3d(ecartYeux,0,0));
    }

    void setDefaultLocation(float xLoc, float yLoc, float zLoc) {
        this.xLoc = xLoc;
        this.yLoc = yLoc;
        this.zLoc = zLoc;
    }

    public Scene3D getScene3D() {
        return scene3D;
    }

    public String getName() {
        return name;
    }

    public VRMinerSystemPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public BranchGroup getBehaviorsRootGroup() {
        return behaviorsRootGroup;
    }

	public ControlManager getControlManager() {
		return controlManager;
	}

	public TransformGroup getOrbitTargetTg() {
		return orbitTargetTg;
	}

	public TransformGroup getCenterTransformGroup() {
		return centerTransformGroup;
	}

	public void notifyMouseClick(MouseEvent mouseEvent, Object3D pickedVRMObject) {
		// Buttons are tested separately, so an event whose getButton is NOBUTTON reaches no
		// listener.
		if(mouseEvent.getButton()==MouseEvent.BUTTON1){
			for(PointOfViewMouseListener l:listListeners){
				l.onMouseLeftClick(mouseEvent,this,pickedVRMObject);
			}
		}
		if(mouseEvent.getButton()==MouseEvent.BUTTON2){
			for(PointOfViewMouseListener l:listListeners){
				l.onMouseMiddleClick(mouseEvent,this,pickedVRMObject);
			}
		}
		if(mouseEvent.getButton()==MouseEvent.BUTTON3){
			for(PointOfViewMouseListener l:listListeners){
				l.onMouseRightClick(mouseEvent,this,pickedVRMObject);
			}
		}
	}
	public void notifyMouseMove(MouseEvent mouseEvent, Object3D pickedVRMObject) {
		for(PointOfViewMouseListener l:listListeners){
			l.onMouseMove(mouseEvent,this,pickedVRMObject);
		}
	}
}

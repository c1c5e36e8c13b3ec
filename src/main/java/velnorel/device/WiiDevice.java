/*
 * Drives a Java 3D camera, a 3D pointer and a scene transform from a Wii Remote, its Nunchuk and a
 * Balance Board, and can switch the remote to steering the system 2D mouse. Device callbacks
 * handle discovery, buttons, the stick, the balance and the IR image, and mostly update shared
 * fields: the latest IR points, button flags, a camera frame made of position, target, up and
 * right vectors, and a velocity vector to which stick and balance input add impulses. Because the
 * device is demand driven, Java 3D calls pollAndProcessInput. That call turns the latest IR pair
 * into a pointer position, integrates and damps the velocity, and publishes three sensors: the
 * inverted camera look-at, the object transform, and the pointer with its two button states. The
 * camera sensor is written only once synchroniserVue has loaded a view and at least one device is
 * active.
 */
package velnorel.device;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.InputDevice;
import javax.media.j3d.Sensor;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import velnorel.scene.PointOfView;

import wiimanagerlib.balanceboard.WiiBalanceBoard;
import wiimanagerlib.balanceboard.event.BalanceBoardDisconnectedEvent;
import wiimanagerlib.balanceboard.event.BalanceEvent;
import wiimanagerlib.balanceboard.event.DataEvent;
import wiimanagerlib.balanceboard.event.StatusInformationEvent;
import wiimanagerlib.balanceboard.event.WiiBalanceBoardListener;
import wiimanagerlib.balanceboard.request.ReportModeRequest;
import wiimanagerlib.nunchuk.event.NunchukEvent;
import wiimanagerlib.utils.VirtualMouse;
import wiimanagerlib.wiimanager.WiiDeviceDiscoverer;
import wiimanagerlib.wiimanager.WiiDeviceDiscoveryListener;
import wiimanagerlib.wiimote.IrCameraMode;
import wiimanagerlib.wiimote.IrCameraSensitivity;
import wiimanagerlib.wiimote.IrPoint;
import wiimanagerlib.wiimote.StatusInformationReport;
import wiimanagerlib.wiimote.WiiMote;
import wiimanagerlib.wiimote.event.AccelerometerEvent;
import wiimanagerlib.wiimote.event.CoreButtonEvent;
import wiimanagerlib.wiimote.event.ExtensionEvent;
import wiimanagerlib.wiimote.event.IrCameraEvent;
import wiimanagerlib.wiimote.event.MoteDisconnectedEvent;
import wiimanagerlib.wiimote.event.WiiMoteListener;

public class WiiDevice implements InputDevice, WiiBalanceBoardListener, WiiDeviceDiscoveryListener, WiiMoteListener {

    private WiiBalanceBoard balanceBoard = null;
    private boolean balanceInitialized = false;
    
    private WiiMote wiimote = null;
    private boolean wiiMoteInitialized = false;
    /**
     * Set by synchroniserVue; until then pollAndProcessInput leaves the camera sensor untouched,
     * because the camera vectors still hold their zero defaults.
     */
    private boolean vueSynchronized = false;

    /**
     * Returned by getSensor in the order reverse (0), objet (1), souris (2 and any other index).
     */
    private Sensor reverseSensor, objetSensor, sourisSensor;

    // La prochaine position attribuée à la vue
    private Transform3D nextTransformNunchuk = new Transform3D();
    
    // La rotation de la caméra est inversée donc le transform est inversé
    private Transform3D nextTransformReverse = new Transform3D();
    private Transform3D nextTransformBalance = new Transform3D();


    // Si vrai, la wiimote pilote la souris 2D du système
    private boolean controleSouris2D = false;

    /**
     * Count of current users of the singleton; utiliser raises it and destroy lowers it, and
     * connections close only when it reaches zero.
     */
    private int nbUtilisations;

    // Facteur de vitesse de déplacement de la caméra
    private float speedFactor = 0.5f;
    
    // Facteur de vitesse de rotation de la caméra
    private float rotationFactor = 0.5f;
    
    // Sensibilité de la balance et du nunchuk
    private float sensitivity = 1.0f;
    
    // La vitesse de déplacement
    private Vector3d vecAcceleration = new Vector3d();
            
    /**
     * Time of the previous poll in System.nanoTime units; zero means no poll has happened yet, so
     * the first poll moves nothing.
     */
    private long lastTime = 0;

    // Transformation des objets de la scène
    private Transform3D tgObjets = new Transform3D();

    // Valeurs brutes de la caméra infrarouge de la wiimote
    private Vector3d vecValeurBruteDefaut = new Vector3d(0,0.5,0.5);
    /**
     * Smoothed IR reading from the previous poll: x and y are the midpoint of the two points and z
     * is their distance. Each component also serves as the "not yet set" marker while it is zero.
     */
    private Vector3d vecValeurBrutePrecedente = new Vector3d();
    
    // Position de reference de la souris
    private Vector3d vecPositionSouris = new Vector3d(3,0,0);
    private Vector3d vecPosPrecedente = new Vector3d(3,0,0);

    // Stockage de l'état des boutons de la wiimote
    int [] buttonState = new int [2];

    // Positions des points infrarouges de la wiimote
    private Vector3d[] vecPositionDefaut;
    private Vector3d[] vecPositionPrecedente;
    
    private int iMode; 
    
    private Vector3d[] PointIR;
    /**
     * Two-point gesture state: the previous Manhattan distance between the points and their
     * previous positions.
     */
    private double dDistance2PPrecedente;
    private Vector3d [] vec2PAncien;
    
    /**
     * Point that detectionMouvementTroisPoints tracked last; its change drives the camera
     * rotation.
     */
    private Vector3d vec3PAncien = new Vector3d();

    // Centre de gravité de la balance
    private Point2d centreGraviteDefaut = new Point2d();
    /**
     * Raw centre of gravity from the last balance event, stored before the default is subtracted,
     * so that HOME can make it the new neutral point.
     */
    private Point2d centreGravitePrecedent = new Point2d();

    // Position de la caméra
    private Vector3d vecPositionCamera = new Vector3d();
    
    // Cible de la caméra
    private Vector3d vecCibleCamera = new Vector3d();

    // Axe haut de la caméra
    private Vector3d vecHautCamera = new Vector3d();

    // Axe droite de la caméra
    private Vector3d vecDroiteCamera = new Vector3d();

    private VirtualMouse virtualMouse = null;

    // Si la caméra est en mode rotation autour de la souris
    private boolean rotationAutourSouris = false;
    
    // Permet de connaitre depuis quand le bouton de déplacement de la caméra
    // dansle vide est pressé
    private long tempsBoutonPresse = 0;
    
    /**
     * Latest IR points, replaced as a whole array by wiiMoteIrImageChanged and read by
     * pollAndProcessInput.
     */
    private IrPoint [] tabPoints = new IrPoint [0];
    
    // Instance du singleton
    private static WiiDevice instance;
    
    /** Constructeur privé */
    private WiiDevice() {
        // Sensor(périphérique, nombre de lectures[, nombre de boutons])
        reverseSensor = new Sensor(this, 1);
        objetSensor = new Sensor(this, 1);
        // Two buttons, matching the two entries of buttonState passed on each pointer read.
        sourisSensor = new Sensor(this, 1, 2);

        Transform3D t3d = new Transform3D();
        t3d.setIdentity();
        t3d.setTranslation(vecPositionSouris);

        
        vecPositionDefaut = new Vector3d[4];
        for (int i = 0; i < 4; i++) {
            vecPositionDefaut[i] = new Vector3d();
        }

        vecPositionPrecedente = new Vector3d[4];
        for (int i = 0; i < 4; i++) {
            vecPositionPrecedente[i] = new Vector3d();
        }

        dDistance2PPrecedente = 0;
        iMode = 0;
        
        PointIR = new Vector3d[4];
        for (int i=0; i < 4; i++) {
            PointIR[i] = new Vector3d();
        }
        
        vec2PAncien = new Vector3d[2];
        vec2PAncien[0] = new Vector3d();
        vec2PAncien[1] = new Vector3d();

        nextTransformReverse.setIdentity();
        nextTransformNunchuk.setIdentity();
        nextTransformBalance.setIdentity();
        
        // Starts device discovery with this object as the listener, so creating the singleton is
        // what begins connecting to the remote and the balance.
        WiiDeviceDiscoverer.getWiiDeviceDiscoverer().findWiiDevice(this);
        
        // Starts at one to account for the caller that triggered creation through getInstance.
        nbUtilisations = 1;
    }
    
    /**
     * Creates the instance on the first call; later calls return the same object and do not change
     * the usage count.
     */
    public static WiiDevice getInstance() {
        if (instance == null) {
            instance = new WiiDevice();
        }
        
        return instance;
    }
        
    public boolean isWiimoteConnected() {
        return wiiMoteInitialized;
    }
    
    public WiiMote getWiiManagerLibWiiMote() {
        return wiimote;
    }
    
    public void utiliser() {
        nbUtilisations++;
    }
    
    /**
     * Closes connections only when the last user releases the device; calls made once the count is
     * already zero do nothing.
     */
    public void destroy() {
        if (nbUtilisations > 0) {
            nbUtilisations--;
            if (nbUtilisations == 0) {
                close();
            }
        }            
        
    }
    
    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public void setNominalPositionAndOrientation() {
    }

    /**
     * Called by Java 3D each frame in demand-driven mode. It computes the pointer from the IR
     * image, moves the camera by its damped velocity, and then writes the sensors that the scene
     * reads.
     */
    public void pollAndProcessInput() {
        Vector3d vecValeurBrute = new Vector3d();
        Vector3d vecPos = new Vector3d(0,0,0);
        
        IrPoint []tabPoints2 = new IrPoint[0];
        
        // Works on a copy of the array, so the length check and the indexing below see one
        // snapshot even if the listener replaces tabPoints in the meantime.
        tabPoints2 = tabPoints.clone();
        
        // The pointer is computed only in 3D mode and only when exactly two IR points are visible;
        // otherwise the previous pointer position is kept.
        if (!controleSouris2D && tabPoints2.length == 2) {
            double X1 = tabPoints2[0].getX();
            double Y1 = tabPoints2[0].getY();
            double X2 = tabPoints2[1].getX();
            double Y2 = tabPoints2[1].getY();
            
            // The distance between the two points grows as the remote gets closer to the sources,
            // so it becomes the depth reading z.
            double distance2P = Math.sqrt((X1-X2)*(X1-X2) + (Y1-Y2)*(Y1-Y2));

            vecValeurBrute.setX((X1+X2)/2);
            vecValeurBrute.setY((Y1+Y2)/2);
            vecValeurBrute.setZ(distance2P);

            // Each component is replaced by the geometric mean of the new and the previous value
            // to smooth jitter. For example, a previous x of 0.4 and a new x of 0.6 give
            // sqrt(0.24), about 0.49. The mean is skipped while the previous value is still zero.
            if (vecValeurBrutePrecedente.x != 0) {
                    vecValeurBrute.x = Math.sqrt(vecValeurBrutePrecedente.x*vecValeurBrute.x);
            }

            if (vecValeurBrutePrecedente.y != 0) {
                    vecValeurBrute.y = Math.sqrt(vecValeurBrutePrecedente.y*vecValeurBrute.y);
            }

            if (vecValeurBrutePrecedente.z != 0) {
                    vecValeurBrute.z = Math.sqrt(vecValeurBrutePrecedente.z*vecValeurBrute.z);
            }
                            
            // Si vecValeurBrute varie de moins de 0.001 en x ou y (0.005 en z), on garde la valeur précédente
            if (Math.abs(vecValeurBrute.x - vecValeurBrutePrecedente.x) < 0.001) {
                    vecValeurBrute.x = vecValeurBrutePrecedente.x;
            }

            if (Math.abs(vecValeurBrute.y - vecValeurBrutePrecedente.y) < 0.001) {
                    vecValeurBrute.y = vecValeurBrutePrecedente.y;
            }

            if (Math.abs(vecValeurBrute.z - vecValeurBrutePrecedente.z) < 0.005) {
                    vecValeurBrute.z = vecValeurBrutePrecedente.z;
            }

            // While A is held, the pointer stays frozen where it is, although the smoothed reading
            // below is still updated.
            if (buttonState[0] == 0) {

                double distanceX = Math.abs(X1-X2);
                double distanceY = Math.abs(Y1-Y2);

                vecPos.x = vecValeurBrute.x;
                vecPos.y = vecValeurBrute.y;
                vecPos.z = vecValeurBrute.z;

                // Ajustements X et Y
                vecPos.x -= distanceX/2;
                vecPos.y -= distanceY/2;

                // Shifting by half the separation and dividing by the remaining span maps the
                // midpoint onto 0 to 1; scaling by 1.2 and subtracting 0.6 centres it. For
                // example, points at x 0.4 and 0.6 give 0.5 - 0.1 = 0.4, then 0.4 / 0.8 = 0.5,
                // then 0.6 - 0.6 = 0, which is the centre.
                vecPos.x /= (1-distanceX);
                vecPos.x *= 1.2;
                vecPos.x -= 0.6;

                if (vecPos.x < -0.5) vecPos.x = -0.5;
                if (vecPos.x > 0.5) vecPos.x = 0.5;

                vecPos.y /= (1-distanceY);
                vecPos.y *= 1.2;
                vecPos.y -= 0.6;

                if (vecPos.y < -0.5) vecPos.y = -0.5;
                if (vecPos.y > 0.5) vecPos.y = 0.5;

                // Flipped so that a larger IR y moves the pointer down in the camera frame.
                vecPos.y = -vecPos.y;

                // Depth is measured from a default that drifts so z stays in 0 to 0.1. For
                // example, with a default of 0.2, a reading of 0.35 gives 0.15, which is above
                // 0.1, so the default moves to 0.25 and z becomes 0.1.
                vecPos.z = (vecValeurBrute.z-vecValeurBruteDefaut.z);

                if (vecPos.z < 0) {
                        vecValeurBruteDefaut.z += (vecPos.z);
                        vecPos.z = 0;
                }

                if (vecPos.z > 0.1) {
                        vecValeurBruteDefaut.z += (vecPos.z-0.1);
                        vecPos.z = +0.1;
                }

                // Le produit en croix assouplit les effets de la souris si elle est proche
                // de la caméra

                vecPos.z = (vecPos.z * 18.5/0.1) + 1.5;

                // z now lies between 1.5 and 20. x and y are multiplied by 1 + z / 1.2, which
                // ranges from 2.25 to about 17.7, so the lateral reach grows with depth.
                double Cste = 1.2;

                vecPos.x *= (1+vecPos.z/Cste);
                vecPos.y *= (1+vecPos.z/Cste);                

                // Il faut bien penser à changer les axes pour le repère absolu                

                Vector3d nouvellePosition= new Vector3d(vecPos);
                
                // Expresses the camera-frame offset in world coordinates, so the pointer follows
                // the camera when it moves or turns.
                nouvellePosition = changementDeRepere(vecPos);
                
                vecPositionSouris.set(new Vector3d(nouvellePosition.x, nouvellePosition.y, nouvellePosition.z));

   
            }

            // Stored even while A is held, so smoothing and HOME recalibration always use the
            // latest reading.
            vecValeurBrutePrecedente.set(vecValeurBrute);

        }
        
        /***********************************************************
         * Gestion du déplacement automatique de la caméra
         */
        
        double timeFactor = 0.0f;
        
        long currentTime = System.nanoTime();
                
        if (lastTime != 0) {
            // Elapsed time since the last poll; it stays zero on the first poll.
            timeFactor = currentTime - lastTime;
        }
        
        lastTime = currentTime;
        
        // Converts nanoseconds to units of 100 ms. A 20 ms frame gives 0.2.
        timeFactor /= 100000000;
        
        Vector3d vecDeceleration = new Vector3d(vecAcceleration);
        
        // Removes a quarter of the velocity per time unit. At 0.2 the velocity loses 5 percent and
        // the camera moves by 0.1 times the velocity.
        vecDeceleration.scale(timeFactor/4);
        
        vecAcceleration.sub(vecDeceleration);

        Vector3d newV = new Vector3d(vecAcceleration);
        newV.scale(timeFactor/2);

        // Drift below 0.01 times speedFactor (0.005 at the default 0.5) is dropped so the camera
        // comes to rest; the stored velocity itself keeps decaying.
        if (newV.length() < 0.01*speedFactor) {
            newV.set(0,0,0);
        }
        
        vecPositionCamera.add(newV);
                
        // The camera sensor is written only when a device is active and the camera vectors come
        // from a synchronised view.
        if ((balanceInitialized || wiiMoteInitialized) && vueSynchronized) {

            if (rotationAutourSouris) {
                // In orbit mode, the target is re-aimed at the pointer on every poll, and the up
                // vector is reset to world Y.
                regarderVers(vecPositionSouris);
            }
            
            // Transforme reverse
            Transform3D location = new Transform3D();
            // lookAt needs a point to look at, so the target direction is added to the camera
            // position.
            Vector3d vecPosCible = new Vector3d(vecPositionCamera);
            vecPosCible.add(vecCibleCamera);
            location.lookAt(new Point3d(vecPositionCamera), new Point3d(vecPosCible), vecHautCamera);
            
            try {
                // lookAt yields the world-to-eye matrix, and the sensor needs the camera's own
                // placement, hence the inverse. If the matrix cannot be inverted, the exception
                // skips this frame's sensor update.
                location.invert();
                reverseSensor.setNextSensorRead(System.currentTimeMillis(), location, new int [0]);
                
            } catch(Exception e) {}
        }       

        // Envoi automatique de la position de la souris (la lecture se fait à la demande)
        if (wiiMoteInitialized) {

            // A NaN pointer, for example from normalising a zero vector, is reset to the origin
            // before it can reach the scene.
            if (Double.isNaN(vecPositionSouris.x) || Double.isNaN(vecPositionSouris.y) || Double.isNaN(vecPositionSouris.z)) {
                vecPositionSouris.set(0,0,0);
            }
            
            Transform3D t3d = new Transform3D();
            t3d.setIdentity();
            t3d.setTranslation(vecPositionSouris);

            // The pointer sensor carries A and B as its two buttons, in the order stored by
            // wiiMoteButtonPressed.
            sourisSensor.setNextSensorRead(System.currentTimeMillis(), t3d, buttonState);

            // A copy of the object transform is sent, so later edits to tgObjets do not change a
            // reading that has already been published.
            t3d = new Transform3D(tgObjets);

            objetSensor.setNextSensorRead(System.currentTimeMillis(), t3d, new int [0]);
       }    
    }

    @Override
    public void processStreamInput() {
    }

    @Override
    public void close() {
        WiiDeviceDiscoverer.getWiiDeviceDiscoverer().closeConnections();
    }

    @Override
    public int getProcessingMode() {
        return InputDevice.DEMAND_DRIVEN;
    }

    @Override
    public void setProcessingMode(int mode) {
    }

    @Override
    public int getSensorCount() {
        return 3;
    }

    @Override
    public Sensor getSensor(int index) {
        // Any index other than 0 or 1, including negative ones, returns the pointer sensor.
        if (index == 0) {
            return reverseSensor;
        } else if (index == 1) {
            return objetSensor;
        } else {
            return sourisSensor;
        }
    }

    /************************************************
     * Ci-dessous toutes les fonctions de position et de rotation de la caméra
     ************************************************/

    
    public void synchroniserVue(PointOfView pointOfView) {
        // Rebuilds the camera frame from the view transform. Column 0 is negated, so the right
        // vector equals up × target, which is the convention used by reinitialiserHaut and the
        // rotations. Column 2 is negated to get the viewing direction.
        if (pointOfView != null) {
            // Cleared while the vectors are rewritten and set again at the end, so the poll never
            // publishes a half-loaded frame.
            vueSynchronized = false; 
            Matrix3d Matrice = new Matrix3d();
        
            Transform3D vueTransform = pointOfView.getTransform3D();
            vueTransform.get(vecPositionCamera);
            vueTransform.get(Matrice);
            Matrice.getColumn(0, vecDroiteCamera);
            Matrice.getColumn(1, vecHautCamera);
            Matrice.getColumn(2, vecCibleCamera);
            
            vecCibleCamera.negate();
            vecDroiteCamera.negate();
                    
            tgObjets = pointOfView.getScene3D().getSceneTrans();
            // Any pending motion is dropped so the new view does not drift.
            vecAcceleration.set(0,0,0);
            vueSynchronized = true; 
        }            
    }

    /**
     * Aims the target at a world point. If the point equals the camera position, normalisation
     * gives NaN components.
     */
    private void regarderVers(Vector3d vecPoint) {
            
        Vector3d vecNouvelleCible = new Vector3d(vecPoint);
        vecNouvelleCible.sub(vecPositionCamera);
        vecNouvelleCible.normalize();
        
        vecCibleCamera.set(vecNouvelleCible);
        reinitialiserHaut();
    }

    // Rotation de Rodrigues autour d'un axe
    private Matrix3d rotationAxe(Matrix3d matrice, Vector3d vecAxe, double angleDegre) {
        
        double angleRad = Math.toRadians(angleDegre);

        Matrix3d matPremierePartie =  new Matrix3d();
        matPremierePartie.setIdentity();
        matPremierePartie.mul(Math.cos(angleRad));

        Matrix3d matDeuxiemePartie = new Matrix3d();

        Vector3d vec1C = new Vector3d(vecAxe);
        Vector3d vec2C = new Vector3d(vecAxe);
        Vector3d vec3C = new Vector3d(vecAxe);

        vec1C.scale(vecAxe.x);
        vec2C.scale(vecAxe.y);
        vec3C.scale(vecAxe.z);

        // Because a·aᵀ is symmetric, column i is the axis scaled by its own i-th component.
        matDeuxiemePartie.setColumn(0, vec1C);
        matDeuxiemePartie.setColumn(1, vec2C);
        matDeuxiemePartie.setColumn(2, vec3C);

        matDeuxiemePartie.mul(1 - Math.cos(angleRad));

        // The cross-product matrix of the axis, written row by row.
        Matrix3d matTroisiemePartie = new Matrix3d(0, -vecAxe.z, vecAxe.y, vecAxe.z, 0, -vecAxe.x, -vecAxe.y, vecAxe.x, 0);

        matTroisiemePartie.mul(Math.sin(angleRad));

        Matrix3d matFinale = new Matrix3d();
        matFinale.add(matPremierePartie);
        matFinale.add(matDeuxiemePartie);
        matFinale.add(matTroisiemePartie);                

        matFinale.mul(matrice);

        return matFinale;
    }

    /**
     * Resets up to world Y and recomputes right as up × target. The target itself is kept, so up
     * is not made perpendicular to it.
     */
    private void reinitialiserHaut() {
            vecHautCamera = new Vector3d(0,1,0);
            vecDroiteCamera.cross(vecHautCamera, vecCibleCamera);
            vecDroiteCamera.normalize();
    }

    /**
     * Adds a velocity impulse along the target, scaled by speedFactor. avancer(0.1) at the default
     * 0.5 adds 0.05; the poll then integrates and damps it.
     */
    private void avancer(double distance) {

        distance *= speedFactor;
        
        vecAcceleration.add(new Vector3d(vecCibleCamera.getX()*distance,
                vecCibleCamera.getY()*distance, vecCibleCamera.getZ()*distance));
    }

    // Si distance > 0 alors l'opération sera d'aller vers la gauche
    private void droite(double distance) {

        // The impulse goes along the negated right vector.
        distance *= speedFactor;

        vecAcceleration.add(new Vector3d(-vecDroiteCamera.getX()*distance,
            -vecDroiteCamera.getY()*distance, -vecDroiteCamera.getZ()*distance));

    }

    
    /**
     * Adds an impulse along the current up vector, scaled by speedFactor.
     */
    private void monter(double distance) {
        
        distance *= speedFactor;
        
        vecAcceleration.add(new Vector3d(vecHautCamera.getX()*distance,
                vecHautCamera.getY()*distance, vecHautCamera.getZ()*distance));	
    }

    // Si fAngle > 0 alors le mouvement se fera dans le sens trigonométrique (Axe Y ou Z)
    private void rotationAxeDroite(double fAngle) {

        // Angles are in degrees and scaled by rotationFactor. The target is tilted toward up, and
        // up is then rebuilt as target × right so the frame stays orthogonal. The old up is
        // overwritten here, so the order of these steps matters.
        fAngle *= rotationFactor;
        
        double dRad = Math.toRadians(fAngle);

        vecCibleCamera.scale(Math.cos(dRad));
        vecHautCamera.scale(Math.sin(dRad));

        vecCibleCamera.add(vecHautCamera);
        vecCibleCamera.normalize();

        vecHautCamera.cross(vecCibleCamera, vecDroiteCamera);
        vecHautCamera.normalize();

    }

    private void rotationAxeHaut(double fAngle) {

        // Turns the target away from the right vector about up, and then rebuilds right as up ×
        // target.
        fAngle *= rotationFactor;

        double dRad = Math.toRadians(fAngle);

        vecCibleCamera.scale(Math.cos(dRad));
        vecDroiteCamera.scale(Math.sin(dRad));

        vecCibleCamera.sub(vecDroiteCamera);
        vecCibleCamera.normalize();

        vecDroiteCamera.cross(vecHautCamera, vecCibleCamera);
        vecDroiteCamera.normalize();        
    }

    // Rotation autour de l'axe de la cible
    private void rotationAxeCible(double fAngle) {

        // Rolls the right vector toward up about the target, and then rebuilds up as target ×
        // right.
        fAngle *= rotationFactor;

        double dRad = Math.toRadians(fAngle);

        vecDroiteCamera.scale(Math.cos(dRad));
        vecHautCamera.scale(Math.sin(dRad));

        vecDroiteCamera.add(vecHautCamera);
        vecDroiteCamera.normalize();

        vecHautCamera.cross(vecCibleCamera, vecDroiteCamera);
        vecHautCamera.normalize();        
    }

    /**
     * Drops the board and restarts discovery so the board can be found again.
     */
    public void balanceBoardDisconnected(BalanceBoardDisconnectedEvent evt) {
        // On réessaye de connecter la balance.
		
        balanceBoard.removeBalanceBoardListener(this);			
        balanceInitialized = false;
        balanceBoard = null;
        
        System.out.println("Balance dÃ©connectÃ©e.");
        
        try {
            WiiDeviceDiscoverer.getWiiDeviceDiscoverer().findWiiDevice(this);
        } catch (Exception ex) {
            Logger.getLogger(WiiDevice.class.getName()).log(Level.SEVERE, null, ex);
        }				
    }

    @Override
    public void finalize() {
        System.out.println("Finalize WiiDevice");
        if (balanceBoard != null) balanceBoard.disconnect();
        if (wiimote != null) wiimote.disconnect();
    }

    /**
     * Restarts discovery after each pass until both a remote and a balance are held.
     */
    public void findFinished() {
        
        if (wiimote == null || balanceBoard == null) {
            try {
                WiiDeviceDiscoverer.getWiiDeviceDiscoverer().findWiiDevice(this);
            } catch (Exception ex) {
                Logger.getLogger(WiiDevice.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void wiiMoteDiscovered(WiiMote wiiMote) {

        // Only the first remote found is used. It is given LED 1, the report mode and the basic IR
        // camera at maximum sensitivity, and then a virtual mouse.
        if (wiimote == null) {
            wiimote = wiiMote;
            wiimote.addWiiMoteListener(this);

            // Allume la première led
            boolean [] tabBool = {true, false, false, false};
            wiimote.setPlayerLeds(tabBool);
                        
            // On configure la wiimote en infrarouge
            wiimote.setReportMode(ReportModeRequest.DATA_REPORT_0x36);
        
            wiimote.enableIrCamera(IrCameraMode.BASIC, IrCameraSensitivity.MAX_SENSITIVITY);

            wiiMoteInitialized = true;
            
            virtualMouse = new VirtualMouse(wiimote);
            
            System.out.println("Wiimote connectÃ©e !");
        }
    }

    public void balanceBoardDiscovered(WiiBalanceBoard wiiBalanceBoard) {

        // Only the first board found is used. If a remote is already connected, LED 4 is lit to
        // show the balance is active.
        if (balanceBoard == null) {
            balanceBoard = wiiBalanceBoard;
            balanceBoard.addBalanceListener(this);

            balanceInitialized = true;
                        
            if (wiiMoteInitialized) {
                // LED 1 shows 3D mode, LED 2 shows 2D mouse mode and LED 4 shows the balance is
                // active; the same layout is used in wiiMoteButtonPressed.
                boolean [] leds = { !controleSouris2D, controleSouris2D, false, balanceInitialized};
                wiimote.setPlayerLeds(leds);
            }

            System.out.println("Balance connectÃ©e !");           
        }
    }

    public void balanceDataReceived(BalanceEvent evt) {      
        
        // Button TWO can turn this flag off while the board is still connected, which mutes its
        // input.
        if (balanceInitialized == false) return;
        
        // si le poids est suffisant
        if (evt.getWeight() > 10) {

            double sens = 0.3*sensitivity;

            Point2d centreG = evt.getCentreGravite();

            // Copied before the default is subtracted, so HOME recalibrates on the raw value.
            centreGravitePrecedent.set(centreG);

            // Début de la normalisation du centre de gravité
            centreG.sub(centreGraviteDefaut);

            // Dead zone of 0.3 times sensitivity, with the remaining value shrunk by the same
            // amount. A y of 0.5 becomes 0.2, then avancer(0.08), which adds 0.04 at the default
            // speed.
            if (Math.abs(centreG.x) <= sens) {
                centreG.x = 0;
            } else {
                centreG.x = Math.signum(centreG.x)*(Math.abs(centreG.x)-sens);
            }
            
            if (Math.abs(centreG.y) <= sens) {
                centreG.y = 0;
            } else {
                centreG.y = Math.signum(centreG.y)*(Math.abs(centreG.y)-sens);
            }
                                           
            // Standing centred stops the camera at once, instead of letting the velocity decay.
            if (centreG.x == 0 && centreG.y == 0) {
                vecAcceleration.set(0,0,0);
            } else {
                avancer(centreG.y*0.4);
                droite(-centreG.x*0.4);
            }
        }
    }

    public void balanceStatusInformationReceived(StatusInformationEvent evt) {
    }

    public void balanceDataRead(DataEvent evt) {
    }

    public void wiiMoteAccelerometerChanged(AccelerometerEvent evt) {
    }

    public void wiiMoteButtonPressed(CoreButtonEvent evt) {
                
        // In 3D mode the buttons drive the pointer and camera; in 2D mode only HOME is handled
        // here, while ONE and TWO below work in both modes.
        if (!controleSouris2D) {
            if (evt.isPressed(CoreButtonEvent.BUTTON_A)) {
                buttonState[0] = 1;
                
                // Maintenu 500 ms, la caméra tourne autour de la souris
                if (!rotationAutourSouris) {
                    // The first event with A down records the time. Orbit mode is set only by a
                    // later event that arrives at least 500 ms after it while A stays down.
                    if (tempsBoutonPresse == 0) {
                        tempsBoutonPresse = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - tempsBoutonPresse >= 500) {

                        rotationAutourSouris = true;
                    }
                }
            } else {
                // Releasing A clears orbit mode and the timer, and lets the pointer follow the IR
                // points again.
                buttonState[0] = 0;
                rotationAutourSouris = false;
                tempsBoutonPresse = 0;
            }

            if (evt.isPressed(CoreButtonEvent.BUTTON_B)) {
                buttonState[1] = 1;
            } else {
                buttonState[1] = 0;
            }

            // Remise au default de la souris
            if (evt.wasPressed(CoreButtonEvent.BUTTON_HOME)) {
                // HOME makes the current IR reading and balance position the new neutral values,
                // and places the pointer at the raw reading.
                vecValeurBruteDefaut.set(vecValeurBrutePrecedente);
                vecPositionSouris.set(vecValeurBruteDefaut);
                centreGraviteDefaut.set(centreGravitePrecedent);
                vecPosPrecedente.set(0,0,0);
            }

            if (evt.wasPressed(CoreButtonEvent.BUTTON_PLUS)) {
                // PLUS and MINUS scale speed by 1.2 per press, for example from 0.5 to 0.6 and
                // back.
                speedFactor*= 1.2;
            }

            if (evt.wasPressed(CoreButtonEvent.BUTTON_MINUS)) {
                speedFactor/= 1.2;
            }
        }
        else {
            if (evt.justPressed(CoreButtonEvent.BUTTON_HOME)) {
            	// cliquerDroit is called twice for each HOME press.
            	virtualMouse.cliquerDroit();
            	virtualMouse.cliquerDroit();
            	
            }

        }

        if (evt.wasPressed(CoreButtonEvent.BUTTON_ONE)) {
                // Switches between the 3D pointer and the system mouse, updates the LEDs to match,
                // and activates or deactivates the virtual mouse.
                controleSouris2D = !controleSouris2D;
                boolean [] tabBool = {!controleSouris2D, controleSouris2D, false, balanceInitialized};
                wiimote.setPlayerLeds(tabBool);                
                
                virtualMouse.SetActive(controleSouris2D);
                
                if (controleSouris2D) {
                	virtualMouse.setXY(-10, -10);
                }
                
                System.out.println("Controle de la souris : " + controleSouris2D);
        }		

        if (evt.wasPressed(CoreButtonEvent.BUTTON_TWO)) {
            // TWO turns balance input on or off only when a board is connected; the new state
            // changes how the Nunchuk stick is mapped.
            if (balanceBoard != null) {
                    balanceInitialized = !balanceInitialized;
                    boolean [] tabBool = {!controleSouris2D, controleSouris2D, false, balanceInitialized};
                    wiimote.setPlayerLeds(tabBool);                
            }
        }
    }

    public void wiiMoteDataRead(wiimanagerlib.wiimote.event.DataEvent evt) {
    }

    public void wiiMoteExtensionConnected(ExtensionEvent evt) {

        System.out.println(evt.getExtension().getTypeExtension() + " ConnectÃ© !");

        // On reconfigure la wiimote à la connexion d'une extension
        wiimote.setReportMode(ReportModeRequest.DATA_REPORT_0x36);
        wiimote.enableIrCamera(IrCameraMode.BASIC, IrCameraSensitivity.MAX_SENSITIVITY);
    }

    public void wiiMoteExtensionDisconnected(ExtensionEvent evt) {
        System.out.println("Extension dÃ©connectÃ©e !");
    }

    public void wiiMoteExtensionDataReceived(ExtensionEvent evt) {

        // Only Nunchuk data is used; other extension events are ignored.
        if (!(evt instanceof NunchukEvent)) {
            return;
        }
        NunchukEvent nunchuk = (NunchukEvent) evt;

        double X = nunchuk.getAnalogStickData().getX();
        double Y = nunchuk.getAnalogStickData().getY();

        // Dead zone of 0.05 times sensitivity, with values past it shrunk by the same amount. A
        // stick x of 0.55 becomes 0.5.
        double sens = sensitivity*0.05;

        if (Math.abs(X) < sens) {
            X = 0;
        } else {
            X = Math.signum(X)*(Math.abs(X)-sens);
        }

        if (Math.abs(Y) < sens) {
            Y = 0;
        } else {
            Y = Math.signum(Y)*(Math.abs(Y)-sens);
        }

        // Z and C together reset the up vector.
        if (nunchuk.isPressed(NunchukEvent.BUTTON_Z) && nunchuk.isPressed(NunchukEvent.BUTTON_C)) {
            reinitialiserHaut();
        }
        else if (nunchuk.isPressed(NunchukEvent.BUTTON_C)) {
            
            // C alone: with the balance active, the scene objects are rotated about the camera up
            // and right axes by 2·X and 2·Y degrees, without rotationFactor; otherwise the camera
            // turns.
            if (balanceInitialized) {
                Matrix3d matRotation = new Matrix3d();

                tgObjets.getRotationScale(matRotation);

                matRotation = rotationAxe(matRotation, vecHautCamera, X*2);
                matRotation = rotationAxe(matRotation, vecDroiteCamera, Y*2);
                tgObjets.setRotationScale(matRotation);
            }
            else {
                rotationAxeDroite(Y);
                rotationAxeHaut(X);
            }
        }
        else if (nunchuk.isPressed(NunchukEvent.BUTTON_Z)) {
            // Z alone moves the camera up or down and sideways.
            monter(Y*0.2);
            droite(X*0.2);
        }
        else if (balanceInitialized) {
        	// With no button pressed and the balance active, the balance handles walking, so the
        	// stick turns the camera.
        	rotationAxeDroite(Y);
        	rotationAxeHaut(X);
        }
        else {
            // Oui c'est inversé Y et X pour avancer)
            avancer(Y*0.2);
            droite(X*0.2);
        }
    }

    public void wiiMoteIrImageChanged(IrCameraEvent evt) {
        // Mémorisation des points infrarouges reçus
        tabPoints = evt.getIrPoint();
    }

    /**
     * Drops the remote and restarts discovery. IR points still stored in tabPoints stay in place,
     * but the poll stops writing the pointer sensor while wiiMoteInitialized is false.
     */
    public void wiiMoteDisconnected(MoteDisconnectedEvent evt) {
        System.out.println("Wiimote dÃ©connectÃ©e");
        wiiMoteInitialized = false;
        wiimote = null;

        try {
            WiiDeviceDiscoverer.getWiiDeviceDiscoverer().findWiiDevice(this);
        } catch (Exception ex) {
            Logger.getLogger(WiiDevice.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

	public void wiiMoteStatusInformationReceived(StatusInformationReport report) {
	}
    
    /**
     * Converts a camera-frame vector (x along right, y along up, z along target) to world
     * coordinates and adds the camera position.
     */
    private Vector3d changementDeRepere(Vector3d vec) {
        Vector3d vecRetour = new Vector3d(vec);
        
        vecRetour.set(vecDroiteCamera.getX()*vec.getX() + vecHautCamera.getX()*vec.getY() + vecCibleCamera.getX()*vec.getZ(),
                vecDroiteCamera.getY()*vec.getX() + vecHautCamera.getY()*vec.getY() + vecCibleCamera.getY()*vec.getZ(),
                vecDroiteCamera.getZ()*vec.getX() + vecHautCamera.getZ()*vec.getY() + vecCibleCamera.getZ()*vec.getZ());
        
        vecRetour.add(vecPositionCamera);
        
        return vecRetour;
    }

	/**
	 * Compares IR point 0 with its previous position and turns the change into sideways and
	 * vertical impulses, scaled by 50.
	 */
	private void detectionMouvementUnPoint() {
	    //Calcul de la vitesse de déplacement selon l'axe X et l'axe Y
        
	    double dDeplacementDroite = vecPositionPrecedente[0].getX() - 
                PointIR[0].getX();
        
        double dDeplacementHaut = vecPositionPrecedente[0].getY() -
                    PointIR[0].getY();
  
        if (Math.abs(dDeplacementHaut) < 0)
        {
            dDeplacementHaut = 0;    
        }
        
        if (Math.abs(dDeplacementDroite) < 0)
        {
            dDeplacementDroite = 0;    
        }
        
        if ((dDeplacementHaut != 0) || (dDeplacementDroite != 0))
        {
            droite(dDeplacementDroite*50);
            monter(-dDeplacementHaut*50);
        }
        
        vecPositionPrecedente[0].set(PointIR[0].getX(),	PointIR[0].getY(), PointIR[0].getZ());
	}
	
	/**
	 * Uses the change in Manhattan distance between two IR points as forward motion, scaled by
	 * 100. It also checks whether both points move across the segment that joins them.
	 */
	private void detectionMouvementDeuxPoints() {
	    
	    double [] dAngle = new double [2];
        dAngle[0] = 0;
        dAngle[1] = 0;
        
	    Vector3d[] V = new Vector3d[3];
        
        V[0] = new Vector3d();
        V[1] = new Vector3d();
        V[2] = new Vector3d();
        
        
        double dDistance = Math.abs(PointIR[0].getX() - PointIR[1].getX()) + Math.abs(PointIR[0].getY() - PointIR[1].getY());
        
        double dDeplacementAvant = dDistance - dDistance2PPrecedente;
            
            
        if (Math.abs(dDeplacementAvant) > 0)
        {
            avancer(dDeplacementAvant*100);
        }
        
        V[0].setX(PointIR[0].getX() - vec2PAncien[0].getX());
        V[0].setY(PointIR[0].getY() - vec2PAncien[0].getY());
        
        V[1].setX(PointIR[1].getX() - vec2PAncien[1].getX());
        V[1].setY(PointIR[1].getY() - vec2PAncien[1].getY());
        
        V[2].setX(vec2PAncien[1].getX() - vec2PAncien[0].getX());
        V[2].setY(vec2PAncien[1].getY() - vec2PAncien[0].getY());
        
        // Each point's motion is measured against the segment between the old points (reversed for
        // point 1). acos gives the angle and the sign of the 2D cross product gives its direction;
        // a zero-length vector leaves both angles at zero.
        if ((V[0].length() > 0) && (V[1].length() > 0) && (V[2].length() > 0))
        {
            dAngle[0] = Math.acos(((V[0].getX()*V[2].getX()) + (V[0].getY()*V[2].getY())) / (Math.sqrt((V[0].getX() * V[0].getX()) + (V[0].getY() * V[0].getY())) * Math.sqrt((V[2].getX() * V[2].getX()) + (V[2].getY() * V[2].getY()))));
            
            dAngle[0] *= Math.signum((V[0].getX() * V[2].getY()) - (V[2].getX() * V[0].getY()));
            
            V[2].negate();
            
            dAngle[1] = Math.acos(((V[1].getX()*V[2].getX()) + (V[1].getY()*V[2].getY())) / (Math.sqrt((V[1].getX() * V[1].getX()) + (V[1].getY() * V[1].getY())) * Math.sqrt((V[2].getX() * V[2].getX()) + (V[2].getY() * V[2].getY()))));
            
            dAngle[1] *= Math.signum((V[1].getX() * V[2].getY()) - (V[2].getX() * V[1].getY()));
        }
                        
        
        // When both angles fall between 60 and 120 degrees on the same side, the points are moving
        // in opposite directions across the segment. That twist is turned into a roll of 400 times
        // point 0's displacement, with the sign set by the side.
        if ((dAngle[0] < -Math.PI/3) && (dAngle[0] > -(2*(Math.PI/3)))  && (dAngle[1] < -Math.PI/3) && (dAngle[1] > -(2*(Math.PI/3))))
        {
            rotationAxeCible(400 * V[0].length());
        }
        
        if ((dAngle[0] > Math.PI/3) && (dAngle[0] < (2*(Math.PI/3))) && (dAngle[1] > Math.PI/3) && (dAngle[1] < (2*(Math.PI/3))))
        {
            rotationAxeCible(-400 * V[0].length());
        }
        
        // Stored for the next call's comparisons.
        vec2PAncien[0].set(PointIR[0]);
        vec2PAncien[1].set(PointIR[1]);
        
        dDistance2PPrecedente = dDistance;
	}
	
	/**
	 * Of the three IR points, it tracks the one whose x is not part of the closest pair. On a tie
	 * the last tracked point is kept, and the tracked point's change, scaled by 100, turns the
	 * camera.
	 */
	private void detectionMouvementTroisPoints() {
	    Vector3d vec3PNouveau = null;
        
        double dDistance01 = Math.abs(PointIR[0].getX() - PointIR[1].getX());
        double dDistance02 = Math.abs(PointIR[0].getX() - PointIR[2].getX());
        double dDistance12 = Math.abs(PointIR[1].getX() - PointIR[2].getX());
        
        if ((dDistance01 < dDistance02) && (dDistance01 < dDistance12))
        {
            vec3PNouveau = new Vector3d(PointIR[2]);
        }
        else if ((dDistance02 < dDistance01) && (dDistance02 < dDistance12))
        {
            vec3PNouveau = new Vector3d(PointIR[1]);
        }
        else if ((dDistance12 < dDistance01) && (dDistance12 < dDistance02))
        {
            vec3PNouveau = new Vector3d(PointIR[0]);
        }
        else
        {
            vec3PNouveau = new Vector3d(vec3PAncien);
        }
        
        double dDifferenceX = vec3PNouveau.getX()-vec3PAncien.getX();
        double dDifferenceY = vec3PNouveau.getY()-vec3PAncien.getY();
        
        if (Math.abs(dDifferenceX) < 0)
        {
            dDifferenceX = 0;    
        }
        
        if (Math.abs(dDifferenceY) < 0)
        {
            dDifferenceY = 0;    
        }
        
        rotationAxeHaut(-dDifferenceX*100);
        rotationAxeDroite(dDifferenceY*100);
        
        
        vec3PAncien.set(vec3PNouveau);      
	}
	
	private void detectionMouvementQuatrePoints() {
	    
	}

	public float getSpeedFactor() {
	    return speedFactor;
	}
	
	public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

	public float getRotationFactor() {
        return rotationFactor;
    }
	
	public void setRotationFactor(float rotationFactor) {
        this.rotationFactor = rotationFactor;
    }
	
	public void setSensitivity(float value) {
	    this.sensitivity = value;
	}
	
	public float getSensitivity() {
	    return this.sensitivity;
	}
    /**
     * Answers true to every query from the library.
     */
    public boolean wiiMoteKeepConnection() {
        return true;
    }

    public boolean balanceKeepConnection() {
        return true;
    }	
}

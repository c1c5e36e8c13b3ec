package velnorel.interaction;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Sensor;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupOnElapsedFrames;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import velnorel.device.SpacemouseDevice;
import velnorel.scene.PointOfView;

/**
 * Functions relating to navigaton around a VirtualSite
 */
public class SpacemouseFlyBehavior extends Behavior implements OrbitModeListener {

    private PointOfView pointOfView;
    private TransformGroup transformGroup;
    private Transform3D currXformSensor = new Transform3D(); //Momentum Transform
    /**
     * A zero frame count wakes the behavior on every frame. Java 3D honours a wakeupOn only once,
     * so processStimulus re-arms it at the end.
     */
    private WakeupCondition wu = new WakeupOnElapsedFrames(0); //Enables realtime response
    private Sensor sensor;
    private int[] lastButtonState = new int[2];
    private boolean modeOrbit = false;
    private TransformGroup tgOrbit;
    private Vector3d vecCible = new Vector3d();
    private Transform3D t3dCible = new Transform3D();
    private SpacemouseDevice spaceMouse;

    /**
     * Applies the sensor's translation and rotation to the view at the same time
     *
     * @param transformGroup TransformGroup of the view
     * @param spaceMouse the space mouse device providing the sensor
     * @param pointOfView the point of view
     */
    public SpacemouseFlyBehavior(TransformGroup transformGroup, SpacemouseDevice spaceMouse, PointOfView pointOfView) {
        super();
        this.transformGroup = transformGroup;
        this.pointOfView = pointOfView;

        sensor = spaceMouse.getSensor(0);
        this.spaceMouse = spaceMouse;
    }

    @Override
    public void activateOrbit(boolean orbit, TransformGroup tg) {
        if (tg != null && orbit) {
            modeOrbit = true;

            tgOrbit = tg;
            tgOrbit.getTransform(t3dCible);
            t3dCible.get(vecCible);
        } else {
            modeOrbit = false;
        }
    }

    /**
     * Called on startup
     */
    public void initialize() {
        wakeupOn(wu);
        spaceMouse.setDefaultSpeeds();
    }

    /**
     * On Input, transform the view
     *
     * @param criteria the wakeup criteria that triggered this call
     */
    public void processStimulus(Enumeration criteria) {
        System.out.println("spacemouse fly");
        Transform3D t3dVue = new Transform3D();
        // lastRead overwrites the transform with the latest sensor motion. When its type has the
        // ZERO bit set there is no motion and the view is left as it was.
        sensor.lastRead(currXformSensor); // update currXform with the motion data

        //only move the view if there is something in the sensor
        if ((currXformSensor.getType() & Transform3D.ZERO) != Transform3D.ZERO) {
            transformGroup.getTransform(t3dVue);

            // Post-multiplying applies the sensor motion in the view's own frame, so moves follow
            // the current orientation.
            t3dVue.mul(t3dVue, currXformSensor);

            //if the viewplatform orbits about an object
            if (modeOrbit) {
                // The target is read again on every frame so that a moving target stays centred.
                tgOrbit.getTransform(t3dCible);
                t3dCible.get(vecCible);
                Vector3d vecHaut = new Vector3d();
                Matrix3d matrice = new Matrix3d();
                t3dVue.get(matrice);
                // Column 1 of the rotation is the view's current up axis. Reusing it keeps the
                // existing roll.
                matrice.getColumn(1, vecHaut);
                Vector3d vecPos = new Vector3d();
                t3dVue.get(vecPos);
                t3dVue.lookAt(new Point3d(vecPos), new Point3d(vecCible), vecHaut);
                // lookAt builds a world-to-eye matrix, and inverting it gives back a view platform
                // transform.
                t3dVue.invert();
            }

            transformGroup.setTransform(t3dVue);
        }
        /////////////////////////////////////////////////////////////////////////////
        // BUTTON INTERACTIONS //////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////
        int[] buttonState = new int[2];
        sensor.lastButtons(buttonState); // update button state

        // The reset fires on release (1 then 0), so holding the button resets only once.
        if(buttonState[0] == 0 && lastButtonState[0] == 1) {
            pointOfView.resetPosition();
        }
        lastButtonState = buttonState;
        wakeupOn(wu);
    }
}

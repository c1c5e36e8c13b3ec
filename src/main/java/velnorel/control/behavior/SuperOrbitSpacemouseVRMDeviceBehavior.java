/*
 * Moves the viewpoint's transform group around an orbit target using a spacemouse. Sensor
 * rotations become a sideways and vertical shift of the viewer, and the viewer is then re-aimed at
 * the target. configure must run before processStimulus or updatePosition, since it sets the
 * transform group, the sensor, the key navigator and the speed boxes. Device buttons reset the
 * view, change the device's speed factors, or send up and down arrow key events to a
 * CustomKeyNavigator. A speed change pops up a progress box for one second on a helper thread. The
 * target position is shared state: activateOrbit sets it and the reset button clears it.
 */
package velnorel.control.behavior;

import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.Behavior;
import javax.media.j3d.Sensor;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import velnorel.control.core.VRMDeviceBehavior;
import velnorel.core.VRMNodeFactory;
import velnorel.device.CustomKeyNavigator;
import velnorel.device.SpacemouseDevice;
import velnorel.interaction.OrbitModeListener;
import velnorel.utils.LoadingBox;
import velnorel.utils.TransformTools;

public class SuperOrbitSpacemouseVRMDeviceBehavior extends VRMDeviceBehavior
        implements OrbitModeListener {

    /**
     * Progress boxes with a 0 to 100 range, showing speed factors as percentages of their maximum;
     * built in configure.
     */
    private LoadingBox rotateSpeedBox;
    private LoadingBox translateSpeedBox;
    private LoadingBox transformSpeedBox;
    private TransformGroup transformGroup;
    /**
     * Reused buffer that lastRead fills with the latest sensor transform on every pass.
     */
    private Transform3D currXformSensor = new Transform3D();
    private Sensor sensor;
    private TransformGroup cibleOrbitTransformGroup;
    /**
     * World position the view is always aimed at; it stays at the origin until activateOrbit
     * copies a target group's translation into it.
     */
    private Vector3d cibleOrbitVector3d = new Vector3d();
    private Transform3D cibleOrbitTransform3D = new Transform3D();
    /**
     * Reused work transform: it starts as the view's current transform and ends as the new
     * transform to write back.
     */
    private Transform3D finalTransform3D = new Transform3D();
    private SpacemouseDevice spaceMouse = SpacemouseDevice.getInstance();
    private CustomKeyNavigator customKeyNavigator;

    @Override
    public void deconfigure() {
        // Undoes the registrations made in initialize and configure.
        spaceMouse.removeBehavior(this);
        getPointOfView().removeOrbitModeListener(this);
    }

    /**
     * Shows the box, then hides it after one second; if the sleep is interrupted, the interruption
     * is logged and the box is still hidden.
     */
    private class PopupRotateSpeedBoxThread extends Thread {

        @Override
        public void run() {
            rotateSpeedBox.setVisible(true);
            try {
                sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(SuperOrbitSpacemouseVRMDeviceBehavior.class.getName()).log(Level.SEVERE, "exception in popupRotateSpeedBoxThread", ex);
            }
            rotateSpeedBox.setVisible(false);
        }
    }
    /**
     * Created but not started, so isAlive can be checked before the first popup; a Thread cannot
     * be restarted, so a fresh instance is made for each popup.
     */
    private PopupRotateSpeedBoxThread popupRotateSpeedBoxThread =
            new PopupRotateSpeedBoxThread();

    private class PopupTranslateSpeedBoxThread extends Thread {

        @Override
        public void run() {
            translateSpeedBox.setVisible(true);
            try {
                sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(SuperOrbitSpacemouseVRMDeviceBehavior.class.getName()).log(Level.SEVERE, "exception in popupTranslateSpeedBoxThread", ex);
            }
            translateSpeedBox.setVisible(false);
        }
    }
    private PopupTranslateSpeedBoxThread popupTranslateSpeedBoxThread =
            new PopupTranslateSpeedBoxThread();

    private class PopupTransformSpeedBoxThread extends Thread {

        @Override
        public void run() {
            transformSpeedBox.setVisible(true);
            try {
                sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(SuperOrbitSpacemouseVRMDeviceBehavior.class.getName()).log(Level.SEVERE, "exception in popupTransformSpeedBoxThread", ex);
            }
            transformSpeedBox.setVisible(false);
        }
    }
    private PopupTransformSpeedBoxThread popupTransformSpeedBoxThread =
            new PopupTransformSpeedBoxThread();

    // processes enclosed buttons of the spacemouse 
    public void processSpaceMouseButtons() {

        if (spaceMouse.isButtonPressed(11)) { //R
            getPointOfView().resetPosition();
            // The orbit target returns to the origin together with the view reset.
            cibleOrbitVector3d = new Vector3d();
        }

        boolean translateSpeedChanged = false;
        boolean rotateSpeedChanged = false;
        boolean transformSpeedChanged = false;

        if (spaceMouse.isButtonPressed(19)) { //info
            spaceMouse.setDefaultTransformsSpeedFactors();
        }

        // A held Rotate button limits +/- to rotation speed and a held Translate button limits it
        // to translation speed; Rotate wins if both are held, and with neither held +/- changes
        // both speeds.
        if (spaceMouse.isButtonPressed(14)) { //Rotate
            if (spaceMouse.isButtonPressed(17)) { //+
                spaceMouse.speedUpRotation();
                rotateSpeedChanged = true;
            } else if (spaceMouse.isButtonPressed(18)) { //-
                spaceMouse.speedDownRotation();
                rotateSpeedChanged = true;
            }
        } else if (spaceMouse.isButtonPressed(12)) { //Translate
            if (spaceMouse.isButtonPressed(17)) { //+
                spaceMouse.speedUpTranslation();
                translateSpeedChanged = true;
            } else if (spaceMouse.isButtonPressed(18)) { //-
                spaceMouse.speedDownTranslation();
                translateSpeedChanged = true;
            }
        } else if (spaceMouse.isButtonPressed(17)) { //+
            spaceMouse.speedUpTranslation();
            spaceMouse.speedUpRotation();
            transformSpeedChanged = true;
        } else if (spaceMouse.isButtonPressed(18)) { //-
            spaceMouse.speedDownTranslation();
            spaceMouse.speedDownRotation();
            transformSpeedChanged = true;
        }

        // A press or a release is sent on every call, so the navigator sees the release as soon as
        // the button is let go.
        if (spaceMouse.isButtonPressed(7)) { //1
            customKeyNavigator.processKeyEvent(new KeyEvent(getPointOfView().getCustomCanvas3D(), KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_UP, ' '));
        } else {
            customKeyNavigator.processKeyEvent(new KeyEvent(getPointOfView().getCustomCanvas3D(), KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_UP, ' '));
        }

        if (spaceMouse.isButtonPressed(10)) { //2
            customKeyNavigator.processKeyEvent(new KeyEvent(getPointOfView().getCustomCanvas3D(), KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_DOWN, ' '));
        } else {
            customKeyNavigator.processKeyEvent(new KeyEvent(getPointOfView().getCustomCanvas3D(), KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_DOWN, ' '));
        }

        // Applies the movement the navigator built up from the key states just sent.
        customKeyNavigator.integrateTransformChanges();

        // Percentage of the maximum, truncated: a factor at 0.5 of the maximum gives 50; the
        // transform box shows the integer mean, so 50 and 75 give 62.
        translateSpeedBox.getProgressBar().setValue(
                (int) (spaceMouse.getTranslateSpeedFactor() / SpacemouseDevice.MAX_TRANSLATE_SPEEDFACTOR * 100));
        rotateSpeedBox.getProgressBar().setValue(
                (int) (spaceMouse.getRotateSpeedFactor() / SpacemouseDevice.MAX_ROTATE_SPEEDFACTOR * 100));
        transformSpeedBox.getProgressBar().setValue(
                (translateSpeedBox.getProgressBar().getValue() + rotateSpeedBox.getProgressBar().getValue()) / 2);

        // At most one popup starts per call, checked in the order translate, rotate, transform; a
        // box that is already showing is not restarted.
        if (translateSpeedChanged && !popupTranslateSpeedBoxThread.isAlive()) {
            popupTranslateSpeedBoxThread = new PopupTranslateSpeedBoxThread();
            popupTranslateSpeedBoxThread.start();
        } else if (rotateSpeedChanged && !popupRotateSpeedBoxThread.isAlive()) {
            popupRotateSpeedBoxThread = new PopupRotateSpeedBoxThread();
            popupRotateSpeedBoxThread.start();
        } else if (transformSpeedChanged && !popupTransformSpeedBoxThread.isAlive()) {
            popupTransformSpeedBoxThread = new PopupTransformSpeedBoxThread();
            popupTransformSpeedBoxThread.start();
        }

    }

    public void initialize() {
        spaceMouse.setDefaultSpeeds();
        // Registers this behavior with the device singleton; deconfigure removes it.
        spaceMouse.addBehavior(this);
    }

    // processes the move of the spacemouse
    public void processStimulus(Enumeration criteria) {
        if (isBehaviorSuspended()) {
            return;
        }
        // Buttons are handled before the motion is read, so a reset takes effect before this
        // pass's motion is applied.
        processSpaceMouseButtons();

        sensor.lastRead(currXformSensor);

        // A ZERO type flag means the sensor transform is the all-zero matrix, so there is no
        // reading to apply.
        if ((currXformSensor.getType() & Transform3D.ZERO) == Transform3D.ZERO) {
            return;
        }

        transformGroup.getTransform(finalTransform3D);

        Vector3d vectorToTestBefore = new Vector3d();
        finalTransform3D.get(vectorToTestBefore);
        vectorToTestBefore.sub(cibleOrbitVector3d);

        Transform3D translateTransform3D = new Transform3D();
        Vector3d translateVector3d = new Vector3d();
        currXformSensor.get(translateVector3d);

        double rotateShadow = 10.0;
        // Turns sensor rotations into a local shift, x = (RY − RZ)·10 and y = −RX·10, with z = 0;
        // for example RX = 0.01 alone shifts y by −0.1.
        Vector3d rotateToTranslateVector3d = new Vector3d((-TransformTools.getRZ(currXformSensor) + TransformTools.getRY(currXformSensor)) * rotateShadow, -TransformTools.getRX(currXformSensor) * rotateShadow, 0);
        translateTransform3D.setTranslation(rotateToTranslateVector3d);
        // Multiplying on the right applies the shift along the view's own axes, not the world
        // axes.
        finalTransform3D.mul(translateTransform3D);

        Vector3d viewVector3d = new Vector3d();
        finalTransform3D.get(viewVector3d);
        Vector3d vectorToTest = new Vector3d(viewVector3d);
        vectorToTest.sub(cibleOrbitVector3d);
        // If the view sits exactly on the target, this vector has zero length and normalizing
        // gives NaN; both range checks below then fail and nothing is written.
        vectorToTest.normalize();
        // lookAt builds a world-to-eye matrix with Y up, so it is inverted to get the eye-to-world
        // placement the transform group needs.
        finalTransform3D.lookAt(new Point3d(viewVector3d), new Point3d(cibleOrbitVector3d), new Vector3d(0, 1, 0));
        finalTransform3D.invert();

        // Cosine between world up and the direction from the target to the view; limiting it to
        // ±0.99 (about 8° from straight above or below) keeps the view away from the poles, where
        // a Y-up lookAt breaks down.
        double dotProduct = vectorToTest.dot(new Vector3d(0, 1, 0));
        if (-0.99 <= dotProduct && dotProduct <= 0.99) {
            transformGroup.setTransform(finalTransform3D);
        }

    }

    @Override
    public Behavior configure() {
        getPointOfView().addOrbitModeListener(this);
        // The navigator moves the same transform group that the orbit motion rewrites.
        customKeyNavigator = new CustomKeyNavigator(getPointOfView().getTransformGroup());
        customKeyNavigator.setSpeedFactor(0.1f);
        rotateSpeedBox = new LoadingBox("Rotate Speed", 0, 100, false);
        rotateSpeedBox.setAction("Current rotation speed ratio:");
        rotateSpeedBox.getProgressBar().setValue(
                (int) (spaceMouse.getRotateSpeedFactor() / SpacemouseDevice.MAX_ROTATE_SPEEDFACTOR * 100));
        translateSpeedBox = new LoadingBox("Translate Speed", 0, 100, false);
        translateSpeedBox.setAction("Current translation speed ratio:");
        translateSpeedBox.getProgressBar().setValue(
                (int) (spaceMouse.getTranslateSpeedFactor() / SpacemouseDevice.MAX_TRANSLATE_SPEEDFACTOR * 100));
        transformSpeedBox = new LoadingBox("Transform Speed", 0, 100, false);
        transformSpeedBox.setAction("Current transform speed ratio:");
        transformSpeedBox.getProgressBar().setValue(
                (translateSpeedBox.getProgressBar().getValue() + rotateSpeedBox.getProgressBar().getValue()) / 2);
        transformGroup = getPointOfView().getTransformGroup();
        sensor = spaceMouse.getSensor(0);
        // Goes through the point of view, which calls back activateOrbit on this registered
        // listener, so the target is set before configure returns.
        getPointOfView().activateOrbitMode(true, getPointOfView().getCenterTransformGroup());
        return this;
    }

    @Override
    public void activateOrbit(boolean orbit, TransformGroup tg) {
        // With orbit on and a group given, the target becomes that group's translation; with orbit
        // on and a null group, nothing changes.
        if (tg != null && orbit) {
            cibleOrbitTransformGroup = tg;
            cibleOrbitTransformGroup.getTransform(cibleOrbitTransform3D);
            cibleOrbitTransform3D.get(cibleOrbitVector3d);
            getPointOfView().lookAtObject(cibleOrbitTransformGroup);
        } else if (!orbit) {
            // With orbit off, the target is taken from a newly created group's translation.
            cibleOrbitTransformGroup = VRMNodeFactory.createSimpleTransformGroup();
            cibleOrbitTransformGroup.getTransform(cibleOrbitTransform3D);
            cibleOrbitTransform3D.get(cibleOrbitVector3d);
            getPointOfView().lookAtObject(cibleOrbitTransformGroup);
        }
    }

    /**
     * Does the same orbit motion as processStimulus but skips button handling.
     */
    public void updatePosition() {
        if (isBehaviorSuspended()) {
            return;
        }

        sensor.lastRead(currXformSensor);

        if ((currXformSensor.getType() & Transform3D.ZERO) == Transform3D.ZERO) {
            return;
        }

        transformGroup.getTransform(finalTransform3D);

        Vector3d vectorToTestBefore = new Vector3d();
        finalTransform3D.get(vectorToTestBefore);
        vectorToTestBefore.sub(cibleOrbitVector3d);

        Transform3D translateTransform3D = new Transform3D();
        Vector3d translateVector3d = new Vector3d();
        currXformSensor.get(translateVector3d);

        double rotateShadow = 10.0;
        Vector3d rotateToTranslateVector3d = new Vector3d((-TransformTools.getRZ(currXformSensor) + TransformTools.getRY(currXformSensor)) * rotateShadow, -TransformTools.getRX(currXformSensor) * rotateShadow, 0);
        translateTransform3D.setTranslation(rotateToTranslateVector3d);
        finalTransform3D.mul(translateTransform3D);

        Vector3d viewVector3d = new Vector3d();
        finalTransform3D.get(viewVector3d);
        Vector3d vectorToTest = new Vector3d(viewVector3d);
        vectorToTest.sub(cibleOrbitVector3d);
        vectorToTest.normalize();
        finalTransform3D.lookAt(new Point3d(viewVector3d), new Point3d(cibleOrbitVector3d), new Vector3d(0, 1, 0));
        finalTransform3D.invert();

        double dotProduct = vectorToTest.dot(new Vector3d(0, 1, 0));
        if (-0.99 <= dotProduct && dotProduct <= 0.99) {
            transformGroup.setTransform(finalTransform3D);
        }

    }
}

/*
 * Polls a space mouse every few milliseconds and uses it to orbit the view around a target point.
 * On each wakeup, processStimulus first handles buttons: it resets the view, changes speeds,
 * briefly shows a speed popup, and turns two buttons into up and down key presses for a key
 * navigator. It then reads the sensor and, if that reading is nonzero, turns the sensor's rotation
 * into a sideways or vertical shift of the view and turns the view back toward the target.
 * activateOrbit sets the shared target vector that this loop looks at. Leaving orbit mode or
 * pressing the reset button puts that target back at the origin.
 */
package velnorel.interaction;

import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.Behavior;
import javax.media.j3d.Sensor;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import velnorel.device.CustomKeyNavigator;
import velnorel.device.SpacemouseDevice;
import velnorel.scene.PointOfView;
import velnorel.utils.LoadingBox;
import velnorel.utils.TransformTools;

/**
 * Orbits the view around a target with the space mouse
 */
public class SpacemouseOrbitBehavior extends Behavior implements OrbitModeListener {

    /**
     * Three progress windows on a 0 to 100 scale that show the current speed factors as a share of
     * their maximum. They stay hidden except during a short popup after a speed change.
     */
    private LoadingBox rotateSpeedBox;
    private LoadingBox translateSpeedBox;
    private LoadingBox transformSpeedBox;
    private PointOfView pointOfView;
    private TransformGroup cibleOrbitTransformGroup; // transform of the orbit target
    private TransformGroup viewTransformGroup; // view transform
    private Transform3D currXformSensor = new Transform3D(); // transform for the data acquired from the sensor
    private Transform3D finalTransform3D = new Transform3D(); // final view transform
    private Transform3D viewBeforeOrbitModeTransform3D = new Transform3D(); // view transform saved when orbit mode starts
    private Transform3D cibleOrbitTransform3D = new Transform3D(); // rotation center
    /**
     * Fires 5 ms after each wakeupOn call, and processStimulus sets it again at its end, so the
     * device is polled about every 5 ms instead of once per frame.
     */
    private WakeupCondition wu = new WakeupOnElapsedTime(5); // Realtime interaction
    private Sensor sensor;
    private boolean modeOrbit = false;
    /**
     * The look-at point for every orbit step. It starts at the origin, so until activateOrbit
     * supplies a target the view orbits the world origin.
     */
    private Vector3d cibleOrbitVector3d = new Vector3d();
    private SpacemouseDevice spaceMouse;
    private CustomKeyNavigator customKeyNavigator;

    /**
     * Turns the sensor's rotations into an orbit around the target
     *
     * @param transformGroup TransformGroup of the view
     * @param spaceMouse the space mouse device providing the sensor
     * @param pointOfView the point of view
     */
    public SpacemouseOrbitBehavior(TransformGroup transformGroup, SpacemouseDevice spaceMouse, PointOfView pointOfView) {
        super();

        // Drives the same view TransformGroup as the orbit code. It gets synthetic up and down key
        // events from buttons 7 and 10 on every poll.
        this.customKeyNavigator = new CustomKeyNavigator(transformGroup);
        this.customKeyNavigator.setSpeedFactor(0.1f);

        this.viewTransformGroup = transformGroup;

        // initialisation du sensor
        this.sensor = spaceMouse.getSensor(0);
        this.spaceMouse = spaceMouse;
        // Runs before the speed factors are read below, so the progress bars start from the
        // device's state after this call.
        spaceMouse.initialize();
        
        this.pointOfView = pointOfView;

        rotateSpeedBox = new LoadingBox("Rotate Speed", 0, 100);
        rotateSpeedBox.setAction("Current rotation speed ratio:");
        rotateSpeedBox.getProgressBar().setValue((int)(spaceMouse.getRotateSpeedFactor()/SpacemouseDevice.MAX_ROTATE_SPEEDFACTOR*100));

        translateSpeedBox = new LoadingBox("Translate Speed", 0, 100);
        translateSpeedBox.setAction("Current translation speed ratio:");
        translateSpeedBox.getProgressBar().setValue((int)(spaceMouse.getTranslateSpeedFactor()/SpacemouseDevice.MAX_TRANSLATE_SPEEDFACTOR*100));

        transformSpeedBox = new LoadingBox("Transform Speed", 0, 100);
        transformSpeedBox.setAction("Current transform speed ratio:");
        // The combined bar is the integer average of the other two; for example, 40 and 61 give
        // (40+61)/2 = 50.
        transformSpeedBox.getProgressBar().setValue((translateSpeedBox.getProgressBar().getValue()+rotateSpeedBox.getProgressBar().getValue())/2);

        rotateSpeedBox.setVisible(false);
        translateSpeedBox.setVisible(false);
        transformSpeedBox.setVisible(false);
    }

    /**
     * popup a LoadingBox to represent spacemouse rotation speed
     */
    private class PopupRotateSpeedBoxThread extends Thread{
        @Override
        public void run(){
            // Shows the box for about 100 ms and then hides it. Running on its own thread keeps
            // the behavior's wakeup from blocking during the pause.
            rotateSpeedBox.setVisible(true);
            try {
                sleep(100);
            } catch (InterruptedException ex) {
                Logger.getLogger(SpacemouseFlyBehavior.class.getName()).log(Level.SEVERE, "exception in popupRotateSpeedBoxThread", ex);
            }
            rotateSpeedBox.setVisible(false);
        }
    }
    /**
     * A Thread can only be started once. This instance exists so that isAlive() can be checked,
     * and a fresh one is made for each popup.
     */
    private PopupRotateSpeedBoxThread popupRotateSpeedBoxThread = new PopupRotateSpeedBoxThread();



    /**
     * popup a LoadingBox to represent spacemouse translation speed
     */
    private class PopupTranslateSpeedBoxThread extends Thread{
        @Override
        public void run(){
            translateSpeedBox.setVisible(true);
            try {
                sleep(100);
            } catch (InterruptedException ex) {
                Logger.getLogger(SpacemouseFlyBehavior.class.getName()).log(Level.SEVERE, "exception in popupTranslateSpeedBoxThread", ex);
            }
            translateSpeedBox.setVisible(false);
        }
    }
    private PopupTranslateSpeedBoxThread popupTranslateSpeedBoxThread = new PopupTranslateSpeedBoxThread();


    /**
     * popup a LoadingBox to represent spacemouse transform speed
     */
    private class PopupTransformSpeedBoxThread extends Thread{
        @Override
        public void run(){
            transformSpeedBox.setVisible(true);
            try {
                sleep(100);
            } catch (InterruptedException ex) {
                Logger.getLogger(SpacemouseFlyBehavior.class.getName()).log(Level.SEVERE, "exception in popupTransformSpeedBoxThread", ex);
            }
            transformSpeedBox.setVisible(false);
        }
    }
    private PopupTransformSpeedBoxThread popupTransformSpeedBoxThread = new PopupTransformSpeedBoxThread();

    @Override
    public void activateOrbit(boolean orbit, TransformGroup tg) {
        // Needs both a true flag and a non-null group. With orbit true and a null group, neither
        // branch runs and nothing changes.
        if (tg != null && orbit) {

            this.cibleOrbitTransformGroup = tg;
            cibleOrbitTransformGroup.getTransform(cibleOrbitTransform3D);
            cibleOrbitTransform3D.get(cibleOrbitVector3d);

            viewTransformGroup.getTransform(viewBeforeOrbitModeTransform3D); // save view transform
            Vector3d viewVector3d = new Vector3d();
            viewBeforeOrbitModeTransform3D.get(viewVector3d);
            // Moves the point of view from the current view position toward the new target
            // position.
            pointOfView.moveToObject(
                    viewVector3d.getX(),
                    viewVector3d.getY(),
                    viewVector3d.getZ(),
                    cibleOrbitVector3d.getX(),
                    cibleOrbitVector3d.getY(),
                    cibleOrbitVector3d.getZ());
        } else if (!orbit) {
            // Leaving orbit mode sets the target back to the origin, and the move below then heads
            // from the current position toward (0,0,0).
            cibleOrbitVector3d = new Vector3d();

            Transform3D viewAfterOrbitModeTransform3D = new Transform3D();
            viewTransformGroup.getTransform(viewAfterOrbitModeTransform3D); // get current view transform
            Vector3d viewVector3d = new Vector3d();
            viewAfterOrbitModeTransform3D.get(viewVector3d);

            pointOfView.moveToObject(
                    viewVector3d.getX(),
                    viewVector3d.getY(),
                    viewVector3d.getZ(),
                    cibleOrbitVector3d.getX(),
                    cibleOrbitVector3d.getY(),
                    cibleOrbitVector3d.getZ());
        }
    }

    private void configureSpaceMouseOrbitMode() {
        // Restores the device's default per-axis speed factors. This is called at startup and
        // again on every nonzero sensor reading, so any axis changes made elsewhere are
        // overwritten while the mouse is moving.
        spaceMouse.setDefaultAxesSpeedFactors();
    }

    /**
     * process current space mouse buttons
     */
    private void processSpaceMouseButtons() {
        // buttons that reset the view to original
        if (spaceMouse.isButtonPressed(11)) {
            // Also clears the target, so the orbit goes back to the origin.
            pointOfView.resetPosition();
            cibleOrbitVector3d = new Vector3d();
        }

        boolean translateSpeedChanged = false;
        boolean rotateSpeedChanged = false;
        boolean transformSpeedChanged = false;

        // button settings
        if (spaceMouse.isButtonPressed(19)) {
            // Restores the default speeds without raising a changed flag, so no popup is shown;
            // the bars below still pick up the new values.
            spaceMouse.setDefaultTransformsSpeedFactors();
        }
        // button settings
        if (spaceMouse.isButtonPressed(14)) {
            // Button 14 held selects rotation and button 12 held selects translation, with 14
            // taking priority. Button 17 raises the speed and 18 lowers it, with 17 taking
            // priority. With neither modifier held, both speeds change together. Because this runs
            // on every poll, holding the buttons changes the speed once per poll.
            if (spaceMouse.isButtonPressed(17)) {
                spaceMouse.speedUpRotation();
                rotateSpeedChanged = true;
            } else if (spaceMouse.isButtonPressed(18)) {
                spaceMouse.speedDownRotation();
                rotateSpeedChanged = true;
            }
        } else if (spaceMouse.isButtonPressed(12)) {
            if (spaceMouse.isButtonPressed(17)) {
                spaceMouse.speedUpTranslation();
                translateSpeedChanged = true;
            } else if (spaceMouse.isButtonPressed(18)) {
                spaceMouse.speedDownTranslation();
                translateSpeedChanged = true;
            }
        } else if (spaceMouse.isButtonPressed(17)) {
            spaceMouse.speedUpTranslation();
            spaceMouse.speedUpRotation();
            transformSpeedChanged = true;
        } else if (spaceMouse.isButtonPressed(18)) {
            spaceMouse.speedDownTranslation();
            spaceMouse.speedDownRotation();
            transformSpeedChanged = true;
        }

        // button acting as the up key of the keyboard
        if (spaceMouse.isButtonPressed(7)) {
            // A press is sent while the button is held and a release otherwise, on every poll, so
            // the navigator's key state always follows the button.
            customKeyNavigator.processKeyEvent(new KeyEvent(pointOfView.getCustomCanvas3D(),
                    KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, ' '));
        } else {
            customKeyNavigator.processKeyEvent(new KeyEvent(pointOfView.getCustomCanvas3D(),
                    KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UP, ' '));
        }

        // button acting as the down key of the keyboard
        if (spaceMouse.isButtonPressed(10)) {
            customKeyNavigator.processKeyEvent(new KeyEvent(pointOfView.getCustomCanvas3D(),
                    KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, ' '));
        } else {
            customKeyNavigator.processKeyEvent(new KeyEvent(pointOfView.getCustomCanvas3D(),
                    KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, ' '));
        }
        // Called once per poll, after both the up and down key states have been sent.
        customKeyNavigator.integrateTransformChanges();

        // The bars are refreshed on every poll whether or not a speed changed: the factor is
        // divided by its maximum, scaled to a percentage and truncated to an int.
        translateSpeedBox.getProgressBar().setValue((int)(spaceMouse.getTranslateSpeedFactor()/SpacemouseDevice.MAX_TRANSLATE_SPEEDFACTOR*100));
        rotateSpeedBox.getProgressBar().setValue((int)(spaceMouse.getRotateSpeedFactor()/SpacemouseDevice.MAX_ROTATE_SPEEDFACTOR*100));
        transformSpeedBox.getProgressBar().setValue(
                (translateSpeedBox.getProgressBar().getValue()+rotateSpeedBox.getProgressBar().getValue())/2);

        // At most one popup starts per poll, in the order translate, rotate, then combined. A
        // popup whose thread is still running is skipped, so holding a button does not pile up
        // threads.
        if(translateSpeedChanged && !popupTranslateSpeedBoxThread.isAlive()){
            popupTranslateSpeedBoxThread = new PopupTranslateSpeedBoxThread();
            popupTranslateSpeedBoxThread.start();
        } else if (rotateSpeedChanged && !popupRotateSpeedBoxThread.isAlive()){
            popupRotateSpeedBoxThread = new PopupRotateSpeedBoxThread();
            popupRotateSpeedBoxThread.start();
        } else if (transformSpeedChanged && !popupTransformSpeedBoxThread.isAlive()){
            popupTransformSpeedBoxThread = new PopupTransformSpeedBoxThread();
            popupTransformSpeedBoxThread.start();
        }

        // print all pressed buttons
        for (int i = 1; i < 21; i++) {
            // Prints each pressed button numbered 1 through 20.
            if (spaceMouse.isButtonPressed(i)) {
                System.out.println("Button#" + i);
            }
        }
    }

    /**
     * Called on startup
     */
    public void initialize() {
        configureSpaceMouseOrbitMode();
        wakeupOn(wu);
    }

    /**
     * On Input, transform the view
     *
     * @param criteria the wakeup criteria that triggered this call
     */
    public void processStimulus(Enumeration criteria) {
        // Buttons are handled before the sensor is read, so a target reset from button 11 is
        // already used by this poll's orbit step.
        processSpaceMouseButtons();

        // get translation information from SpaceMouse
        sensor.lastRead(currXformSensor);

        //if there is something in the sensor, interact
        if ((currXformSensor.getType() & Transform3D.ZERO) != Transform3D.ZERO) {
            // Put back on every movement, so speed settings per axis never persist through motion.
            configureSpaceMouseOrbitMode();

            // get current view
            viewTransformGroup.getTransform(finalTransform3D);

            Vector3d vectorToTestBefore = new Vector3d();
            finalTransform3D.get(vectorToTestBefore);
            vectorToTestBefore.sub(cibleOrbitVector3d);

            Transform3D translateTransform3D = new Transform3D();
            Vector3d translateVector3d = new Vector3d();
            currXformSensor.get(translateVector3d);
            // Only the sensor's rotation angles drive the motion: x = 10*(RY - RZ) and y = -10*RX,
            // with no depth. For example, RX = 0.01 with RY = RZ = 0 gives a shift of (0, -0.1,
            // 0).
            Vector3d rotateToTranslateVector3d = new Vector3d(
                    10 * (-TransformTools.getRZ(currXformSensor) + TransformTools.getRY(currXformSensor)),
                    10 * (-TransformTools.getRX(currXformSensor)),
                    0);
            // Pure translation. Post-multiplying it into the view moves the camera along its own
            // local axes, not the world axes.
            translateTransform3D.setTranslation(rotateToTranslateVector3d);

            // create the final view
            finalTransform3D.mul(translateTransform3D);

            // direction from the target to the new view position
            Vector3d viewVector3d = new Vector3d();
            // The camera position after the shift, in world coordinates, is used as the eye point.
            finalTransform3D.get(viewVector3d);

            Vector3d vectorToTest = new Vector3d(viewVector3d);
            vectorToTest.sub(cibleOrbitVector3d);
            // Unit direction from the target to the camera. If the camera sits exactly on the
            // target, this becomes NaN and the comparison below rejects the step.
            vectorToTest.normalize();

            // lookAt with world Y as up builds a world-to-eye matrix that points the camera at the
            // target. This keeps the camera facing the target after the sideways shift, which is
            // what makes the motion an orbit.
            finalTransform3D.lookAt(
                    new Point3d(viewVector3d),
                    new Point3d(cibleOrbitVector3d),
                    new Vector3d(0, 1, 0));
            // A view TransformGroup needs the eye-to-world transform, so the lookAt matrix is
            // inverted.
            finalTransform3D.invert();

            // check relation with world up vector
            double dotProduct = vectorToTest.dot(new Vector3d(0,1,0));

            // only apply the view if it is not nearly parallel to the up vector
            if(-0.99 <= dotProduct && dotProduct <= 0.99){
                // Applied only when |dot| <= 0.99, so a camera within about 8.1 degrees of
                // straight above or below the target is refused. Near those poles the world-up
                // vector almost lines up with the view direction, and lookAt would give an
                // unstable orientation.
                viewTransformGroup.setTransform(finalTransform3D);
            }

        }
        // Sets the 5 ms timer again. Without this, the behavior would never wake up again.
        wakeupOn(wu);
    }
}

/*
 * Drives a six-axis joystick-type controller through JInput as a Java 3D input device. On each
 * poll it reads the axes and smooths the translation, adding inertia. It then builds a fly
 * transform (rotation plus accumulated translation) and an examine transform (rotation only),
 * notifies registered fly and orbit behaviors, and writes both transforms into their sensors.
 * Initialization runs lazily on the first poll and caches component indices, which every later
 * axis and button read reuses. Global and per-axis speed factors scale the normalized axis values.
 */
package velnorel.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.media.j3d.InputDevice;
import javax.media.j3d.Sensor;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

import velnorel.control.behavior.FreeFlySpacemouseVRMDeviceBehavior;
import velnorel.control.behavior.SuperOrbitSpacemouseVRMDeviceBehavior;
import velnorel.control.core.VRMDeviceBehavior;

public class SpacemouseDevice implements InputDevice {

    /**
     * Per-axis rotation matrices, rebuilt each poll and shared by the fly and examine transforms.
     */
    private Transform3D rX = new Transform3D(), rY = new Transform3D(), rZ = new Transform3D();
    private Sensor spaceMouseSensorFly;
    private Sensor spaceMouseSensorExamine;
    /**
     * Makes the first pollAndProcessInput call run initialize.
     */
    private boolean firstTime = true;
    /**
     * Accumulated translation with inertia; it is null until initialize and keeps shrinking by 0.8
     * per poll after input stops.
     */
    private Vector3d VecteurDeplacement;
    private float rotateSpeedFactor = 1.0f;
    private float translateSpeedFactor = 1.0f;
    private boolean spacePilotConnected = false;
    private Controller spacePilot;
    /**
     * Usage count. The creator counts as the first user, utiliser adds one, and destroy removes
     * one.
     */
    private int nbUtilisations;
    private Transform3D examineTransform = new Transform3D();
    private Transform3D flyTransform = new Transform3D();
    private float xTranslationSpeedFactor = 1.0f;
    private float yTranslationSpeedFactor = 1.0f;
    private float zTranslationSpeedFactor = 1.0f;
    private float xRotationSpeedFactor = 1.0f;
    private float yRotationSpeedFactor = 1.0f;
    private float zRotationSpeedFactor = 1.0f;

    /**
     * The global speed factors must stay between these limits; the setters drop any value outside
     * them.
     */
    public static final float ROTATE_SPEEDFACTOR_STEP = 0.1f;
    public static final float MIN_ROTATE_SPEEDFACTOR = 0.1f;
    public static final float INITIAL_ROTATE_SPEEDFACTOR = 2.0f;
    public static final float MAX_ROTATE_SPEEDFACTOR = 5.0f;
    public static final float TRANSLATE_SPEEDFACTOR_STEP = 0.1f;
    public static final float MIN_TRANSLATE_SPEEDFACTOR = 0.1f;
    public static final float INITIAL_TRANSLATE_SPEEDFACTOR = 0.5f;
    public static final float MAX_TRANSLATE_SPEEDFACTOR = 5.0f;
    public static final int NUM_BUTTONS = 21;
    public static final int ZAXIS = 0;
    public static final int YAXIS = 1;
    public static final int XAXIS = 2;
    public static final int ZROTATION = 3;
    public static final int YROTATION = 4;
    public static final int XROTATION = 5;
    /**
     * One-based button positions accepted by isButtonPressed; position p maps to the p-th button
     * component found by findButtons.
     */
    public static final int BUTTON1 = 1;
    public static final int BUTTON2 = 2;
    public static final int BUTTON3 = 3;
    public static final int BUTTON4 = 4;
    public static final int BUTTON5 = 5;
    public static final int BUTTON6 = 6;
    public static final int T_BUTTON = 7;
    public static final int L_BUTTON = 8;
    public static final int R_BUTTON = 9;
    public static final int F_BUTTON = 10;
    public static final int ESC_BUTTON = 11;
    public static final int ALT_BUTTON = 12;
    public static final int SHIFT_BUTTON = 13;
    public static final int CTRL_BUTTON = 14;
    public static final int FIT_BUTTON = 15;
    public static final int PANEL_BUTTON = 16;
    public static final int PLUS_BUTTON = 17;
    public static final int MINUS_BUTTON = 18;
    public static final int DOM_BUTTON = 19;
    public static final int LOCK3D_BUTTON = 20;
    private static final float MAX_ROTATION = 1560.0f;
    private static final float MAX_TRANSLATION = 1613.0f;
    /**
     * Indices into comps, or -1 when the controller has no such axis.
     */
    private int xAxisIdx;
    private int yAxisIdx;
    private int zAxisIdx;
    private int rxAxisIdx;
    private int ryAxisIdx;
    private int rzAxisIdx;
    /**
     * Smoothed translation values from the previous poll, fed back into the next average.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * For each of the NUM_BUTTONS slots, the comps index of that button, or -1 if the slot is
     * unfilled.
     */
    private int[] buttonsIdx;
    private net.java.games.input.Component[] comps;
    private static SpacemouseDevice instance;
    /**
     * Copy-on-write, so behaviors can be added or removed from another thread while a poll
     * iterates over a snapshot.
     */
    private List<VRMDeviceBehavior> behaviors = new java.util.concurrent.CopyOnWriteArrayList<VRMDeviceBehavior>();
    /**
     * Counts idle polls since the last motion, limiting position updates to two per idle stretch.
     */
    private int behaviorStep = 0;

    private SpacemouseDevice() {
        // The fly sensor keeps one read and two buttons, matching the int[2] button state written
        // on each poll.
        spaceMouseSensorFly = new Sensor(this, 1, 2);
        spaceMouseSensorExamine = new Sensor(this, 1);
        nbUtilisations = 1;
    }

    public static SpacemouseDevice getInstance() {

        if (instance == null) {
            // Created lazily without locking; every caller shares the one device.
            instance = new SpacemouseDevice();
        }

        return instance;
    }

    public void utiliser() {
        nbUtilisations++;
    }

    public void destroy() {
        nbUtilisations--;
        // Only the destroy call that brings the count to zero reaches close.
        if (nbUtilisations == 0) {
            close();
        }
    }

    public void setDefaultSpeeds() {

        // Replaces the field initializers of 1.0 for the global factors: rotation starts at 2.0
        // and translation at 0.5.
        setRotateSpeedFactor(INITIAL_ROTATE_SPEEDFACTOR);
        setTranslateSpeedFactor(INITIAL_TRANSLATE_SPEEDFACTOR);

        setxRotationSpeedFactor(1.0f);
        setyRotationSpeedFactor(1.0f);
        setzRotationSpeedFactor(1.0f);

        setxTranslationSpeedFactor(1.0f);
        setyTranslationSpeedFactor(1.0f);
        setzTranslationSpeedFactor(1.0f);
    }

    public void setDefaultTransformsSpeedFactors() {
        setRotateSpeedFactor(INITIAL_ROTATE_SPEEDFACTOR);
        setTranslateSpeedFactor(INITIAL_TRANSLATE_SPEEDFACTOR);
    }

    public void setDefaultAxesSpeedFactors() {

        setxRotationSpeedFactor(1.0f);
        setyRotationSpeedFactor(1.0f);
        setzRotationSpeedFactor(1.0f);

        setxTranslationSpeedFactor(1.0f);
        setyTranslationSpeedFactor(1.0f);
        setzTranslationSpeedFactor(1.0f);
    }

    public boolean initialize() {

        setDefaultSpeeds();
        // Initialize the translation vector
        VecteurDeplacement = new Vector3d(0.0, 0.0, 0.0);

        // initialize the spacePilot
        System.out.println("initializing SpacePilot device...");

        // Seeding both sensors with identity reads gives readers a valid transform before the
        // first real poll.
        flyTransform.setIdentity();
        examineTransform.setIdentity();

        spaceMouseSensorFly.setNextSensorRead(System.currentTimeMillis(), flyTransform, new int[2]);
        spaceMouseSensorExamine.setNextSensorRead(System.currentTimeMillis(), examineTransform, null);

        // Initialize SpacePilot Controller
        spacePilotConnected = false;

        // The first controller of type STICK is taken, whatever its model, and its component
        // indices are cached.
        Controller[] listController = ControllerEnvironment.getDefaultEnvironment().getControllers();

        for (int i = 0; i < listController.length; i++) {
            if (listController[i].getType() == Controller.Type.STICK) {
                System.out.println("SpacePilot Connected.");
                spacePilot = listController[i];
                spacePilotConnected = true;
                findCompIndices(spacePilot);

                break;
            }
        }

        if (!spacePilotConnected) {
            System.out.println("SpacePilot Not Found.");
        }

        // Returns true even when no controller was found; pollAndProcessInput then returns early
        // because spacePilot stays null.
        return true;
    }

    public void setRotateSpeedFactor(float speedFactor) {

        // Out-of-range values are ignored rather than clamped, so a step past a limit leaves the
        // factor unchanged.
        if (MIN_ROTATE_SPEEDFACTOR <= speedFactor && speedFactor <= MAX_ROTATE_SPEEDFACTOR) {
            rotateSpeedFactor = speedFactor;
        }
    }

    public float getRotateSpeedFactor() {
        return rotateSpeedFactor;
    }

    public void speedUpRotation() {

        // For example, from 2.0 each call adds 0.1; a call that would pass 5.0 is dropped, so the
        // factor stops just below the top.
        float newSpeedFactor = rotateSpeedFactor + ROTATE_SPEEDFACTOR_STEP;
        setRotateSpeedFactor(newSpeedFactor);
    }

    public void speedDownRotation() {

        float newSpeedFactor = rotateSpeedFactor - ROTATE_SPEEDFACTOR_STEP;
        setRotateSpeedFactor(newSpeedFactor);
    }

    public void setTranslateSpeedFactor(float speedFactor) {

        if (MIN_TRANSLATE_SPEEDFACTOR <= speedFactor && speedFactor <= MAX_TRANSLATE_SPEEDFACTOR) {
            translateSpeedFactor = speedFactor;
        }
    }

    public float getTranslateSpeedFactor() {
        return translateSpeedFactor;
    }

    public void speedUpTranslation() {

        float newSpeedFactor = translateSpeedFactor + TRANSLATE_SPEEDFACTOR_STEP;
        setTranslateSpeedFactor(newSpeedFactor);
    }

    public void speedDownTranslation() {

        float newSpeedFactor = translateSpeedFactor - TRANSLATE_SPEEDFACTOR_STEP;
        setTranslateSpeedFactor(newSpeedFactor);
    }

    // InputDevice Methods
    @Override
    public int getProcessingMode() {
        // NON_BLOCKING means Java 3D calls pollAndProcessInput itself, once per frame.
        return InputDevice.NON_BLOCKING;
    }

    /**
     * The mode is fixed, and any request to change it is ignored.
     */
    @Override
    public void setProcessingMode(int mode) {
    }

    @Override
    public int getSensorCount() {
        return 1;
    }

    // Return one of the sensors, depending
    // on the value of sensorIndex.
    @Override
    public Sensor getSensor(int sensorIndex) {

        // Index 0 yields the fly sensor; any other index yields the examine sensor.
        if (sensorIndex == 0) {
            return spaceMouseSensorFly;
        } else {
            return spaceMouseSensorExamine;
        }
    }

    // Polls the SpacePilot and updates the sensors and behaviors.
    @Override
    public void pollAndProcessInput() {

        if (firstTime) {
            firstTime = false;
            initialize();
        }

        if (spacePilot == null) {
            return;
        }
        // poll refreshes every component's poll data. A false result means the controller no
        // longer responds, so nothing is written this frame.
        spacePilotConnected = spacePilot.poll();
        if (!spacePilotConnected) {
            return;
        }

        // Only buttons 1 and 2 reach the sensors, in slots 0 and 1.
        int[] buttonState = new int[2];

        if (isButtonPressed(BUTTON1)) {
            buttonState[0] = 1;
        }

        if (isButtonPressed(BUTTON2)) {
            buttonState[1] = 1;
        }

        // Their product, 0.5, scales each smoothed translation value per poll.
        double coefTime = 0.1;
        double vitesse = 5.0;

        // moyenne
        float x = (getTX() + lastX) / 2;
        float y = (getTY() + lastY) / 2;
        float z = (getTZ() + lastZ) / 2;

        // Storing the smoothed values makes each poll average with the last result, an exponential
        // filter. A steady raw input of 0.4 from rest gives 0.2, 0.3, 0.35 and so on, approaching
        // 0.4.
        lastX = x;
        lastY = y;
        lastZ = z;

        // avec inertie
        VecteurDeplacement.add(new Point3d(x * coefTime * vitesse, -z * coefTime * vitesse, y * coefTime * vitesse));
        // Adding and then scaling by 0.8 gives inertia. With a constant smoothed x of 0.4 the
        // added step is 0.2, and the component settles where v = 0.8(v + 0.2), so v = 0.8. Device
        // z becomes negated y and device y becomes z.
        VecteurDeplacement.scale(0.8);

        // RotX et RotY ET RotZ
        float rx = getRX();
        // Rotation axes are remapped like translation: the device's RZ drives rotation about Y
        // (negated) and RY drives rotation about Z.
        float ry = -getRZ();
        float rz = getRY();

        rX.setIdentity();
        rY.setIdentity();
        rZ.setIdentity();


        // Angles are in radians; a normalized value of 1.0 times 0.1 turns 0.1 rad in this poll
        // only.
        rX.rotX(rx * coefTime);
        rY.rotY(ry * coefTime);
        rZ.rotZ(rz * coefTime);

        flyTransform.setIdentity();

        // on effectue les rotations
        flyTransform.mul(rX, flyTransform);
        flyTransform.mul(rY, flyTransform);
        flyTransform.mul(rZ, flyTransform);



        // Replaces the translation part with the whole accumulated vector, not an increment.
        flyTransform.setTranslation(VecteurDeplacement);

        // C'est ici qu'on appelle les behaviors selon l'etat du spaceMouse

        if (!behaviors.isEmpty()) {

            // Button 1-to-21 processing...
            for (int i = 1; i <= NUM_BUTTONS; i++) {
                // Slots holding -1 are skipped. The first pressed button found triggers
                // processSpaceMouseButtons once for each matching behavior, and the break stops
                // further button checks this poll.
                if (buttonsIdx[i - 1] != -1 && comps[buttonsIdx[i - 1]].getPollData() != 0.0f) {

                    for (VRMDeviceBehavior behavior : behaviors) {
                        if (behavior instanceof FreeFlySpacemouseVRMDeviceBehavior) {
                            ((FreeFlySpacemouseVRMDeviceBehavior) behavior).processSpaceMouseButtons();
                        }

                        if (behavior instanceof SuperOrbitSpacemouseVRMDeviceBehavior) {
                            ((SuperOrbitSpacemouseVRMDeviceBehavior) behavior).processSpaceMouseButtons();
                        }
                    }
                    break;
                }
            }

            // All six read exactly zero only when the rotations are zero and the smoothed
            // translations have decayed to zero.
            if (x == 0f && y == 0f && z == 0f && rx == 0f && ry == 0f && rz == 0f) {

                // While idle, position updates continue for two more polls (behaviorStep 0 and 1),
                // then stop until motion resumes.
                if (behaviorStep <= 1) {
                    behaviorStep++;
                    for (VRMDeviceBehavior behavior : behaviors) {
                        if (behavior instanceof FreeFlySpacemouseVRMDeviceBehavior) {
                            ((FreeFlySpacemouseVRMDeviceBehavior) behavior).updatePosition();
                        }
                        if (behavior instanceof SuperOrbitSpacemouseVRMDeviceBehavior) {
                            ((SuperOrbitSpacemouseVRMDeviceBehavior) behavior).updatePosition();
                        }
                    }
                }

            } else {

                // Any motion restarts the idle count.
                behaviorStep = 0;

                for (VRMDeviceBehavior behavior : behaviors) {
                    if (behavior instanceof FreeFlySpacemouseVRMDeviceBehavior) {
                        ((FreeFlySpacemouseVRMDeviceBehavior) behavior).updatePosition();
                    }

                    if (behavior instanceof SuperOrbitSpacemouseVRMDeviceBehavior) {
                        ((SuperOrbitSpacemouseVRMDeviceBehavior) behavior).updatePosition();
                    }
                }
            }
        }

        // The sensor still receives a transform every poll, even after behavior updates have
        // stopped.
        spaceMouseSensorFly.setNextSensorRead(System.currentTimeMillis(), flyTransform, buttonState);

        // Uses the same rotations in the same order as the fly transform, but adds no translation.
        examineTransform.setIdentity();
        examineTransform.mul(rX, examineTransform);
        examineTransform.mul(rY, examineTransform);
        examineTransform.mul(rZ, examineTransform);

        spaceMouseSensorExamine.setNextSensorRead(System.currentTimeMillis(), examineTransform, buttonState);
    }

    @Override
    public void processStreamInput() {
        // StreamInput isn't used with this device driver.
    }

    @Override
    public void close() {
    }

    @Override
    public void setNominalPositionAndOrientation() {
    }

    private void findCompIndices(Controller controller) {
        // cache the indices of the controller's components
        comps = controller.getComponents();
        // Indices are found once here, so later axis reads index comps directly without searching.
        xAxisIdx = findCompIndex(comps, Component.Identifier.Axis.X, "x");
        yAxisIdx = findCompIndex(comps, Component.Identifier.Axis.Y, "y");
        zAxisIdx = findCompIndex(comps, Component.Identifier.Axis.Z, "z");
        rxAxisIdx = findCompIndex(comps, Component.Identifier.Axis.RX, "rx");
        ryAxisIdx = findCompIndex(comps, Component.Identifier.Axis.RY, "ry");
        rzAxisIdx = findCompIndex(comps, Component.Identifier.Axis.RZ, "rz");
        findButtons(comps);
    } // end of findCompIndices()

    private int findCompIndex(net.java.games.input.Component[] comps,
            Component.Identifier id, String nm) {
        net.java.games.input.Component c;
        for (int i = 0; i < comps.length; i++) {
            c = comps[i];
            // Compares identifiers by reference and returns the first match, or -1 if none
            // matches.
            if (c.getIdentifier() == id) {
                return i;
            }
        }
        return -1;
    }

    private void findButtons(net.java.games.input.Component[] comps) {
        net.java.games.input.Component c;
        // Slots are filled in the controller's component order, so button position p is the p-th
        // button component.
        buttonsIdx = new int[NUM_BUTTONS];
        int numButtons = 0;
        for (int i = 0; i < comps.length; i++) {
            c = comps[i];
            if (isButton(c)) {
                // Once all NUM_BUTTONS slots are filled, further buttons are logged and left out.
                if (numButtons == NUM_BUTTONS) {
                    System.out.println("Found an extra button; index: " + i +
                            ". Ignoring it");
                } else {
                    buttonsIdx[numButtons] = i;
                    System.out.println("Found " + c.getName() + "; index: " + i);
                    numButtons++;
                }
            }
        }
        // Unfilled slots get -1, which every button read treats as not pressed.
        if (numButtons < NUM_BUTTONS) {
            System.out.println("Too few buttons (" + numButtons + "); expecting " + NUM_BUTTONS);
            for (; numButtons < NUM_BUTTONS; numButtons++) {
                buttonsIdx[numButtons] = -1;
            }
        }
    }

    // A SpacePilot component is a button if it is not relative/analog,
    // and the class name of its identifier ends with "Button".
    private boolean isButton(Component c) {
        // Analog or relative components such as axes are rejected first. A standard JInput button
        // identifier belongs to Component.Identifier.Button, whose class name ends with "Button".
        if (c.isAnalog() || c.isRelative()) {
            return false;
        }
        String className = c.getIdentifier().getClass().getName();
        if (className.endsWith("Button")) {
            return true;
        }
        return false;
    }

    public boolean[] getButtons() {

        // Slot i holds button i+1. Values come from the most recent poll, not a fresh read.
        boolean[] buttons = new boolean[NUM_BUTTONS];
        for (int i = 0; i < NUM_BUTTONS; i++) {
            if (buttonsIdx[i] == -1) {
                buttons[i] = false;
                continue;
            }
            float value = comps[buttonsIdx[i]].getPollData();
            buttons[i] = (value != 0.0f);
        }
        return buttons;
    }

    public boolean isButtonPressed(int pos) {
        // Positions are one-based; an out-of-range position is logged and read as not pressed.
        if ((pos >= 1) && (pos <= NUM_BUTTONS)) {
            if (buttonsIdx[pos - 1] == -1) {
                return false;
            }
            float value = comps[buttonsIdx[pos - 1]].getPollData();
            return (value != 0.0f);
        } else {
            System.out.println("Button position out of range (1-" + NUM_BUTTONS + "): " + pos);
            return false;
        }
    }

    private float pollAxis(int axisIdx) {
        return axisIdx == -1 ? 0 : comps[axisIdx].getPollData(); // -1: the stick lacks this axis
    }

    public float getTX() {
        // For example, a raw value of 1613 with translate factor 0.5 and x factor 1.0 gives 0.5. A
        // negative per-axis factor inverts the axis, and 0 disables it.
        return translateSpeedFactor * xTranslationSpeedFactor * pollAxis(xAxisIdx) / MAX_TRANSLATION;
    }    // full range is -1613 to 1613

    public float getTY() {
        return translateSpeedFactor * yTranslationSpeedFactor * pollAxis(yAxisIdx) / MAX_TRANSLATION;
    }

    public float getTZ() {
        return translateSpeedFactor * zTranslationSpeedFactor * pollAxis(zAxisIdx) / MAX_TRANSLATION;
    }

    public float getRX() {
        // For example, a raw value of 780 with rotate factor 2.0 gives 2.0 × 780 / 1560 = 1.0.
        return rotateSpeedFactor * xRotationSpeedFactor * pollAxis(rxAxisIdx) / MAX_ROTATION;
    } // full range is -1560 to 1560

    public float getRY() {
        return rotateSpeedFactor * yRotationSpeedFactor * pollAxis(ryAxisIdx) / MAX_ROTATION;
    }

    public float getRZ() {
        return rotateSpeedFactor * zRotationSpeedFactor * pollAxis(rzAxisIdx) / MAX_ROTATION;
    }

    /**
     * Per-axis factors have no range check, unlike the global factors.
     */
    public void setxTranslationSpeedFactor(float xTranslationSpeedFactor) {
        this.xTranslationSpeedFactor = xTranslationSpeedFactor;
    }

    public void setyTranslationSpeedFactor(float yTranslationSpeedFactor) {
        this.yTranslationSpeedFactor = yTranslationSpeedFactor;
    }

    public void setzTranslationSpeedFactor(float zTranslationSpeedFactor) {
        this.zTranslationSpeedFactor = zTranslationSpeedFactor;
    }

    public void setxRotationSpeedFactor(float xRotationSpeedFactor) {
        this.xRotationSpeedFactor = xRotationSpeedFactor;
    }

    public void setyRotationSpeedFactor(float yRotationSpeedFactor) {
        this.yRotationSpeedFactor = yRotationSpeedFactor;
    }

    public void setzRotationSpeedFactor(float zRotationSpeedFactor) {
        this.zRotationSpeedFactor = zRotationSpeedFactor;
    }

    public float getxTranslationSpeedFactor() {
        return xTranslationSpeedFactor;
    }

    public float getyTranslationSpeedFactor() {
        return yTranslationSpeedFactor;
    }

    public float getzTranslationSpeedFactor() {
        return zTranslationSpeedFactor;
    }

    public float getxRotationSpeedFactor() {
        return xRotationSpeedFactor;
    }

    public float getyRotationSpeedFactor() {
        return yRotationSpeedFactor;
    }

    public float getzRotationSpeedFactor() {
        return zRotationSpeedFactor;
    }

    /**
     * Only FreeFlySpacemouseVRMDeviceBehavior and SuperOrbitSpacemouseVRMDeviceBehavior instances
     * are dispatched during polling; other behaviors are stored but not called here.
     */
    public void addBehavior(VRMDeviceBehavior behavior) {
        behaviors.add(behavior);
    }

    public void removeBehavior(VRMDeviceBehavior behavior) {
        behaviors.remove(behavior);
    }
}

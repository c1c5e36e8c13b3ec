/*
 * Drives the WiiDevice singleton through a simulated remote, nunchuk and balance board, and checks
 * what its CAMERA, SCENE and MOUSE sensors and the remote's LEDs and rumble report. connect() sets
 * up one scene, remote and board for the whole class, so every test shares the device's state, and
 * the tests put back the modes they toggle (button TWO, the nunchuk stick, a registered
 * behaviour). The helpers read a sensor's last transform, take its translation or one of the
 * view's axes, and sync the device to the view before measuring a move, so directions are judged
 * in the view's own frame.
 */
package velnorel.device;

import static org.junit.Assert.*;
import static velnorel.LiveScene.waitUntil;
import static wiimanagerlib.nunchuk.event.NunchukEvent.*;
import static wiimanagerlib.wiimote.event.CoreButtonEvent.*;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.vecmath.*;

import org.junit.*;

import velnorel.LiveScene;
import velnorel.control.core.VRMDeviceBehavior;
import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.core.VRMDevicesManager;
import velnorel.control.device.WiimoteVRMDevice;
import velnorel.control.device.WiimoteVRMDeviceInfo;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.scene.PointOfView;
import wiimanagerlib.balanceboard.WiiBalanceBoard;
import wiimanagerlib.wiimanager.WiiDeviceDiscoverer;
import wiimanagerlib.wiimote.*;

/** WiiDevice is a singleton: one scene, one virtual remote with its nunchuk, one board */
public class WiiDeviceTest {

    /**
     * Sensor indices passed to wii.getSensor: 0 gives the camera transform, 1 the scene transform,
     * 2 the 3D mouse.
     */
    private static final int CAMERA = 0, SCENE = 1, MOUSE = 2;
    private static PointOfView pov;
    private static WiiDevice wii;
    private static WiiMote mote;
    private static WiiBalanceBoard board;

    @BeforeClass
    public static void connect() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.draw();
        LiveScene.show(scene);
        pov = scene.getMainPointOfView();
        wii = WiiDevice.getInstance();
        mote = WiiDeviceDiscoverer.addVirtualWiiMote();
        // Waits up to 10 s for the device to report the remote connected, so the board and nunchuk
        // below are added to a remote it already knows.
        waitUntil(wii::isWiimoteConnected, 10000);
        board = WiiDeviceDiscoverer.addVirtualBalanceBoard();
        // Then waits for the remote's fourth player LED (index 3) to light before the nunchuk is
        // plugged in.
        waitUntil(() -> mote.getPlayerLeds()[3], 10000);
        mote.fireNunchukConnected();
        scene.getPhysicalEnvironment().addInputDevice(wii); // its sensors are then read on demand
    }

    private static Transform3D read(int sensor) {
        Transform3D t = new Transform3D();
        // getRead copies the sensor's latest read into t, and a fresh Transform3D on each call
        // keeps earlier results from being overwritten.
        wii.getSensor(sensor).getRead(t);
        return t;
    }

    private static Vector3d position(Transform3D t) {
        Vector3d v = new Vector3d();
        t.get(v);
        return v;
    }

    /** The view's right (0), up (1) or backward (2) axis */
    private static Vector3d axis(int column) {
        // The rotation part of the view transform holds the view's local axes as columns in world
        // coordinates, so column 0 is where the view's x axis points.
        Matrix3d m = new Matrix3d();
        pov.getTransform3D().get(m);
        Vector3d v = new Vector3d();
        m.getColumn(column, v);
        return v;
    }

    private static void click(int button) {
        // A press followed by the all-released state 0, so each click gives one press and one
        // release and no button stays held for the next event.
        mote.fireButtonEvent(button);
        mote.fireButtonEvent(0);
    }

    /** From the view, the direction in which the event moves the camera sensor */
    private static Vector3d cameraMove(Runnable event) throws Exception {
        // Synchronising first makes the camera sensor start from the view's current transform, so
        // earlier moves do not carry into the measurement.
        wii.synchroniserVue(pov);
        Vector3d start = position(read(CAMERA)), move = new Vector3d(); // the reads time the motion
        event.run();
        // Polls for up to 10 s; the lambda recomputes move on each poll, so move holds the last
        // difference, longer than 0.05, when the wait ends.
        waitUntil(() -> {
            move.sub(position(read(CAMERA)), start);
            return move.length() > 0.05;
        }, 10000);
        // Normalised to length 1, so a dot product of 1 with a unit view axis means the move went
        // exactly along that axis.
        move.normalize();
        return move;
    }

    /** Two points centred in the infrared camera, 0.2 apart: the 3D mouse is 1.5 ahead */
    private static void pointAhead() throws Exception {
        wii.synchroniserVue(pov);
        // scaleAdd sets ahead to -1.5 times the backward axis plus the view position, 1.5 in front
        // of the view; e.g. an unrotated view at (0, 0, 5) gives (0, 0, 3.5).
        Vector3d ahead = axis(2);
        ahead.scaleAdd(-1.5, position(pov.getTransform3D()));
        mote.fireIrCameraEvent(new IrPoint(0.4, 0.5), new IrPoint(0.6, 0.5));
        // Tuple epsilonEquals checks each coordinate, so the mouse must be within 0.01 of that
        // point on x, y and z.
        waitUntil(() -> position(read(MOUSE)).epsilonEquals(ahead, 0.01), 10000);
    }

    @Test
    public void wiimoteIsAvailableAndOfferedInAdvancedControls() throws Exception {
        assertTrue(new WiimoteVRMDeviceInfo().isDeviceAvailable());
        assertTrue(LiveScene.menuItem(pov.getPopupMenu(), "Navigation", "Advanced controls", "WiiMote").isEnabled());
    }

    /** A WiiMote behaviour of an application's own: the library has none. */
    public static class AppWiimoteBehavior extends VRMDeviceBehavior {
        @Override
        public Behavior configure() {
            // The behaviour itself is what configure hands back as the Behavior, and the other
            // hooks do nothing, so adding it only exercises what the control manager does on its
            // own.
            return this;
        }

        @Override
        public void deconfigure() {
        }

        @Override
        public void initialize() {
        }

        @Override
        public void processStimulus(Enumeration criteria) {
        }
    }

    /**
     * Ties the name App WiiMote to the WiimoteVRMDevice class and to AppWiimoteBehavior; the
     * rumble test registers and adds this info.
     */
    public static class AppWiimoteBehaviorInfo extends VRMDeviceBehaviorInfo {
        @Override
        public String getName() {
            return "App WiiMote";
        }

        @Override
        public Class getVRMDeviceClass() {
            return WiimoteVRMDevice.class;
        }

        @Override
        public Class getVRMDeviceBehaviorClass() {
            return AppWiimoteBehavior.class;
        }
    }

    @Test
    public void theRemoteRumblesWhenItsFirstBehaviourIsAdded() throws Exception {
        VRMDeviceBehaviorInfo info = new AppWiimoteBehaviorInfo();
        // Registered before the rumble is checked at 0, so the 1000 read after
        // addVRMDeviceBehavior comes from that call alone.
        VRMDevicesManager.registerDeviceBehaviorInfo(info);
        assertEquals(0, mote.getRumbleDuration());
        pov.getControlManager().addVRMDeviceBehavior(info);
        assertEquals(1000, mote.getRumbleDuration());
        // Removed so later tests run without the extra behaviour on the control manager.
        pov.getControlManager().removeVRMDeviceBehavior(info);
    }

    @Test
    public void infraredPointsAndButtonsABDriveTheMouseSensor() throws Exception {
        pointAhead();
        Vector3d mouse = position(read(MOUSE));
        int[] buttons = new int[2];
        // A and B held together: the infrared move below must leave the mouse sensor where it was,
        // within 1e-9.
        mote.fireButtonEvent(BUTTON_A | BUTTON_B);
        // The midpoint of these points is at x 0.7, 0.2 right of the image centre.
        mote.fireIrCameraEvent(new IrPoint(0.6, 0.5), new IrPoint(0.8, 0.5));
        assertTrue("A holds the mouse", position(read(MOUSE)).epsilonEquals(mouse, 1e-9));
        // lastButtons fills both slots, and both read 1 while A and B are held.
        wii.getSensor(MOUSE).lastButtons(buttons);
        assertArrayEquals(new int[]{1, 1}, buttons);
        // Released, the sensor follows the shifted points and must move more than 0.1 towards the
        // view's left.
        mote.fireButtonEvent(0);
        Vector3d moved = position(read(MOUSE));
        moved.sub(mouse);
        assertTrue("points going right in the camera's image: the mouse goes left", moved.dot(axis(0)) < -0.1);
    }

    @Test
    public void nunchukAndBalanceBoardDriveTheCameraAndSceneSensors() throws Exception {
        // forward is the negated backward column; looks is the default viewing direction -z, to be
        // rotated by the camera sensor.
        Vector3d right = axis(0), up = axis(1), forward = axis(2), looks = new Vector3d(0, 0, -1);
        forward.negate();
        wii.synchroniserVue(pov);
        assertTrue(read(CAMERA).epsilonEquals(pov.getTransform3D(), 1e-6));
        // cameraMove returns a unit vector, so a dot of 1 within 1e-6 means the board moved the
        // camera straight forward.
        assertEquals("leaning forward", 1, cameraMove(() -> board.fireBalanceEvent(60, 0, 1)).dot(forward), 1e-6);
        board.fireBalanceEvent(60, 0, 0);
        wii.synchroniserVue(pov);
        mote.fireNunchukEvent(1, 0, 0);
        // Transform3D.transform on a Vector3d applies only the rotation, so looks becomes the
        // camera's viewing direction; a positive component along right means it turned right.
        read(CAMERA).transform(looks);
        assertTrue("the stick turns the camera right while the board is on", looks.dot(right) > 0.005);

        wii.synchroniserVue(pov);
        // With C held, the same stick push is checked on the scene sensor.
        mote.fireNunchukEvent(1, 0, BUTTON_C);
        Vector3d turned = new Vector3d(right);
        read(SCENE).transform(turned);
        // A rotation about up leaves the turned right axis with no up component, and its cosine
        // with right gives the angle: cos(1.9°) ≈ 0.99945, so this event turns the scene 1.9
        // degrees.
        assertEquals("C turns the scene about the camera's up", 0, turned.dot(up), 1e-9);
        assertEquals(Math.cos(Math.toRadians(1.9)), turned.dot(right), 1e-9);

        click(BUTTON_TWO); // the board off
        // With the board off, the stick's push moves the camera along forward, and with Z held it
        // moves along up instead.
        assertEquals("the stick", 1, cameraMove(() -> mote.fireNunchukEvent(0, 1, 0)).dot(forward), 1e-6);
        assertEquals("Z", 1, cameraMove(() -> mote.fireNunchukEvent(0, 1, BUTTON_Z)).dot(up), 1e-6);
        // Stick centred and the board turned back on, restoring the state the other tests share.
        mote.fireNunchukEvent(0, 0, 0);
        click(BUTTON_TWO);
    }

    @Test
    public void buttonsOneTwoPlusMinusAndHomeDoWhatTheirCodeSays() throws Exception {
        // PLUS multiplies the speed factor by 1.2 and MINUS brings it back to the start value,
        // e.g. 1.0 to 1.2 and back to 1.0.
        float speed = wii.getSpeedFactor();
        click(BUTTON_PLUS);
        assertEquals(speed * 1.2, wii.getSpeedFactor(), 1e-6);
        click(BUTTON_MINUS);
        assertEquals(speed, wii.getSpeedFactor(), 1e-6);
        pointAhead();
        Transform3D mouse = read(MOUSE);
        click(BUTTON_ONE); // the remote drives the system mouse, not the 3D one
        // In that mode the second and fourth LEDs are lit, and the infrared move then leaves the
        // 3D mouse transform exactly as it was.
        assertArrayEquals(new boolean[]{false, true, false, true}, mote.getPlayerLeds());
        mote.fireIrCameraEvent(new IrPoint(0.6, 0.5), new IrPoint(0.8, 0.5));
        assertEquals(mouse, read(MOUSE));
        // ONE again leaves that mode before TWO switches the board off.
        click(BUTTON_ONE);
        click(BUTTON_TWO); // the board off
        // With the board off, only the first LED is lit.
        assertArrayEquals(new boolean[]{true, false, false, false}, mote.getPlayerLeds());
        click(BUTTON_TWO);
        pointAhead();
        // An infrared event with no points, after pointAhead's two points.
        mote.fireIrCameraEvent();
        click(BUTTON_HOME);
        // The last raw values from pointAhead are the midpoint (0.5, 0.5) and the spacing 0.2, and
        // after Home the mouse sensor holds them as x, y and z.
        assertTrue("Home: the mouse on the last raw infrared values", position(read(MOUSE)).epsilonEquals(new Vector3d(0.5, 0.5, 0.2), 0.01));
    }
}

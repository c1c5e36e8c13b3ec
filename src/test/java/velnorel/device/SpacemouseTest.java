/*
 * Runs the spacemouse navigation modes against a virtual jinput environment whose axes and buttons
 * the tests set directly. choose shows one scene per test, selects a mode in the Navigation menu
 * and posts a mouse entry. After each test, release zeroes every axis, lets go of buttons 1 to 21,
 * restores the default meta-control and closes the window. The tests check which behaviour each
 * mode installs, that free fly moves and turns along six axes, and that buttons change the speeds
 * or reset the view. They also check that orbital mode keeps the view aimed at a target and
 * circling it.
 */
package velnorel.device;

import static org.junit.Assert.*;
import static standin.VirtualSpacemouseEnvironment.setAxis;
import static velnorel.LiveScene.waitUntil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.media.j3d.*;
import javax.swing.*;
import javax.vecmath.*;

import net.java.games.input.Component.Identifier.Axis;

import org.junit.*;

import standin.VirtualSpacemouseEnvironment;
import velnorel.LiveScene;
import velnorel.control.behavior.*;
import velnorel.control.device.SpacemouseVRMDeviceInfo;
import velnorel.core.*;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.scene.PointOfView;
import velnorel.utils.LoadingBox;

public class SpacemouseTest {

    /**
     * AXES[i] pairs with LOCAL[i % 3], so the translation and the rotation at the same position
     * share one expected local direction.
     */
    private static final Axis[] AXES = {Axis.X, Axis.Y, Axis.Z, Axis.RX, Axis.RY, Axis.RZ};
    // In the view's frame: where X, Y, Z move it and about what RX, RY, RZ turn it
    private static final Vector3d[] LOCAL = {new Vector3d(1, 0, 0), new Vector3d(0, 0, 1), new Vector3d(0, -1, 0)};
    /**
     * Device singleton whose speed factors the button tests read.
     */
    private final SpacemouseDevice sm = SpacemouseDevice.getInstance();
    /**
     * pov and frame stay null until the first choose; JUnit creates a new instance for each test,
     * so each test shows its own scene.
     */
    private PointOfView pov;
    private JFrame frame;

    @BeforeClass
    public static void virtualStick() {
        // Set before any test runs, so jinput loads the virtual environment as its only plugin
        // instead of the default ones.
        System.setProperty("jinput.plugins", "standin.VirtualSpacemouseEnvironment");
        System.setProperty("jinput.useDefaultPlugin", "false");
    }

    @After
    public void release() {
        for (Axis axis : AXES)
            setAxis(axis, 0f);
        // Releases every button from 1 to 21, whichever ones a test pressed.
        for (int n = 1; n <= 21; n++)
            VirtualSpacemouseEnvironment.setButton(n, false);
        pov.getControlManager().setCurrentMetaControl(VRMinerFramework.getDefaultMetaControlInfo());
        frame.dispose();
    }

    /** Chooses in the Navigation menu of a shown scene, then the mouse enters its canvas */
    private void choose(String mode) throws Exception {
        if (pov == null) {
            ExampleScene scene = LiveScene.newScene();
            scene.draw();
            frame = LiveScene.show(scene);
            pov = scene.getMainPointOfView();
        }
        // A disabled item fails here, with the mode's name as the failure message, instead of
        // failing silently at the click.
        assertTrue(mode, LiveScene.menuItem(pov.getPopupMenu(), "Navigation", mode).isEnabled());
        LiveScene.click(pov.getPopupMenu(), "Navigation", mode);
        Component canvas = pov.getCustomCanvas3D();
        LiveScene.post(canvas, new MouseEvent(canvas, MouseEvent.MOUSE_ENTERED, 0, 0, 10, 10, 0, false));
    }

    private boolean active(Class<?> behaviour) {
        return pov.getControlManager().getActiveVRMDeviceBehaviors().stream().anyMatch(behaviour::isInstance);
    }

    /**
     * Presses the buttons together, waits up to 10 s for the condition, then releases them. On a
     * timeout the test fails before the release, and release() then clears the buttons.
     */
    private static void hold(BooleanSupplier until, int... buttons) throws InterruptedException {
        for (int n : buttons)
            VirtualSpacemouseEnvironment.setButton(n, true);
        waitUntil(until, 10000);
        for (int n : buttons)
            VirtualSpacemouseEnvironment.setButton(n, false);
    }

    /** From the view to the point */
    private Vector3d toward(Vector3d point) {
        Vector3d v = new Vector3d();
        pov.getTransform3D().get(v);
        // v.sub(point, v) gives point minus the view position; for example, a view at (10, 10, 10)
        // gives (-10, -10, -10) toward the origin.
        v.sub(point, v);
        return v;
    }

    /** Cosine between where the view looks and where the point is */
    private double looksAt(Vector3d point) {
        Vector3d forward = new Vector3d(0, 0, -1), v = toward(point);
        // The view looks down its local -z. That vector, turned by the view transform and dotted
        // with the unit direction to the point, gives 1 when the point is straight ahead.
        pov.getTransform3D().transform(forward);
        v.normalize();
        return forward.dot(v);
    }

    /** An orbit target at the point */
    private static TransformGroup at(Vector3d point) {
        TransformGroup target = VRMNodeFactory.createSimpleTransformGroup();
        // Identity rotation, translation to the point, scale 1.
        target.setTransform(new Transform3D(new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1), point, 1));
        return target;
    }

    @Test
    public void navigationInstallsTheChosenSpacemouseMode() throws Exception {
        assertTrue(new SpacemouseVRMDeviceInfo().isDeviceAvailable());
        choose("Free Fly Mode");
        assertTrue(active(FreeFlySpacemouseVRMDeviceBehavior.class));
        choose("Orbital Mode");
        assertTrue(active(SuperOrbitSpacemouseVRMDeviceBehavior.class) && !active(FreeFlySpacemouseVRMDeviceBehavior.class));
        // Orbital's orbit listener leaves with it: back in Free Fly, the view isn't turned to the centre
        Vector3d centre = new Vector3d(2, 0, 0);
        pov.activateOrbitMode(true, at(centre));
        waitUntil(() -> looksAt(centre) > 1 - 1e-9, 10000);
        // runAndJoin waits for the threads that the mode change started, so any late turn has
        // already happened before the check.
        LiveScene.runAndJoin(() -> choose("Free Fly Mode"), 10000);
        assertEquals(1, looksAt(centre), 1e-9);
    }

    @Test
    public void freeFlyMovesTheViewInSixDegreesOfFreedom() throws Exception {
        choose("Free Fly Mode");
        for (int i = 0; i < AXES.length; i++) {
            boolean turn = i >= 3;
            Transform3D before = pov.getTransform3D();
            // Once inverted, before times the current transform gives the motion expressed in the
            // start view's own frame.
            before.invert();
            Vector3d moved = new Vector3d();
            setAxis(AXES[i], 800f);
            waitUntil(() -> {
                Transform3D local = pov.getTransform3D();
                local.mul(before, local);
                Matrix3d m = new Matrix3d();
                AxisAngle4d a = new AxisAngle4d();
                local.get(m, moved);
                a.set(m);
                if (turn)
                    moved.set(a.x * a.angle, a.y * a.angle, a.z * a.angle);
                return moved.length() > (turn ? 0.5 : 10);
            }, 20000);
            setAxis(AXES[i], 0f);
            moved.normalize();
            // The normalised motion must be within 0.1 of the expected local direction. For
            // example, Y moves the view along local +z, and RZ turns it about local -y.
            assertEquals(AXES[i].toString(), 1, moved.dot(LOCAL[i % 3]), 0.1);
        }
    }

    @Test
    public void freeFlyButtonsResetTheViewAndChangeTheSpeeds() throws Exception {
        choose("Free Fly Mode");
        // Buttons 14 and 17 raise the rotate factor above 2 while the translate factor stays at
        // 0.5. Buttons 12 and 18 then lower the translate factor without changing the rotate one,
        // and button 19 brings them back to exactly 2 and 0.5.
        hold(() -> sm.getRotateSpeedFactor() > 2f, 14, 17);
        assertEquals(0.5f, sm.getTranslateSpeedFactor(), 0f);
        float rotate = sm.getRotateSpeedFactor();
        hold(() -> sm.getTranslateSpeedFactor() < 0.5f, 12, 18);
        assertEquals(rotate, sm.getRotateSpeedFactor(), 0f);
        hold(() -> sm.getRotateSpeedFactor() == 2f && sm.getTranslateSpeedFactor() == 0.5f, 19);
        pov.setViewPosition(0, 0, 30, 0, 0, 0);
        // After setViewPosition(0, 0, 30, ...), button 11 must bring the view closer than 29 to
        // the origin, and then to (10, 10, 10) within 1e-6.
        hold(() -> toward(new Vector3d()).length() < 29, 11);
        waitUntil(() -> toward(new Vector3d(10, 10, 10)).length() < 1e-6, 20000); // the default location
    }

    @Test
    public void orbitalCirclesTheTargetAndButtonsMoveAndShowTheSpeed() throws Exception {
        choose("Orbital Mode");
        Vector3d centre = new Vector3d(2, 0, 0);
        pov.activateOrbitMode(true, at(centre)); // as the double clic orbit switcher does
        waitUntil(() -> looksAt(centre) > 1 - 1e-9, 10000);
        // Once the view faces the centre, its distance is the orbit radius, which the RY turn must
        // keep within 20 %.
        double radius = toward(centre).length();
        Transform3D start = pov.getTransform3D();
        setAxis(Axis.RY, 800f);
        // A tolerance of 1 makes the wait end only on a clear change, not on small numerical
        // drift.
        waitUntil(() -> !pov.getTransform3D().epsilonEquals(start, 1), 10000);
        setAxis(Axis.RY, 0f);
        assertEquals("looks at the target", 1, looksAt(centre), 1e-6);
        assertEquals("goes round it", radius, toward(centre).length(), 0.2 * radius);
        double far = toward(centre).length();
        // Button 7 moves the view closer to the target by more than 0.1 and button 10 moves it
        // back out. Buttons 12 and 17 together must then show a LoadingBox window titled Translate
        // Speed.
        hold(() -> toward(centre).length() < far - 0.1, 7);
        double near = toward(centre).length();
        hold(() -> toward(centre).length() > near + 0.1, 10);
        hold(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof LoadingBox
                && "Translate Speed".equals(((LoadingBox) w).getTitle()) && w.isShowing()), 12, 17);
    }
}

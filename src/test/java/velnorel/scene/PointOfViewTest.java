/*
 * Tests point-of-view placement, extra views, listeners, behaviours, rotation and full screen on a
 * drawn scene holding data1 at (0, 2, 0) and a cube at (2, 0, 0). looking, at and assertAt are
 * public helpers that build expected camera transforms and compare them within 1e-5. Camera moves
 * that glide run through LiveScene.runAndJoin so each assertion sees the end of the motion.
 */
package velnorel.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import velnorel.LiveScene;
import velnorel.control.core.VRMDeviceBehavior;
import velnorel.control.meta.MouseKeyboardVRMMetaControlInfo;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.interaction.OrbitModeListener;
import velnorel.interface2d.OverlayTest;
import velnorel.object3d.Object3D;
import velnorel.utils.TransformTools;

public class PointOfViewTest {

    /** The point of view's transform for a camera at c[0..2] looking at c[3..5]. */
    public static Transform3D looking(double... c) {
        // lookAt builds the world-to-eye transform with +Y up; inverting it gives the eye's pose
        // in the world, the form getTransform3D is compared in.
        Transform3D t3d = new Transform3D();
        t3d.lookAt(new Point3d(c[0], c[1], c[2]), new Point3d(c[3], c[4], c[5]), new Vector3d(0, 1, 0));
        t3d.invert();
        return t3d;
    }

    public static Transform3D at(double x, double y, double z) {
        // Row-major 4x4 matrix: a pure translation with no turn, the pose of a camera facing -Z.
        return new Transform3D(new double[]{1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }

    public static void assertAt(Transform3D expected, Transform3D actual) {
        assertTrue("expected\n" + expected + "but was\n" + actual, expected.epsilonEquals(actual, 1e-5));
    }

    private static ExampleScene drawnScene() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.addObject3D(new ExampleDataObject("data1", 0, 2, 0, 1.0, Color.RED));
        scene.addCube(2, 0, 0, 1, Color.ORANGE, 1, "null", "cube", false, true);
        scene.draw();
        return scene;
    }

    @Test
    public void cameraIsPlacedAtOnceOrGlidesThere() throws Exception {
        ExampleScene scene = drawnScene();
        PointOfView pov = scene.getMainPointOfView();
        // setViewPosition takes effect at once, so no waiting is needed.
        pov.setViewPosition(0, 0, 10, 0, 0, 0);
        assertAt(looking(0, 0, 10, 0, 0, 0), pov.getTransform3D());

        // With six numbers moveToObject glides to the first point facing the second, and
        // runAndJoin waits up to 10 s for it.
        LiveScene.runAndJoin(() -> pov.moveToObject(3, 4, 5, 0, 1, 0), 10000);
        assertAt(looking(3, 4, 5, 0, 1, 0), pov.getTransform3D());
        LiveScene.runAndJoin(() -> pov.setViewBehindObject("cube", 4), 10000);
        // Behind the cube at distance 4 is its position plus 4 along z, unturned.
        assertAt(at(2, 0, 4), pov.getTransform3D());
        LiveScene.runAndJoin(() -> pov.moveToObject(scene.getObject3D("data1"), 3), 10000);
        assertAt(at(0, 2, 3), pov.getTransform3D());
        LiveScene.runAndJoin(() -> pov.lookAtObject(scene.getTG("cube")), 10000);
        // lookAtObject keeps the last position (0, 2, 3) and only turns toward the cube.
        assertAt(looking(0, 2, 3, 2, 0, 0), pov.getTransform3D());
    }

    @Test
    public void transformToolsGiveTheCamerasTurnAboutOneAxis() throws Exception {
        PointOfView pov = drawnScene().getMainPointOfView();
        Transform3D turn = new Transform3D();
        pov.setViewPosition(0, 5, 5, 0, 0, 0); // looking down at 45 degrees: a turn about X alone
        turn.rotX(-Math.PI / 4);
        assertAt(turn, TransformTools.getRXTransform(pov.getTransform3D()));
        pov.setViewPosition(5, 0, 5, 0, 0, 0); // a turn about Y alone
        // From (5, 0, 5) the camera yaws +45 degrees about Y toward the origin.
        turn.rotY(Math.PI / 4);
        assertAt(turn, TransformTools.getRYTransform(pov.getTransform3D()));
    }

    @Test
    public void createdPointsOfViewShareTheSceneAndLeaveTheMainOne() throws Exception {
        ExampleScene scene = drawnScene();
        PointOfView main = scene.getMainPointOfView();
        PointOfView second = scene.createPointOfView("second", 0, 0, 20);
        // Creating more views never takes over the main one.
        for (int i = 0; i < 8; i++) {
            scene.createPointOfView("view " + i, i, 1, 20);
            assertSame(main, scene.getMainPointOfView());
        }
        assertSame(second, scene.getPointOfView("second"));
        assertNull(scene.getPointOfView("none"));
        // All views hang on one Locale, so they show the same scene graph.
        assertSame(main.getTransformGroup().getLocale(), second.getTransformGroup().getLocale());
        assertAt(looking(0, 0, 20, 0, 0, 0), second.getTransform3D());

        List<String> heard = new ArrayList<>();
        PointOfViewMouseListener listener = new PointOfViewMouseAdapter() {
            @Override
            public void onMouseLeftClick(MouseEvent m, PointOfView pointOfView, Object3D picked) {
                heard.add(pointOfView.getName());
            }
        };
        // A listener added to one view hears clicks on that view only; removing it, or removing
        // all listeners, silences it while both views remain.
        scene.addPointOfViewListener("second", listener);
        leftClick(second);
        leftClick(main);
        scene.removePointOfViewListener("second", listener);
        leftClick(second);
        assertEquals(Arrays.asList("second"), heard);

        scene.addPointOfViewListener("second", listener);
        scene.removeAllPointOfViewListeners();
        leftClick(second);
        assertEquals(Arrays.asList("second"), heard);
        assertSame(second, scene.getPointOfView("second"));
        assertSame(main, scene.getMainPointOfView());
    }

    @Test
    public void eyeSpacingAndBehavioursReachEveryPointOfView() throws Exception {
        ExampleScene scene = drawnScene();
        List<PointOfView> povs = Arrays.asList(scene.getMainPointOfView(), scene.createPointOfView("second", 0, 0, 20));
        // Eye spacing is set after the second view exists and must reach it as well as the main
        // one.
        scene.setEcartementDesYeux(0.03f);
        // A meta control is set on each view first so each has active device behaviours to
        // suspend.
        povs.forEach(pov -> pov.getControlManager().setCurrentMetaControl(new MouseKeyboardVRMMetaControlInfo()));
        for (boolean suspended : new boolean[]{true, false}) {
            // true suspends every active behaviour on every view and false resumes them.
            scene.activateBehavior(suspended);
            for (PointOfView pov : povs) {
                Set<VRMDeviceBehavior> behaviors = pov.getControlManager().getActiveVRMDeviceBehaviors();
                assertFalse(behaviors.isEmpty());
                assertTrue(behaviors.stream().allMatch(b -> b.isBehaviorSuspended() == suspended));
            }
        }
        for (PointOfView pov : povs) {
            Point3d left = new Point3d(), right = new Point3d();
            pov.getView().getPhysicalBody().getLeftEyePosition(left);
            pov.getView().getPhysicalBody().getRightEyePosition(right);
            // Spacing 0.03 puts the eyes symmetrically at -0.03 and 0.03 on x.
            assertEquals(Arrays.asList(new Point3d(-0.03f, 0, 0), new Point3d(0.03f, 0, 0)), Arrays.asList(left, right));
        }
    }

    private static void leftClick(PointOfView pov) throws Exception {
        // Posts a left click at (5, 5) on the view's canvas, with timestamp 0.
        LiveScene.post(pov.getCustomCanvas3D(), new MouseEvent(pov.getCustomCanvas3D(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void permanentRotationTurnsTheGroupAboutItsAxisUntilStopped() throws Exception {
        TransformGroup cube = drawnScene().getTG("cube");
        PermanentRotation rotation = new PermanentRotation(cube, new Vector3d(0, 1, 0), 10);
        LiveScene.runAndJoin(() -> {
            rotation.demarrer();
            // The turn shows once +X, carried by the group, has x below 0.9, about 26 degrees
            // round; the rotation is then stopped.
            LiveScene.waitUntil(() -> turned(cube, 1, 0, 0).x < 0.9, 10000);
            rotation.stop();
        }, 5000);
        // A turn about Y leaves the Y axis in place, confirming the axis used.
        assertTrue(turned(cube, 0, 1, 0).epsilonEquals(new Vector3d(0, 1, 0), 1e-9));
    }

    /**
     * Applies the group's current transform to vector v.
     */
    private static Vector3d turned(TransformGroup tg, double... v) {
        Transform3D t3d = new Transform3D();
        tg.getTransform(t3d);
        Vector3d turned = new Vector3d(v);
        t3d.transform(turned);
        return turned;
    }

    @Test
    public void orbitModeListenersHearOnlyTargetChanges() throws Exception {
        ExampleScene scene = drawnScene();
        PointOfView pov = scene.getMainPointOfView();
        TransformGroup cube = scene.getTG("cube");
        List<Object> heard = new ArrayList<>();
        OrbitModeListener listener = (orbit, target) -> heard.addAll(Arrays.asList(orbit, target));
        pov.addOrbitModeListener(listener);

        pov.activateOrbitMode(true, cube);
        assertTrue(pov.isOrbitMode());
        assertSame(cube, pov.getOrbitTargetTg());
        pov.activateOrbitMode(false, cube);
        assertFalse(pov.isOrbitMode());
        pov.activateOrbitMode(false, null);
        // Three calls yield two notifications: the second pair reports orbit off with the centre
        // transform group as target, not the cube.
        assertEquals(Arrays.asList(true, cube, false, pov.getCenterTransformGroup()), heard);

        pov.removeOrbitModeListener(listener);
        pov.activateOrbitMode(true, cube);
        // Once removed, the listener hears nothing more.
        assertEquals(4, heard.size());
    }

    @Test
    public void fullScreenShowsTheMainCanvasInAnUndecoratedFrameUntilDisabled() throws Exception {
        ExampleScene scene = drawnScene();
        JFrame window = LiveScene.show(scene);
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        assertTrue(scene.isFullScreenSupported());
        // An overlay icon on the canvas, checked after full screen ends to show the canvas still
        // draws its overlays.
        scene.getCustomCanvas3D().addChild(OverlayTest.icon(Color.GREEN, 10, 10, 20));
        // X11 (Xvfb here) lists no 1024x768x32@60 mode: the refused mode change is logged
        SwingUtilities.invokeAndWait(() -> assertTrue(scene.fullScreenEnable(true)));
        JFrame full = (JFrame) device.getFullScreenWindow();
        // Full screen uses a new undecorated frame, not the scene's window, and moves the canvas
        // into it.
        assertTrue(full != window && full.isUndecorated() && full.isShowing());
        assertSame(full, SwingUtilities.getWindowAncestor(scene.getCustomCanvas3D()));
        long frames = scene.getMainPointOfView().getView().getFrameNumber();
        // A rising frame number shows the view keeps rendering after the move.
        LiveScene.waitUntil(() -> scene.getMainPointOfView().getView().getFrameNumber() > frames, 10000);

        SwingUtilities.invokeAndWait(() -> scene.fullScreenEnable(false));
        // Disabling disposes that frame, clears the device's full-screen window and returns the
        // canvas to its first window.
        assertFalse(full.isDisplayable());
        assertNull(device.getFullScreenWindow());
        assertSame(window, SwingUtilities.getWindowAncestor(scene.getCustomCanvas3D()));
        View view = scene.getMainPointOfView().getView();
        // Repaints until the overlay's green shows at canvas point (20, 20).
        LiveScene.waitUntil(() -> { view.repaint(); return LiveScene.colorAt(scene, 20, 20).equals(Color.GREEN); }, 10000);
        window.dispose();
    }
}

/*
 * Checks the spacemouse behaviours an application builds on SpacemouseDevice, with a scripted
 * JInput controller environment. The system properties point JInput at that environment before any
 * test obtains the device. Each test then draws a new scene, hands the device to its physical
 * environment and attaches behaviours under the view's behaviour root. The tests set stick axes
 * and buttons through the environment's static setters and poll the scene-graph transforms until
 * they react.
 */
package velnorel.interaction;

import javax.media.j3d.*;
import javax.vecmath.Vector3d;

import net.java.games.input.Component.Identifier.Axis;

import org.junit.*;

import standin.VirtualSpacemouseEnvironment;
import velnorel.LiveScene;
import velnorel.device.SpacemouseDevice;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.scene.PointOfView;

/** The spacemouse behaviours an application creates itself, on the virtual stick. */
public class SpacemouseBehaviourTest {

    @BeforeClass
    public static void virtualStick() {
        // Set in @BeforeClass, before the @Before method first asks for the device, so JInput
        // loads only the named environment class and not its default plugins.
        System.setProperty("jinput.plugins", "standin.VirtualSpacemouseEnvironment");
        System.setProperty("jinput.useDefaultPlugin", "false");
    }

    private ExampleScene scene;
    private PointOfView pov;
    private SpacemouseDevice spacemouse;

    @Before
    public void shownSceneWithTheStick() throws Exception {
        scene = LiveScene.newScene();
        scene.draw();
        LiveScene.show(scene);
        pov = scene.getMainPointOfView();
        spacemouse = SpacemouseDevice.getInstance();
        scene.getPhysicalEnvironment().addInputDevice(spacemouse); // as a Java 3D application hands on its device
    }

    @Test
    public void eachBehaviourMovesItsGroupFromTheStick() throws Exception {
        TransformGroup world = scene.getSceneTransformGroup(), view = pov.getTransformGroup();
        Behavior[] behaviours = {new SpacemouseExamineBehavior(world, spacemouse, pov),
                new SpacemouseFlyBehavior(view, spacemouse, pov), new SpacemouseOrbitBehavior(view, spacemouse, pov)};
        // groups[i] is the TransformGroup that behaviour i writes: the scene's for examine, the
        // view's for fly and orbit.
        TransformGroup[] groups = {world, view, view};
        for (int i = 0; i < behaviours.length; i++) {
            TransformGroup group = groups[i];
            Transform3D before = new Transform3D(), now = new Transform3D();
            group.getTransform(before);
            BranchGroup bg = new BranchGroup();
            // ALLOW_DETACH lets the live branch be detached at the end of each pass, so the next
            // behaviour runs alone.
            bg.setCapability(BranchGroup.ALLOW_DETACH);
            // A Java 3D behaviour is only scheduled when its scheduling bounds meet the view's
            // activation region, so bounds are set before it goes live.
            behaviours[i].setSchedulingBounds(new BoundingSphere());
            bg.addChild(behaviours[i]);
            pov.getBehaviorsRootGroup().addChild(bg);
            // A strong RY deflection, then up to 10 s for any element of the group's transform to
            // differ from its start by more than 0.1.
            VirtualSpacemouseEnvironment.setAxis(Axis.RY, 800f);
            LiveScene.waitUntil(() -> {
                group.getTransform(now);
                return !now.epsilonEquals(before, 0.1);
            }, 10000);
            // The axis is zeroed before detaching, so the next behaviour starts from a still
            // stick.
            VirtualSpacemouseEnvironment.setAxis(Axis.RY, 0f);
            bg.detach();
        }
    }

    @Test
    public void flyTakesTheViewHomeWhenTheFirstButtonIsReleased() throws Exception {
        Behavior fly = new SpacemouseFlyBehavior(pov.getTransformGroup(), spacemouse, pov);
        fly.setSchedulingBounds(new BoundingSphere());
        BranchGroup bg = new BranchGroup();
        bg.addChild(fly);
        pov.getBehaviorsRootGroup().addChild(bg);
        // The view is moved away from (10, 10, 10), so its later return there can be seen.
        pov.setViewPosition(0, 0, 30, 0, 0, 0);
        VirtualSpacemouseEnvironment.setButton(1, true);
        int[] buttons = new int[2];
        // Waits until the device reports the press: button 1 set on the environment shows in slot
        // 0 of lastButtons.
        LiveScene.waitUntil(() -> {
            spacemouse.getSensor(0).lastButtons(buttons);
            return buttons[0] == 1;
        }, 10000);
        // More than three frames with the button down give the behaviour time to see the press
        // before the release.
        long frames = pov.getView().getFrameNumber();
        LiveScene.waitUntil(() -> pov.getView().getFrameNumber() > frames + 3, 10000);
        VirtualSpacemouseEnvironment.setButton(1, false);
        Vector3d at = new Vector3d();
        // Allows up to 20 s for the view's translation to reach (10, 10, 10) within 1e-6.
        LiveScene.waitUntil(() -> {
            pov.getTransform3D().get(at);
            return at.epsilonEquals(new Vector3d(10, 10, 10), 1e-6); // the default location
        }, 20000);
    }
}

/*
 * Exercises the navigation modes through the main view's popup menu and through the device
 * registry. The first test selects the mouse-and-keyboard mode and checks that the active
 * behaviours are exactly the mode's declared set and that the radio items follow. It then unticks
 * and reticks one behaviour under Advanced controls, and finally switches to no movement and
 * checks that everything is removed. The second test empties the registry and expects creating a
 * mouse behaviour to be refused. It then checks that initialising the framework leaves four
 * supported devices, even though one device was registered beforehand.
 */
package velnorel.control.core;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;
import static velnorel.LiveScene.*;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JPopupMenu;
import javax.vecmath.Point2d;

import org.junit.Test;

import velnorel.control.behavior.OldRotateMouseVRMDeviceBehaviorInfo;
import velnorel.control.core.exception.CreateDeviceBehaviorException;
import velnorel.control.device.SpacemouseVRMDeviceInfo;
import velnorel.control.meta.MouseKeyboardVRMMetaControlInfo;
import velnorel.core.VRMinerFramework;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.scene.CustomCanvas3D;
import velnorel.scene.PointOfView;

public class MetaControlsTest {

    private static Set<VRMDeviceBehaviorInfo> active(ControlManager controls) {
        // Reduces the behaviours to their infos, so the comparisons depend on the info classes'
        // equals; a freshly built OldRotateMouseVRMDeviceBehaviorInfo must match the active one.
        return controls.getActiveVRMDeviceBehaviors().stream().map(VRMDeviceBehavior::getBehaviorInfo).collect(Collectors.toSet());
    }

    @Test
    public void navigationMenuSwitchesModesAndAdvancedControlsTickSingleBehaviours() throws Exception {
        ExampleDataObject data = new ExampleDataObject("data1", 0, 0, 0, 1.0, Color.RED);
        ExampleScene scene = shownWith(data);
        PointOfView pov = scene.getMainPointOfView();
        CustomCanvas3D canvas = pov.getCustomCanvas3D();
        ControlManager controls = pov.getControlManager();
        JPopupMenu menu = pov.getPopupMenu();

        click(menu, "Navigation", "Mouse & Keyboard Mode");
        // The expected set is read from a fresh info object of the mode, not from the one the menu
        // installed.
        Set<VRMDeviceBehaviorInfo> expected = new MouseKeyboardVRMMetaControlInfo().getVRMDeviceBehaviorInfos();
        assertEquals(expected, active(controls));
        assertTrue(menuItem(menu, "Navigation", "Mouse & Keyboard Mode").isSelected());
        assertFalse(menuItem(menu, "Navigation", "No Movement Mode").isSelected());

        // unticking a behaviour removes it and leaves the others of its device working; ticking adds it back
        click(menu, "Navigation", "Advanced controls", "Mouse", "Mouse Rotate View");
        assertFalse(active(controls).contains(new OldRotateMouseVRMDeviceBehaviorInfo()));
        assertFalse(menuItem(menu, "Navigation", "Advanced controls", "Mouse", "Mouse Rotate View").isSelected());
        // After the rotate behaviour is removed, hovering still turns the cursor into a hand over
        // the object, which shows that the mouse's other behaviours are still running.
        post(canvas, mouse(canvas, MOUSE_ENTERED, 10, 10, 0, 0, 0));
        Point2d at = canvas.getNodeCoordinatesOnScreen(data);
        postUntil(() -> canvas.getCursor().getType() == Cursor.HAND_CURSOR, 10000, canvas, mouse(canvas, MOUSE_MOVED, (int) at.x, (int) at.y, 0, 0, 0));
        // Clicking the same item a second time ticks it back, which restores the full declared
        // set.
        click(menu, "Navigation", "Advanced controls", "Mouse", "Mouse Rotate View");
        assertEquals(expected, active(controls));

        click(menu, "Navigation", "No Movement Mode");
        // No movement mode leaves no active behaviours, no child under the behaviours root and the
        // default cursor, even after the hand cursor that was shown earlier.
        assertTrue(active(controls).isEmpty());
        assertEquals(0, pov.getBehaviorsRootGroup().numChildren());
        assertEquals(Cursor.DEFAULT_CURSOR, canvas.getCursor().getType());
        assertTrue(menuItem(menu, "Navigation", "No Movement Mode").isSelected());
        assertFalse(menuItem(menu, "Navigation", "Mouse & Keyboard Mode").isSelected());
    }

    @Test
    public void aBehaviourOfAnUnregisteredDeviceIsRefusedAndTheStartRegistersEveryDevice() throws Exception {
        VRMDevicesManager.clearDevicesManager();
        try {
            VRMDevicesManager.createVRMDeviceBehavior(new OldRotateMouseVRMDeviceBehaviorInfo());
            // With the registry emptied the mouse device is unknown, so creation must throw
            // CreateDeviceBehaviorException; reaching fail means it did not throw.
            fail("the mouse isn't registered");
        } catch (CreateDeviceBehaviorException expected) {
        }
        VRMDevicesManager.registerDeviceInfo(new SpacemouseVRMDeviceInfo()); // the application registered one itself
        VRMinerFramework.initializeFramework();
        // The count must be four even though the application registered a device before the
        // framework was initialised.
        assertEquals(4, VRMDevicesManager.getSupportedDevicesInfo().size());
    }
}

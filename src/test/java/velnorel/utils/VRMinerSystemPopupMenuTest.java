/*
 * Exercises the point of view's main popup menu through Swing: opening it with a right double
 * click, its icons and navigation modes, the view dialogs that move the camera, the find dialog
 * that glides to or orbits a named object, and the stereo switch. Helpers find items by text
 * prefix and reselect submenus before reading them. Modal dialogs are answered from a second
 * thread while the event thread is held inside the click that opened them.
 */
package velnorel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static velnorel.scene.PointOfViewTest.assertAt;
import static velnorel.scene.PointOfViewTest.at;
import static velnorel.scene.PointOfViewTest.looking;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import velnorel.LiveScene;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.scene.CustomCanvas3D;
import velnorel.scene.PointOfView;

public class VRMinerSystemPopupMenuTest {

    /**
     * Returns the first JMenuItem whose text starts with start. A JMenu keeps its items in its
     * popup, hence getMenuComponents rather than getComponents. If nothing matches it throws
     * AssertionError, so the test fails naming the item.
     */
    private static JMenuItem item(Container menu, String start) {
        for (Component c : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents()) {
            if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(start)) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no item " + start);
    }

    /** Selects a submenu as the mouse does, which refreshes its items. */
    private static JMenu open(JMenuItem menu) throws Exception {
        // Setting false and then true guarantees a real state change, since setting true on an
        // already selected menu need not fire its listeners.
        SwingUtilities.invokeAndWait(() -> {
            menu.setSelected(false);
            menu.setSelected(true);
        });
        return (JMenu) menu;
    }

    /** Clicks the item; from another thread, fills the modal dialog it opens and presses the button. */
    private static void click(JMenuItem item, String button, String... texts) throws Exception {
        // doClick runs on the event thread, and the modal dialog holds it until closed, so the
        // dialog must be answered from this separate thread, which waits up to 30 s for it.
        new Thread(() -> {
            try {
                LiveScene.waitUntil(() -> LiveScene.shownDialog() != null, 30000);
                SwingUtilities.invokeAndWait(() -> fill(LiveScene.shownDialog(), button, new ArrayList<>(Arrays.asList(texts))));
            } catch (Throwable e) {
                // If filling fails, disposing the dialog lets the held click return instead of
                // blocking the test.
                LiveScene.shownDialog().dispose();
            }
        }).start();
        SwingUtilities.invokeAndWait(item::doClick);
    }

    /**
     * Walks the components depth first, filling text fields in order with texts taken from the
     * front, and clicks the button whose trimmed text equals button. The list must be mutable,
     * hence the ArrayList copy in click. Six texts fill the fields in the order of looking's
     * arguments, e.g. 1 2 30 0 1 0.
     */
    private static void fill(Container c, String button, List<String> texts) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                ((JTextField) child).setText(texts.remove(0));
            } else if (child instanceof AbstractButton && ((AbstractButton) child).getText().trim().equals(button)) {
                ((AbstractButton) child).doClick();
            } else if (child instanceof Container) {
                fill((Container) child, button, texts);
            }
        }
    }

    @Test
    public void doubleRightClickOpensTheMainMenuBuiltWithTheShippedImages() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.draw();
        JFrame frame = LiveScene.show(scene);
        CustomCanvas3D canvas = scene.getMainPointOfView().getCustomCanvas3D();
        VRMinerSystemPopupMenu popup = scene.getMainPointOfView().getPopupMenu();
        // Posts a MOUSE_CLICKED at (50, 50) with click count 2, popup trigger set and BUTTON3, as
        // a right double click would.
        LiveScene.post(canvas, new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 50, 2, true, MouseEvent.BUTTON3));
        LiveScene.waitUntil(popup::isShowing, 10000);
        assertEquals("VRMINER v3.0 - MENU PRINCIPAL", ((JMenuItem) popup.getComponent(0)).getText());
        JMenu view = (JMenu) item(popup, "Gestion de la Vue");
        // The Aller and Retour items under view management and Aller under Trouver must have
        // loaded icons, checked by a width above zero.
        for (JMenuItem i : new JMenuItem[]{item(view, "Aller"), item(view, "Retour"), item(item(popup, "Trouver"), "Aller")}) {
            assertTrue(i.getIcon().getIconWidth() > 0);
        }

        JMenu navigation = open(item(popup, "Navigation"));
        // A TreeMap sorts the modes by text, so the expected string does not depend on menu order.
        TreeMap<String, Boolean> enabled = new TreeMap<>();
        for (Component mode : navigation.getMenuComponents()) {
            enabled.put(((JMenuItem) mode).getText(), mode.isEnabled());
            assertTrue(mode instanceof JMenu || ((JMenuItem) mode).getIcon().getIconWidth() > 0);
        }
        // In a fresh scene Free Fly and Orbital are disabled and No Movement is the ticked mode.
        assertEquals("{Advanced controls=true, Free Fly Mode=false, Mouse & Keyboard Mode=true, "
                + "No Movement Mode=true, Orbital Mode=false}", enabled.toString());
        assertTrue(item(navigation, "No Movement").isSelected());

        JMenu advanced = open(item(navigation, "Advanced"));
        assertEquals(4, advanced.getMenuComponentCount());
        for (Component device : advanced.getMenuComponents()) {
            assertTrue(((JMenu) device).getIcon().getIconWidth() > 0);
        }
        assertFalse(item(advanced, "Spacemouse").isEnabled());
        frame.dispose();
    }

    @Test
    public void viewMenuGlidesToTheEnteredPositionOrBackToTheDefaultLocation() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.draw();
        PointOfView pov = scene.getMainPointOfView();
        // Sets the location that Retour returns to, (4, 5, 6) looking at the origin, as the last
        // assertion shows.
        scene.setLocation(4, 5, 6);
        JMenu view = (JMenu) item(pov.getPopupMenu(), "Gestion de la Vue");

        LiveScene.runAndJoin(() -> click(item(view, "Aller"), "OK", "1", "2", "30", "0", "1", "0"), 20000);
        assertAt(looking(1, 2, 30, 0, 1, 0), pov.getTransform3D());
        // Cancel discards the entered 7 7 7 values, so the view stays where the first OK put it.
        LiveScene.runAndJoin(() -> click(item(view, "Aller"), "Cancel", "7", "7", "7", "0", "0", "0"), 20000);
        assertAt(looking(1, 2, 30, 0, 1, 0), pov.getTransform3D());
        LiveScene.runAndJoin(() -> click(item(view, "Aller"), "OK", "5", "0", "-5", "0", "0", "0"), 20000);
        assertAt(looking(5, 0, -5, 0, 0, 0), pov.getTransform3D());
        // Retour opens no dialog, so it is clicked directly on the event thread.
        LiveScene.runAndJoin(() -> SwingUtilities.invokeAndWait(item(view, "Retour")::doClick), 20000);
        assertAt(looking(4, 5, 6, 0, 0, 0), pov.getTransform3D());
    }

    @Test
    public void findMenuGlidesBehindTheObjectOrOrbitsIt() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.addObject3D(new ExampleDataObject("data1", 0, 2, 0, 1.0, Color.RED));
        scene.draw();
        PointOfView pov = scene.getMainPointOfView();
        JMenuItem find = item(item(pov.getPopupMenu(), "Trouver"), "Aller");
        List<TransformGroup> targets = new ArrayList<>();
        // Records every orbit target the point of view reports to its listeners.
        pov.addOrbitModeListener((orbit, target) -> targets.add(target));

        // The first pass runs without orbit mode, the second with it. Each pass resets the view to
        // (0, 0, 10) and asks for an unknown name, then for data1.
        for (boolean orbit : new boolean[]{false, true}) {
            pov.activateOrbitMode(orbit, null);
            pov.setViewPosition(0, 0, 10, 0, 0, 0);
            for (String name : new String[]{"unknown", "data1"}) {
                LiveScene.runAndJoin(() -> click(find, "OK", name), 20000);
            }
            // Without orbit the view glides to (0, 2, 2), 2 units along z from data1 at (0, 2, 0).
            // With orbit the view stays put and data1 becomes the orbit target instead.
            assertAt(orbit ? looking(0, 0, 10, 0, 0, 0) : at(0, 2, 2), pov.getTransform3D());
        }
        // Exactly one target is reported across both passes, and it is the orbit target group now
        // held, positioned at data1.
        assertEquals(1, targets.size());
        assertSame(targets.get(0), pov.getOrbitTargetTg());
        Transform3D target = new Transform3D();
        targets.get(0).getTransform(target);
        assertAt(at(0, 2, 0), target);
    }

    @Test
    public void stereoMenuSwitchesTheCanvasStereoAndItsTicksFollow() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.draw();
        CustomCanvas3D canvas = scene.getMainPointOfView().getCustomCanvas3D();
        JMenu stereo = (JMenu) item(scene.getMainPointOfView().getPopupMenu(), "Stereo");

        SwingUtilities.invokeAndWait(item(stereo, "Off")::doClick);
        assertFalse(canvas.getStereoEnable());
        SwingUtilities.invokeAndWait(item(stereo, "On")::doClick);
        assertTrue(canvas.getStereoEnable());

        // Stereo is switched on the canvas itself, not through the menu, and reopening the menu
        // must then tick Off and clear On.
        canvas.setStereoEnable(false);
        open(stereo);
        assertTrue(!item(stereo, "On").isSelected() && item(stereo, "Off").isSelected());
    }
}

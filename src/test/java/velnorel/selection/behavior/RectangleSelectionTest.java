/*
 * Drives rectangle selection with synthetic mouse events on a shown scene holding three data
 * objects. A left-button drag around two of them selects both, and a right-button drag around one
 * deselects it. A Robot samples the screen to see the box edge appear in the expected colour and
 * vanish after release. selected checks both the tick nodes in the scene and the shared selection
 * manager.
 */
package velnorel.selection.behavior;

import static java.awt.event.MouseEvent.*;
import static velnorel.LiveScene.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.util.Arrays;
import java.util.HashSet;

import javax.media.j3d.Node;
import javax.swing.JFrame;
import javax.vecmath.Point2d;

import org.junit.Test;

import velnorel.collection.core.SharedDataObjectsCollections;
import velnorel.control.meta.FreeFlyVRMMetaControlInfo;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.scene.CustomCanvas3D;

public class RectangleSelectionTest {

    /** Whether exactly these data objects are selected and show their selection tick. */
    private static boolean selected(ExampleScene scene, String... names) {
        // Each of the three names must have a live tick exactly when it is listed; the listed set
        // must then equal the manager's selected identifiers, so an extra or missing entry on
        // either side fails.
        boolean ticks = true;
        for (String name : new String[]{"data1", "data2", "data3"}) {
            Node tick = (Node) scene.getObject3D("#tick_" + name);
            ticks &= Arrays.asList(names).contains(name) == (tick != null && tick.isLive());
        }
        return ticks && new HashSet<>(Arrays.asList(names)).equals(SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().getSelectedIdentifiers());
    }

    /** Drags a box around the points, sees its edge drawn in the colour, releases it and sees it go. */
    private static void drag(CustomCanvas3D canvas, Point2d from, Point2d to, int button, int mask, Color color) throws Exception {
        Robot robot = new Robot();
        Point origin = canvas.getLocationOnScreen();
        // The box reaches 20 pixels beyond both points on every side so the objects lie inside,
        // and edge is the screen point at the middle of its top side.
        int x0 = (int) from.x - 20, y0 = (int) from.y - 20, x1 = (int) to.x + 20, y1 = (int) to.y + 20;
        Point edge = new Point(origin.x + (x0 + x1) / 2, origin.y + y0);
        // Press and drag are posted again until that edge pixel shows the colour, for up to 10
        // seconds.
        postUntil(() -> color.equals(robot.getPixelColor(edge.x, edge.y)), 10000, canvas,
                mouse(canvas, MOUSE_PRESSED, x0, y0, mask, 1, button), mouse(canvas, MOUSE_DRAGGED, x1, y1, mask, 0, 0));
        post(canvas, mouse(canvas, MOUSE_RELEASED, x1, y1, 0, 1, button));
        waitUntil(() -> !color.equals(robot.getPixelColor(edge.x, edge.y)), 10000);
    }

    @Test
    public void leftDragSelectsAndRightDragDeselectsTheDataObjectsInside() throws Exception {
        ExampleScene scene = newScene();
        ExampleDataObject data1 = new ExampleDataObject("data1", 0, 0, 0, 1.0, Color.RED);
        ExampleDataObject data2 = new ExampleDataObject("data2", 2, 0, -2, 1.0, Color.RED);
        scene.addObject3D(data1);
        scene.addObject3D(data2);
        scene.addObject3D(new ExampleDataObject("data3", -2, 0, 2, 1.0, Color.RED));
        scene.draw();
        JFrame frame = show(scene);
        CustomCanvas3D canvas = scene.getMainPointOfView().getCustomCanvas3D();
        // the selection boxes belong to Free Fly's mouse part, all that is installed without a spacemouse
        scene.getMainPointOfView().getControlManager().setCurrentMetaControl(new FreeFlyVRMMetaControlInfo());
        post(canvas, mouse(canvas, MOUSE_ENTERED, 10, 10, 0, 0, 0));
        // These are the canvas positions of data1 and data2, and they become the corners of the
        // drags.
        Point2d at1 = canvas.getNodeCoordinatesOnScreen(data1);
        Point2d at2 = canvas.getNodeCoordinatesOnScreen(data2);

        // The green left drag covers data1 and data2 but not data3 at (-2,0,2); the red right drag
        // around data1 alone must leave only data2 selected.
        drag(canvas, at1, at2, BUTTON1, BUTTON1_DOWN_MASK, Color.GREEN);
        waitUntil(() -> selected(scene, "data1", "data2"), 10000);
        drag(canvas, at1, at1, BUTTON3, BUTTON3_DOWN_MASK, Color.RED);
        waitUntil(() -> selected(scene, "data2"), 10000);
        frame.dispose();
    }
}

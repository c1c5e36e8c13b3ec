/*
 * Drives the mouse-and-keyboard navigation mode with synthetic AWT events on a shown scene and
 * checks each effect on the main view. Entering the canvas wakes the behaviours. Hovering over the
 * data object turns the cursor into a hand, and a double click on it starts orbit mode around its
 * position. The wheel backs the view along its own z axis, a left drag turns it in place, and the
 * up arrow moves it forward. Each step compares the view transform with a copy taken before that
 * step.
 */
package velnorel.control.behavior;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;
import static velnorel.LiveScene.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point2d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import velnorel.control.meta.MouseKeyboardVRMMetaControlInfo;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.scene.CustomCanvas3D;
import velnorel.scene.PointOfView;

public class MouseKeyboardModeTest {

    /**
     * Returns only the translation part of the transform.
     */
    private static Vector3d position(Transform3D t3d) {
        Vector3d position = new Vector3d();
        t3d.get(position);
        return position;
    }

    /** Whether the view went from one transform to the other along the first one's axis. */
    private static boolean movedAlong(Transform3D from, Transform3D to, Vector3d axis) {
        Vector3d move = position(to);
        move.sub(position(from));
        // If the view did not move, normalising the zero vector gives NaN components, so
        // epsilonEquals fails and the method returns false.
        move.normalize();
        // transform() overwrites axis with the start view's local axis expressed in world space.
        // For example, (0, 0, 1) becomes the start view's backward direction, which the normalised
        // displacement must match within 1e-6.
        from.transform(axis);
        return move.epsilonEquals(axis, 1e-6);
    }

    private static boolean suspended(PointOfView pov, boolean suspended) {
        // Returns true when every active behaviour's suspension flag equals the wanted value; with
        // no active behaviours, allMatch also returns true.
        return pov.getControlManager().getActiveVRMDeviceBehaviors().stream().allMatch(b -> b.isBehaviorSuspended() == suspended);
    }

    @Test
    public void mouseAndKeyboardModeMovesTheView() throws Exception {
        ExampleDataObject data = new ExampleDataObject("data1", 1, 2, 3, 1.0, Color.RED);
        ExampleScene scene = shownWith(data);
        PointOfView pov = scene.getMainPointOfView();
        CustomCanvas3D canvas = pov.getCustomCanvas3D();
        pov.getControlManager().setCurrentMetaControl(new MouseKeyboardVRMMetaControlInfo());
        Point2d at = canvas.getNodeCoordinatesOnScreen(data);
        int x = (int) at.x, y = (int) at.y;
        // suspended until the mouse enters the canvas
        assertTrue(suspended(pov, true));
        post(canvas, mouse(canvas, MOUSE_ENTERED, 10, 10, 0, 0, 0));
        assertTrue(suspended(pov, false));

        // The hand cursor must appear over the object's screen position and the default cursor
        // must come back at (5, 5). Both checks repost the move, because a behaviour that has just
        // become live can miss the first events.
        postUntil(() -> canvas.getCursor().getType() == Cursor.HAND_CURSOR, 10000, canvas, mouse(canvas, MOUSE_MOVED, x, y, 0, 0, 0));
        postUntil(() -> canvas.getCursor().getType() == Cursor.DEFAULT_CURSOR, 10000, canvas, mouse(canvas, MOUSE_MOVED, 5, 5, 0, 0, 0));

        postUntil(pov::isOrbitMode, 10000, canvas, doubleClick(canvas, x, y));
        Transform3D target = new Transform3D();
        pov.getOrbitTargetTg().getTransform(target);
        // The orbit target group ends up at the same (1, 2, 3) that was passed to the data
        // object's constructor.
        assertTrue(position(target).epsilonEquals(new Vector3d(1, 2, 3), 1e-9));

        // the wheel moves the view back along its axis
        Transform3D before = pov.getTransform3D();
        // Reposts one wheel unit at (5, 5) until the transform differs from before. movedAlong
        // then requires the move to follow the start view's +z, that is, backwards.
        postUntil(() -> !pov.getTransform3D().equals(before), 10000, canvas,
                new MouseWheelEvent(canvas, MOUSE_WHEEL, 0, 0, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        assertTrue(movedAlong(before, pov.getTransform3D(), new Vector3d(0, 0, 1)));

        // a left drag turns the view where it stands
        Transform3D beforeDrag = pov.getTransform3D();
        // The press at (100, 100) and the drag to (150, 120) with button 1 held are reposted until
        // the view changes. After the release, the position must equal the old one exactly, so
        // only the orientation turned.
        postUntil(() -> !pov.getTransform3D().equals(beforeDrag), 10000, canvas,
                mouse(canvas, MOUSE_PRESSED, 100, 100, BUTTON1_DOWN_MASK, 1, BUTTON1), mouse(canvas, MOUSE_DRAGGED, 150, 120, BUTTON1_DOWN_MASK, 0, 0));
        post(canvas, mouse(canvas, MOUSE_RELEASED, 150, 120, 0, 1, BUTTON1));
        assertEquals(position(beforeDrag), position(pov.getTransform3D()));

        // the up arrow moves the view forward
        Transform3D beforeKey = pov.getTransform3D();
        // Holds the up arrow by reposting KEY_PRESSED until some coordinate has moved by more than
        // 0.5, then releases it. The move must point along the start view's -z, its forward
        // direction.
        postUntil(() -> !position(pov.getTransform3D()).epsilonEquals(position(beforeKey), 0.5), 10000, canvas,
                new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        post(canvas, new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        assertTrue(movedAlong(beforeKey, pov.getTransform3D(), new Vector3d(0, 0, -1)));
    }
}

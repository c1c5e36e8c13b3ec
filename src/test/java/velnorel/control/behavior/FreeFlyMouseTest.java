/*
 * Checks that in free-fly mode a left double click on a data object glides the main view to a pure
 * translation at (1, 2, 4), one unit further along z than the (1, 2, 3) given to the object.
 * postUntil reposts the six click events every 300 ms until the view transform matches within
 * 1e-9, and fails after 15 s.
 */
package velnorel.control.behavior;

import static java.awt.event.MouseEvent.MOUSE_ENTERED;
import static velnorel.LiveScene.*;

import java.awt.Color;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point2d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import velnorel.control.meta.FreeFlyVRMMetaControlInfo;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.scene.CustomCanvas3D;
import velnorel.scene.PointOfView;

public class FreeFlyMouseTest {

    @Test
    public void doubleClickOnDataObjectGlidesBehindIt() throws Exception {
        ExampleDataObject data = new ExampleDataObject("data1", 1, 2, 3, 1.0, Color.RED);
        ExampleScene scene = shownWith(data);
        PointOfView pov = scene.getMainPointOfView();
        CustomCanvas3D canvas = pov.getCustomCanvas3D();
        // without a spacemouse only the mode's mouse part is installed
        pov.getControlManager().setCurrentMetaControl(new FreeFlyVRMMetaControlInfo());
        post(canvas, mouse(canvas, MOUSE_ENTERED, 10, 10, 0, 0, 0));
        // The double click lands on these screen coordinates of the object's node, truncated to
        // int for the mouse events.
        Point2d at = canvas.getNodeCoordinatesOnScreen(data);
        Transform3D behind = new Transform3D();
        behind.setTranslation(new Vector3d(1, 2, 4));
        postUntil(() -> pov.getTransform3D().epsilonEquals(behind, 1e-9), 15000, canvas, doubleClick(canvas, (int) at.x, (int) at.y));
    }
}

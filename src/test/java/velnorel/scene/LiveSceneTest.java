/*
 * Builds a scene by hand after initializing the framework, draws it, and checks that the data
 * object and the named cube end up live, registered and placed as added.
 */
package velnorel.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

import org.junit.Test;

import velnorel.core.VRMinerFramework;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;

public class LiveSceneTest {

    @Test
    public void drawnSceneHoldsItsDataObjectAndNamedCube() throws Exception {
        VRMinerFramework.initializeFramework();
        ExampleScene scene = new ExampleScene();
        ExampleDataObject data = new ExampleDataObject("data1", 1, 2, 3, 4.0, Color.RED);
        scene.addObject3D(data);
        scene.addCube(0, 0, 0, 1, Color.ORANGE, 1, "null", "cube", false, true);
        scene.draw();

        assertTrue(scene.getSceneBranchGroup().isLive());
        assertTrue(data.isLive());
        assertSame(data, scene.getObject3D("data1"));
        assertSame(scene.getSceneBranchGroup(), data.getBranchGroup().getParent());
        // The y read back is the second coordinate given to the data object.
        assertEquals(2f, scene.getPosition("data1")[1], 0f);

        TransformGroup cube = scene.getTG("cube");
        assertTrue(cube.isLive());
        // A named cube sits one TransformGroup deeper: its top group holds a group whose first
        // child is the Shape3D carrying the name.
        Shape3D box = (Shape3D) ((TransformGroup) cube.getChild(0)).getChild(0);
        assertEquals("cube", box.getName());
        assertTrue(box.getGeometry() != null);
    }
}

/*
 * Exercises how Object3D instances join, leave and react inside a drawn scene: parenting, hiding,
 * removal, error paths, the shared data-object collections, selection ticks, links, coordinate
 * overlays and mouse picking. drawnScene resets the static collections before each scene so scenes
 * from earlier tests stay silent, and keeps any shown frame so closeFrame disposes it afterwards.
 * Tests that need real rendering show the scene and poll with LiveScene.waitUntil, since Java 3D
 * updates transforms and pixels on its own threads.
 */
package velnorel.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Billboard;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JFrame;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.Test;

import velnorel.LiveScene;
import velnorel.collection.core.CollectionManager;
import velnorel.collection.core.SharedDataObjectsCollections;
import velnorel.core.VRMinerFramework;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.object3d.LienClassique;
import velnorel.object3d.Object3D;
import velnorel.object3d.common.LineVRMObject3D;
import velnorel.object3d.common.RotatorVRMObject3D;
import velnorel.object3d.common.TextVRMObject3D;
import velnorel.scene.exception.ObjectNameAlreadyAdded;

public class Object3DTest {

    private JFrame frame;

    /**
     * Pass true where the scene must be rendered in a window; the frame is kept for closeFrame.
     */
    private ExampleScene drawnScene(boolean shown) throws Exception {
        SharedDataObjectsCollections.reset(); // the collections are static: earlier scenes stop listening
        ExampleScene scene = LiveScene.newScene();
        scene.draw();
        if (shown)
            frame = LiveScene.show(scene);
        return scene;
    }

    @After
    public void closeFrame() {
        if (frame != null)
            frame.dispose();
    }

    /**
     * x sets both the x coordinate and the fourth constructor argument.
     */
    private static ExampleDataObject data(String name, double x) {
        return new ExampleDataObject(name, x, 0, 0, x, Color.RED);
    }

    @Test
    public void addedObjectsAreShownHiddenFoundAndRemovedOnALiveScene() throws Exception {
        ExampleScene scene = drawnScene(false);
        BranchGroup sceneBG = scene.getSceneBranchGroup();
        ExampleDataObject a = data("a", 0);
        scene.add(a);
        ExampleDataObject child = data("child", 1), sibling = data("sibling", 2);
        // true hangs the child under the parent's TransformGroup so it follows the parent's moves;
        // false hangs it under the BranchGroup, beside that transform.
        scene.addObject3D(child, a, true);
        scene.addObject3D(sibling, a, false);
        assertSame(sceneBG, a.getBranchGroup().getParent());
        assertSame(a.getTransformGroup(), child.getBranchGroup().getParent());
        assertSame(a.getBranchGroup(), sibling.getBranchGroup().getParent());
        assertSame(child, scene.getObject3D("child"));

        // hide detaches the object's BranchGroup without unregistering it; show reattaches the
        // same group to the scene.
        scene.hide(a);
        assertNull(a.getBranchGroup().getParent());
        scene.show(a);
        assertSame(sceneBG, a.getBranchGroup().getParent());

        // Objects can be removed by reference or by name; the by-name form returns what it
        // removed.
        scene.removeObject3D(child);
        assertNull(scene.getObject3D("child"));
        assertNull(child.getBranchGroup().getParent());
        assertSame(sibling, scene.removeObject3D("sibling"));
        assertNull(scene.getObject3D("sibling"));
        assertNull(sibling.getBranchGroup().getParent());

        // Only a is left at this point, and removing all leaves the scene branch empty.
        scene.removeAllObjects();
        assertNull(scene.getObject3D("a"));
        assertEquals(0, sceneBG.numChildren());
    }

    @Test
    public void errorPathsLeaveTheSceneAsItWas() throws Exception {
        ExampleScene scene = drawnScene(false);
        ExampleDataObject a = data("a", 0);
        scene.add(a);
        try {
            // A second object with a name already in use is refused with ObjectNameAlreadyAdded,
            // and the first stays registered, as checked at the end.
            scene.addObject3D(data("a", 1));
            fail("a second object named a was added");
        } catch (ObjectNameAlreadyAdded expected) {
        }
        ExampleDataObject orphan = data("orphan", 1);
        // With a null parent the add is dropped: the object is neither registered nor attached.
        scene.addObject3D(orphan, null, true);
        assertNull(scene.getObject3D("orphan"));
        assertNull(orphan.getBranchGroup().getParent());

        int children = scene.getSceneBranchGroup().numChildren();
        // Removing an unknown name returns null and changes no child.
        assertNull(scene.removeObject3D("missing"));
        assertEquals(children, scene.getSceneBranchGroup().numChildren());
        assertSame(a, scene.getObject3D("a"));
    }

    @Test
    public void dataObjectsFollowTheDisplayedCollection() throws Exception {
        ExampleScene scene = drawnScene(false);
        ExampleDataObject d = data("d", 0);
        scene.add(d);
        CollectionManager<String> displayed = SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager();
        // add registers the name in both the all and the displayed collections.
        assertTrue(SharedDataObjectsCollections.getAllDataObjectsCollectionManager().isInCollection("d"));
        assertTrue(displayed.isInCollection("d"));

        // The displayed collection drives visibility: taking the name out detaches the object,
        // putting it back reattaches it, and scene.hide in turn takes the name out.
        displayed.removeFromCollection("d");
        assertNull(d.getBranchGroup().getParent());
        displayed.addToCollection("d");
        assertSame(scene.getSceneBranchGroup(), d.getBranchGroup().getParent());
        scene.hide(d);
        assertFalse(displayed.isInCollection("d"));
    }

    @Test
    public void selectingADisplayedDataObjectShowsASpinningTick() throws Exception {
        ExampleScene scene = drawnScene(true);
        ExampleDataObject d = data("d", 0);
        scene.add(d);
        CollectionManager<String> selected = SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager();
        // Selecting a displayed object adds a rotating tick named #tick_ plus the object's name,
        // hung on the object's TransformGroup so it moves with it.
        selected.addToCollection("d");
        Object3D tick = scene.getObject3D("#tick_d");
        assertTrue(tick instanceof RotatorVRMObject3D);
        assertSame(d.getTransformGroup(), tick.getBranchGroup().getParent());
        TransformGroup tickTG = tick.getTransformGroup();
        // The tick is built from three line groups under its transform.
        int lines = 0;
        for (int i = 0; i < tickTG.numChildren(); i++)
            if (tickTG.getChild(i) instanceof BranchGroup)
                lines++;
        assertEquals(3, lines);
        Transform3D first = new Transform3D();
        tickTG.getTransform(first);
        // Spinning shows as the tick's transform differing from its first reading within 10 s.
        LiveScene.waitUntil(() -> {
            Transform3D now = new Transform3D();
            tickTG.getTransform(now);
            return !now.equals(first);
        }, 10000);

        // Deselecting one name and clearing the whole collection both unregister the tick and
        // detach it.
        selected.removeFromCollection("d");
        assertNull(scene.getObject3D("#tick_d"));
        assertNull(tick.getBranchGroup().getParent());
        selected.addToCollection("d");
        Object3D tick2 = scene.getObject3D("#tick_d");
        selected.clearCollection();
        assertNull(scene.getObject3D("#tick_d"));
        assertNull(tick2.getBranchGroup().getParent());
    }

    @Test
    public void aRotatorSpinsWhereItIsPlaced() throws Exception {
        ExampleScene scene = drawnScene(true);
        Transform3D placed = new Transform3D();
        placed.setTranslation(new Vector3d(1, 2, 3));
        RotatorVRMObject3D rotator = new RotatorVRMObject3D("r", placed);
        scene.add(rotator);
        // The rotator turns in place: its transform changes while its translation stays (1, 2, 3).
        LiveScene.waitUntil(() -> !scene.getT3D("r").equals(placed), 10000);
        assertEquals(new Vector3d(1, 2, 3), scene.getVector3d("r"));
    }

    @Test
    public void aDestroyedSceneHearsNoMoreOfTheCollections() throws Exception {
        SharedDataObjectsCollections.reset();
        VRMinerFramework.initializeFramework();
        List<String> heard = new ArrayList<>();
        // The override records each selection event this scene hears before passing it on.
        ExampleScene scene = new ExampleScene() {
            @Override
            public void onSelectionAdded(String identifierAdded, CollectionManager collectionManager) {
                heard.add(identifierAdded);
                super.onSelectionAdded(identifierAdded, collectionManager);
            }
        };
        scene.draw();
        SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().addToCollection("a");
        // destroy must unhook the scene from the shared collections, so b is never heard.
        scene.destroy();
        SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().addToCollection("b");
        assertEquals(List.of("a"), heard);
    }

    @Test
    public void removingASelectedDataObjectTakesItsNameAndTickAwayInEveryScene() throws Exception {
        ExampleScene scene = drawnScene(false);
        scene.add(data("d1", 0));
        scene.add(data("d2", 1));
        new ExampleScene(); // another scene: it shares the collections and holds neither name
        CollectionManager<String> selected = SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager();
        selected.addToCollection("d1");
        selected.addToCollection("d2");

        // Removing a selected object clears its name from the selected and all collections and
        // drops its tick, so the same name can be added and selected afresh.
        scene.removeObject3D(scene.getObject3D("d1"));
        assertFalse(selected.isInCollection("d1") || SharedDataObjectsCollections.getAllDataObjectsCollectionManager().isInCollection("d1"));
        assertNull(scene.getObject3D("#tick_d1"));
        ExampleDataObject again = data("d1", 2);
        scene.add(again);
        selected.addToCollection("d1");
        // The new tick hangs on the new object, not the removed one.
        assertSame(again.getTransformGroup(), scene.getObject3D("#tick_d1").getBranchGroup().getParent());

        Object3D tick2 = scene.getObject3D("#tick_d2");
        selected.clearCollection();
        assertNull(tick2.getBranchGroup().getParent());
    }

    @Test
    public void addLinkDrawsALineFromOneObjectToTheOther() throws Exception {
        ExampleScene scene = drawnScene(true);
        // a and b sit at x -2 and 2, so their link crosses the origin.
        scene.add(data("a", -2));
        scene.add(data("b", 2));
        Component canvas = scene.getMainPointOfView().getCustomCanvas3D();
        Point centre = canvas.getLocationOnScreen();
        centre.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
        Robot robot = new Robot();
        // Before the link no pure white pixel lies in the patch at the canvas centre; both objects
        // are red.
        assertFalse(whiteAround(robot, centre));
        // The link is registered under the two names joined by a dash.
        scene.addLink("a", "b");
        assertTrue(scene.getObject3D("a-b") instanceof LienClassique);
        LiveScene.waitUntil(() -> whiteAround(robot, centre), 10000);
    }

    /**
     * Scans a 5x5 screen square centred on p for an exact Color.WHITE pixel.
     */
    private static boolean whiteAround(Robot robot, Point p) {
        BufferedImage around = robot.createScreenCapture(new Rectangle(p.x - 2, p.y - 2, 5, 5));
        for (int x = 0; x < 5; x++)
            for (int y = 0; y < 5; y++)
                if (around.getRGB(x, y) == Color.WHITE.getRGB())
                    return true;
        return false;
    }

    @Test
    public void showCoordinatesDrawsLinesAndTextsFacingTheViewer() throws Exception {
        ExampleScene scene = drawnScene(true);
        scene.addAxes(new float[]{0, 0, 0}, Color.RED, Color.GREEN, Color.BLUE, 3, 0.02f);
        scene.add(new ExampleDataObject("d", 1, 2, 3, 1.0, Color.RED));
        scene.showCoordinates("d", "x", "y", "z", 0, 0, 0);
        Object3D coords = scene.getObject3D("coords_d");
        BranchGroup coordsBG = coords.getBranchGroup();
        // Lines are counted as BranchGroup children whose TransformGroup holds a LineVRMObject3D;
        // other children, such as the text branch, are skipped.
        int lines = 0;
        for (int i = 0; i < coordsBG.numChildren(); i++)
            if (coordsBG.getChild(i) instanceof BranchGroup
                    && ((TransformGroup) ((BranchGroup) coordsBG.getChild(i)).getChild(0)).getChild(0) instanceof LineVRMObject3D)
                lines++;
        assertEquals(9, lines);
        // The texts sit under the second child of the coordinates' TransformGroup, a BranchGroup
        // holding their TransformGroup first and a Billboard second.
        BranchGroup textBaseBG = (BranchGroup) coords.getTransformGroup().getChild(1);
        TransformGroup textBaseTG = (TransformGroup) textBaseBG.getChild(0);
        assertTrue(textBaseBG.getChild(1) instanceof Billboard);
        int texts = 0;
        for (int i = 0; i < textBaseTG.numChildren(); i++)
            if (textBaseTG.getChild(i) instanceof BranchGroup
                    && ((TransformGroup) ((BranchGroup) textBaseTG.getChild(i)).getChild(0)).getChild(0) instanceof TextVRMObject3D)
                texts++;
        assertEquals(3, texts);

        // the main point of view is at (10, 10, 10): the texts' +Z turns towards it
        Vector3d toViewer = new Vector3d(10 - 1, 10 - 2, 10 - 3);
        // From d at (1, 2, 3) the viewer lies along (9, 8, 7); a dot product above 0.99 allows
        // about 8 degrees of slack.
        toViewer.normalize();
        LiveScene.waitUntil(() -> {
            Transform3D t = new Transform3D();
            textBaseTG.getTransform(t);
            Vector3d z = new Vector3d(0, 0, 1);
            t.transform(z);
            return z.dot(toViewer) > 0.99;
        }, 10000);

        // hideCoordinates unregisters coords_d and detaches its group.
        scene.hideCoordinates("d");
        assertNull(scene.getObject3D("coords_d"));
        assertNull(coordsBG.getParent());
    }

    @Test
    public void aClickOnAnObjectReachesItAndThePointOfViewListeners() throws Exception {
        ExampleScene scene = drawnScene(true);
        List<MouseEvent> received = new ArrayList<>();
        ExampleDataObject d = new ExampleDataObject("d", 0, 0, 0, 1.0, Color.RED) {
            @Override
            public void onMouseEvent(MouseEvent m) {
                received.add(m);
            }
        };
        scene.add(d);
        List<Object3D> picked = new ArrayList<>();
        scene.addPointOfViewListener(scene.getMainPointOfView().getName(), new PointOfViewMouseAdapter() {
            @Override
            public void onMouseLeftClick(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {
                picked.add(pickedVRMObject);
            }
        });
        Component canvas = scene.getMainPointOfView().getCustomCanvas3D();
        // d sits at the origin, the spot the click at the canvas centre is expected to hit.
        MouseEvent click = new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                canvas.getWidth() / 2, canvas.getHeight() / 2, 1, false, MouseEvent.BUTTON1);
        // The same click is reposted on each poll until the listener's latest pick is d, for up to
        // 10 s.
        LiveScene.waitUntil(() -> {
            try {
                LiveScene.post(canvas, click);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return !picked.isEmpty() && picked.get(picked.size() - 1) == d;
        }, 10000);
        // d's own handler must have received that very event object.
        assertSame(click, received.get(received.size() - 1));
    }
}

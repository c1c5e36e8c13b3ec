/*
 * Builds live ExampleScene instances from LiveScene.newScene and checks the Java 3D graph that
 * scene calls produce: environment nodes (backgrounds, fog, lights, axes, terrain grid, origin),
 * grid geometry, named shapes added after draw, and operations that act on a shape by its name.
 * Each test calls draw, and sometimes LiveScene.show, then walks the graph with nodes to find
 * nodes by type and read their attributes. Shapes are found by name through getTG or the public
 * bgHashtable, so the tests rely on the add methods filling those maps. Interpolators and blinking
 * change the graph over time, so those checks poll with LiveScene.waitUntil.
 */
package velnorel.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import com.sun.j3d.utils.geometry.Cylinder;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ExponentialFog;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LinearFog;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointLight;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velnorel.LiveScene;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.shape.Axes;
import velnorel.shape.Grid;
import velnorel.shape.Grille;
import velnorel.shape.Line;
import velnorel.shape.RasterTextLabel;
import velnorel.utils.Constantes.LightType;

/** Scene building and the named-shape API of Scene3D, on a live scene. */
public class SceneBuildingTest {

    /**
     * Each test gets a fresh directory for the .obj file, and the directory is deleted after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * O and E are the start and end points, the origin and (1,1,1), shared by the line, box and
     * selection calls.
     */
    private static final float[] O = {0, 0, 0};
    private static final float[] E = {1, 1, 1};

    /** The nodes of a type in the subgraph of a node, in depth-first order. */
    private static <T> List<T> nodes(Node node, Class<T> type) {
        // The node itself is added before its children and the children are visited in order, so
        // results come in preorder depth-first order. The tests that use get(0) or get(1) depend
        // on that order. A leaf ends the recursion, and a childless Group contributes only itself
        // if it matches.
        List<T> found = new ArrayList<>();
        if (type.isInstance(node)) {
            found.add(type.cast(node));
        }
        if (node instanceof Group) {
            // The Enumeration is untyped, so each child is cast to Node.
            for (Enumeration<?> e = ((Group) node).getAllChildren(); e.hasMoreElements();) {
                found.addAll(nodes((Node) e.nextElement(), type));
            }
        }
        return found;
    }

    /** A one-triangle .obj file. */
    private String objFile() throws Exception {
        // newFile throws if the name already exists in the folder, so each test calls objFile only
        // once.
        File obj = folder.newFile("triangle.obj");
        // Three vertices and one face with 1-based indices make the smallest valid mesh; the text
        // is plain ASCII, so the default charset does not matter.
        Files.write(obj.toPath(), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n".getBytes());
        return obj.getPath();
    }

    /**
     * Gives the upper-left 3x3 (rotation and scale) of the group's current transform, which the
     * tests use to poll spinning objects.
     */
    private static Matrix3d rotation(TransformGroup tg) {
        Transform3D t3d = new Transform3D();
        tg.getTransform(t3d);
        Matrix3d m = new Matrix3d();
        t3d.getRotationScale(m);
        return m;
    }

    /**
     * Copies the material's current diffuse colour into a new Color3f so a blinking colour can be
     * sampled repeatedly.
     */
    private static Color3f diffuse(Material material) {
        Color3f c = new Color3f();
        material.getDiffuseColor(c);
        return c;
    }

    /** Where the cylinder of that name points in the scene (its own axis is Y). */
    private static Vector3d cylinderAxis(ExampleScene scene, String name) {
        // Takes the first Cylinder with exactly that name; get() throws NoSuchElementException if
        // there is none, and the cast assumes the cylinder sits directly under a TransformGroup.
        Cylinder cylinder = nodes(scene.getSceneBranchGroup(), Cylinder.class).stream().filter(c -> name.equals(c.getName())).findFirst().get();
        Transform3D t3d = new Transform3D();
        ((TransformGroup) cylinder.getParent()).getTransform(t3d);
        // A cylinder runs along its local Y axis, so pushing (0,1,0) through the parent transform
        // gives its direction; for example, a quarter turn about X sends it to (0,0,±1).
        Vector3d axis = new Vector3d(0, 1, 0);
        t3d.transform(axis);
        return axis;
    }

    private static float lineWidth(ExampleScene scene, String name) {
        // Reads the width from the LineAttributes of the first Shape3D under the named
        // BranchGroup.
        return nodes(scene.bgHashtable.get(name), Shape3D.class).get(0).getAppearance().getLineAttributes().getLineWidth();
    }

    @Test
    public void environmentCallsPutTheirNodesIntoTheDrawnScene() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.setBackground(Color.BLUE);
        scene.setBackgroundImage("/images/find.png");
        // By the assertions below, a last argument of 0 must yield an ExponentialFog with density
        // 0.5, and 1 must yield a LinearFog whose back distance is 60.
        scene.setFog(new float[]{1, 0, 0}, 0.5f, 1, 50, 0);
        scene.setFog(new float[]{0, 1, 0}, 0, 2, 60, 1);
        scene.setLight(LightType.AMBIANT, Color.WHITE);
        scene.setLight(LightType.DIRECT, Color.WHITE);
        scene.setLight(LightType.POINT, Color.WHITE);
        scene.addLumiereAmbiante(Color.RED, new Point3d(), 10);
        scene.addLumiereDirecte(Color.GREEN, new Point3d(), 10, new Vector3f(0, 0, -1));
        scene.addLumierePoint(Color.CYAN, new Point3d(), 10, new Point3f(1, 2, 3), new Point3f(1, 0, 0));
        scene.addAxes(new float[]{0, 0, 0}, Color.RED, Color.GREEN, Color.BLUE, 3, 0.02f);
        scene.setGrilleTerrain(true);
        scene.setSceneOrigine(1, 2, 3);
        scene.positionnerSceneOrigine();
        scene.draw();

        List<Background> backgrounds = nodes(scene.getRootBranchGroup(), Background.class);
        // Two Background nodes are expected, the colour one first and the image one second in
        // traversal order.
        assertEquals(2, backgrounds.size());
        Color3f back = new Color3f();
        backgrounds.get(0).getColor(back);
        assertEquals(new Color3f(Color.BLUE), back);
        assertNotNull(backgrounds.get(1).getImage());

        ExponentialFog exponential = nodes(scene.getRootBranchGroup(), ExponentialFog.class).get(0);
        assertEquals(0.5f, exponential.getDensity(), 0f);
        LinearFog linear = nodes(scene.getRootBranchGroup(), LinearFog.class).get(0);
        assertEquals(60, linear.getBackDistance(), 0);

        // One ambient light comes from setLight and one from addLumiereAmbiante.
        assertEquals(2, nodes(scene.getSceneBranchGroup(), AmbientLight.class).size());
        Vector3f direction = new Vector3f();
        // Index 1 is the light added by addLumiereDirecte, because the one from setLight is met
        // first in traversal.
        nodes(scene.getSceneBranchGroup(), DirectionalLight.class).get(1).getDirection(direction);
        assertEquals(new Vector3f(0, 0, -1), direction);
        Point3f position = new Point3f();
        nodes(scene.getSceneBranchGroup(), PointLight.class).get(1).getPosition(position);
        assertEquals(new Point3f(1, 2, 3), position);

        // removeAxes detaches this Axes instance, and replaceAxes must reattach the same instance
        // under the scene branch group, live again.
        Axes axes = nodes(scene.getSceneBranchGroup(), Axes.class).get(0);
        scene.removeAxes();
        assertNull(axes.getParent());
        scene.replaceAxes();
        assertSame(scene.getSceneBranchGroup(), axes.getParent());
        assertTrue(axes.isLive());

        // The terrain grid is recognised by a LineArray of exactly 1600 vertices, which is 800
        // segments.
        assertTrue(nodes(scene.getSceneTransformGroup(), Shape3D.class).stream().anyMatch(
                s -> s.getGeometry() instanceof LineArray && ((LineArray) s.getGeometry()).getVertexCount() == 1600));
        // setSceneOrigine followed by positionnerSceneOrigine must leave (1,2,3) as the
        // translation of getSceneTrans.
        Vector3d origin = new Vector3d();
        scene.getSceneTrans().get(origin);
        assertEquals(new Vector3d(1, 2, 3), origin);
    }

    @Test
    public void lightsTakeTheirColourAndAMissingBackgroundImageLeavesTheColour() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.setBackground(Color.BLUE);
        // A missing image path must leave every Background with the colour and no image.
        scene.setBackgroundImage("/images/none.png");
        scene.setLight(LightType.DIRECT, Color.RED);
        scene.setLight(LightType.POINT, Color.GREEN);
        scene.draw();
        for (Background background : nodes(scene.getRootBranchGroup(), Background.class)) {
            Color3f back = new Color3f();
            background.getColor(back);
            assertEquals(new Color3f(Color.BLUE), back);
            assertNull(background.getImage());
        }
        Color3f light = new Color3f();
        // Each light type appears once here, so get(0) reads the light set just above.
        nodes(scene.getSceneBranchGroup(), DirectionalLight.class).get(0).getColor(light);
        assertEquals(new Color3f(Color.RED), light);
        nodes(scene.getSceneBranchGroup(), PointLight.class).get(0).getColor(light);
        assertEquals(new Color3f(Color.GREEN), light);
    }

    @Test
    public void gridsHaveTheirGeometryAndShowWithoutTheAxes() throws Exception {
        Grid grid = new Grid(2, 3);
        assertNotNull(grid.getGeometry());
        List<Point3f> ends = new ArrayList<>(); // lines at x = 0, 1 run across the width, lines at y = 0, 1, 2 along the length
        // Grille(2, 3) yields one Shape3D per grid line, five in all; coordinate 1 of each
        // LineArray is that line's far end.
        for (Shape3D line : nodes(new Grille(2, 3, new Appearance()), Shape3D.class)) {
            Point3f end = new Point3f();
            ((LineArray) line.getGeometry()).getCoordinate(1, end);
            ends.add(end);
        }
        // Tracing the numbers: the lines at x = 0 and 1 end at y = 3, and the lines at y = 0, 1
        // and 2 end at x = 2.
        assertEquals(Arrays.asList(new Point3f(0, 3, 0), new Point3f(1, 3, 0), new Point3f(2, 0, 0), new Point3f(2, 1, 0), new Point3f(2, 2, 0)), ends);

        // These static switches are set only around the constructor and are then put back to axis
        // on, grid off, so Axes built later in the run are not affected.
        Axes.setAxis(false);
        Axes.setGrid(true);
        Axes axes = new Axes(new float[]{1, 0, 0}, Color.RED, Color.GREEN, Color.BLUE, 2, 0.02f);
        Axes.setGrid(false);
        Axes.setAxis(true);
        ExampleScene scene = LiveScene.newScene();
        scene.getSceneBranchGroup().addChild(axes);
        scene.draw();
        // With axes off and grid on, three Grille nodes must become live once the scene is drawn.
        assertEquals(3, nodes(axes, Grille.class).stream().filter(Node::isLive).count());
    }

    @Test
    public void namedShapesShowTheirGeometryUnderTheirNameInALiveScene() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        // draw comes first, so every shape below is attached to an already live graph.
        scene.draw();
        scene.addFace(1, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, null, "face", true);
        scene.addFaceH(0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0, 0, null, "faceH", true, false, true);
        // "null" is passed as a literal string, not as a null reference.
        scene.addCube(2, 0, 0, 1, Color.ORANGE, 1, "null", "cube", true, true);
        scene.addCubeChanel(0, 2, 0, 1, 1, 2, Color.RED, Color.BLUE, null, "chanel", null, true, true);
        scene.addPyramide(0, 0, -2, 2, 1, Color.GREEN, "pyramide");
        scene.addSphere(-2, 0, 0, .5f, Color.BLUE, 0, "sphere", true);
        scene.addSphereCustom(-3, 0, 0, .5f, Color.RED, "sphere2", false, 0);
        scene.addObj(0, 0, 3, objFile(), "obj");
        scene.addText2D("text2d", Color.WHITE, null, true, false, 0, 0, 0, null);
        scene.addText3D("text3d", 0, 0, 0, new Font("Dialog", Font.PLAIN, 1), Color.WHITE, .5f, 2, "t3d");
        // Each name must lead to a live Shape3D with geometry; the 3D text is registered under its
        // last argument, "t3d", not under its text.
        for (String name : new String[]{"face", "faceH", "cube", "chanel", "pyramide", "sphere", "sphere2", "obj", "text2d", "t3d"}) {
            Shape3D shape = nodes(scene.getTG(name), Shape3D.class).get(0);
            assertTrue(name, shape.isLive() && shape.getGeometry() != null);
        }
        assertEquals("cube", nodes(scene.getTG("cube"), Shape3D.class).get(0).getName());
        // The cube and the chanel cube must each carry exactly one RasterTextLabel.
        assertEquals(1, nodes(scene.getTG("cube"), RasterTextLabel.class).size());
        assertEquals(1, nodes(scene.getTG("chanel"), RasterTextLabel.class).size());

        scene.addLine(O, E, 1, 0, 0, 1, "line", 5);
        scene.addLine(O, E, 1, 0, 0, 0, "line2");
        scene.addCustomLine(O, E, 1, 0, 0, 2, "line3");
        assertTrue(scene.bgHashtable.get("line2").isLive());
        // The explicit width 5 must come through unchanged, while addCustomLine with 2 as its last
        // argument is expected to give width 100.
        assertEquals(5, lineWidth(scene, "line"), 0);
        assertEquals(100, lineWidth(scene, "line3"), 0);

        scene.addXLine(O, new float[]{3, 0, 0}, 1, 0, 0, "x", 0);
        scene.addYLine(O, new float[]{0, 3, 0}, 0, 1, 0, "y", 1);
        scene.addZLine(O, new float[]{0, 0, 3}, 0, 0, 1, null, 2);
        List<Line> lines = nodes(scene.getSceneBranchGroup(), Line.class);
        // Exactly three live Line nodes are expected, so by traversal order lines.get(axis) is the
        // X, then Y, then Z line.
        assertEquals(3, lines.stream().filter(Line::isLive).count());
        for (int axis = 0; axis < 3; axis++) { // each line runs from originPt to endPt
            // Both geometry ends are pushed through the parent transform. Coordinate 0 must be the
            // far end and coordinate 1 the origin; for the X line that is (3,0,0) followed by
            // (0,0,0).
            Transform3D t3d = new Transform3D();
            ((TransformGroup) lines.get(axis).getParent()).getTransform(t3d);
            Point3f[] ends = {new Point3f(), new Point3f()};
            ((LineArray) lines.get(axis).getGeometry()).getCoordinates(0, ends);
            t3d.transform(ends[0]);
            t3d.transform(ends[1]);
            Point3f end = new Point3f(axis == 0 ? 3 : 0, axis == 1 ? 3 : 0, axis == 2 ? 3 : 0);
            assertEquals(Arrays.asList(end, new Point3f()), Arrays.asList(ends));
        }

        scene.addAxisY(2, Color.GREEN, "yAxis");
        scene.addAxisZ(2, 0, "zAxis");
        // The Y axis cylinder keeps its own +Y direction, and the Z axis one is turned onto Z,
        // where only the magnitude is checked because its sign is not asserted.
        assertTrue(cylinderAxis(scene, "yAxis").epsilonEquals(new Vector3d(0, 1, 0), 1e-9));
        assertEquals(1, Math.abs(cylinderAxis(scene, "zAxis").z), 1e-9);

        scene.addBox(O, E, 1, 1, 1, "box");
        // A wire box has 12 edges of 2 vertices each, which gives 24.
        assertEquals(24, ((LineArray) nodes(scene.bgHashtable.get("box"), Shape3D.class).get(0).getGeometry()).getVertexCount());
        scene.addCubeModif(1, 1, 1, .2f, 1, 0, 0, "modif");
        assertEquals("modif", nodes(scene.bgHashtable.get("modif"), Shape3D.class).get(0).getName());
        assertTrue(scene.bgHashtable.get("modif").isLive());

        scene.enableModeSelection(O, E, 1, 0, 0);
        List<String> selection = Arrays.asList("", "_x1", "_y1", "_z1", "_x2", "_y2", "_z2");
        // The box group is captured before disabling so that its liveness can still be checked
        // after its key is removed.
        BranchGroup selectionBox = scene.bgHashtable.get("cube_select");
        // Selection mode adds "cube_select" and six suffixed entries, all live; disabling must
        // remove all seven keys.
        assertTrue(selection.stream().allMatch(n -> scene.bgHashtable.get("cube_select" + n).isLive()));
        scene.disableModeSelection();
        assertTrue(selection.stream().noneMatch(n -> scene.bgHashtable.containsKey("cube_select" + n)));
        assertFalse(selectionBox.isLive());
    }

    @Test
    public void byNameOperationsChangeTheLiveScene() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        // The ambient light is set before draw so it is part of the drawn scene.
        scene.setLight(LightType.AMBIANT, Color.WHITE);
        scene.draw();
        scene.addFace(0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, null, "face", true);
        scene.addCube(2, 0, 0, 1, Color.ORANGE, 1, "null", "cube", false, true);
        scene.addPyramide(0, 0, -2, 2, 1, Color.GREEN, "pyramide");
        scene.addObj(0, 0, 2, objFile(), "obj");
        scene.addLine(O, E, 1, 0, 0, 0, "line");
        BranchGroup group = scene.createBranchGroup("group");
        group.addChild(new Shape3D());
        scene.addBranchGroup(group);
        // Showing the scene in a window lets the behaviours below run.
        LiveScene.show(scene);

        scene.moveObjectTo("cube", 1, 2, 3);
        // moveObjectTo is absolute and translateObject is relative: (1,2,3) plus (1,0,0) gives
        // (2,2,3).
        assertArrayEquals(new float[]{1, 2, 3}, scene.getPosition("cube"), 1e-6f);
        scene.translateObject("cube", 1, 0, 0);
        assertArrayEquals(new float[]{2, 2, 3}, scene.getPosition("cube"), 1e-6f);
        scene.rotateObject("cube", 0, Math.PI / 2, 0);
        // A quarter turn about Y puts sin(π/2) = 1 in m02, and the position must stay (2,2,3).
        assertEquals(1, rotation(scene.getTG("cube")).m02, 1e-6);
        assertArrayEquals(new float[]{2, 2, 3}, scene.getPosition("cube"), 1e-6f);

        for (String name : new String[]{"face", "cube", "pyramide"}) {
            scene.setTransparency(name, .5f);
            // Transparency is read from the first Shape3D under each named group.
            assertEquals(name, .5f, nodes(scene.getTG(name), Shape3D.class).get(0).getAppearance().getTransparencyAttributes().getTransparency(), 0);
        }

        // the interpolators turn, and starting one stops the one that was turning
        TransformGroup pyramidSpin = (TransformGroup) scene.getTG("pyramide").getChild(0);
        // An unknown name gives null rather than throwing.
        assertNull(scene.getTG("nothing"));
        scene.setRotating("pyramide", true);
        // m00 is the cosine of the spin angle, so a value below .99 means the pyramid has turned
        // more than about 8 degrees.
        LiveScene.waitUntil(() -> rotation(pyramidSpin).m00 < .99, 10000);
        TransformGroup objSpin = (TransformGroup) scene.getTG("obj").getChild(0);
        scene.setRotating("obj", true);
        LiveScene.waitUntil(() -> rotation(objSpin).m00 < .99, 10000);
        // Starting the obj spin must have set the pyramid interpolator's maximum angle to 0, and
        // stopping the obj spin does the same to its own interpolator.
        assertEquals(0f, ((RotationInterpolator) scene.getTG("pyramide").getChild(1)).getMaximumAngle(), 0);
        scene.setRotating("obj", false);
        assertEquals(0f, ((RotationInterpolator) scene.getTG("obj").getChild(1)).getMaximumAngle(), 0);

        // a permanent rotation turns the object about the axis asked for, keeps its size, and is replaced when started again
        scene.setRotatingObjet("face", true, true, false, true, 5);
        // The second call, at speed 10, must replace the first rather than add a second rotation.
        scene.setRotatingObjet("face", true, true, false, true, 10);
        LiveScene.waitUntil(() -> rotation(scene.getTG("face")).m11 < .5, 10000);
        Matrix3d turning = rotation(scene.getTG("face"));
        // The diagonal (1,0,1) is left unchanged, so the rotation is about the X+Z axis, and a
        // determinant of 1 shows the size is kept.
        Vector3d axis = new Vector3d(1, 0, 1);
        turning.transform(axis);
        assertTrue(axis.epsilonEquals(new Vector3d(1, 0, 1), 1e-6));
        assertEquals(1, turning.determinant(), 1e-6);
        scene.setRotatingObjet("face", false, true, false, true, 10);
        // The first pause lets the stop take effect, and two samples 300 ms apart must then be
        // equal.
        Thread.sleep(200);
        Matrix3d stopped = rotation(scene.getTG("face"));
        Thread.sleep(300);
        assertEquals(stopped, rotation(scene.getTG("face")));

        // The materials are captured before blinking starts; the poll waits until both have a
        // green component of 0 and the pyramid shows red.
        Material cube = nodes(scene.getTG("cube"), Shape3D.class).get(0).getAppearance().getMaterial();
        Material pyramid = nodes(scene.getTG("pyramide"), Shape3D.class).get(0).getAppearance().getMaterial();
        scene.makeBlink("cube", Color.RED);
        scene.makeBlink("pyramide", Color.RED);
        LiveScene.waitUntil(() -> diffuse(cube).y == 0 && diffuse(pyramid).y == 0 && diffuse(pyramid).x > 0, 10000);

        assertTrue(scene.containsObject("face"));
        assertFalse(scene.containsObject("nothing"));
        // The line group is captured before deletion so that its liveness can be checked
        // afterwards.
        BranchGroup line = scene.bgHashtable.get("line");
        scene.deleteObject("line");
        scene.deleteObject("group");
        assertFalse(line.isLive() || group.isLive() || scene.bgHashtable.containsKey("line"));

        // parallel projection along the normal, same distance, framing as wide as the perspective
        PointOfView pov = scene.getMainPointOfView();
        Vector3d position = new Vector3d();
        pov.getTransform3D().get(position);
        // distance is the eye's distance from the origin, and halfWidth is the half-width seen at
        // the origin in perspective; for example, a field of view of π/4 at distance 10 gives
        // about 4.14.
        double distance = position.length();
        double halfWidth = distance * Math.tan(pov.getView().getFieldOfView() / 2);
        // The normal (0,0,2) is not of unit length; the eye still ends at (0,0,distance), so only
        // its direction counts.
        scene.projectOnPlane(new Vector3d(0, 0, 2));
        assertEquals(View.PARALLEL_PROJECTION, pov.getView().getProjectionPolicy());
        pov.getTransform3D().get(position);
        assertTrue(position.epsilonEquals(new Vector3d(0, 0, distance), 1e-6));
        // The view transform must map (0,0,-1) to (0,0,-halfWidth), so the parallel view is scaled
        // to frame as wide as the perspective did.
        Vector3d sight = new Vector3d(0, 0, -1);
        pov.getTransform3D().transform(sight);
        assertTrue(sight.epsilonEquals(new Vector3d(0, 0, -halfWidth), 1e-6));
        // Projecting along Y must move the eye to (0,distance,0) at the same distance.
        scene.projectOnPlane(new Vector3d(0, 1, 0));
        pov.getTransform3D().get(position);
        assertTrue(position.epsilonEquals(new Vector3d(0, distance, 0), 1e-6));
    }
}

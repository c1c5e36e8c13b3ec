/*
 * Checks the scene's clustering jobs on a fixed five-object layout. build adds and draws the
 * objects, run starts one job, waits for its Scene3D threads and LoadingBox, and collects what the
 * job appended to the scene branch group, and each test then checks those nodes. build must come
 * first, since run reads the scene and the child count it stores. Spheres are matched to expected
 * {x, y, z, radius} rows, lines by end points and colour.
 */
package velnorel.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import velnorel.LiveScene;
import velnorel.example.VRMinerExample.ExampleDataObject;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.object3d.clustering.SphereClustering3D;
import velnorel.utils.Constantes;
import velnorel.utils.LoadingBox;

/**
 * The clustering jobs on five objects: M, P, Q in group 1 (blue), R, S in group 3 (grey).
 * R is 0.3 from P, S is 0.3 from Q; M's nearest other group is R, at 1.3.
 */
public class ClusteringTest {

    /**
     * NAMES[i] sits at AT[i], and the digit after each colon matches the group named above.
     */
    private static final String[] NAMES = {"Clust1:1", "Clust2:1", "Clust3:1", "Clust4:3", "Clust5:3"};
    private static final double[][] AT = {{0, 0, 0}, {1, 0, 0}, {0, 1.1, 0}, {1.3, 0, 0}, {0, 1.4, 0}};

    private ExampleScene scene;
    /**
     * Scene children present after draw; run treats every child from this index on as the job's
     * output.
     */
    private int before;

    private void build(boolean asObject3D) throws Exception {
        scene = LiveScene.newScene();
        for (int i = 0; i < NAMES.length; i++) {
            // Either way the objects start white, so the blue and grey checked later must come
            // from the job.
            if (asObject3D)
                scene.addObject3D(new ExampleDataObject(NAMES[i], AT[i][0], AT[i][1], AT[i][2], 1.0, Color.WHITE));
            else
                scene.addSphere(AT[i][0], AT[i][1], AT[i][2], 0.05f, Color.WHITE, 0, NAMES[i], false);
        }
        scene.draw();
        before = scene.getSceneBranchGroup().numChildren();
    }

    /** Runs the job, waits for its thread, checks its LoadingBox reached 100 and closed; returns the nodes added. */
    private List<Node> run(Runnable job) throws Exception {
        // Windows already open before the job, so the LoadingBox it opens can be told apart.
        List<Window> old = Arrays.asList(Window.getWindows());
        job.run();
        // Job threads are found by their class being nested in Scene3D; each gets up to 180 s, and
        // one still alive fails the test.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == Scene3D.class) {
                t.join(180000);
                assertFalse(t.isAlive());
            }
        }
        LoadingBox box = null;
        for (Window w : Window.getWindows())
            if (w instanceof LoadingBox && !old.contains(w))
                box = (LoadingBox) w;
        assertEquals(100, box.getProgressBar().getValue());
        assertFalse(box.isDisplayable());
        List<Node> added = new ArrayList<>();
        BranchGroup bg = scene.getSceneBranchGroup();
        // Each result is wrapped in a BranchGroup; its first child is the line or sphere transform
        // the tests inspect.
        for (int i = before; i < bg.numChildren(); i++)
            added.add(((BranchGroup) bg.getChild(i)).getChild(0));
        return added;
    }

    /** Each added node is a sphere; expected rows are {x, y, z, radius}, each matched by one sphere. */
    private static void assertSpheres(List<Node> added, double[]... expected) {
        assertEquals(expected.length, added.size());
        List<double[]> got = new ArrayList<>();
        for (Node n : added) {
            Transform3D t = new Transform3D();
            ((TransformGroup) n).getTransform(t);
            Vector3d v = new Vector3d();
            t.get(v);
            Node s = ((TransformGroup) n).getChild(0);
            double r;
            // A SphereClustering3D's radius is read as its first vertex's distance from the local
            // origin; other nodes are read as utility Spheres.
            if (s instanceof SphereClustering3D) {
                Point3d p = new Point3d();
                ((GeometryArray) ((Shape3D) s).getGeometry()).getCoordinate(0, p);
                r = p.distance(new Point3d());
            } else {
                r = ((Sphere) s).getRadius();
            }
            got.add(new double[]{v.x, v.y, v.z, r});
        }
        // Each row takes the last unused sphere within 1e-3 on every axis and removes it, so with
        // the count check above the match is one to one.
        for (double[] e : expected) {
            double[] match = null;
            for (double[] g : got)
                if (Math.abs(g[0] - e[0]) < 1e-3 && Math.abs(g[1] - e[1]) < 1e-3 && Math.abs(g[2] - e[2]) < 1e-3)
                    match = g;
            assertTrue("no sphere at " + Arrays.toString(e), match != null);
            assertEquals("radius at " + Arrays.toString(e), e[3], match[3], 1e-3);
            got.remove(match);
        }
    }

    @Test
    public void ppvJoinsEachObjectToItsNearestOfTheSameGroupInTheGroupColour() throws Exception {
        build(false);
        // M's nearest in group 1 is P at 1 (Q is 1.1), P's is M, Q's is M at 1.1; R and S, alone
        // in group 3, point at each other.
        List<Node> added = run(() -> scene.clusturingPPV(Constantes.ObjetClust.LIGNE, 0, 1));
        Set<String> got = new HashSet<>();
        for (Node n : added) {
            Shape3D line = (Shape3D) n;
            float[] c = new float[6];
            ((GeometryArray) line.getGeometry(line.numGeometries() - 1)).getCoordinates(0, c);
            Color3f col = new Color3f();
            line.getAppearance().getColoringAttributes().getColor(col);
            got.add(String.format("%.1f %.1f > %.1f %.1f %s", c[0], c[1], c[3], c[4], col));
        }
        Color3f blue = new Color3f(Color.BLUE), grey = new Color3f(Color.GRAY);
        assertEquals(new HashSet<>(Arrays.asList(
                "0.0 0.0 > 1.0 0.0 " + blue, "1.0 0.0 > 0.0 0.0 " + blue, "0.0 1.1 > 0.0 0.0 " + blue,
                "1.3 0.0 > 0.0 1.4 " + grey, "0.0 1.4 > 1.3 0.0 " + grey)), got);
    }

    @Test
    public void cfrMaxSizesEachSphereByTheNearestObjectOfAnotherGroup() throws Exception {
        build(false);
        // M's nearest object of another group is R at 1.3; P to R, Q to S, and back again are each
        // 0.3 apart.
        assertSpheres(run(() -> scene.clusturingCFRMax(0, 1)),
                new double[]{0, 0, 0, 1.3}, new double[]{1, 0, 0, 0.3}, new double[]{0, 1.1, 0, 0.3},
                new double[]{1.3, 0, 0, 0.3}, new double[]{0, 1.4, 0, 0.3});
    }

    @Test
    public void cfrMinSizesEachObject3DSphereByTheFarthestOfItsGroupWithinRange() throws Exception {
        build(true);
        // Farthest in-group distances: M to Q 1.1, P to Q sqrt(1 + 1.21) = 1.4866, R to S
        // sqrt(1.69 + 1.96) = 1.9105.
        assertSpheres(run(() -> scene.clusturingCFRMin(0, 7)),
                new double[]{0, 0, 0, 1.1}, new double[]{1, 0, 0, 1.4866}, new double[]{0, 1.1, 0, 1.4866},
                new double[]{1.3, 0, 0, 1.9105}, new double[]{0, 1.4, 0, 1.9105});
    }

    @Test
    public void cmrMaxCoversFromTheBarycentreToTheNearestOtherGroup() throws Exception {
        build(false);
        // (0.5, 0.55) is midway between group 1's extreme x (0, 1) and y (0, 1.1); its distance to
        // R is sqrt(0.64 + 0.3025) = 0.9708, and 1.9416 is twice that, as 0.6 is twice each 0.3
        // gap.
        assertSpheres(run(() -> scene.clusturingCMRMax(0, 2)),
                new double[]{0.5, 0.55, 0, 1.9416}, new double[]{1, 0, 0, 0.6}, new double[]{0, 1.1, 0, 0.6},
                new double[]{1.3, 0, 0, 0.6}, new double[]{0, 1.4, 0, 0.6});
        // The covering sphere is registered as Clust1:Couverte, and the group's first object is
        // moved to the centre while group 3's stay put.
        assertTrue(scene.getTG("Clust1:Couverte") != null);
        assertArrayEquals(new float[]{0.5f, 0.55f, 0}, scene.getPosition("Clust1:1"), 1e-6f);
        assertArrayEquals(new float[]{1.3f, 0, 0}, scene.getPosition("Clust4:3"), 1e-6f);
    }

    @Test
    public void cmrMinCoversFromTheBarycentreToTheFarthestOfItsGroup() throws Exception {
        build(false);
        // Every group 1 object is sqrt(0.25 + 0.3025) = 0.7433 from (0.5, 0.55); the other radii
        // repeat the CFR-min case.
        assertSpheres(run(() -> scene.clusturingCMRMin(0, 7)),
                new double[]{0.5, 0.55, 0, 0.7433}, new double[]{1, 0, 0, 1.4866}, new double[]{0, 1.1, 0, 1.4866},
                new double[]{1.3, 0, 0, 1.9105}, new double[]{0, 1.4, 0, 1.9105});
    }
}

/*
 * Checks two shapes on a live, shown scene. An ImageRectoVerso quad must show a two-pixel image
 * the same way round from in front and from behind. A BillboardGroup must turn its text to face a
 * viewer placed on the X axis. Both tests poll, either rendered pixels or node transforms, until
 * the expected state appears.
 */
package velnorel.shape;

import static velnorel.LiveScene.colorAt;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velnorel.LiveScene;
import velnorel.example.VRMinerExample.ExampleScene;

/** Images on quads, and billboards facing the viewer. */
public class ImagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The 2:1 image, red on the left and blue on the right, reads the same way on the screen. */
    private static boolean imageSeen(ExampleScene scene) {
        // The left sample must be strongly red and the right strongly blue, with margins that
        // allow for filtering, and the point below the quad must be the black background.
        Color left = colorAt(scene, 140, 200);
        Color right = colorAt(scene, 260, 200);
        return left.getRed() > 200 && left.getBlue() < 60 && right.getBlue() > 200 && right.getRed() < 60
                && colorAt(scene, 200, 300).equals(Color.BLACK);
    }

    @Test
    public void imageShowsOnBothSidesOfItsQuad() throws Exception {
        // The image is 2x1, red at x = 0 and blue at x = 1.
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, Color.RED.getRGB());
        image.setRGB(1, 0, Color.BLUE.getRGB());
        File png = folder.newFile("recto.png");
        ImageIO.write(image, "png", png);
        ExampleScene scene = LiveScene.newScene();
        BranchGroup group = new BranchGroup();
        group.addChild(new ImageRectoVerso(png.getPath()));
        scene.getSceneBranchGroup().addChild(group);
        scene.draw();
        // The view is first from +Z and then from -Z; the same check passing both times means red
        // stays on the left from behind as well.
        scene.setViewPosition(0, 0, 2, 0, 0, 0);
        LiveScene.show(scene);
        LiveScene.waitUntil(() -> imageSeen(scene), 10000);
        scene.setViewPosition(0, 0, -2, 0, 0, 0);
        LiveScene.waitUntil(() -> imageSeen(scene), 10000);
    }

    @Test
    public void billboardTextTurnsToTheViewer() throws Exception {
        BillboardGroup billboard = new BillboardGroup("VRMiner", new Appearance(), new BoundingSphere(new Point3d(), 100));
        // The text sits three levels down; ALLOW_LOCAL_TO_VWORLD_READ is set before the node goes
        // live so that getLocalToVworld can be read.
        Node text = ((Group) ((Group) billboard.getChild(0)).getChild(0)).getChild(0);
        text.setCapability(Node.ALLOW_LOCAL_TO_VWORLD_READ);
        ExampleScene scene = LiveScene.newScene();
        scene.getSceneBranchGroup().addChild(billboard);
        scene.draw();
        scene.setViewPosition(4, 0, 0, 0, 0, 0);
        LiveScene.show(scene);
        LiveScene.waitUntil(() -> {
            Transform3D toWorld = new Transform3D();
            text.getLocalToVworld(toWorld);
            // The text's local front +Z is taken to world space, and an x above 0.99 means it
            // faces the viewer at (4,0,0).
            Vector3d front = new Vector3d(0, 0, 1);
            toWorld.transform(front);
            return front.x > 0.99;
        }, 10000);
    }
}

/*
 * Checks that an OBJ model written to a temporary folder, with its MTL material file beside it, is
 * loaded into the example scene, resized, placed and drawn in its material's green. It also checks
 * that loading an absent file throws FileNotFoundException.
 */
package velnorel.utils;

import static velnorel.LiveScene.colorAt;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velnorel.LiveScene;
import velnorel.example.VRMinerExample.ExampleScene;

/** Wavefront OBJ models loaded and shown in the scene. */
public class ObjLoaderTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so the OBJ and MTL files
     * never outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void modelIsLoadedResizedAndShownInPlaceInTheColoursOfItsMaterials() throws Exception {
        File obj = folder.newFile("carre.obj");
        // The square spans -5..5 on x and y in the z = 0 plane, and its mtllib line names
        // carre.mtl, so the loader must find that file in the same folder.
        Files.write(obj.toPath(), "mtllib carre.mtl\nusemtl vert\nv -5 -5 0\nv 5 -5 0\nv 5 5 0\nv -5 5 0\nf 1 2 3 4\n".getBytes());
        // Material vert has pure green (0 1 0) as both its ambient and diffuse colour.
        Files.write(folder.newFile("carre.mtl").toPath(), "newmtl vert\nKa 0 1 0\nKd 0 1 0\nillum 1\n".getBytes());
        ExampleScene scene = LiveScene.newScene();
        scene.setLight(Constantes.LightType.AMBIANT, Color.WHITE);
        scene.addObj(1, 0, 0, obj.getPath(), "carre");
        scene.draw();
        // The camera sits at z = 4 and looks at the origin, so the square centred on x = 1 shows
        // right of centre: pixel (300, 200) falls on it and (100, 200) does not.
        scene.setViewPosition(0, 0, 4, 0, 0, 0);
        LiveScene.show(scene);
        // resized to 2 x 2 and centred on x = 1: it fills the right half of the window only, in green
        LiveScene.waitUntil(() -> colorAt(scene, 300, 200).getGreen() > 50 && colorAt(scene, 300, 200).getRed() < 20
                && colorAt(scene, 100, 200).getGreen() < 20, 10000);
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileIsNotFound() throws Exception {
        // The test passes only if loadObject throws FileNotFoundException for the missing path.
        new ObjLoader().loadObject(new File(folder.getRoot(), "absent.obj").getPath());
    }
}

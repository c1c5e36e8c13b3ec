package velnorel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.media.j3d.Appearance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velnorel.LiveScene;

/** Images and textures: loaded, cached, preloaded, and what a bad file gives. */
public class TexturesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File image(String name, int width) throws Exception {
        File file = folder.newFile(name);
        // The images are blank and 2 pixels high; only their width tells them apart.
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void imagesAndTexturesAreCachedAndPreloaded() throws Exception {
        String path = image("a.png", 8).getPath();
        // The same path gives the same instance, so results are cached by path.
        assertSame(GestionnaireRessource.chargerImage(path), GestionnaireRessource.chargerImage(path));
        assertSame(GestionnaireRessource.chargerTexture2D(path), GestionnaireRessource.chargerTexture2D(path));

        File preloaded = image("b.png", 16);
        // The preload runs to the end before the file is deleted.
        LiveScene.runAndJoin(() -> GestionnaireRessource.preloadTextures(new ArrayList<String>(Collections.singletonList(preloaded.getPath()))), 30000);
        assertTrue(preloaded.delete());
        // The file is gone, so a width of 16 can only come from the preloaded texture.
        assertEquals(16, GestionnaireRessource.chargerTexture2D(preloaded.getPath()).getWidth());
    }

    @Test
    public void missingOrUnreadableImageGivesTheErrorImage() throws Exception {
        // A missing file gives the 100-pixel-wide error image, not an exception.
        assertEquals(100, GestionnaireRessource.chargerImage(new File(folder.getRoot(), "absent.png").getPath()).getWidth());
        Appearance appearance = new Appearance();
        // newFile creates an empty file, which exists but cannot be read as an image.
        Tools3D.setTexture(appearance, folder.newFile("vide.png").getPath());
        assertEquals(128, appearance.getTexture().getWidth()); // the error image, scaled to a power of two
    }
}

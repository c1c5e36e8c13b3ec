/*
 * Tests the Swing dialogs Splash, LoadingBox, MessageBox, DFindObject and SystemPopupInfo by
 * reading their component trees by index and, where drawing matters, by sampling screen pixels
 * with a Robot. The fixed indices tie the tests to each dialog's layout order. Modal dialogs are
 * shown from another thread or built on the event thread with invokeAndWait, so the test thread
 * can inspect and close them. Several tests read Images/Image2.png relative to the working
 * directory.
 */
package velnorel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import velnorel.LiveScene;
import velnorel.example.VRMinerExample.ExampleScene;

public class DialogsTest {

    @Test
    public void splashShowsTheImageAndLoadingTextUntilDisposed() throws Exception {
        Splash splash = new Splash(0);
        TransparentBackground bg = (TransparentBackground) splash.getContentPane().getComponent(0);
        assertEquals("... chargement de Vrminer en cours ...", ((JProgressBar) bg.getComponent(1)).getString());
        // The expected colour is the image's pixel at (150,75), found by drawing the image shifted
        // by (-150,-75) into a 1x1 image and compared with the screen at the same offset from the
        // image component.
        BufferedImage expected = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        expected.getGraphics().drawImage(ImageIO.read(new File("Images/Image2.png")), -150, -75, null);
        Point centre = bg.getComponent(0).getLocationOnScreen();
        centre.translate(150, 75);
        Robot robot = new Robot();
        LiveScene.waitUntil(() -> robot.getPixelColor(centre.x, centre.y).getRGB() == expected.getRGB(0, 0), 10000);
        splash.dispose();
        assertFalse(splash.isShowing());
    }

    @Test
    public void splashShowsWithoutItsImage() throws Exception {
        // The image is moved aside to test a missing file and is put back in finally so other
        // tests still find it.
        Path image = Paths.get("Images/Image2.png"), hidden = Paths.get("Images/Image2.png.hidden");
        Files.move(image, hidden);
        try {
            Splash splash = new Splash(0);
            assertTrue(splash.isShowing());
            splash.dispose();
        } finally {
            Files.move(hidden, image);
        }
    }

    @Test
    public void loadingBoxShowsItsTitleActionAndProgress() throws Exception {
        LoadingBox box = new LoadingBox("Chargement...", 0, 100);
        // 40 on a range of 0 to 100 gives a completion of 0.4.
        box.setValue(40);
        box.setAction("Couverture de a");
        box.Evenement();
        assertEquals("Couverture de a", ((JLabel) box.getContentPane().getComponent(0)).getText());
        JProgressBar bar = box.getProgressBar();
        assertEquals(0.4, bar.getPercentComplete(), 1e-9);
        Point at = bar.getLocationOnScreen();
        Robot robot = new Robot(); // the bar filled at a fifth of its width, not at nine tenths
        // The pixels sampled 4 pixels below the bar's top must differ, which shows the filled and
        // empty parts are drawn.
        LiveScene.waitUntil(() -> !robot.getPixelColor(at.x + bar.getWidth() / 5, at.y + 4)
                .equals(robot.getPixelColor(at.x + bar.getWidth() * 9 / 10, at.y + 4)), 10000);
        box.dispose();
    }

    /**
     * Returns the first showing JDialog with exactly that title, or null.
     */
    private static JDialog showing(String title) {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                return (JDialog) w;
        return null;
    }

    @Test
    public void messageBoxShowsItsFourTypes() throws Exception {
        int[] types = {JOptionPane.INFORMATION_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE, JOptionPane.PLAIN_MESSAGE};
        // Type index t must map to types[t]: 0 information, 1 warning, 2 error and 3 plain.
        for (int type = 0; type < 4; type++) {
            int t = type;
            // The modal MessageBox blocks the thread that shows it, so it is built off the test
            // thread; the join then confirms that disposing it lets the constructor return.
            Thread shower = new Thread(() -> new MessageBox("titre " + t, "message " + t, t));
            shower.start();
            LiveScene.waitUntil(() -> showing("titre " + t) != null, 10000);
            JDialog dialog = showing("titre " + t);
            JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
            assertEquals(types[type], pane.getMessageType());
            assertEquals("message " + type, pane.getMessage());
            SwingUtilities.invokeAndWait(dialog::dispose); // closes the modal dialog
            shower.join(10000);
            assertFalse(shower.isAlive());
        }
    }

    @Test
    public void dFindObjectReturnsTheTypedName() throws Exception {
        DFindObject[] find = new DFindObject[2];
        // Both dialogs are built on the event thread.
        SwingUtilities.invokeAndWait(() -> { find[0] = new DFindObject(); find[1] = new DFindObject(); });
        JTextField field = (JTextField) ((Container) find[0].getContentPane().getComponent(0)).getComponent(1);
        JButton ok = (JButton) ((Container) find[0].getContentPane().getComponent(1)).getComponent(0);
        Point f = field.getLocationOnScreen(), o = ok.getLocationOnScreen();
        assertTrue(o.y >= f.y + field.getHeight()); // the buttons under the field, in the dialog
        // The OK button's bottom-right corner must lie inside the dialog's bounds on screen.
        assertTrue(new Rectangle(find[0].getLocationOnScreen(), find[0].getSize()).contains(o.x + ok.getWidth(), o.y + ok.getHeight()));
        // OK returns the typed text and disposes the dialog; the second button on the other dialog
        // leaves the object null.
        SwingUtilities.invokeAndWait(() -> { field.setText("cube"); ok.doClick(); });
        assertEquals("cube", find[0].getObject());
        assertFalse(find[0].isDisplayable());

        SwingUtilities.invokeAndWait(((JButton) ((Container) find[1].getContentPane().getComponent(1)).getComponent(1))::doClick);
        assertNull(find[1].getObject());
    }

    @Test
    public void systemPopupInfoShowsRowsColourPhotoResizesAndCloses() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.draw();
        LiveScene.show(scene);
        SystemPopupInfo info = new SystemPopupInfo(scene.getCustomCanvas3D(), "Info", scene);
        SwingUtilities.invokeAndWait(() -> {
            // Two rows are given with the photo column named, and the photo is looked up under
            // "Images/".
            info.AfficherInfo("obj1", new ArrayList<>(Arrays.asList("age", "photo")), new ArrayList<>(Arrays.asList("12", "Image2.png")),
                    2, Color.BLUE, "Images/", "photo");
            info.show(scene.getCustomCanvas3D(), 10, 10);
        });
        JList<?> rows = (JList<?>) ((JScrollPane) info.getComponent(2)).getViewport().getView();
        // Three list entries are expected, with entry 1 being the age row indented by four spaces.
        assertEquals(3, rows.getModel().getSize());
        assertEquals("    age : 12", rows.getModel().getElementAt(1));
        assertEquals(Color.BLUE, rows.getBackground());
        // The photo must come back scaled to a height of 150.
        assertEquals(150, info.monBoutonImage.getIcon().getIconHeight()); // the photo, scaled

        // The slider at index 5 must set the list font size.
        SwingUtilities.invokeAndWait(() -> ((JSlider) info.getComponent(5)).setValue(20));
        assertEquals(20, rows.getFont().getSize());
        SwingUtilities.invokeAndWait(info.boutonQuitter::doClick);
        assertFalse(info.isVisible());
    }

    @Test
    public void systemPopupInfoDropsThePreviousObjectsPhoto() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        SystemPopupInfo info = new SystemPopupInfo(scene.getCustomCanvas3D(), "Info", scene);
        info.AfficherInfo("obj1", new ArrayList<>(Arrays.asList("photo")), new ArrayList<>(Arrays.asList("Image2.png")), 1, Color.BLUE, "Images/", "photo");
        info.AfficherInfo("obj2", new ArrayList<>(Arrays.asList("age")), new ArrayList<>(Arrays.asList("12")), 1, Color.BLUE, "Images/", "photo");
        // After a second object without a photo, the label must be empty.
        assertEquals("", ((JLabel) info.getComponent(9)).getText());
        // The pixel at (50,75) must read 0, showing that the previous photo is gone.
        assertEquals(0, ((BufferedImage) ((ImageIcon) info.monBoutonImage.getIcon()).getImage()).getRGB(50, 75));
    }
}

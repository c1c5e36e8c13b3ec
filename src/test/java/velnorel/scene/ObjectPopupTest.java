/*
 * Checks showPopup on a shown scene: it fills the given JPopupMenu with a disabled item naming the
 * object in the given colour and opens it relative to the canvas.
 */
package velnorel.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

import velnorel.LiveScene;
import velnorel.example.VRMinerExample.ExampleScene;

public class ObjectPopupTest {

    @Test
    public void showPopupShowsTheObjectsNameAtTheMouse() throws Exception {
        ExampleScene scene = LiveScene.newScene();
        scene.draw();
        JFrame frame = LiveScene.show(scene);
        SwingUtilities.invokeAndWait(() -> frame.setLocation(200, 100));
        // setLocation settles asynchronously; waiting keeps the popup's screen position below
        // stable.
        LiveScene.waitUntil(() -> frame.getLocationOnScreen().x == 200, 5000);
        JPopupMenu popup = new JPopupMenu();
        // Swing components are touched on the event thread, so the call runs there and returns
        // once the popup is up.
        SwingUtilities.invokeAndWait(() -> scene.showPopup(popup, "cube", Color.ORANGE, new int[]{100, 120}));
        assertTrue(popup.isShowing());
        JMenuItem item = (JMenuItem) popup.getComponent(0);
        assertEquals("Objet: cube", item.getText());
        assertEquals(Color.ORANGE, item.getBackground());
        assertFalse(item.isEnabled());
        Point canvas = scene.getCustomCanvas3D().getLocationOnScreen();
        assertEquals(new Point(canvas.x + 110, canvas.y + 110), popup.getLocationOnScreen());
    }
}

package velnorel;

import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import velnorel.core.VRMinerFramework;
import velnorel.example.VRMinerExample.ExampleScene;

/**
 * Test support: a scene made as an application makes it, shown in a window,
 * and waits for what Java 3D and Swing do on their own threads.
 */
public final class LiveScene {

    private LiveScene() {
    }

    /** A new scene of the example application, after the framework's initialisation. */
    public static ExampleScene newScene() {
        VRMinerFramework.initializeFramework();
        return new ExampleScene();
    }

    /** Shows the main canvas of a drawn scene in a 400x400 window and waits for it to render. */
    public static JFrame show(ExampleScene scene) throws Exception {
        JFrame frame = new JFrame("test");
        SwingUtilities.invokeAndWait(() -> {
            frame.add(scene.getMainPointOfView().getCustomCanvas3D());
            frame.setSize(400, 400);
            frame.setVisible(true);
        });
        long frames = scene.getMainPointOfView().getView().getFrameNumber();
        waitUntil(() -> scene.getMainPointOfView().getView().getFrameNumber() > frames, 10000);
        return frame;
    }

    /** Waits until the condition holds, failing after the timeout. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met within " + timeoutMillis + " ms", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Dispatches an AWT event to a component on the event thread, as AWT would. */
    public static void post(Component target, AWTEvent event) throws Exception {
        SwingUtilities.invokeAndWait(() -> target.dispatchEvent(event));
    }

    /** The colour of the shown scene's main canvas at (x, y), as on the screen. */
    public static Color colorAt(ExampleScene scene, int x, int y) {
        Point origin = scene.getMainPointOfView().getCustomCanvas3D().getLocationOnScreen();
        try {
            return new Robot().getPixelColor(origin.x + x, origin.y + y);
        } catch (AWTException e) {
            throw new IllegalStateException(e);
        }
    }
}

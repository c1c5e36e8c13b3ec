package velnorel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.util.Set;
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

    /** Something a test does that may throw. */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * Runs the action, then waits for the plain threads it started (an Interpolation's
     * "Thread-N", ...) to end, failing after the timeout.
     */
    public static void runAndJoin(Action action, long timeoutMillis) throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(timeoutMillis);
                assertFalse(thread.getName() + " still running", thread.isAlive());
            }
        }
    }
}

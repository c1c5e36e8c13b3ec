package velnorel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import velnorel.core.VRMinerFramework;
import velnorel.example.VRMinerExample.ExampleDataObject;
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
        // The framework is initialised before the scene is built. MetaControlsTest shows that this
        // step registers the devices the scene's controls use.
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
        // The frame count is read after the window is shown. The wait ends once at least one more
        // frame is drawn, and fails after 10 s.
        long frames = scene.getMainPointOfView().getView().getFrameNumber();
        waitUntil(() -> scene.getMainPointOfView().getView().getFrameNumber() > frames, 10000);
        return frame;
    }

    /** A new scene holding the data object, drawn and shown. */
    public static ExampleScene shownWith(ExampleDataObject data) throws Exception {
        ExampleScene scene = newScene();
        scene.addObject3D(data);
        scene.draw();
        show(scene);
        return scene;
    }

    /** Waits until the condition holds, failing after the timeout. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // The condition is tested before the deadline, so a condition already true returns at
        // once, even with a timeout of 0.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met within " + timeoutMillis + " ms", System.currentTimeMillis() < end);
            // Polls every 20 ms. The assertion above fails on the first check made after the
            // deadline.
            Thread.sleep(20);
        }
    }

    /** Dispatches an AWT event to a component on the event thread, as AWT would. */
    public static void post(Component target, AWTEvent event) throws Exception {
        // invokeAndWait returns only once the event is handled on the event thread. Effects that
        // Java 3D behaviours apply later on their own threads can still lag, so tests wait for
        // those with postUntil.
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
        // Snapshot of the live threads. Only threads that appear after the action and are named
        // "Thread-..." are joined. Threads with other names, or ones already ended, are not waited
        // for.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(timeoutMillis);
                assertFalse(thread.getName() + " still running", thread.isAlive());
            }
        }
    }

    /** Dispatches the events every 300 ms until the condition holds (a behaviour just made live misses the first ones). */
    public static void postUntil(BooleanSupplier condition, long timeoutMillis, Component target, AWTEvent... events) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        // next starts at 0 so the first pass posts at once. After that, the events are posted
        // again every 300 ms, and the condition is checked every 20 ms.
        for (long next = 0; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("condition not met within " + timeoutMillis + " ms", System.currentTimeMillis() < end);
            if (System.currentTimeMillis() > next) {
                for (AWTEvent event : events) {
                    post(target, event);
                }
                next = System.currentTimeMillis() + 300;
            }
        }
    }

    /** A mouse event as AWT makes it (modifiers: the getModifiersEx() masks). */
    public static MouseEvent mouse(Component source, int id, int x, int y, int modifiersEx, int clickCount, int button) {
        // Stamped with the current time and never marked as a popup trigger.
        return new MouseEvent(source, id, System.currentTimeMillis(), modifiersEx, x, y, clickCount, false, button);
    }

    /** The events of a left double click. */
    public static AWTEvent[] doubleClick(Component source, int x, int y) {
        // Six events: press, release and click for each of two clicks. Click n fills slots 3n-3 to
        // 3n-1, so the first click fills 0 to 2 and the second fills 3 to 5.
        AWTEvent[] events = new AWTEvent[6];
        for (int n = 1; n <= 2; n++) {
            // Only the press carries BUTTON1_DOWN_MASK. Release and click carry 0, because the
            // button is no longer down. The click count is 1, then 2.
            events[3 * n - 3] = mouse(source, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1_DOWN_MASK, n, MouseEvent.BUTTON1);
            events[3 * n - 2] = mouse(source, MouseEvent.MOUSE_RELEASED, x, y, 0, n, MouseEvent.BUTTON1);
            events[3 * n - 1] = mouse(source, MouseEvent.MOUSE_CLICKED, x, y, 0, n, MouseEvent.BUTTON1);
        }
        return events;
    }

    /** The dialog on screen, or null. */
    public static JDialog shownDialog() {
        // The first showing JDialog in the order of Window.getWindows(). Any other open dialog can
        // be returned instead.
        return (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).findFirst().orElse(null);
    }

    /** Goes down the menus by the items' texts, opening each JMenu as a user does (some build their items then). */
    public static JMenuItem menuItem(JComponent menu, String... path) throws Exception {
        // A one-element array, so the lambda run on the event thread can replace the current
        // container.
        Container[] item = {menu};
        SwingUtilities.invokeAndWait(() -> {
            for (String text : path) {
                // A JMenu keeps its items in its popup menu, which getMenuComponents() reaches.
                // Other containers are searched through their own components.
                item[0] = Arrays.stream(item[0] instanceof JMenu ? ((JMenu) item[0]).getMenuComponents() : item[0].getComponents())
                        .filter(c -> c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())).map(c -> (JMenuItem) c)
                        .findFirst().orElseThrow(() -> new AssertionError("no menu item " + text));
                // Deselecting first makes the selection change even when the menu was left
                // selected, so its menu listeners run again and build their items.
                if (item[0] instanceof JMenu) {
                    ((JMenu) item[0]).setSelected(false);
                    ((JMenu) item[0]).setSelected(true);
                }
            }
        });
        return (JMenuItem) item[0];
    }

    /** Clicks the menu item found as by menuItem. */
    public static void click(JComponent menu, String... path) throws Exception {
        JMenuItem item = menuItem(menu, path);
        // Clicked on the event thread. Returns once the item's action listeners have run.
        SwingUtilities.invokeAndWait(item::doClick);
    }

    /** The colour of the shown scene's main canvas at (x, y), as on the screen. */
    public static Color colorAt(ExampleScene scene, int x, int y) {
        // Offset by the canvas's position on screen. The Robot reads real screen pixels, so any
        // window over the canvas changes the result.
        Point origin = scene.getMainPointOfView().getCustomCanvas3D().getLocationOnScreen();
        try {
            return new Robot().getPixelColor(origin.x + x, origin.y + y);
        } catch (AWTException e) {
            // Robot throws AWTException where the platform allows no low-level input control. The
            // exception is wrapped so callers need no checked exception.
            throw new IllegalStateException(e);
        }
    }
}

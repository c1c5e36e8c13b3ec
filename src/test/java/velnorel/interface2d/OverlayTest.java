/*
 * Checks the 2D widgets drawn over the live canvas of one shared scene: window clipping and
 * dragging, text, icons, the two-bar histogram, the scrolling strip and its history, 3D overlays,
 * image display and animation. Each test adds its widgets through add(), which records them so the
 * @After method takes them off again and the next test starts from a black canvas. render() forces
 * frames and grabs the canvas from the screen with Robot, so the checks read real screen pixels.
 * mouse() posts synthetic AWT mouse events to the canvas at pixel positions in that same frame.
 */
package velnorel.interface2d;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.media.j3d.View;
import javax.vecmath.Point2d;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velnorel.LiveScene;
import velnorel.example.VRMinerExample.ExampleScene;
import velnorel.scene.CustomCanvas3D;

/** The 2D widgets over an empty (black) live canvas. */
public class OverlayTest {

    private static ExampleScene scene;
    private static CustomCanvas3D canvas;
    private static View view;
    /**
     * Widgets this test added, in order; removeWidgets takes each off the canvas so none shows in
     * later captures.
     */
    private final List<Drawable> added = new ArrayList<>();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void showScene() throws Exception {
        scene = LiveScene.newScene();
        scene.draw();
        LiveScene.show(scene);
        canvas = scene.getCustomCanvas3D();
        view = scene.getMainPointOfView().getView();
    }

    @After
    public void removeWidgets() {
        for (Drawable d : added)
            canvas.removeChild(d);
    }

    private <T extends Drawable> T add(T drawable) {
        canvas.addChild(drawable);
        added.add(drawable);
        return drawable;
    }

    /** Renders two more frames and reads the canvas from the screen. */
    private static BufferedImage render() throws Exception {
        long f = view.getFrameNumber();
        // repaint is called on every poll so frames keep coming even when nothing else asks for
        // one; the wait ends once the frame counter is past f + 2.
        LiveScene.waitUntil(() -> { view.repaint(); return view.getFrameNumber() > f + 2; }, 10000);
        // The capture is of the screen area under the canvas, so the window must be visible and
        // uncovered for the pixels to be the canvas's.
        Point p = canvas.getLocationOnScreen();
        return new Robot().createScreenCapture(new Rectangle(p.x, p.y, canvas.getWidth(), canvas.getHeight()));
    }

    private static int rgb(BufferedImage im, int x, int y) {
        // Drops the alpha byte so results compare with plain 0xRRGGBB values.
        return im.getRGB(x, y) & 0xFFFFFF;
    }

    private static int count(BufferedImage im, Rectangle r, int rgb) {
        // Counts pixels in r that equal rgb exactly, with no tolerance for blending.
        int n = 0;
        for (int x = r.x; x < r.x + r.width; x++)
            for (int y = r.y; y < r.y + r.height; y++)
                n += rgb(im, x, y) == rgb ? 1 : 0;
        return n;
    }

    private static boolean near(int rgb, int expected) {
        // Each of the three 8-bit channels may differ by at most 12, for colours that blending
        // shifts slightly; e.g. 0x0A00F5 is near 0x0000FF, since red and blue each differ by 10.
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((rgb >> shift & 255) - (expected >> shift & 255)) > 12)
                return false;
        return true;
    }

    public static Icone2D icon(Color c, double x, double y, int side) {
        // A one-pixel image of c stretched to a side-by-side square at (x, y), so every pixel of
        // it is c; the tests hit a 30 square at (300, 40) at (315, 55).
        BufferedImage im = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        im.setRGB(0, 0, c.getRGB());
        Icone2D icon = new Icone2D(im);
        icon.setPosition(new Point2d(x, y));
        icon.setSize(new Dimension(side, side));
        return icon;
    }

    /** Middle button presses, drags and releases, left button clicks. */
    private static void mouse(int id, int x, int y) throws Exception {
        int button = id == MOUSE_CLICKED ? BUTTON1 : id == MOUSE_MOVED ? NOBUTTON : BUTTON2;
        // Drags carry BUTTON2_DOWN_MASK as their modifiers; every event has click count 1 and no
        // popup trigger.
        LiveScene.post(canvas, new MouseEvent(canvas, id, 0, id == MOUSE_DRAGGED ? BUTTON2_DOWN_MASK : 0, x, y, 1, false, button));
    }

    @Test
    public void window2DClipsItsChildAndFollowsAMiddleDrag() throws Exception {
        // The child, a 200 square at (20, 20) inside a 100 × 60 window at (50, 50), would reach
        // past the window: (100, 100) falls inside both and is green, while (160, 100) lies past
        // the window's right edge at 150 and stays black.
        Window2D window = add(new Window2D(new Point2d(50, 50), new Dimension(100, 60)));
        window.addChild(icon(Color.GREEN, 20, 20, 200));
        BufferedImage im = render();
        assertEquals(0x00FF00, rgb(im, 100, 100));
        assertEquals(0, rgb(im, 160, 100)); // past the window's right edge: clipped

        // A middle drag from (55, 55) to (105, 85) moves the window by (50, 30), from (50, 50) to
        // (100, 80).
        mouse(MOUSE_PRESSED, 55, 55);
        mouse(MOUSE_DRAGGED, 105, 85);
        mouse(MOUSE_RELEASED, 105, 85);
        assertEquals(new Point2d(100, 80), window.getPosition());
        // The window's right edge is now at 200, so (160, 130) shows the child.
        assertEquals(0x00FF00, rgb(render(), 160, 130));
    }

    @Test
    public void text2DDrawsItsString() throws Exception {
        add(new Text2D("Text2D", new Point2d(200, 200)));
        // The string's pure red pixels are counted in a 50 × 13 box from (200, 188), and more than
        // 10 means text was drawn there.
        assertTrue(count(render(), new Rectangle(200, 188, 50, 13), 0xFF0000) > 10);
    }

    @Test
    public void icone2DShowsItsImageAndFiresOnAClick() throws Exception {
        List<ActionEvent> calls = new ArrayList<>();
        Icone2D icon = add(icon(Color.BLUE, 300, 40, 30));
        icon.setActionListener(calls::add);
        assertEquals(0x0000FF, rgb(render(), 315, 55));
        // The first click is on the icon; the second is 15 past its right edge, so only one event
        // arrives, with the icon as its source.
        mouse(MOUSE_CLICKED, 315, 55);
        mouse(MOUSE_CLICKED, 345, 55);
        assertEquals(1, calls.size());
        assertSame(icon, calls.get(0).getSource());
    }

    @Test
    public void histogramme2DDrawsBarsAndLabelsAndCollapses() throws Exception {
        Histogramme2D h = add(new Histogramme2D());
        h.setColor(Color.BLACK); // labels in the inverse colour: white
        h.setParametreHistogramme(Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW, "obj1", "obj2");
        h.setValPyram1(0, 10, "att");
        h.setValPyram2(5, 15, "att2");
        BufferedImage im = render();
        // each bar: its first colour at the minimum (bottom), its second at the maximum (top)
        assertTrue(near(rgb(im, 75, 127), 0x0000FF) && near(rgb(im, 75, 53), 0xFF0000));
        assertTrue(near(rgb(im, 125, 127), 0x00FF00) && near(rgb(im, 125, 53), 0xFFFF00));
        Rectangle maxLabel = new Rectangle(12, 40, 32, 13);
        assertTrue(count(im, maxLabel, 0xFFFFFF) > 10); // "10.0"
        // (35, 25) is the red square that the clicks below use.
        assertEquals(0xFF0000, rgb(im, 35, 25));

        mouse(MOUSE_CLICKED, 35, 25); // the red square
        im = render();
        // Collapsed, the bar's top is black while the square stays drawn.
        assertEquals(0, rgb(im, 75, 53));
        assertEquals(0xFF0000, rgb(im, 35, 25));

        // without object names the bars are drawn, not the labels
        mouse(MOUSE_CLICKED, 35, 25);
        h.setParametreHistogramme(Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW, "", "");
        im = render();
        // With empty names, no white label pixel is left in the box, yet the first bar's top is
        // drawn.
        assertEquals(0, count(im, maxLabel, 0xFFFFFF));
        assertNotEquals(0, rgb(im, 75, 53));
    }

    @Test
    public void histogramme2DIsDrawnWhereItIsMoved() throws Exception {
        Histogramme2D h = add(new Histogramme2D());
        h.setColor(Color.BLACK);
        h.setParametreHistogramme(Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW, "", "");
        // Moving by (200, 200) to (230, 220) means the unmoved chart sits at (30, 20); the old bar
        // pixel (75, 127) must then be black.
        h.setPosition(new Point2d(230, 220));
        BufferedImage im = render();
        assertTrue(near(rgb(im, 275, 327), 0x0000FF)); // the first bar, moved by (200, 200)
        assertEquals(0, rgb(im, 75, 127));
    }

    @Test
    public void bandeauDrawableScrollsBrowsesHistoryAndReportsClicks() throws Exception {
        BandeauDrawable b = add(new BandeauDrawable(canvas));
        ArrayList<Drawable> first = new ArrayList<>(), second = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            first.add(new Text2D("a" + i));
            second.add(new Text2D("b" + i));
        }
        // Set in turn: the second list is shown and the first one stays reachable through the left
        // arrow.
        b.setListDrawableToBandeau(first);
        b.setListDrawableToBandeau(second);
        Object[] clicked = new Object[2];
        // The listener stores the clicked drawable and its index in the shown list.
        b.addBandeauDrawableListener((e, d, i) -> { clicked[0] = d; clicked[1] = i; });
        int h = canvas.getHeight();
        // The strip starts 150 above the canvas bottom at x 10, and its translucent background
        // leaves (200, h - 20) non-black.
        assertNotEquals(0, rgb(render(), 200, h - 20)); // the translucent strip
        assertEquals(new Point2d(10, h - 150), b.getPosition());

        // A middle drag 40 up moves the strip from h - 150 to h - 190, and it keeps that place
        // after a frame.
        mouse(MOUSE_PRESSED, 200, h - 100);
        mouse(MOUSE_DRAGGED, 200, h - 140);
        mouse(MOUSE_RELEASED, 200, h - 140);
        render();
        assertEquals(new Point2d(10, h - 190), b.getPosition()); // stays where it was dragged

        // The arrows are 15 below the dragged strip's top (h - 190 + 15 = h - 175), at x 25 and
        // 45; left shows the earlier list and right the later one.
        mouse(MOUSE_CLICKED, 25, h - 175); // left arrow
        assertEquals(first, b.getListDrawable());
        mouse(MOUSE_CLICKED, 45, h - 175); // right arrow
        assertEquals(second, b.getListDrawable());

        // the middle item is centred: 380 / 2 - 50 - 0.5 * 115 from the strip's left
        mouse(MOUSE_CLICKED, 10 + 83 + 50, h - 190 + 70);
        assertSame(second.get(1), clicked[0]);
        assertEquals(1, clicked[1]);

        // Pointing near the strip's right end makes it scroll until the middle item reaches x 25;
        // repaint on each poll keeps frames coming while it scrolls.
        mouse(MOUSE_MOVED, 385, h - 120); // near the right end: scrolls to the last
        LiveScene.waitUntil(() -> { view.repaint(); return second.get(1).getPosition().x == 25; }, 10000);
        b.setActive(false);
    }

    @Test
    public void bandeauItemsRunTheirOwnActions() throws Exception {
        BandeauDrawable b = add(new BandeauDrawable(canvas));
        List<Object> clicked = new ArrayList<>();
        Icone2D added = icon(Color.RED, 0, 0, 1), listed = icon(Color.BLUE, 0, 0, 1);
        added.setActionListener(e -> clicked.add(e.getSource()));
        listed.setActionListener(e -> clicked.add(e.getSource()));
        int h = canvas.getHeight();
        b.addDrawableToBandeau(added); // alone, at 140 to 240 from the strip's left
        render();
        // x 10 + 190 is the middle of 140 to 240 from the strip's left at 10, and h - 150 + 70 is
        // 70 below its top.
        mouse(MOUSE_CLICKED, 10 + 190, h - 150 + 70);
        b.setListDrawableToBandeau(new ArrayList<>(List.of(listed))); // centred: 82.5 to 182.5
        render();
        // 130 from the strip's left lies inside the centred span 82.5 to 182.5.
        mouse(MOUSE_CLICKED, 10 + 130, h - 150 + 70);
        // Each item's own listener fired once, in click order.
        assertEquals(List.of(added, listed), clicked);
        b.setActive(false);
    }

    /** A 3D overlay: its own call fills a yellow square at (x, 300) and notes its name; the plain 2D call draws nothing. */
    private static class Square3D extends Text2D implements Drawable3D {
        private final String name;
        private final int x;
        private final List<String> drawn;

        Square3D(String name, int x, List<String> drawn) {
            super(name);
            this.name = name;
            this.x = x;
            this.drawn = drawn;
        }

        /**
         * Empty, so a yellow square can only come from the Drawable3D call, which shows which of
         * the two calls the canvas used.
         */
        @Override
        public void draw(Graphics2D graphic) {
        }

        @Override
        public void draw(Graphics2D graphic, int stereoMode) {
            graphic.setColor(Color.YELLOW);
            graphic.fillRect(x, 300, 20, 20);
            drawn.add(name);
        }

        @Override
        public void setEcartement(float ecartement) {
        }

        @Override
        public float getEcartement() {
            return 0;
        }
    }

    @Test
    public void drawable3DChildrenAreDrawnWithTheirOwnCallWhileChildrenAreAdded() throws Exception {
        // Synchronized because the rendering thread appends while the test thread reads.
        List<String> drawn = Collections.synchronizedList(new ArrayList<>());
        // hold arms one slow frame, and held opens once that frame has drawn "a".
        AtomicBoolean hold = new AtomicBoolean();
        CountDownLatch held = new CountDownLatch(1);
        add(new Square3D("a", 300, drawn) {
            @Override
            public void draw(Graphics2D graphic, int stereoMode) {
                // getAndSet(false) arms only one frame, and that frame first empties the list so
                // the list starts with its own entries.
                boolean holding = hold.getAndSet(false);
                if (holding)
                    drawn.clear();
                super.draw(graphic, stereoMode);
                if (holding) { // the frame stays on this child a while
                    held.countDown();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag rather than dropping it.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });
        add(new Square3D("c", 330, drawn));
        // Square "a" covers 300 to 319 across from y 300, so (310, 310) is yellow.
        assertEquals(0xFFFF00, rgb(render(), 310, 310));

        hold.set(true);
        view.repaint();
        // Waits up to 10 s for the held frame to reach its sleep.
        assertTrue(held.await(10, TimeUnit.SECONDS));
        add(new Square3D("b", 360, drawn)); // while the frame draws "a"
        // repaint on every poll until some frame has drawn "b".
        LiveScene.waitUntil(() -> { view.repaint(); return drawn.contains("b"); }, 10000);
        assertEquals("c", drawn.get(1)); // the held frame went on to "c"
        // Square "b" starts at x 360, so (370, 310) is yellow.
        assertEquals(0xFFFF00, rgb(render(), 370, 310));
    }

    @Test
    public void displayImageShowsTheImageOverTheScene() throws Exception {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.CYAN);
        g.fillRect(0, 0, 40, 40);
        // The cyan 40 × 40 PNG goes to a temporary folder that the rule deletes after the test.
        File png = folder.newFile("image.png");
        ImageIO.write(image, "png", png);
        // A render first, so the canvas has shown frames before the image is asked for.
        render();
        scene.displayImage(png.getPath()); // at (50, 50), with no frame asked for
        // Polls the scene's own colour read at (70, 70), the middle of an image placed at (50,
        // 50), for up to 10 s.
        LiveScene.waitUntil(() -> LiveScene.colorAt(scene, 70, 70).equals(Color.CYAN), 10000);
    }

    @Test
    public void animation2DMovesAWidgetToThePoint() throws Exception {
        Icone2D icon = add(icon(Color.MAGENTA, 0, 0, 20));
        Point2d target = new Point2d(300, 300);
        Animation2D.moveTo(icon, target);
        // Waits up to 30 s for the icon to reach the target exactly; its 20 square from (300, 300)
        // then covers (310, 310).
        LiveScene.waitUntil(() -> icon.getPosition().equals(target), 30000);
        assertEquals(0xFF00FF, rgb(render(), 310, 310));
    }
}

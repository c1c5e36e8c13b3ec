/*
 * Makes a window look transparent. The screen is captured in the constructor and again on each
 * updateBackground call, and paintComponent draws that capture shifted by the component's screen
 * position, so the part of the screen behind the window appears.
 */
package velnorel.utils;

import java.awt.AWTException;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Fond de fenêtre qui peint l'écran situé derrière la fenêtre, pour la faire
 * paraître transparente.
 */
public class TransparentBackground extends JComponent {

    private Window window;
    private Image background;

    public TransparentBackground(Window window) {
        this.window = window;
        updateBackground();
    }

    /**
     * Capture l'écran tel qu'il est avant l'affichage de la fenêtre.
     */
    public void updateBackground() {
        try {
            Robot robot = new Robot();
            // The whole screen is captured; if this runs while the window is showing, the window
            // itself is in the image.
            background = robot.createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
        } catch (AWTException | SecurityException ex) {
            // On failure the previous capture, possibly null, is kept; with null, nothing is
            // painted.
            Logger.getLogger(TransparentBackground.class.getName()).log(Level.WARNING, "capture de l'\u00e9cran impossible", ex);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // getLocationOnScreen needs the component to be on screen, so painting waits until the
        // window shows.
        if (background != null && window.isShowing()) {
            Point position = getLocationOnScreen();
            // A negative offset lines the capture up with the screen: at screen position (100, 50)
            // the image is drawn at (-100, -50).
            g.drawImage(background, -position.x, -position.y, null);
        }
    }
}

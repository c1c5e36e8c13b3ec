/*
 * Shows an undecorated startup window that is centred on screen and holds an image above a
 * progress bar, then blocks the calling thread for a given number of milliseconds. The constructor
 * builds, sizes, places and shows the window, and then sleeps. dispose(int) sleeps for a further
 * delay before it releases the window.
 */
package velnorel.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class Splash extends JWindow {
    private TransparentBackground bg;
    private JLabel label;
    private BufferedImage im;
    private JProgressBar progressBar;
    private ImageIcon imageIcon;
    private JButton monBoutonImage;

    public Splash(final int delay) {
        setFocusCycleRoot(true);
        toFront();
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bg = new TransparentBackground(this);
        bg.setLayout(new BorderLayout());

        try {
            im = ImageIO.read(new File("Images/Image2.png"));
        } catch (IOException e) {}

        // If the image file could not be read, im stays null and an empty ImageIcon is used, so
        // only the progress bar has visible content.
        label = new JLabel(imageIcon = im != null ? new ImageIcon(im) : new ImageIcon());
        bg.add("Center", label);
        getContentPane().add("Center", bg);
        progressBar = new JProgressBar();
        bg.add("South", progressBar);
        // pack() must run before the centring step, because getWidth() and getHeight() are zero
        // until the window has been sized.
        pack();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window: on a 1920x1080 screen with a 400x300 window, the location becomes
        // (960-200, 540-150) = (760, 390).
        setLocation(dim.width / 2 - getWidth() / 2, dim.height / 2 - getHeight() / 2);
        progressBar.setIndeterminate(true);
        progressBar.setString("... chargement de Vrminer en cours ...");
        progressBar.setStringPainted(true);
        setVisible(true);
        try {
            // The sleep blocks whichever thread called the constructor, so that thread does no
            // other work until the delay ends.
            Thread.sleep(delay);
        } catch (Exception e) {
            System.out.println("Erreur :" + e);
        }
    }

    /**
     * Sleeps for delay milliseconds and then disposes the window, so the splash stays visible for
     * that long after loading.
     */
    public void dispose(final int delay) {
        try {
            Thread.sleep(delay);
        } catch (Exception e) {
            System.out.println("Erreur :" + e);
        }
        dispose();
    }
}

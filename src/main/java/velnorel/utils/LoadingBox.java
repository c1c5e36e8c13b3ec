/*
 * Shows a small window with an action label above a progress bar that runs from min to max.
 * Callers update it with setAction and setValue, and can force an immediate repaint with
 * Evenement.
 */
package velnorel.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Petite fenêtre de progression : un titre, l'action en cours et une barre.
 */
public class LoadingBox extends JFrame {

    private JLabel action;
    private JProgressBar progressBar;

    public LoadingBox(String title, int min, int max) {
        this(title, min, max, true);
    }

    public LoadingBox(String title, int min, int max, boolean visible) {
        super(title);
        // A single space gives the label its height before any action is set.
        action = new JLabel(" ");
        progressBar = new JProgressBar(min, max);
        progressBar.setStringPainted(true);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(action, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        setContentPane(panel);
        // Closing disposes only this window, not the application.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(300, 100);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window on the screen; e.g. a 1920x1080 screen gives (960 - 150, 540 - 50) =
        // (810, 490).
        setLocation(dim.width / 2 - getWidth() / 2, dim.height / 2 - getHeight() / 2);
        setVisible(visible);
    }

    public void setAction(String text) {
        action.setText(text);
    }

    public void setValue(int value) {
        progressBar.setValue(value);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Redessine la fenêtre tout de suite.
     */
    public void Evenement() {
        // paintImmediately repaints right away, so progress shows even while the caller keeps the
        // event thread busy.
        getRootPane().paintImmediately(0, 0, getRootPane().getWidth(), getRootPane().getHeight());
    }
}

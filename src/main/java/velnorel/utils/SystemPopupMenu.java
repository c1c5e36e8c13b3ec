/*
 * A popup menu that keeps a PointOfView for callers and subclasses and applies a fixed look: white
 * background, hand cursor, no border and double buffering.
 */
package velnorel.utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;

import velnorel.scene.PointOfView;

public class SystemPopupMenu extends JPopupMenu {

    protected PointOfView pointOfView;

    /**
     * default constructor
     * @param name String
     * @param pointOfView PointOfView
     */
    public SystemPopupMenu(String name, PointOfView pointOfView) {
        super(name);
        this.pointOfView = pointOfView;
        // This changes the shared ToolTipManager, so from now on every tooltip in the application
        // uses heavyweight popups, not only this menu's.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        this.setFont(new Font("Arial", Font.BOLD, 1));
        this.setBackground(Color.WHITE);
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        this.setBorderPainted(false);
        this.setDoubleBuffered(true);
        this.setRequestFocusEnabled(true);
        this.setBackground(Color.WHITE);

    }

    /**
     * returns the associated pointOfView
     * @return PointOfView
     */
    public PointOfView getPointOfView() {
        return pointOfView;
    }

}

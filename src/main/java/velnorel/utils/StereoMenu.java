/*
 * Offers On and Off entries that switch stereo rendering on the canvas of a given PointOfView. The
 * two checkbox items exclude each other. Their checkmarks are read back from the canvas whenever
 * the menu is opened, closed or cancelled, so they follow stereo changes made elsewhere.
 */
package velnorel.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import velnorel.scene.PointOfView;

public class StereoMenu extends JMenu {
    private PointOfView pov;
    private JCheckBoxMenuItem on;
    private JCheckBoxMenuItem off;

    /**
     * default constructor
     * @param pov PointOfView
     */
    public StereoMenu(PointOfView pov) {
        super("Stereo");
        this.pov = pov;
        // création des items
        on = new JCheckBoxMenuItem("On");
        off = new JCheckBoxMenuItem("Off");

        // ajout de chaque item à un ButtonGroup pour
        // ne permettre la sélection que d'un seul item
        ButtonGroup group = new ButtonGroup();
        group.add(on);
        group.add(off);

        // ajout de chaque item
        add(on);
        add(off);

        // listener for selected / deselected items
        addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                refreshMenu();
            }

            public void menuDeselected(MenuEvent e) {
                refreshMenu();
            }

            public void menuCanceled(MenuEvent e) {
                refreshMenu();
            }
        });


        on.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (pov != null) {
                    pov.getCustomCanvas3D().setStereoEnable(true);
                    // Turning stereo on also gives the scene these fixed physical body values. The
                    // Off action leaves them as they are.
                    pov.getScene3D().setPhysicalBody(0.0035f,1.7f,2.0f);
                }
            }
        });


        off.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (pov != null) {
                    pov.getCustomCanvas3D().setStereoEnable(false);
                }
            }
        });

    }

    // refresh menu following pov rendering mode
    private void refreshMenu() {
        // Both boxes are set from the same canvas flag, so exactly one of them ends up checked.
        on.setSelected(pov.getCustomCanvas3D().getStereoEnable());
        off.setSelected(!pov.getCustomCanvas3D().getStereoEnable());
    }

}

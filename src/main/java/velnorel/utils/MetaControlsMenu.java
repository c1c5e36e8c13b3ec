/*
 * Swing menu rebuilt on each opening. It lists every supported meta control as a mutually
 * exclusive checkbox item and appends the per-device advanced menu last. An item is ticked when it
 * equals the control manager's current meta control, and disabled when its control is unavailable.
 * Choosing an item makes that control current on the point of view's control manager.
 */
package velnorel.utils;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import velnorel.control.core.VRMMetaControlInfo;
import velnorel.control.core.VRMMetaControlsManager;

public class MetaControlsMenu extends JMenu implements MenuListener {

    private SystemPopupMenu systemPopupMenu;
    private ControlsMenu advancedControlsMenu;

    public MetaControlsMenu(SystemPopupMenu systemPopupMenu, String menuTitle) {
        super(menuTitle);
        addMenuListener(this);
        this.systemPopupMenu = systemPopupMenu;
        // Created once and added again on every rebuild; it refreshes its own items whenever it is
        // opened.
        advancedControlsMenu = new ControlsMenu(systemPopupMenu, "Advanced controls");
    }

    public void refreshMetaControlMenu() {

        this.removeAll();

        // Grouping the items means ticking one clears the others, as with radio buttons.
        ButtonGroup metaControlsGroup = new ButtonGroup();

        Set<VRMMetaControlInfo> supportedMetaControlInfos = VRMMetaControlsManager.getSupportedMetaControlInfos();

        for (final VRMMetaControlInfo currentControlInfo : supportedMetaControlInfos) {

            ImageIcon icon = null;

            if (currentControlInfo.getImage() != null) {
                icon = new ImageIcon(currentControlInfo.getImage().getScaledInstance(Constantes.META_CONTROLS_MENU_ICON_COTE, Constantes.META_CONTROLS_MENU_ICON_COTE, Image.SCALE_FAST));
            }

            JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(currentControlInfo.getName(), icon);

            // The point of view and its control manager must exist when this menu opens, because
            // they are dereferenced here without a null check.
            VRMMetaControlInfo currentlyActivedControlInfo = systemPopupMenu.getPointOfView().getControlManager().getCurrentMetaControlInfo();
            
            if(currentlyActivedControlInfo != null) {
            	// With no current meta control, every item starts unticked.
            	menuItem.setSelected(currentlyActivedControlInfo.equals(currentControlInfo));
            }
            else {
            	menuItem.setSelected(false);
            }
                        
            menuItem.putClientProperty("metaControlInfo", currentControlInfo);

            menuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) e.getSource();

                    // Only a selection triggers a change. A failure is logged, and the item stays
                    // ticked.
                    if (menuItem.isSelected()) {
                        try {
                            systemPopupMenu.getPointOfView().getControlManager().setCurrentMetaControl((VRMMetaControlInfo) menuItem.getClientProperty("metaControlInfo"));
                        } catch (Exception ex) {
                            Logger.getLogger(SystemPopupMenu.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            });

            // Unavailable meta controls still appear, greyed out, so the list shows every
            // supported option.
            menuItem.setEnabled(currentControlInfo.isMetaControlAvailable());

            metaControlsGroup.add(menuItem);
            this.add(menuItem);
        }
        this.add(advancedControlsMenu);

    }

    public void menuSelected(MenuEvent e) {
        refreshMetaControlMenu();
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}

/*
 * Swing submenu that is rebuilt every time it opens. It lists each supported control device, with
 * one checkbox per supported behavior. It first gathers the behavior infos active on the point of
 * view's control manager and ticks the matching boxes. Toggling a box asks that manager to add or
 * remove the behavior. Devices reported as unavailable appear as disabled submenus with no items.
 */
package velnorel.utils;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import velnorel.control.core.VRMDevice;
import velnorel.control.core.VRMDeviceBehavior;
import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.core.VRMDeviceInfo;
import velnorel.control.core.VRMDevicesManager;

public class ControlsMenu extends JMenu implements MenuListener {

    private SystemPopupMenu systemPopupMenu;

    public ControlsMenu(SystemPopupMenu systemPopupMenu, String menuTitle) {
        super(menuTitle);
        this.systemPopupMenu = systemPopupMenu;

        // Listening to itself makes menuSelected rebuild the contents on each opening, so the
        // ticks follow the devices' current state.
        addMenuListener(this);
    }

    public void refreshControlMenu() {

        // Drops the items from the previous opening; without this, each opening would append
        // another full set of device menus.
        this.removeAll();

        Set<VRMDeviceBehaviorInfo> allActiveBehaviorInfos = new HashSet<VRMDeviceBehaviorInfo>();

        // With no point of view or control manager, the set stays empty and every checkbox is
        // built unticked.
        if (systemPopupMenu.getPointOfView() != null && systemPopupMenu.getPointOfView().getControlManager() != null) {
            Set<VRMDevice> activeDevices = systemPopupMenu.getPointOfView().getControlManager().getActiveVRMDevices();
            for (VRMDevice currentDevice : activeDevices) {

                Set<VRMDeviceBehavior> activeBehaviors = currentDevice.getActiveVRMDeviceBehaviors();
                for (VRMDeviceBehavior currentBehavior : activeBehaviors) {
                   allActiveBehaviorInfos.add(currentBehavior.getBehaviorInfo());
                }
            }
        }

        Set<VRMDeviceInfo> supportedDeviceInfos = VRMDevicesManager.getSupportedDevicesInfo();

        for (final VRMDeviceInfo currentDeviceInfo : supportedDeviceInfos) {

            JMenu deviceMenu = new JMenu(currentDeviceInfo.getName());

            if (currentDeviceInfo.getImage() != null) {
                // Icons are scaled to a square of CONTROLS_MENU_ICON_COTE pixels (25) per side.
                ImageIcon imageIcon = new ImageIcon(currentDeviceInfo.getImage().getScaledInstance(Constantes.CONTROLS_MENU_ICON_COTE, Constantes.CONTROLS_MENU_ICON_COTE, Image.SCALE_FAST));
                deviceMenu.setIcon(imageIcon);
            }

            if (currentDeviceInfo.isDeviceAvailable()) {
                Set<VRMDeviceBehaviorInfo> DeviceBehaviorInfos = VRMDevicesManager.getSupportedBehaviorsInfo(currentDeviceInfo);

                for (final VRMDeviceBehaviorInfo currentBehaviorInfo : DeviceBehaviorInfos) {
                    JCheckBoxMenuItem behaviorItem = new JCheckBoxMenuItem(currentBehaviorInfo.getName(), null);

                    // The lookup happens in a HashSet, so matching relies on the infos' equals and
                    // hashCode.
                    behaviorItem.setSelected(allActiveBehaviorInfos.contains(currentBehaviorInfo));

                    // The info rides on the item as a client property, so the listener reads it
                    // back from the event source rather than the loop variable.
                    behaviorItem.putClientProperty("behavior", currentBehaviorInfo);

                    behaviorItem.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) e.getSource();
                            if (menuItem.isSelected()) {
                                try {
                                    // A failure is only logged. The box keeps its new tick even if
                                    // the manager rejected the change, until the next opening
                                    // rebuilds it from the active set.
                                    systemPopupMenu.getPointOfView().getControlManager().addVRMDeviceBehavior((VRMDeviceBehaviorInfo) menuItem.getClientProperty("behavior"));
                                } catch (Exception ex) {
                                    Logger.getLogger(SystemPopupMenu.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            } else {
                                try {
                                    systemPopupMenu.getPointOfView().getControlManager().removeVRMDeviceBehavior((VRMDeviceBehaviorInfo) menuItem.getClientProperty("behavior"));
                                } catch (Exception ex) {
                                    Logger.getLogger(SystemPopupMenu.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        }
                    });
                    deviceMenu.add(behaviorItem);
                }
            } else {
                // Unavailable devices still get a visible but disabled, empty submenu.
                deviceMenu.setEnabled(false);
            }
            this.add(deviceMenu);
        }

    }

    public void menuSelected(MenuEvent e) {
        refreshControlMenu();
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}

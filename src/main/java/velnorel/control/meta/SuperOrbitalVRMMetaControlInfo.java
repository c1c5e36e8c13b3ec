/*
 * Defines the orbital meta-control: a name, a classpath image, and four behavior infos.
 * VRMMetaControlsManager registers them, and the mode counts as available only when each maps to a
 * device info that reports itself available.
 */
package velnorel.control.meta;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import velnorel.control.behavior.ClicOrbitSwitcherMouseVRMDeviceBehaviorInfo;
import velnorel.control.behavior.OverMouseVRMDeviceBehaviorInfo;
import velnorel.control.behavior.SuperOrbitSpacemouseVRMDeviceBehaviorInfo;
import velnorel.control.behavior.WheelZoomMouseVRMDeviceBehaviorInfo;
import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.core.VRMMetaControlInfo;

public class SuperOrbitalVRMMetaControlInfo extends VRMMetaControlInfo {

    @Override
    public String getName() {
        return "Orbital Mode";
    }

    // TODO:A modifier avec la Sourisse
    @Override
    public Set<VRMDeviceBehaviorInfo> getVRMDeviceBehaviorInfos() {
        // A fresh set per call; it shares click orbit switching, wheel zoom and hover with the
        // mouse-and-keyboard mode but replaces its old keyboard and rotate entries with the
        // space-mouse orbit behavior, so the two sets differ in membership.
        Set<VRMDeviceBehaviorInfo> mySet = new HashSet<VRMDeviceBehaviorInfo>();
        mySet.add(new ClicOrbitSwitcherMouseVRMDeviceBehaviorInfo());
        mySet.add(new SuperOrbitSpacemouseVRMDeviceBehaviorInfo());
        mySet.add(new WheelZoomMouseVRMDeviceBehaviorInfo());
        mySet.add(new OverMouseVRMDeviceBehaviorInfo());
        return mySet;
    }

    @Override
    public Image getImage() {
                BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(this.getClass().getResource("/images/meta/orbital.png"));
        } catch (IOException ex) {
            //TODO ajouter le loging
        }
        return bufferedImage;
    }
}

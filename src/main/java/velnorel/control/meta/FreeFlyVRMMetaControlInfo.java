/*
 * Defines the free-fly meta-control: a name, a classpath image, and the set of behavior infos that
 * VRMMetaControlsManager registers with VRMDevicesManager and that VRMMetaControlInfo checks for
 * available devices. The set mixes mouse behavior infos, among them adding and removing rectangle
 * selection, with a space-mouse free-fly behavior.
 */
package velnorel.control.meta;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import velnorel.control.behavior.ClicFreeFlySwitcherMouseVRMDeviceBehaviorInfo;
import velnorel.control.behavior.FreeFlySpacemouseVRMDeviceBehaviorInfo;
import velnorel.control.behavior.OverMouseVRMDeviceBehaviorInfo;
import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.core.VRMMetaControlInfo;
import velnorel.selection.behavior.AddingRectangleSelectorMouseVRMDeviceBehaviorInfo;
import velnorel.selection.behavior.RemovingRectangleSelectorMouseVRMDeviceBehaviorInfo;

public class FreeFlyVRMMetaControlInfo extends VRMMetaControlInfo {
    @Override
    public String getName() {
        return "Free Fly Mode";
    }

    @Override
    public Set<VRMDeviceBehaviorInfo> getVRMDeviceBehaviorInfos() {
        // A new HashSet is built on each call, so callers may alter it freely; the equals and
        // hashCode inherited from VRMMetaControlInfo compare these sets, so they rest on each
        // behavior-info class's own equals and hashCode.
        Set<VRMDeviceBehaviorInfo> mySet = new HashSet<VRMDeviceBehaviorInfo>();
        mySet.add(new ClicFreeFlySwitcherMouseVRMDeviceBehaviorInfo());
        mySet.add(new OverMouseVRMDeviceBehaviorInfo());
        mySet.add(new FreeFlySpacemouseVRMDeviceBehaviorInfo());        
        mySet.add(new AddingRectangleSelectorMouseVRMDeviceBehaviorInfo());
        mySet.add(new RemovingRectangleSelectorMouseVRMDeviceBehaviorInfo());
        return mySet;
    }

    @Override
    public Image getImage() {
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(this.getClass().getResource("/images/meta/freefly.gif"));
        } catch (IOException ex) {
            //TODO ajouter le loging
        }
        return bufferedImage;
    }
}

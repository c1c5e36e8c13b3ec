/*
 * Defines a meta-control with no behaviors, named for no movement, plus a classpath image.
 */
package velnorel.control.meta;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.core.VRMMetaControlInfo;

public class NoneVRMMetaControlInfo extends VRMMetaControlInfo {

    @Override
    public String getName() {
        return "No Movement Mode";
    }

    @Override
    public Set<VRMDeviceBehaviorInfo> getVRMDeviceBehaviorInfos() {
        // With an empty set, the loop in isMetaControlAvailable never runs and it returns true,
        // registration adds no behaviors, and every instance is equal with hash code 0, as is any
        // meta-control whose set is empty.
        return new HashSet<VRMDeviceBehaviorInfo>();
    }

    @Override
    public Image getImage() {
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(this.getClass().getResource("/images/meta/none.png"));
        } catch (IOException ex) {
            //TODO ajouter le loging
        }
        return bufferedImage;
    }
}

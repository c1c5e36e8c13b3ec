package velnorel.control.core;

import java.awt.Image;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 *  VRDevice Meta Control abstraction.
 *  
 * <p> An instance of a <code>VRMetaControlInfo</code> represents a meta-control available to the
 *  application user. A concrete sub-class implements this abstract class for each meta-control 
 *  that can be looked for A meta-control is represented as a Set of VRMDeviceBehaviorInfo.</p>
 *  
 * @see VRMDeviceBehaviorInfo
 * @see VRMMetaControlsManager
 * @see VRMDevice 
 */
public abstract class VRMMetaControlInfo {

    /**
     * Return the name of this meta-control
     * @return The name of this device 
     */
    public abstract String getName();

    /**
     * Return the image associated with this meta-control
     * @return The image associated to this meta-control
     */
    public abstract Image getImage();

    /**
     * Return the list of sub-sources implement by this device
     * @return The set of VRMDeviceBehaviorInfo that this device holds
     */
    public abstract Set<VRMDeviceBehaviorInfo> getVRMDeviceBehaviorInfos();

    // Methodes Public
    /**
     * Tells whether every behavior of this meta-control has a registered and available device.
     * @return true if all the devices needed by this meta-control are available
     */
    public boolean isMetaControlAvailable() {
        Set<VRMDeviceBehaviorInfo> deviceBehaviorInfos = getVRMDeviceBehaviorInfos();
        Iterator<VRMDeviceBehaviorInfo> iterator = deviceBehaviorInfos.iterator();
        while (iterator.hasNext()) {
            VRMDeviceBehaviorInfo currentBehaviorInfo = iterator.next();
            if (VRMDevicesManager.getDeviceInfoFor(currentBehaviorInfo) != null) {
                if (!VRMDevicesManager.getDeviceInfoFor(currentBehaviorInfo).isDeviceAvailable()) {
                    return false;
                }
            } else {
                VRMDevicesManager.getDeviceInfoFor(currentBehaviorInfo);
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return getVRMDeviceBehaviorInfos().hashCode();

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof VRMMetaControlInfo)) {
            return false;
        }
        final VRMMetaControlInfo other = (VRMMetaControlInfo) obj;
        return (other.getVRMDeviceBehaviorInfos().equals(this.getVRMDeviceBehaviorInfos()));
    }
   
    
}

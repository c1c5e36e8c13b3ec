/*
 * Describes one behavior option for the spacemouse device by overriding three
 * VRMDeviceBehaviorInfo methods, which return a fixed display name, the device class it applies to
 * and the behavior class to use.
 */
package velnorel.control.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.SpacemouseVRMDevice;

public class SuperOrbitSpacemouseVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo {

    @Override
    public String getName() {
        return "Super Orbit Movement";
    }

    @Override
    public Class getVRMDeviceClass() {
        return SpacemouseVRMDevice.class;
    }

    @Override
    public Class getVRMDeviceBehaviorClass() {
        return SuperOrbitSpacemouseVRMDeviceBehavior.class;
    }

}

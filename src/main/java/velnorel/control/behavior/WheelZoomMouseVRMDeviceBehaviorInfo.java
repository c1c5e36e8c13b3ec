/*
 * Pairs the mouse device class with the wheel-zoom behavior class under a fixed display name,
 * returning each from one of three VRMDeviceBehaviorInfo overrides.
 */
package velnorel.control.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.MouseVRMDevice;

public class WheelZoomMouseVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo {

    @Override
    public String getName() {
        return "Wheel Zoom";
    }

    @Override
    public Class getVRMDeviceClass() {
        return MouseVRMDevice.class;
    }

    @Override
    public Class getVRMDeviceBehaviorClass() {
        return WheelZoomMouseVRMDeviceBehavior.class;
    }

}

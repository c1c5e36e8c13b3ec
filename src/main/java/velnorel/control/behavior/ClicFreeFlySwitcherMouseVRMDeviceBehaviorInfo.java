/*
 * Registers the double-click view-behind entry for the mouse device, pairing its display name with
 * the device class and the behavior class.
 */
package velnorel.control.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.MouseVRMDevice;

public class ClicFreeFlySwitcherMouseVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo{

	@Override
	public String getName() {
		return "double clic to view behind" ;
	}

	@Override
	public Class getVRMDeviceClass() {
		return MouseVRMDevice.class;
	}

	@Override
	public Class getVRMDeviceBehaviorClass() {
		return ClicFreeFlySwitcherMouseVRMBehavior.class;
	}

}

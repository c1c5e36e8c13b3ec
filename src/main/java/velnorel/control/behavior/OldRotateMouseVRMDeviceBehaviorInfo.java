/*
 * Describes the mouse rotate entry: its display name, MouseVRMDevice as device class and
 * OldRotateMouseVRMDeviceBehavior as behavior class.
 */
package velnorel.control.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.MouseVRMDevice;

public class OldRotateMouseVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo{

	@Override
	public String getName() {
		return "Mouse Rotate View" ;
	}

	@Override
	public Class getVRMDeviceClass() {
		return MouseVRMDevice.class;
	}

	@Override
	public Class getVRMDeviceBehaviorClass() {
		return OldRotateMouseVRMDeviceBehavior.class;
	}

}

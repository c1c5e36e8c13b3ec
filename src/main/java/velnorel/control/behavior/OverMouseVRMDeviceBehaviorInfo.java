/*
 * Describes the cursor-change entry: its display name, MouseVRMDevice as device class and
 * OverMouseVRMDeviceBehavior as behavior class.
 */
package velnorel.control.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.MouseVRMDevice;

public class OverMouseVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo{

	@Override
	public String getName() {
		return "mouse over change cursor" ;
	}

	@Override
	public Class getVRMDeviceClass() {
		return MouseVRMDevice.class;
	}

	@Override
	public Class getVRMDeviceBehaviorClass() {
		return OverMouseVRMDeviceBehavior.class;
	}

}

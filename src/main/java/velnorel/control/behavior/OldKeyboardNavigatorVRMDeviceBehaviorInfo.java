/*
 * Describes the arrow-key navigation entry: its display name, KeyboardVRMDevice as device class
 * and OldKeyboardNavigatorVRMDeviceBehavior as behavior class.
 */
package velnorel.control.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.KeyboardVRMDevice;

public class OldKeyboardNavigatorVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo{

	@Override
	public String getName() {
		return "Arrows Movement" ;
	}

	@Override
	public Class getVRMDeviceClass() {
		return KeyboardVRMDevice.class;
	}

	@Override
	public Class getVRMDeviceBehaviorClass() {
		return OldKeyboardNavigatorVRMDeviceBehavior.class;
	}

}

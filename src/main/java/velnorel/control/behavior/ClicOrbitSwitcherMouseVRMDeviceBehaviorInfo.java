/*
 * Describes the orbit-switcher entry for the mouse device: a display name, MouseVRMDevice as
 * device class and ClicOrbitSwitcherMouseVRMBehavior as behavior class.
 */
package velnorel.control.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.MouseVRMDevice;

public class ClicOrbitSwitcherMouseVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo{

	@Override
	public String getName() {
		return "double clic orbit switcher" ;
	}

	@Override
	public Class getVRMDeviceClass() {
		return MouseVRMDevice.class;
	}

	@Override
	public Class getVRMDeviceBehaviorClass() {
		return ClicOrbitSwitcherMouseVRMBehavior.class;
	}

}

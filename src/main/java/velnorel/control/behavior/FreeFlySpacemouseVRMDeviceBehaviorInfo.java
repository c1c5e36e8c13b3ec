/*
 * Describes the free-fly entry for the space mouse: its display name, SpacemouseVRMDevice as
 * device class and FreeFlySpacemouseVRMDeviceBehavior as behavior class.
 */
package velnorel.control.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.SpacemouseVRMDevice;

public class FreeFlySpacemouseVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo{

	@Override
	public String getName() {
		return "Free Fly Movement" ;
	}

	@Override
	public Class getVRMDeviceClass() {
		return SpacemouseVRMDevice.class;
	}

	@Override
	public Class getVRMDeviceBehaviorClass() {
		return FreeFlySpacemouseVRMDeviceBehavior.class;
	}

}

/*
 * VRMDevice subclass whose activation and deactivation hooks do nothing and which reports no
 * physical input device.
 */
package velnorel.control.device;

import javax.media.j3d.InputDevice;

import velnorel.control.core.VRMDevice;

public class KeyboardVRMDevice extends VRMDevice {

    @Override
    protected void activeVRMDevice() {
    }

    @Override
    protected void desactiveVRMDevice() {
    }

    @Override
    protected InputDevice getPhysicalInputDevice() {
        // Returns null, so callers get no InputDevice for this device.
        return null;
    }

}

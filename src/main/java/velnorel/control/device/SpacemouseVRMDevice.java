/*
 * VRMDevice subclass that supplies the SpacemouseDevice instance as its physical input device;
 * activation and deactivation do nothing.
 */
package velnorel.control.device;

import javax.media.j3d.InputDevice;

import velnorel.control.core.VRMDevice;
import velnorel.device.SpacemouseDevice;

public class SpacemouseVRMDevice extends VRMDevice{

    @Override
    protected void activeVRMDevice() {
        ;
    }

    @Override
    protected void desactiveVRMDevice() {
        ;
    }

    @Override
    protected InputDevice getPhysicalInputDevice() {
        // Looks up SpacemouseDevice.getInstance() on every call; no device is kept in a field.
        return SpacemouseDevice.getInstance();
    }

}

/*
 * VRMDevice subclass backed by WiiDevice: it returns that instance as its physical input device,
 * and activation makes the Wiimote rumble, while deactivation does nothing.
 */
package velnorel.control.device;

import javax.media.j3d.InputDevice;

import velnorel.control.core.VRMDevice;
import velnorel.device.WiiDevice;

public class WiimoteVRMDevice extends VRMDevice {

    @Override
    protected InputDevice getPhysicalInputDevice() {
        return WiiDevice.getInstance();
    }

    @Override
    protected void activeVRMDevice() {
                // Reaches the Wiimote through WiiDevice on each activation and calls rumble with
                // 1000.
                WiiDevice.getInstance().getWiiManagerLibWiiMote().rumble(1000);

    }

    @Override
    protected void desactiveVRMDevice() {
    }

    
}

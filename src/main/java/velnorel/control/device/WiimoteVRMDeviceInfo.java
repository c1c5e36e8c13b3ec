/*
 * Describes the Wiimote to the device registry: its name, the WiimoteVRMDevice class, a classpath
 * image, and availability taken from the WiiDevice singleton's connection state.
 */
package velnorel.control.device;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import velnorel.control.core.VRMDeviceInfo;
import velnorel.device.WiiDevice;

public class WiimoteVRMDeviceInfo extends VRMDeviceInfo {

    @Override
    public boolean isDeviceAvailable() {
        // Asked afresh on each call, so VRMMetaControlInfo.isMetaControlAvailable follows the
        // connection state as WiiDevice reports it at that moment.
        return WiiDevice.getInstance().isWiimoteConnected();
    }

    @Override
    public String getName() {
        return "WiiMote";
    }

    @Override
    public Class getVRMDeviceClass() {
        return WiimoteVRMDevice.class;
    }

    @Override
    public Image getImage() {
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(this.getClass().getResource("/images/devices/wiimote.jpg"));
        } catch (IOException ex) {
            //TODO ajouter le loging
        }
        return bufferedImage;        
    }
}

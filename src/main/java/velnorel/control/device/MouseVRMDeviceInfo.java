/*
 * Describes the mouse to the device registry: a fixed name, MouseVRMDevice as the class to create,
 * an image loaded from the classpath, and an availability answer that is always true.
 */
package velnorel.control.device;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import velnorel.control.core.VRMDeviceInfo;

public class MouseVRMDeviceInfo extends VRMDeviceInfo {

    @Override
    public boolean isDeviceAvailable() {
        return true;
    }

    @Override
    public String getName() {
        return "Mouse";
    }

    @Override
    public Class getVRMDeviceClass() {
        return MouseVRMDevice.class;
    }

    @Override
    public Image getImage() {
                // An IOException while reading leaves this null, so callers must cope with a null
                // image.
                BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(this.getClass().getResource("/images/devices/mouse.jpg"));
        } catch (IOException ex) {
           
        }
        return bufferedImage;
    }
}

package velnorel.control.device;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import velnorel.control.core.VRMDeviceInfo;

//TODO: faire le keyboard
// Ajouter dans le VRMMetaControl des trucs pour le Mode keyboard
public class KeyboardVRMDeviceInfo extends VRMDeviceInfo{

    @Override
    public boolean isDeviceAvailable() {
        // Always reports the keyboard as available, with no hardware check.
        return true;
    }

    @Override
    public String getName() {
        return "Keyboard";
    }

    @Override
    public Class getVRMDeviceClass() {
        return KeyboardVRMDevice.class;
    }

    @Override
    public Image getImage() {
        BufferedImage bufferedImage = null;
        // If reading the image throws an IOException, it is swallowed and the method returns null,
        // so callers must handle a missing image.
        try {
            bufferedImage = ImageIO.read(this.getClass().getResource("/images/devices/keyboard.jpg"));
        } catch (IOException ex) {
            //TODO ajouter le loging
        }
        return bufferedImage;
    }

}

/*
 * Describes the 3D mouse to the device registry: its name, the SpacemouseVRMDevice class, a
 * classpath image, and availability found by asking JInput for the attached controllers.
 */
package velnorel.control.device;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

import velnorel.control.core.VRMDeviceInfo;

public class SpacemouseVRMDeviceInfo extends VRMDeviceInfo{

    @Override
    public boolean isDeviceAvailable() {
        // The default JInput environment is queried on each call; the first controller of type
        // STICK returns true, while an empty array or one with no such controller gives false.
        Controller[] listController = ControllerEnvironment.getDefaultEnvironment().getControllers();
         for (int i = 0; i < listController.length; i++) {
            if (listController[i].getType() == Controller.Type.STICK) {
               return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return "Spacemouse 3DConnexion";
    }

    @Override
    public Class getVRMDeviceClass() {
        return SpacemouseVRMDevice.class;
    }

    @Override
    public Image getImage() {
                // Stays null if reading the image fails.
                BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(this.getClass().getResource("/images/devices/spacepilot.jpg"));
        } catch (IOException ex) {
            //TODO ajouter le loging
        }
        return bufferedImage;
    }
}

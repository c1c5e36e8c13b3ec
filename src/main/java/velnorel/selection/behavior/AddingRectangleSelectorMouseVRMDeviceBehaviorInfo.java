/*
 * Registers a mouse behavior by a display name, naming the mouse device class it applies to and
 * the class that implements the rectangle selection that adds to the current selection.
 */
package velnorel.selection.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.MouseVRMDevice;

public class AddingRectangleSelectorMouseVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo{

    public String getName(){
        return "add to selection box";
    }

    public Class getVRMDeviceClass() {
        return MouseVRMDevice.class;
    }

    public Class getVRMDeviceBehaviorClass() {
        return AddingRectangleSelectorMouseVRMDeviceBehavior.class;
    }        
}

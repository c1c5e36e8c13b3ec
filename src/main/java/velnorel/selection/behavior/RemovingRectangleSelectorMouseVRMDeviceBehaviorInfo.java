/*
 * Registers the right-button rectangle behavior under a display name and links it to the mouse
 * device class and to the behavior class that removes the enclosed objects from the selection.
 */
package velnorel.selection.behavior;

import velnorel.control.core.VRMDeviceBehaviorInfo;
import velnorel.control.device.MouseVRMDevice;

public class RemovingRectangleSelectorMouseVRMDeviceBehaviorInfo extends VRMDeviceBehaviorInfo{
        
    public String getName(){
        return "remove from selection box";
    }
    
    public Class getVRMDeviceClass(){
        return MouseVRMDevice.class;
    }
    
    public Class getVRMDeviceBehaviorClass(){
        return RemovingRectangleSelectorMouseVRMDeviceBehavior.class;
    }
}

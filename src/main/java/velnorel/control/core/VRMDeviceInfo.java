/*
 * Describes an input device by availability, name, image and device class; equality rests on the
 * device class alone.
 */
package velnorel.control.core;

import java.awt.Image;

public abstract class VRMDeviceInfo {


    public abstract boolean isDeviceAvailable();
    public abstract String getName();
    public abstract Image getImage();
    public abstract Class getVRMDeviceClass();

    @Override
    public boolean equals(Object obj){

        if (obj==null){
            return false;
        }

        if (!(obj instanceof VRMDeviceInfo)) return false;
        VRMDeviceInfo other= (VRMDeviceInfo) obj;

        // Compares Class objects with ==, so two infos for the same device class are equal
        // whatever their name or image; hashCode uses the same class.
        return (other.getVRMDeviceClass()==this.getVRMDeviceClass());


    }

    @Override
    public int hashCode(){
        return getVRMDeviceClass().hashCode();
    }


}

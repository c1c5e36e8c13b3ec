/*
 * Describes a behavior by name, device class and behavior class; two infos are equal when both
 * classes are the same Class objects.
 */
package velnorel.control.core;

public abstract class VRMDeviceBehaviorInfo {
    

    public abstract String getName();

    public abstract Class getVRMDeviceClass();

    public abstract Class getVRMDeviceBehaviorClass();

    @Override
    public int hashCode(){
        // Hashes only the behavior class, which equal infos always share, so this stays consistent
        // with equals; infos that differ only by device class get the same hash but are not equal.
        return getVRMDeviceBehaviorClass().hashCode();
    }

    @Override
    public boolean equals(Object obj){

        if (obj==null){
            return false;
        }

        if (!(obj instanceof VRMDeviceBehaviorInfo)) return false;
        VRMDeviceBehaviorInfo other= (VRMDeviceBehaviorInfo) obj;

        return ((other.getVRMDeviceBehaviorClass()==this.getVRMDeviceBehaviorClass()) && (other.getVRMDeviceClass()==this.getVRMDeviceClass()));


    }
}

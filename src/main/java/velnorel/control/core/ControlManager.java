/*
 * Tracks which input devices are live in a Java 3D scene and adds or removes their behaviors when
 * the meta-control set is switched. Devices are looked up by exact class in activeVRMDevices.
 * addVRMDeviceBehavior creates a device and adds it under behaviorsRootGroup the first time one of
 * its behaviors is needed, and removeVRMDeviceBehavior drops the device once it holds no
 * behaviors. setCurrentMetaControl drives both: it removes every behavior of the previous
 * meta-control, adds every behavior of the new one, and only then records the new one.
 */
package velnorel.control.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.BranchGroup;

import velnorel.control.core.exception.AddDeviceBehaviorException;
import velnorel.control.core.exception.AlreadyActiveAddDeviceBehaviorException;
import velnorel.control.core.exception.BehaviorNotFoundRemoveDeviceBehaviorException;
import velnorel.control.core.exception.CreateDeviceException;
import velnorel.control.core.exception.DeviceNotFoundRemoveDeviceBehaviorException;
import velnorel.control.core.exception.RemoveDeviceBehaviorException;
import velnorel.core.VRMinerFramework;
import velnorel.scene.PointOfView;

public class ControlManager {

    /**
     * Devices currently added under behaviorsRootGroup; a device leaves this set when its last
     * behavior is removed.
     */
    private Set<VRMDevice> activeVRMDevices = new HashSet<VRMDevice>();
    private PointOfView pointOfView;
    private BranchGroup behaviorsRootGroup;
    private VRMMetaControlInfo currentMetaControlInfo;

    @Deprecated
    public ControlManager() {
        // pointOfView stays null here, and addVRMDeviceBehavior hands that null to each device it
        // creates.
        behaviorsRootGroup = new BranchGroup();
    }

    public ControlManager(PointOfView pointOfView) {
        this.pointOfView = pointOfView;
        behaviorsRootGroup = pointOfView.getBehaviorsRootGroup();
        // These capabilities let the live group be detached and have children added and removed,
        // which both addVRMDeviceBehavior and removeVRMDeviceBehavior do.
        behaviorsRootGroup.setCapability(BranchGroup.ALLOW_DETACH);
        behaviorsRootGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        behaviorsRootGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        // currentMetaControlInfo is still null at this point, so only the add phase of
        // setCurrentMetaControl runs.
        setCurrentMetaControl(VRMinerFramework.getDefaultMetaControlInfo());
    }

    public void setCurrentMetaControl(VRMMetaControlInfo metaControlInfo) {

        // Teardown phase: each behavior of the old set is removed. A device or behavior that is
        // already gone is ignored without logging; other failures are logged and the loop goes on.
        if (getCurrentMetaControlInfo() != null) {

            Set<VRMDeviceBehaviorInfo> deviceBehaviorInfos = getCurrentMetaControlInfo().getVRMDeviceBehaviorInfos();
            for (VRMDeviceBehaviorInfo currentBehaviorInfo : deviceBehaviorInfos) {
                try {
                    removeVRMDeviceBehavior(currentBehaviorInfo);
                } catch (DeviceNotFoundRemoveDeviceBehaviorException ex) {
                } catch (BehaviorNotFoundRemoveDeviceBehaviorException ex) {
                } catch (Exception ex) {
                    Logger.getLogger(ControlManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        // A null argument clears the controls: the old behaviors are removed and nothing is added.
        // A behavior already active on its device is skipped without logging.
        if (metaControlInfo != null) {

            Set<VRMDeviceBehaviorInfo> deviceBehaviorInfos = metaControlInfo.getVRMDeviceBehaviorInfos();
            for (VRMDeviceBehaviorInfo currentBehaviorInfo : deviceBehaviorInfos) {
                try {
                    addVRMDeviceBehavior(currentBehaviorInfo);
                } catch (AlreadyActiveAddDeviceBehaviorException ex) {
                } catch (Exception ex) {
                    Logger.getLogger(ControlManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        // Recorded last, so the teardown loop above still reads the previous meta-control.
        currentMetaControlInfo = metaControlInfo;

    }

    /**
     * Linear search that compares runtime classes with ==, so a subclass of the requested class
     * does not match; returns null when no active device has that exact class.
     */
    private VRMDevice getActiveVRMDeviceFromClass(Class<VRMDevice> requestedClass) {

        VRMDevice foundVRMDevice = null;

        for (VRMDevice currentActiveDevice : getActiveVRMDevices()) {
            if (currentActiveDevice.getClass() == requestedClass) {
                foundVRMDevice = currentActiveDevice;
                break;
            }
        }

        return foundVRMDevice;

    }

    /**
     * Throws NullPointerException for a null info, from the lookup below.
     */
    public void addVRMDeviceBehavior(VRMDeviceBehaviorInfo deviceBehaviorInfo)
            throws NullPointerException, AddDeviceBehaviorException {


        // Reuses the active device of the class the info names, so all behaviors for one device
        // class share a single device instance.
        VRMDevice requestedVRMDevice = getActiveVRMDeviceFromClass(deviceBehaviorInfo.getVRMDeviceClass());

        if (requestedVRMDevice == null) {

            VRMDeviceInfo requestedDeviceInfo = VRMDevicesManager.getDeviceInfoFor(deviceBehaviorInfo);

            if (requestedDeviceInfo == null) {
                throw new AddDeviceBehaviorException("Unable to find the device info associated to this behavior info, is it correctly registered ?", null);
            }

            try {
                requestedVRMDevice = VRMDevicesManager.createVRMDevice(requestedDeviceInfo);
            } catch (CreateDeviceException ex) {
                throw new AddDeviceBehaviorException("Exception when asking creation of a new " + requestedDeviceInfo.getVRMDeviceClass(), ex);
            }

            // The new device gets the manager's point of view before any behavior is added,
            // because VRMDevice passes it on to each behavior it creates. The capabilities allow
            // its wrapper groups to be added and removed while it is live.
            requestedVRMDevice.setPointOfView(pointOfView);
            requestedVRMDevice.setCapability(BranchGroup.ALLOW_DETACH);
            requestedVRMDevice.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            requestedVRMDevice.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            requestedVRMDevice.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

            behaviorsRootGroup.addChild(requestedVRMDevice);

        }

        // Throws AlreadyActiveAddDeviceBehaviorException when the device already runs a behavior
        // of that class.
        requestedVRMDevice.addVRMDeviceBehavior(deviceBehaviorInfo);

        // Adding a device that is already in the set leaves the set unchanged.
        activeVRMDevices.add(requestedVRMDevice);

    }

    /**
     * Only sets each behavior's flag; any effect depends on the behavior's own code reading
     * isBehaviorSuspended.
     */
    public void suspendAllActiveBehaviors() {

        for (VRMDevice currentDevice : activeVRMDevices) {

            Set<VRMDeviceBehavior> activeVRMDeviceBehaviors = currentDevice.getActiveVRMDeviceBehaviors();

            for (VRMDeviceBehavior currentBehavior : activeVRMDeviceBehaviors) {
                currentBehavior.setSuspended(true);
            }

        }

    }

    public void enableAllActiveBehaviors() {

        for (VRMDevice currentDevice : activeVRMDevices) {

            Set<VRMDeviceBehavior> activeVRMDeviceBehaviors = currentDevice.getActiveVRMDeviceBehaviors();

            for (VRMDeviceBehavior currentBehavior : activeVRMDeviceBehaviors) {
                currentBehavior.setSuspended(false);
            }

        }

    }

    /**
     * Throws DeviceNotFoundRemoveDeviceBehaviorException when no active device has the class the
     * info names; BehaviorNotFoundRemoveDeviceBehaviorException comes from the device itself.
     */
    public void removeVRMDeviceBehavior(VRMDeviceBehaviorInfo deviceBehaviorInfo)
            throws NullPointerException, RemoveDeviceBehaviorException {

        VRMDevice requestedVRMDevice = getActiveVRMDeviceFromClass(deviceBehaviorInfo.getVRMDeviceClass());

        if (requestedVRMDevice == null) {
            throw new DeviceNotFoundRemoveDeviceBehaviorException("Unable to find the device info associated to this behavior info within active devices", null);
        }

        // The device is detached from the live root while its behavior is removed, and the finally
        // block puts it back even when the removal throws.
        requestedVRMDevice.detach();

        try {
            requestedVRMDevice.removeVRMDeviceBehavior(deviceBehaviorInfo);
        } finally {

            behaviorsRootGroup.addChild(requestedVRMDevice);

        }

        // Once the last behavior is gone, the device leaves both the scene graph and the active
        // set, so a later add creates a fresh device.
        if (requestedVRMDevice.getActiveVRMDeviceBehaviors().size() == 0) {
            behaviorsRootGroup.removeChild(requestedVRMDevice);
            activeVRMDevices.remove(requestedVRMDevice);
        }

    }

    /**
     * Read-only view backed by the live set, so it reflects later additions and removals.
     */
    public Set<VRMDevice> getActiveVRMDevices() {
        return Collections.unmodifiableSet(activeVRMDevices);
    }

    /**
     * Builds a new snapshot set on each call, merging every active device's behaviors.
     */
    public Set<VRMDeviceBehavior> getActiveVRMDeviceBehaviors() {

        Set<VRMDeviceBehavior> activeBehaviors = new HashSet<VRMDeviceBehavior>();

        for (VRMDevice currentDevice : activeVRMDevices) {
            activeBehaviors.addAll(currentDevice.getActiveVRMDeviceBehaviors());
        }

        return activeBehaviors;

    }

    public VRMMetaControlInfo getCurrentMetaControlInfo() {
        return currentMetaControlInfo;
    }
}

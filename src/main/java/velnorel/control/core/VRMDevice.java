/*
 * Base for a scene-graph node that stands for one input device and holds at most one active
 * behavior per exact behavior class. addVRMDeviceBehavior creates a behavior through
 * VRMDevicesManager, gives it this device's point of view, lets it configure itself and places the
 * result in its own detachable BranchGroup child. removeVRMDeviceBehavior deconfigures the
 * behavior and removes that group. The subclass hooks activeVRMDevice and desactiveVRMDevice fire
 * when the behavior set goes from empty to one behavior, and again when it returns to empty.
 */
package velnorel.control.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.InputDevice;

import velnorel.control.core.exception.AddDeviceBehaviorException;
import velnorel.control.core.exception.AlreadyActiveAddDeviceBehaviorException;
import velnorel.control.core.exception.BehaviorNotFoundRemoveDeviceBehaviorException;
import velnorel.control.core.exception.RemoveDeviceBehaviorException;
import velnorel.scene.PointOfView;

public abstract class VRMDevice extends BranchGroup {

    private Set<VRMDeviceBehavior> activeVRMDeviceBehaviors = new HashSet<VRMDeviceBehavior>();
    private VRMDeviceInfo deviceInfo;
    private PointOfView pointOfView;

    /**
     * @return The inputDevice corresponding to the physical resource used by
     * this VRMDevice, or null if there is none
     */
    protected abstract InputDevice getPhysicalInputDevice();

    /**
     * First time the VRMDevice is active
     */
    protected abstract void activeVRMDevice();

    /**
     * Last time the VRMDevice is active
     */
    protected abstract void desactiveVRMDevice();

    /**
     * Matches the exact runtime class with ==; returns null when this device runs no behavior of
     * that class.
     */
    private VRMDeviceBehavior getVRMDeviceBehaviorFromClass(Class<VRMDeviceBehavior> requestedClass) {

        VRMDeviceBehavior foundVRMDeviceBehavior = null;

        for (VRMDeviceBehavior currentActiveDeviceBehavior : getActiveVRMDeviceBehaviors()) {
            if (currentActiveDeviceBehavior.getClass() == requestedClass) {
                foundVRMDeviceBehavior = currentActiveDeviceBehavior;
                break;
            }
        }

        return foundVRMDeviceBehavior;

    }

    public void addVRMDeviceBehavior(VRMDeviceBehaviorInfo deviceBehaviorInfo)
            throws AddDeviceBehaviorException {


        VRMDeviceBehavior requestedVRMDeviceBehavior = getVRMDeviceBehaviorFromClass(deviceBehaviorInfo.getVRMDeviceBehaviorClass());

        // A second behavior of the same class is refused, and ControlManager.setCurrentMetaControl
        // ignores this refusal without logging.
        if (requestedVRMDeviceBehavior != null) {
            throw new AlreadyActiveAddDeviceBehaviorException("An instance of " + deviceBehaviorInfo.getVRMDeviceBehaviorClass() + " is already active, unable to add another one", null);
        }

        VRMDeviceBehavior newDeviceBehavior;

        // Any creation failure, checked or unchecked, is wrapped in AddDeviceBehaviorException.
        try {
            newDeviceBehavior = VRMDevicesManager.createVRMDeviceBehavior(deviceBehaviorInfo);
        } catch (Exception ex) {
            throw new AddDeviceBehaviorException("Exception when asking creation of a new " + deviceBehaviorInfo.getVRMDeviceBehaviorClass(), ex);
        }

        // Set before configure is called, so the point of view is already available while the
        // behavior configures.
        newDeviceBehavior.setPointOfView(pointOfView);

        // configure may return the behavior itself or a different Behavior to schedule; both cases
        // end up in the same wrapper group.
        Behavior behaviorToAdd = newDeviceBehavior.configure();

        behaviorToAdd.setSchedulingBounds(new BoundingSphere());

        // One detachable wrapper group per behavior; removeVRMDeviceBehavior finds it later
        // through the behavior's parent.
        BranchGroup behaviorBg = new BranchGroup();
        behaviorBg.setCapability(BranchGroup.ALLOW_DETACH);
        behaviorBg.addChild(behaviorToAdd);
        // When configure returned a different Behavior, the device behavior is added next to it
        // and also gets bounds; otherwise it was already added above.
        if (newDeviceBehavior != behaviorToAdd) {
            behaviorBg.addChild(newDeviceBehavior);
            newDeviceBehavior.setSchedulingBounds(new BoundingSphere());
        }
        this.addChild(behaviorBg);

        activeVRMDeviceBehaviors.add(newDeviceBehavior);
        // A size of 1 right after the add means the set was empty, so the activation hook runs
        // only for the first behavior.
        if (activeVRMDeviceBehaviors.size() == 1) {
            activeVRMDevice();
        }

    }

    public void removeVRMDeviceBehavior(VRMDeviceBehaviorInfo deviceBehaviorInfo)
            throws RemoveDeviceBehaviorException {

        VRMDeviceBehavior requestedVRMDeviceBehavior = getVRMDeviceBehaviorFromClass(deviceBehaviorInfo.getVRMDeviceBehaviorClass());

        if (requestedVRMDeviceBehavior == null) {
            throw new BehaviorNotFoundRemoveDeviceBehaviorException("No instance of " + deviceBehaviorInfo.getVRMDeviceBehaviorClass() + " found in active behaviors", null);
        }

        // deconfigure runs while the wrapper group is still attached.
        requestedVRMDeviceBehavior.deconfigure();

        // In both branches of the add, the behavior is a direct child of its wrapper group, so
        // getParent returns that group.
        this.removeChild(requestedVRMDeviceBehavior.getParent());

        activeVRMDeviceBehaviors.remove(requestedVRMDeviceBehavior);
        if (activeVRMDeviceBehaviors.isEmpty()) {
            desactiveVRMDevice();
        }

    }

    public VRMDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    void setDeviceInfo(VRMDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Read-only view backed by the live set.
     */
    public Set<VRMDeviceBehavior> getActiveVRMDeviceBehaviors() {
        return Collections.unmodifiableSet(activeVRMDeviceBehaviors);
    }

    public PointOfView getPointOfView() {
        return pointOfView;
    }

    void setPointOfView(PointOfView pointOfView) {
        this.pointOfView = pointOfView;
    }
}

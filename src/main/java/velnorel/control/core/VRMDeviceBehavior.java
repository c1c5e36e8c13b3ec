/*
 * Base for a Java 3D Behavior driven by a device. It carries its info and point of view, both set
 * by package code, plus a suspended flag that ControlManager toggles. configure returns the
 * Behavior to schedule, and deconfigure runs when the behavior is removed.
 */
package velnorel.control.core;

import javax.media.j3d.Behavior;

import velnorel.scene.PointOfView;

public abstract class VRMDeviceBehavior extends Behavior {

    private VRMDeviceBehaviorInfo behaviorInfo;
    private PointOfView pointOfView;
    /**
     * Starts true, so a new behavior reads as suspended until enableAllActiveBehaviors clears the
     * flag.
     */
    private boolean suspended=true;



    public VRMDeviceBehaviorInfo getBehaviorInfo() {
        return behaviorInfo;
    }

    void setBehaviorInfo(VRMDeviceBehaviorInfo behaviorInfo) {
        this.behaviorInfo = behaviorInfo;
    }

    public PointOfView getPointOfView() {
        return pointOfView;
    }

    void setPointOfView(PointOfView pointOfView) {
        this.pointOfView = pointOfView;
    }
    
    public abstract Behavior configure();

    public abstract void deconfigure();

    public boolean isBehaviorSuspended(){
        return suspended;
    }

    void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }




}

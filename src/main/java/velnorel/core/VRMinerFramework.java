/*
 * Sets up framework-wide state. It registers four device descriptors and four meta-control
 * descriptors with their managers, and holds one lazily created Java 3D PhysicalEnvironment.
 * initializeFramework runs a reset first, then device registration, then meta-control
 * registration.
 */
package velnorel.core;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.PhysicalEnvironment;

import velnorel.collection.core.SharedDataObjectsCollections;
import velnorel.control.core.VRMDeviceInfo;
import velnorel.control.core.VRMDevicesManager;
import velnorel.control.core.VRMMetaControlInfo;
import velnorel.control.core.VRMMetaControlsManager;
import velnorel.control.core.exception.RegisterDeviceException;
import velnorel.control.device.KeyboardVRMDeviceInfo;
import velnorel.control.device.MouseVRMDeviceInfo;
import velnorel.control.device.SpacemouseVRMDeviceInfo;
import velnorel.control.device.WiimoteVRMDeviceInfo;
import velnorel.control.meta.FreeFlyVRMMetaControlInfo;
import velnorel.control.meta.MouseKeyboardVRMMetaControlInfo;
import velnorel.control.meta.NoneVRMMetaControlInfo;
import velnorel.control.meta.SuperOrbitalVRMMetaControlInfo;

public class VRMinerFramework {

    /**
     * Shared through getPhysicalEnvironmentSingleton; it is null until first requested and becomes
     * null again after resetFramework.
     */
    private static PhysicalEnvironment physicalEnvironment;

    public static VRMMetaControlInfo getDefaultMetaControlInfo() {
        // A new instance on each call, separate from the one registered with the manager.
        return new NoneVRMMetaControlInfo();
    }

    public static void populateMetaControlsManager() {
        VRMMetaControlsManager.registerVRMMetaControlInfo(new NoneVRMMetaControlInfo());
        VRMMetaControlsManager.registerVRMMetaControlInfo(new FreeFlyVRMMetaControlInfo());
        VRMMetaControlsManager.registerVRMMetaControlInfo(new MouseKeyboardVRMMetaControlInfo());
        VRMMetaControlsManager.registerVRMMetaControlInfo(new SuperOrbitalVRMMetaControlInfo());
    }

    public static void populateDevicesManager() {
        for (VRMDeviceInfo deviceInfo : new VRMDeviceInfo[] {new SpacemouseVRMDeviceInfo(), new MouseVRMDeviceInfo(),
                new KeyboardVRMDeviceInfo(), new WiimoteVRMDeviceInfo()}) {
            // A failed registration is logged as SEVERE and the loop continues, so the remaining
            // devices still get registered.
            try {
                VRMDevicesManager.registerDeviceInfo(deviceInfo);
            } catch (RegisterDeviceException ex) {
                Logger.getLogger(VRMinerFramework.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    public synchronized static PhysicalEnvironment getPhysicalEnvironmentSingleton() {

        // The method is synchronized, so concurrent first calls create only one environment.
        if (physicalEnvironment == null) {
            physicalEnvironment = new PhysicalEnvironment();
        }
        return physicalEnvironment;
    }

    // Reset
    public static void resetFramework() {

        // Dropping the reference makes the next getPhysicalEnvironmentSingleton call build a fresh
        // environment.
        physicalEnvironment = null;
        // Reset SDO collections
        SharedDataObjectsCollections.reset();
    }

    public static void initializeFramework() {

        // Reset runs first, so each initialization starts from a cleared environment and emptied
        // shared collections.
        resetFramework();
        populateDevicesManager();
        populateMetaControlsManager();
    }
}

/*
 * Keeps a static registry of device descriptors and, for each device class, the behavior
 * descriptors tied to it, then builds device and behavior instances from that registry. A device
 * must be registered before any of its behaviors, because behavior registration looks up the
 * device and adds to the set created when the device was registered. Each create method checks
 * registration and availability, builds the class reflectively through its no-argument
 * constructor, and attaches the registered descriptor. For devices, it also adds their physical
 * input device to the framework's shared physical environment if it is not already there. All
 * state lives in two static collections, so every caller shares one registry.
 */
package velnorel.control.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.media.j3d.InputDevice;

import velnorel.control.core.exception.AlreadyRegisteredRegisterDeviceBehaviorException;
import velnorel.control.core.exception.CreateDeviceBehaviorException;
import velnorel.control.core.exception.CreateDeviceException;
import velnorel.control.core.exception.RegisterDeviceBehaviorException;
import velnorel.control.core.exception.RegisterDeviceException;
import velnorel.core.VRMinerFramework;

public class VRMDevicesManager {

    /**
     * Registered device descriptors; duplicates are decided by VRMDeviceInfo's equals and
     * hashCode, while lookups by device class scan this set linearly.
     */
    private static Set<VRMDeviceInfo> supportedDeviceInfos =
            new HashSet<VRMDeviceInfo>();
    /**
     * Maps each registered device class to its behavior descriptors; the empty set is created when
     * the device registers, so a behavior can only be added under a registered class.
     */
    private static Map<Class<VRMDevice>, Set<VRMDeviceBehaviorInfo>> supportedBehaviorsInfoMap =
            new HashMap<Class<VRMDevice>, Set<VRMDeviceBehaviorInfo>>();

    /**
     * Empties both registries together, then closes every input device in the physical
     * environment.
     */
    public static void clearDevicesManager() {

        supportedDeviceInfos.clear();
        supportedBehaviorsInfoMap.clear();

        Enumeration<InputDevice> e = VRMinerFramework.getPhysicalEnvironmentSingleton().getAllInputDevices();
        
        while (e.hasMoreElements()) {
            e.nextElement().close();
        }

    }

    /**
     * Checks run in order (name, class, duplicate), and the map entry is only created after the
     * set accepts the info, so a rejected info leaves both collections untouched; a null argument
     * fails with NullPointerException at the first getName call.
     */
    public static void registerDeviceInfo(VRMDeviceInfo deviceInfo)
            throws RegisterDeviceException, NullPointerException {


        String exceptionMessage = "consistency check failled for the given VRMDeviceInfo";

        if (deviceInfo.getName() == null) {
            throw new RegisterDeviceException(exceptionMessage, new AssertionError(deviceInfo + "'s getName() returns null"));
        }

        // A null class from getVRMDeviceClass makes isAssignableFrom throw NullPointerException
        // rather than the registration exception.
        if (!VRMDevice.class.isAssignableFrom(deviceInfo.getVRMDeviceClass())) {
            throw new RegisterDeviceException(exceptionMessage, new AssertionError(deviceInfo + "'s getVRMDeviceClass() should return a class that extends from " + VRMDevice.class));
        }


        // Set.add returns false when an equal info is already present, which is how duplicates are
        // detected.
        if (!supportedDeviceInfos.add(deviceInfo)) {
            throw new RegisterDeviceException(deviceInfo + " is already registered", null);
        }

        supportedBehaviorsInfoMap.put(deviceInfo.getVRMDeviceClass(),
                new HashSet<VRMDeviceBehaviorInfo>());

    }

    public static void registerDeviceBehaviorInfo(VRMDeviceBehaviorInfo deviceBehaviorInfo)
            throws RegisterDeviceBehaviorException, NullPointerException {


        String exceptionMessage = "consistency check failled for the given VRMDeviceInfo";

        if (deviceBehaviorInfo.getName() == null) {
            throw new RegisterDeviceBehaviorException(exceptionMessage, new AssertionError(deviceBehaviorInfo + "'s getName() returns null"));
        }

        if (!VRMDevice.class.isAssignableFrom(deviceBehaviorInfo.getVRMDeviceClass())) {
            throw new RegisterDeviceBehaviorException(exceptionMessage, new AssertionError(deviceBehaviorInfo + "'s getVRMDeviceClass() should return a class that extends from " + VRMDevice.class));
        }

        // This check guarantees that the map lookup below finds a set, since registering the
        // device put one under the same class.
        if (getRegisteredVRMDeviceInfo(deviceBehaviorInfo.getVRMDeviceClass()) == null) {
            throw new RegisterDeviceBehaviorException(exceptionMessage, new AssertionError("the device associated to this behavior isn't registered"));
        }

        if (!VRMDeviceBehavior.class.isAssignableFrom(deviceBehaviorInfo.getVRMDeviceBehaviorClass())) {
            throw new RegisterDeviceBehaviorException(exceptionMessage, new AssertionError(deviceBehaviorInfo + "'s getVRMDeviceBehaviorClass() should return a class that extends from " + VRMDeviceBehavior.class));
        }

        // Throws a dedicated subclass so callers can tell a duplicate behavior apart from a failed
        // consistency check.
        if (!supportedBehaviorsInfoMap.get(deviceBehaviorInfo.getVRMDeviceClass()).add(deviceBehaviorInfo)) {
            throw new AlreadyRegisteredRegisterDeviceBehaviorException(deviceBehaviorInfo + " is already registered for " + deviceBehaviorInfo.getVRMDeviceClass(), null);
        }

    }

    /**
     * Only the argument's device class is used for the lookup; the device receives the registered
     * descriptor, so passing a fresh info with the same class yields a device carrying the one
     * stored at registration.
     */
    public static VRMDevice createVRMDevice(VRMDeviceInfo deviceInfo)
            throws CreateDeviceException, NullPointerException {

        VRMDeviceInfo registeredDeviceInfo = getRegisteredVRMDeviceInfo(deviceInfo.getVRMDeviceClass());

        if (registeredDeviceInfo == null) {
            throw new CreateDeviceException("Requested device isn't registered", null);
        }

        if (!registeredDeviceInfo.isDeviceAvailable()) {
            throw new CreateDeviceException("Requested device isn't available", null);
        }

        VRMDevice myVRMDevice;
        try {
            // Reflective construction; its two checked failures are wrapped in
            // CreateDeviceException with the original cause attached.
            myVRMDevice = (VRMDevice) registeredDeviceInfo.getVRMDeviceClass().newInstance();
        } catch (InstantiationException ex) {
            throw new CreateDeviceException("InstanciationException catched", ex);
        } catch (IllegalAccessException ex) {
            throw new CreateDeviceException("IllegalAccessException catched", ex);
        }

        // A null physical input device is skipped, so devices without one are still created.
        registerPhysicalInputDevice(myVRMDevice.getPhysicalInputDevice());

        myVRMDevice.setDeviceInfo(registeredDeviceInfo);

        return myVRMDevice;
    }

    /**
     * Scans the environment with equals before adding, so two devices returning the same
     * InputDevice leave it registered once.
     */
    private static void registerPhysicalInputDevice(InputDevice inputDevice) {

        if (inputDevice == null) {
            return;
        }

        boolean alreadyRegistered=false;

        Enumeration<InputDevice> e = VRMinerFramework.getPhysicalEnvironmentSingleton().getAllInputDevices();
        while (e.hasMoreElements()) {

            InputDevice currentDevice =  e.nextElement();
            if (currentDevice.equals(inputDevice)){
                alreadyRegistered=true;
                break;
            }

          
        }

        if (!alreadyRegistered){
            VRMinerFramework.getPhysicalEnvironmentSingleton().addInputDevice(inputDevice);
        }

    }

    public static VRMDeviceBehavior createVRMDeviceBehavior(VRMDeviceBehaviorInfo deviceBehaviorInfo)
            throws CreateDeviceBehaviorException, NullPointerException {

        // Looks up the stored info by device class first and then by identical behavior class.
        VRMDeviceBehaviorInfo registeredBehaviorInfo = getRegisteredVRMDeviceBehaviorInfo(deviceBehaviorInfo);

        if (registeredBehaviorInfo == null) {
            throw new CreateDeviceBehaviorException("Requested device behavior isn't registered", null);
        }

        // The device lookup cannot return null here: a behavior is only in the map if its device
        // class was registered, and clearing empties both collections together.
        if (!getRegisteredVRMDeviceInfo(registeredBehaviorInfo.getVRMDeviceClass()).isDeviceAvailable()) {
            throw new CreateDeviceBehaviorException("Device for requested device behavior isn't available", null);
        }

        VRMDeviceBehavior myVRMDeviceBehavior;
        try {
            // Uses the argument's behavior class, which is the same class object as the registered
            // one because the lookup matched on it.
            myVRMDeviceBehavior = (VRMDeviceBehavior) deviceBehaviorInfo.getVRMDeviceBehaviorClass().newInstance();
        } catch (InstantiationException ex) {
            throw new CreateDeviceBehaviorException("InstanciationException catched", ex);
        } catch (IllegalAccessException ex) {
            throw new CreateDeviceBehaviorException("IllegalAccessException catched", ex);
        }

        myVRMDeviceBehavior.setBehaviorInfo(registeredBehaviorInfo);
        return myVRMDeviceBehavior;
    }

    /**
     * Returns a read-only view backed by the live set, so later registrations show through it.
     */
    public static Set<VRMDeviceInfo> getSupportedDevicesInfo() {
        return Collections.unmodifiableSet(supportedDeviceInfos);
    }

    /**
     * An unregistered device class gets an empty read-only set instead of null.
     */
    public static Set<VRMDeviceBehaviorInfo> getSupportedBehaviorsInfo(VRMDeviceInfo deviceInfo) {

        if (supportedBehaviorsInfoMap.containsKey(deviceInfo.getVRMDeviceClass())) {

            return Collections.unmodifiableSet(supportedBehaviorsInfoMap.get(deviceInfo.getVRMDeviceClass()));
        }
        return Collections.unmodifiableSet(new HashSet<VRMDeviceBehaviorInfo>());
    }

    /**
     * Returns null when no registered device has the behavior's device class; classes are compared
     * by identity.
     */
    public static VRMDeviceInfo getDeviceInfoFor(VRMDeviceBehaviorInfo deviceBehaviorInfo) {

        VRMDeviceInfo foundDeviceInfo = null;

        for (VRMDeviceInfo currentDeviceInfo : supportedDeviceInfos) {

            if (currentDeviceInfo.getVRMDeviceClass() == deviceBehaviorInfo.getVRMDeviceClass()) {
                foundDeviceInfo = currentDeviceInfo;
                break;
            }

        }

        return foundDeviceInfo;

    }

    /**
     * Takes a raw Class; when several infos share a class, the first in the HashSet's iteration
     * order wins.
     */
    private static VRMDeviceInfo getRegisteredVRMDeviceInfo(Class classToFind) {

        VRMDeviceInfo registeredDeviceInfo = null;

        for (VRMDeviceInfo currentDeviceInfo : supportedDeviceInfos) {
            if (currentDeviceInfo.getVRMDeviceClass() == classToFind) {
                registeredDeviceInfo = currentDeviceInfo;
                break;
            }
        }

        return registeredDeviceInfo;

    }

    private static VRMDeviceBehaviorInfo getRegisteredVRMDeviceBehaviorInfo(VRMDeviceBehaviorInfo behaviorInfo) {

        // getOrDefault turns an unregistered device class into an empty scan, so the method
        // returns null instead of throwing.
        Set<VRMDeviceBehaviorInfo> registeredBehaviorInfos = supportedBehaviorsInfoMap.getOrDefault(behaviorInfo.getVRMDeviceClass(), Collections.emptySet());

        VRMDeviceBehaviorInfo registeredDeviceBehaviorInfo = null;

        for (VRMDeviceBehaviorInfo currentBehaviorInfo : registeredBehaviorInfos) {
            if (currentBehaviorInfo.getVRMDeviceBehaviorClass() == behaviorInfo.getVRMDeviceBehaviorClass()) {
                registeredDeviceBehaviorInfo = currentBehaviorInfo;
                break;
            }
        }

        return registeredDeviceBehaviorInfo;

    }
}

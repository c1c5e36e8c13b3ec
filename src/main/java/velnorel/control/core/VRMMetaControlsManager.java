package velnorel.control.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import velnorel.control.core.exception.AlreadyRegisteredRegisterDeviceBehaviorException;

/**
 * Registry of every VRMateria Meta Control available to the user.
 * <p>
 * Register <code>VRMMetaControlInfo</code> make the underlying <code>VRMDeviceBehaviorInfo</code>
 *  available to the user so that he can assign it to a 3D GeometryGroup and the associated 
 * behavior to launch the VRMDeviceBehavior when the VRMDevice used triggers it.
 * </p>
 * 
 */
/**
 * @uml.annotations
 * collaborators="velnorel.control.core.VRMMetaControlInfo"
 */
public class VRMMetaControlsManager {

    // Les donnees du VRMMetaControlsManager
    private static Set<VRMMetaControlInfo> supportedMetaControlInfos = new HashSet<VRMMetaControlInfo>();

    /**
     * Register a new VRControl with this <code>VRMMetaControlsManager</code>.
     * The VRMMetaControlInfo give helpful information to instantiate VRMDevice and VRMDeviceBehavior.
     * The creator of this VRMMetaControlInfo has to ensure that this VRMMetaControlInfo respect the contract
     * of VRMateria VRControl.
     * @param metaControlInfo
     */
    public static /*@
            @requires metaControlInfo != null;
            @ensures supportedMetaControlInfos.contains(metaControlInfo);
            @assignable supportedMetaControlInfos;
            @*/ void registerVRMMetaControlInfo(VRMMetaControlInfo metaControlInfo) {
        Set<VRMDeviceBehaviorInfo> deviceBehaviorInfos = metaControlInfo.getVRMDeviceBehaviorInfos();
        Iterator<VRMDeviceBehaviorInfo> iterator = deviceBehaviorInfos.iterator();
        while (iterator.hasNext()) {
            VRMDeviceBehaviorInfo currentBehaviorInfo = iterator.next();
            try {
                VRMDevicesManager.registerDeviceBehaviorInfo(currentBehaviorInfo);
            } catch (AlreadyRegisteredRegisterDeviceBehaviorException ex) {
                // Ne rien faire, si la source est deja enregistre pas grave
            } catch (Exception ex) {
                Logger.getLogger(VRMMetaControlsManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (metaControlInfo != null) {
            supportedMetaControlInfos.add(metaControlInfo);
        }
    }

    /**
     * Return Set of all the <code>VRMMetaControlInfo</code> supported by the application
     * @return the Set of all the <code>VRMMetaControlInfo</code> supported by the application
     */
    /*@
            @ensures return.size() == supportedMetaControlInfos.size();
            @ensures \fresh(return);
            @*/ public static Set<VRMMetaControlInfo> getSupportedMetaControlInfos() {
        return Collections.unmodifiableSet(supportedMetaControlInfos);
    }

    /**
     * Clear all the registered VRMetaControlInfo from the registry.
     */
    /*@
            @ ensures supportedMetaControlInfos.isEmpty();
            @ assignable supportedMetaControlInfos;
            @ */ public static void clearVRMMetaControlsManager() {
        supportedMetaControlInfos.clear();
    }
}

/*
 * Builds Java 3D group nodes with preset capability bits. The dynamic variants are for nodes that
 * change after the scene is live, and the simple variants are for static parts.
 */
package velnorel.core;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;

public class VRMNodeFactory {

    // Factory pour la création de nodes
    public static TransformGroup createDynamicTransformGroup() {

        // Capabilities must be set before the node becomes live or compiled. These let later code
        // read and rewrite the transform, add, read or replace children, query the parent, locale
        // and world transform, and report picks.
        TransformGroup tg = new TransformGroup();
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(TransformGroup.ALLOW_LOCALE_READ);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        tg.setCapability(TransformGroup.ALLOW_PARENT_READ);
        tg.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
        tg.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        return tg;
    }

    /**
     * With no capability bits set, the transform and children cannot be changed once the node is
     * live.
     */
    public static TransformGroup createSimpleTransformGroup() {

        return new TransformGroup();
    }

    public static BranchGroup createDynamicBranchGroup() {

        BranchGroup obj = new BranchGroup();
        // ALLOW_DETACH lets the branch be removed from a live scene; the dynamic variant also
        // accepts new children while live.
        obj.setCapability(BranchGroup.ALLOW_DETACH);
        obj.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        return obj;
    }

    public static BranchGroup createSimpleBranchGroup() {

        BranchGroup obj = new BranchGroup();
        obj.setCapability(BranchGroup.ALLOW_DETACH);
        return obj;
    }
}

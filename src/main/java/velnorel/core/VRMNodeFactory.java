package velnorel.core;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;

public class VRMNodeFactory {

    // Factory pour la création de nodes
    public static TransformGroup createDynamicTransformGroup() {

        TransformGroup tg = new TransformGroup();
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(47);
        tg.setCapability(14);
        tg.setCapability(12);
        tg.setCapability(13);
        tg.setCapability(46);
        tg.setCapability(11);
        tg.setCapability(1);
        return tg;
    }

    public static TransformGroup createSimpleTransformGroup() {

        TransformGroup tg = new TransformGroup();
        return tg;
    }

    public static BranchGroup createDynamicBranchGroup() {

        BranchGroup obj = new BranchGroup();
        obj.setCapability(BranchGroup.ALLOW_DETACH);
        obj.setCapability(14);
        return obj;
    }

    public static BranchGroup createSimpleBranchGroup() {

        BranchGroup obj = new BranchGroup();
        obj.setCapability(BranchGroup.ALLOW_DETACH);
        return obj;
    }
}

package velnorel.object3d.common;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import velnorel.core.VRMNodeFactory;
import velnorel.object3d.Object3D;

/**
 * Objet 3D de base : la forme elle-même, sous un TransformGroup nommé comme
 * l'objet, sous un BranchGroup détachable.
 */
public abstract class VRMObject3D extends Shape3D implements Object3D {

    private BranchGroup branchGroup;
    private TransformGroup transformGroup;

    public VRMObject3D(String name, Transform3D t3d) {
        setName(name);
        setCapability(ALLOW_LOCAL_TO_VWORLD_READ);
        setCapability(ALLOW_GEOMETRY_READ);
        setCapability(ALLOW_APPEARANCE_READ);
        setCapability(ALLOW_APPEARANCE_WRITE);
        setCapability(ENABLE_PICK_REPORTING);

        transformGroup = VRMNodeFactory.createDynamicTransformGroup();
        transformGroup.setName(name);
        transformGroup.setTransform(t3d);
        transformGroup.addChild(this);

        branchGroup = VRMNodeFactory.createDynamicBranchGroup();
        branchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        branchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        branchGroup.addChild(transformGroup);
    }

    /**
     * La géométrie reste intersectable une fois vivante, pour le picking
     * (une géométrie partagée déjà vivante garde ses capacités).
     */
    @Override
    public void setGeometry(Geometry geometry) {
        if (geometry != null && !geometry.isLive() && !geometry.isCompiled()) {
            geometry.setCapability(Geometry.ALLOW_INTERSECT);
        }
        super.setGeometry(geometry);
    }

    @Override
    public TransformGroup getTransformGroup() {
        return transformGroup;
    }

    @Override
    public BranchGroup getBranchGroup() {
        return branchGroup;
    }
}

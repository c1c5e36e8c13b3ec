/*
 * Turns mouse-wheel zoom into moves of the viewpoint. A MouseWheelZoom subclass drives a private
 * scratch group; each change it makes is scaled to a fifth, appended to the view's transform, and
 * the scratch group is set back to identity. configure creates and returns the zoom behavior, and
 * deconfigure detaches its three canvas listeners.
 */
package velnorel.control.behavior;

import com.sun.j3d.utils.behaviors.mouse.MouseWheelZoom;

import java.awt.Component;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

import velnorel.control.core.VRMDeviceBehavior;
import velnorel.core.VRMNodeFactory;

public class WheelZoomMouseVRMDeviceBehavior extends VRMDeviceBehavior {

    private MyMouseWheelZoom myMouseWheelZoom;

    @Override
    public void deconfigure() {
        getPointOfView().getCustomCanvas3D().removeMouseListener(myMouseWheelZoom);
        getPointOfView().getCustomCanvas3D().removeMouseMotionListener(myMouseWheelZoom);
        getPointOfView().getCustomCanvas3D().removeMouseWheelListener(myMouseWheelZoom);
    }

    private class MyMouseWheelZoom extends MouseWheelZoom {

        private TransformGroup tg;
        /**
         * Scratch target for the zoom behavior, so the view's own group is only changed in
         * transformChanged.
         */
        private TransformGroup tgTravail = VRMNodeFactory.createSimpleTransformGroup();

        public MyMouseWheelZoom(Component c, TransformGroup tg) {
            super(c);
            tgTravail.setTransform(new Transform3D());
            setTransformGroup(tgTravail);
            this.tg = tg;
            setFactor(1.0);
        }

        public void transformChanged(Transform3D t3d) {

            Transform3D t3dActuel = new Transform3D();
            tg.getTransform(t3dActuel);
            Vector3d translateVector3d = new Vector3d();
            t3d.get(translateVector3d);
            // Each zoom step is scaled to 20%; a 1.0 step moves the view 0.2.
            translateVector3d.scale(0.2);
            t3d.setTranslation(translateVector3d);

            // Multiplying on the right moves along the view's local axes.
            t3dActuel.mul(t3dActuel, t3d);

            tg.setTransform(t3dActuel);
            // Resetting the scratch group keeps each step relative, so the same change is not
            // applied twice.
            t3d.setIdentity();
            tgTravail.setTransform(t3d);

        }

    }

    @Override
    public Behavior configure() {
        myMouseWheelZoom = new MyMouseWheelZoom(getPointOfView().getCustomCanvas3D(), getPointOfView().getTransformGroup());
        return myMouseWheelZoom;
    }

    public void initialize() {
    }

    public void processStimulus(Enumeration criteria) {
    }

}

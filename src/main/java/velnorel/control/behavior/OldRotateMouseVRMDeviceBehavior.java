/*
 * Rotates the point of view while the left button drags, by the pixel distance moved since the
 * previous mouse event times 0.01.
 */
package velnorel.control.behavior;

import java.awt.event.MouseEvent;

import javax.media.j3d.Node;

import velnorel.utils.Tools3D;

/**
 * Un glisser avec le bouton gauche fait tourner la vue.
 */
public class OldRotateMouseVRMDeviceBehavior extends MouseVRMBehavior {

    private static final double ROTATION_FACTOR = 0.01;
    private int lastX;
    private int lastY;

    @Override
    protected void mouseEventCallback(MouseEvent mouseEvent, Node pickedNode) {
        if (mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED
                && (mouseEvent.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0) {
            // Vertical motion gives the first angle and horizontal motion the second; e.g. a drag
            // from y=100 to y=90 gives 10 * 0.01 = 0.1.
            Tools3D.rotate(getPointOfView().getTransformGroup(),
                    (lastY - mouseEvent.getY()) * ROTATION_FACTOR, (lastX - mouseEvent.getX()) * ROTATION_FACTOR, 0);
        }
        // Updated on every event, not only on drags, so a drag's first step starts from the last
        // known position.
        lastX = mouseEvent.getX();
        lastY = mouseEvent.getY();
    }

    @Override
    public void deconfigure() {
    }
}

/*
 * Supplies an empty implementation of every PointOfViewMouseListener callback, so a listener can
 * extend this class and override only the mouse events it needs while the others do nothing.
 */
package velnorel.scene;

import java.awt.event.MouseEvent;

import velnorel.object3d.Object3D;

/**
 * Implémentation vide de l'interface PointOfViewMouseListener.
 */
public class PointOfViewMouseAdapter implements PointOfViewMouseListener {

	/**
	 * Every body in this class is empty, so a callback a subclass does not override has no effect,
	 * and an overriding method has no behaviour to reach through super.
	 */
	@Override
	public void onMouseLeftClick(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {

	}

	@Override
	public void onMouseRightClick(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {

	}

	@Override
	public void onMouseMiddleClick(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {

	}

	@Override
	public void onMouseDrag(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {

	}

	@Override
	public void onMouseDrop(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {

	}

	@Override
	public void onMouseEntered(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {

	}

	@Override
	public void onMouseMove(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {

	}

	@Override
	public void onMouseOver(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {

	}

	@Override
	public void onMouseOut(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject) {

	}
}

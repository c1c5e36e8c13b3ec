/*
 * Declares the callbacks through which mouse interaction with a point of view is reported. Each
 * callback receives the AWT event, the point of view concerned and the Object3D picked under the
 * cursor.
 */
package velnorel.scene;

import java.awt.event.MouseEvent;

import velnorel.object3d.Object3D;

/**
 * Interface listener pour la gestion des interactions souris.
 */
public interface PointOfViewMouseListener {
	/**
	 * Implementers that need only some of these callbacks can extend PointOfViewMouseAdapter,
	 * which gives every method an empty body.
	 */
	void onMouseLeftClick(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject);
	void onMouseRightClick(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject);
	void onMouseMiddleClick(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject);
	void onMouseDrag(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject);
	void onMouseDrop(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject);
	void onMouseEntered(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject);
	void onMouseMove(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject);
	void onMouseOver(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject);
	void onMouseOut(MouseEvent m, PointOfView pointOfView, Object3D pickedVRMObject);
}

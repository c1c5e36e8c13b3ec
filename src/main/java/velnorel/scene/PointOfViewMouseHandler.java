/*
 * Turns mouse events on a point of view's canvas into Java 3D picks and point-of-view
 * notifications. Clicks and moves pick the closest geometry under the cursor, pass the event to a
 * picked Object3D first, and then notify the point of view. Entering and leaving the canvas resume
 * and suspend the control manager's active behaviours.
 */
package velnorel.scene;

import com.sun.j3d.utils.pickfast.PickCanvas;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.media.j3d.Node;
import javax.media.j3d.PickInfo;

import velnorel.object3d.Object3D;

public class PointOfViewMouseHandler extends MouseAdapter {
	private PointOfView pointOfView;
	private PickCanvas pickCanvas;
	private PickInfo pickResult;

	private Object3D doPicking(MouseEvent e) {
		// While the scene branch is not live, no pick is attempted and callers get a null picked
		// object.
		if (!pointOfView.getScene3D().getSceneBranchGroup().isLive()) {
			return null;
		}
		pickCanvas.setShapeLocation(e);
		pickResult = pickCanvas.pickClosest();
		Object3D pickedVRMObject = null;
		if (pickResult != null) {
			Node pickedNode = pickResult.getNode();
			if (pickedNode instanceof Object3D) {
				pickedVRMObject = (Object3D) pickedNode;
				pickedVRMObject.onMouseEvent(e);
			}
		}

		return pickedVRMObject;
	}

	public PointOfViewMouseHandler(PointOfView pointOfView) {
		this.pointOfView = pointOfView;
		pickCanvas = new PickCanvas(pointOfView.getCustomCanvas3D(), this.pointOfView.getScene3D().getSceneBranchGroup());
		pickCanvas.setTolerance(1.0f);
		pickCanvas.setMode(PickInfo.PICK_GEOMETRY);
		pickCanvas.setFlags(PickInfo.CLOSEST_INTERSECTION_POINT | PickInfo.NODE);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Object3D pickedVRMObject = doPicking(e);

		// Only a right-button double click opens the popup, at the click position. The
		// notification below runs for every click, including that one.
		if (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 2) {
			pointOfView.getPopupMenu().show(pointOfView.getCustomCanvas3D(), e.getX(), e.getY());
		}
		pointOfView.notifyMouseClick(e, pickedVRMObject);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Object3D pickedVRMObject = doPicking(e);
		pointOfView.notifyMouseMove(e, pickedVRMObject);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		pointOfView.getControlManager().enableAllActiveBehaviors();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		pointOfView.getControlManager().suspendAllActiveBehaviors();
	}
}

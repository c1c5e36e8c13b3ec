/*
 * Mouse behavior that shows a hand cursor while the pointer is over any pickable node and the
 * default cursor otherwise.
 */
package velnorel.control.behavior;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.media.j3d.Node;

public class OverMouseVRMDeviceBehavior extends MouseVRMBehavior{

	@Override
	protected void mouseEventCallback(MouseEvent mouseEvent, Node pickedNode) {
		if(pickedNode!=null)
		{
			getPointOfView().getCustomCanvas3D().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else
		{
			getPointOfView().getCustomCanvas3D().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public void deconfigure() {
		// Restores the default cursor so a hand cursor does not persist after the behavior is
		// removed.
		getPointOfView().getCustomCanvas3D().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

}

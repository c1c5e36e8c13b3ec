/*
 * Mouse behavior that, on a left-button double click over a DataObject3D, asks the point of view
 * to move behind that object, identified by its name.
 */
package velnorel.control.behavior;

import java.awt.event.MouseEvent;

import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import velnorel.core.VRMNodeFactory;
import velnorel.dataobject3d.DataObject3D;

public class ClicFreeFlySwitcherMouseVRMBehavior extends MouseVRMBehavior{

	@Override
	protected void mouseEventCallback(MouseEvent mouseEvent, Node pickedNode) {
		Transform3D t3d=new Transform3D();
		TransformGroup pickedTG=VRMNodeFactory.createSimpleTransformGroup();
		if(pickedNode instanceof DataObject3D)
		{
			pickedNode.getLocalToVworld(t3d);
			pickedTG.setTransform(t3d);
			if (mouseEvent.getID() == MouseEvent.MOUSE_CLICKED) {
				if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
					// Exactly two: the third click of a triple click reports a count of 3 and is
					// ignored.
					if(mouseEvent.getClickCount()==2)
					{
						getPointOfView().setViewBehindObject(((DataObject3D) pickedNode).getName(),1);
					}
				}
			}
		}
	}

	@Override
	public void deconfigure() {
	}	

}

/*
 * Base Java 3D behavior for mouse devices. configure sets up picking against the scene branch
 * group through the point of view's canvas, and initialize arms a wakeup on five mouse event
 * types. processStimulus picks the closest node under each event from that canvas and hands the
 * event and node to the subclass callback. configure must run before any stimulus is processed,
 * since picking and the source check use the fields it sets.
 */
package velnorel.control.behavior;

import com.sun.j3d.utils.pickfast.PickCanvas;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.PickInfo;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;

import velnorel.control.core.VRMDeviceBehavior;
import velnorel.scene.CustomCanvas3D;

public abstract class MouseVRMBehavior extends VRMDeviceBehavior{
	// Mouse variables
	private WakeupCriterion[] mouseEvents;
	private WakeupOr mouseCriterion;

	private PickCanvas pickCanvas;
	private BranchGroup dataBranchGroup;
	private CustomCanvas3D canvas;
	private PickInfo pickResult;
	private TransformGroup pickedTG;

	private Node doPicking(MouseEvent e) {
		// Moves the pick shape to the event's screen position; the result is null when nothing
		// lies within the tolerance.
		pickCanvas.setShapeLocation(e);
		pickResult = pickCanvas.pickClosest();
		if (pickResult != null)
			return pickResult.getNode();
		else
			return null;
	}

	@Override
	public Behavior configure() {
		canvas = getPointOfView().getCustomCanvas3D();
		dataBranchGroup =getPointOfView().getScene3D().getSceneBranchGroup();
		pickCanvas = new PickCanvas(canvas, dataBranchGroup);
		// Widens the pick area around the pointer; the flags ask for the node, its local-to-world
		// transform and the closest intersection point.
		pickCanvas.setTolerance(1.0f);
		pickCanvas.setMode(PickInfo.PICK_GEOMETRY);
		pickCanvas.setFlags(PickInfo.NODE
				| PickInfo.LOCAL_TO_VWORLD | PickInfo.CLOSEST_INTERSECTION_POINT);
		return this;
	}

	public void initialize() {
		// définitions des événements souris sur lesquels on se déclenche
		mouseEvents = new WakeupCriterion[5];
		mouseEvents[0] = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
		mouseEvents[1] = new WakeupOnAWTEvent(MouseEvent.MOUSE_DRAGGED);
		mouseEvents[2] = new WakeupOnAWTEvent(MouseEvent.MOUSE_CLICKED);
		mouseEvents[3] = new WakeupOnAWTEvent(MouseEvent.MOUSE_RELEASED);
		mouseEvents[4] = new WakeupOnAWTEvent(MouseEvent.MOUSE_MOVED);
		// On déclenche si un de ces événements se produit
		mouseCriterion = new WakeupOr(mouseEvents);
		wakeupOn(mouseCriterion);
	}


	public void processStimulus(Enumeration criteria) {
		if (isBehaviorSuspended()){
			// Java 3D wakeup conditions fire once, so each exit, including this early one, must
			// re-arm or the behavior stops receiving events.
			wakeupOn(mouseCriterion);
			return;
		}
		WakeupCriterion wakeup = null;
		AWTEvent[] event = null;
		// Déterminer l'origine des événements déclenchants
		while (criteria.hasMoreElements()) {
			wakeup = (WakeupCriterion) criteria.nextElement();
			// Les événements souris :
			if (wakeup instanceof WakeupOnAWTEvent) {
				event = ((WakeupOnAWTEvent) wakeup).getAWTEvent();
				for (int i = 0; i < event.length; i++) {
					// Only events from this point of view's canvas are handled; every accepted
					// event, moves included, triggers its own pick.
					if (event[i].getSource() == canvas) {
						MouseEvent mev = null;
						mev = (MouseEvent) event[i];
						Node pickedNode = doPicking(mev);					
						mouseEventCallback(mev,pickedNode);
					}
				}
			}
		}
		wakeupOn(mouseCriterion);
	}
	
	protected abstract void mouseEventCallback(MouseEvent mouseEvent,Node pickedNode);
}

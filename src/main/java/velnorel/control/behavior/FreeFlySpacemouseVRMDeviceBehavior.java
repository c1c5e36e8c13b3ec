package velnorel.control.behavior;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Sensor;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupOnElapsedFrames;
import javax.vecmath.Vector3d;

import velnorel.control.core.VRMDeviceBehavior;
import velnorel.device.SpacemouseDevice;

/**
 * Free-flight camera. Each sensor reading is applied as a relative move of the point of view's
 * transform group.
 */
public class FreeFlySpacemouseVRMDeviceBehavior extends VRMDeviceBehavior{

	private TransformGroup transformGroup;
	private Transform3D currXformSensor = new Transform3D();
	private WakeupCondition wu = new WakeupOnElapsedFrames(0);
	private Sensor sensor;
	// should have one entry per button on the device, but we only have 2 buttons
	private int[] lastButtonState = new int[2];
	private TransformGroup tgOrbit;
	private Vector3d vecCible = new Vector3d();
	private Transform3D t3dCible = new Transform3D();
	private SpacemouseDevice spaceMouse = SpacemouseDevice.getInstance();

	public FreeFlySpacemouseVRMDeviceBehavior() {	
	}

	/**
	 * This registers the behavior with the shared device, and deconfigure removes it, so the two
	 * calls must stay paired.
	 */
	public void initialize() {
		// Set initial speed factors.
		spaceMouse.setDefaultSpeeds();
		spaceMouse.addBehavior(this);
	}

	/*
	 * (non-Javadoc) When wakened, gets the latest spacemouse translation/rotation values and sets
	 * the new view position.
	 * @see
	 * javax.media.j3d.Behavior#processStimulus(java.util.Enumeration)
	 */
	public void processStimulus(Enumeration criteria) {
		if (isBehaviorSuspended())
			return;
		processSpaceMouseButtons();
		Transform3D t3dVue = new Transform3D();
		// we have triggered the behavior
		// what's currently in the sensor?
		sensor.lastRead(currXformSensor);
		if ((currXformSensor.getType() & Transform3D.IDENTITY) != 1) {
			// Post-multiplying applies the sensor motion in the view's own frame, so the camera
			// moves relative to where it currently faces.
			transformGroup.getTransform(t3dVue);
			// update jview's transform, using the one from the sensor
			t3dVue.mul(t3dVue, currXformSensor);
			transformGroup.setTransform(t3dVue);
		}

		// any buttons pushed ?
		int[] buttonState = new int[2];
		sensor.lastButtons(buttonState);
		// just handle one : if the button is released and was pressed
		// the last time, do the task
		if ((buttonState[0] == 0) && (lastButtonState[0] == 1)) {
			// Reset view
			getPointOfView().resetPosition();
		}
		// The new array becomes the previous state, so a reset fires once per release instead of
		// every frame the button stays up.
		lastButtonState = buttonState;
	}

	@Override
	public Behavior configure() {
		// Orbit mode is turned off because this behavior drives the view transform directly.
		getPointOfView().activateOrbitMode(false, null);

		transformGroup = getPointOfView().getTransformGroup();

		// Only sensor 0 is read. configure must run before processStimulus or updatePosition,
		// which use sensor and transformGroup without null checks.
		sensor = spaceMouse.getSensor(0);
		return this;
	}

	@Override
	public void deconfigure() {
		spaceMouse.removeBehavior(this);
	}

	/**
	 * Buttons are polled, not edge-triggered, so a held button repeats its action on every call.
	 */
	public void processSpaceMouseButtons() {
		if (isBehaviorSuspended())
			return;

		if (spaceMouse.isButtonPressed(11)) {
			// Reset view
			getPointOfView().resetPosition();
		}
		
		if (spaceMouse.isButtonPressed(19))// ButtonCountRotZAxis
		{
			spaceMouse.setDefaultTransformsSpeedFactors();
		}

		// Buttons 14 and 12 act as modifiers. With 14 held, buttons 17 and 18 change only the
		// rotation speed, and with 12 held only the translation speed. With neither held they
		// change both.
		if (spaceMouse.isButtonPressed(14))// ButtonCountYAxis
		{
			if (spaceMouse.isButtonPressed(17))// ButtonSelect
			{
				spaceMouse.speedUpRotation();
			} else if (spaceMouse.isButtonPressed(18))// ButtonClear
			{
				spaceMouse.speedDownRotation();
			}

		} else if (spaceMouse.isButtonPressed(12))// ButtonCountXAxis
		{
			if (spaceMouse.isButtonPressed(17))// ButtonSelect
			{
				spaceMouse.speedUpTranslation();
			} else if (spaceMouse.isButtonPressed(18))// ButtonClear
			{
				spaceMouse.speedDownTranslation();
			}
		} else if (spaceMouse.isButtonPressed(17))// ButtonSelect
		{
			spaceMouse.speedUpTranslation();
			spaceMouse.speedUpRotation();
		} else if (spaceMouse.isButtonPressed(18))// ButtonClear
		{
			spaceMouse.speedDownTranslation();
			spaceMouse.speedDownRotation();
		}
	}

	/**
	 * Update camera position.
	 */
	public void updatePosition() {
		if (isBehaviorSuspended())
			return;
		Transform3D t3dVue = new Transform3D();
		// we have triggered the behavior
		// what's currently in the sensor?
		sensor.lastRead(currXformSensor);
		if ((currXformSensor.getType() & Transform3D.IDENTITY) != 1) {
			transformGroup.getTransform(t3dVue);
			// update jview's transform, using the one from the sensor
			t3dVue.mul(t3dVue, currXformSensor);
			transformGroup.setTransform(t3dVue);
		}

		// any buttons pushed ?
		int[] buttonState = new int[2];
		sensor.lastButtons(buttonState);
	}
}

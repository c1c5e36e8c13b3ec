package velnorel.interaction;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Sensor;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupOnElapsedFrames;

import velnorel.device.SpacemouseDevice;
import velnorel.scene.PointOfView;

/**
 * Functions relating to navigaton around a VirtualSite (examine)
 */
public class SpacemouseExamineBehavior extends Behavior {

    private TransformGroup transformGroup;
    private Transform3D currXformSensor = new Transform3D(); // transform for the data acquired from the sensor
    private WakeupCondition wu = new WakeupOnElapsedFrames(0);
    private SpacemouseDevice spaceMouse;
    private Sensor sensor;
    private PointOfView pointOfView;

    /**
     * Applies the sensor's translation and rotation to the scene at the same time
     *
     * @param transformGroup TransformGroup of the scene
     * @param spaceMouse the space mouse device providing the sensor
     * @param pointOfView the point of view
     */
    public SpacemouseExamineBehavior(TransformGroup transformGroup, SpacemouseDevice spaceMouse, PointOfView pointOfView) {
        super();
        this.transformGroup = transformGroup;
        this.spaceMouse = spaceMouse;
        this.sensor = spaceMouse.getSensor(0);
        this.pointOfView = pointOfView;
    }

    /**
     * Called on startup
     */
    public void initialize() {
        wakeupOn(wu);
        spaceMouse.setDefaultSpeeds();

    }

    /**
     * On Input, transform the view
     *
     * @param criteria the wakeup criteria that triggered this call
     */
    public void processStimulus(Enumeration criteria) {
        System.out.println("spacemouse examine");
        Transform3D t3dScene = new Transform3D();

        // get translation information from SpaceMouse (i.e. transform)
        sensor.lastRead(currXformSensor);

        // apply the sensor transform to the scene
        transformGroup.getTransform(t3dScene);
        t3dScene.mul(t3dScene, currXformSensor);
        transformGroup.setTransform(t3dScene);

        wakeupOn(wu);
    }
}

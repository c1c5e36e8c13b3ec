package velnorel.device;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigator;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/**
 * KeyNavigator dont les déplacements sont multipliés par un facteur de vitesse.
 */
public class CustomKeyNavigator extends KeyNavigator {

    private TransformGroup targetTG;
    private float speedFactor = 1.0f;
    private Transform3D before = new Transform3D();
    private Transform3D after = new Transform3D();
    private Vector3d beforeTranslation = new Vector3d();
    private Vector3d move = new Vector3d();

    public CustomKeyNavigator(TransformGroup targetTG) {
        super(targetTG);
        this.targetTG = targetTG;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    @Override
    public void integrateTransformChanges() {
        targetTG.getTransform(before);
        super.integrateTransformChanges();
        targetTG.getTransform(after);
        before.get(beforeTranslation);
        after.get(move);
        move.sub(beforeTranslation);
        move.scale(speedFactor);
        beforeTranslation.add(move);
        after.setTranslation(beforeTranslation);
        targetTG.setTransform(after);
    }
}

/*
 * Wraps Java 3D's KeyNavigator so that its translation of the target is scaled. The navigator acts
 * on a private work TransformGroup. Each integration copies the target's transform into that
 * group, lets KeyNavigator move it, then writes the translation difference times the speed factor
 * back to the target. Rotation from the navigator is kept unscaled.
 */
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
    // KeyNavigator moves this copy, so that the target only ever gets the scaled move
    private TransformGroup workTG;
    private float speedFactor = 1.0f;
    private Transform3D before = new Transform3D();
    private Transform3D after = new Transform3D();
    private Vector3d beforeTranslation = new Vector3d();
    private Vector3d move = new Vector3d();

    public CustomKeyNavigator(TransformGroup targetTG) {
        this(targetTG, new TransformGroup());
    }

    private CustomKeyNavigator(TransformGroup targetTG, TransformGroup workTG) {
        super(workTG);
        this.targetTG = targetTG;
        this.workTG = workTG;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    @Override
    public void integrateTransformChanges() {
        // Copying the target first keeps any other change made to the target, and the navigator
        // starts from its current pose.
        targetTG.getTransform(before);
        workTG.setTransform(before);
        super.integrateTransformChanges();
        workTG.getTransform(after);
        before.get(beforeTranslation);
        after.get(move);
        move.sub(beforeTranslation);
        // E.g. a navigator move of (0, 0, -0.2) with factor 3 becomes (0, 0, -0.6); a factor of 0
        // leaves the position unchanged.
        move.scale(speedFactor);
        beforeTranslation.add(move);
        after.setTranslation(beforeTranslation);
        targetTG.setTransform(after);
    }
}

/*
 * Moves the point of view from the keyboard. The behavior wakes on key presses, key releases and
 * every frame, and hands each key event to a CustomKeyNavigator built around the point of view's
 * TransformGroup, then applies the resulting motion. configure() must run before the first
 * stimulus, since it creates the navigator that processStimulus uses.
 */
package velnorel.control.behavior;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOnElapsedFrames;
import javax.media.j3d.WakeupOr;

import velnorel.control.core.VRMDeviceBehavior;
import velnorel.device.CustomKeyNavigator;

/**
 * Les flèches du clavier déplacent le point de vue.
 */
public class OldKeyboardNavigatorVRMDeviceBehavior extends VRMDeviceBehavior {

    private CustomKeyNavigator customKeyNavigator;
    private WakeupOr keyCriterion;

    @Override
    public Behavior configure() {
        customKeyNavigator = new CustomKeyNavigator(getPointOfView().getTransformGroup());
        return this;
    }

    @Override
    public void deconfigure() {
    }

    public void initialize() {
        // WakeupOnElapsedFrames(0) wakes the behavior every frame, so integrateTransformChanges
        // runs even when no key event arrives.
        keyCriterion = new WakeupOr(new WakeupCriterion[]{
                    new WakeupOnAWTEvent(KeyEvent.KEY_PRESSED),
                    new WakeupOnAWTEvent(KeyEvent.KEY_RELEASED),
                    new WakeupOnElapsedFrames(0)});
        wakeupOn(keyCriterion);
    }

    public void processStimulus(Enumeration criteria) {
        if (!isBehaviorSuspended()) {
            while (criteria.hasMoreElements()) {
                WakeupCriterion wakeup = (WakeupCriterion) criteria.nextElement();
                if (wakeup instanceof WakeupOnAWTEvent) {
                    for (AWTEvent event : ((WakeupOnAWTEvent) wakeup).getAWTEvent()) {
                        customKeyNavigator.processKeyEvent((KeyEvent) event);
                    }
                }
            }
            // Runs once per wakeup, after all of its events, whether or not any key event came in.
            customKeyNavigator.integrateTransformChanges();
        }
        // A Java 3D wakeup condition fires only once, so it is set again on every call, including
        // while suspended; without this the behavior would stop waking.
        wakeupOn(keyCriterion);
    }
}

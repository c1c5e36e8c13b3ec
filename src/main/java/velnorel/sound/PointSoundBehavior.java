/*
 * A Java 3D behavior whose constructor fully prepares a point sound. It loads the clip from a
 * classpath resource, places the sound, sets distance attenuation and capability bits, and loops
 * the sound forever. The behavior's own work is limited to re-arming a wake-up on every frame, and
 * each stimulus does nothing else.
 */
package velnorel.sound;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.MediaContainer;
import javax.media.j3d.PointSound;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupOnElapsedFrames;
import javax.vecmath.Point2f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

public class PointSoundBehavior extends Behavior {

	PointSound ps_Temp;

	public PointSoundBehavior(PointSound ps, String media, Point3f pos) {
		
		Bounds bounds = new BoundingSphere(new Point3d(), 1e+3);
		// getResource resolves media relative to this class's package unless the name starts with
		// a slash.
		ps.setSoundData(new MediaContainer(PointSoundBehavior.class
				.getResource(media)));

		ps.setPosition(pos);
		ps.setInitialGain(1.f);

		// Pairs are (distance, gain) points, interpolated between them. Gain is full at the source
		// and half at 35 units, so it is about 0.75 at 17.5. From 60 units onward the sound is
		// silent.
		Point2f[] myAtten = new Point2f[3];
		myAtten[0] = new Point2f(0.f, 1.f);
		myAtten[1] = new Point2f(35.f, 0.5f);
		myAtten[2] = new Point2f(60.f, 0.f);

		ps.setDistanceGain(myAtten);
		// capability bits so the sound can be read and changed while live
		ps.setCapability(PointSound.ALLOW_DISTANCE_GAIN_READ);
		ps.setCapability(PointSound.ALLOW_DISTANCE_GAIN_WRITE);
		ps.setCapability(PointSound.ALLOW_POSITION_WRITE);
		ps.setCapability(PointSound.ALLOW_POSITION_READ);
		ps.setCapability(PointSound.ALLOW_ENABLE_WRITE);

		ps.setCapability(PointSound.ALLOW_INITIAL_GAIN_WRITE);
		ps.setCapability(PointSound.ALLOW_SOUND_DATA_WRITE);
		ps.setCapability(PointSound.ALLOW_SCHEDULING_BOUNDS_WRITE);
		ps.setCapability(PointSound.ALLOW_CONT_PLAY_WRITE);

		ps.setCapability(PointSound.ALLOW_RELEASE_WRITE);
		ps.setCapability(PointSound.ALLOW_DURATION_READ);
		ps.setCapability(PointSound.ALLOW_IS_PLAYING_READ);
		ps.setCapability(PointSound.ALLOW_LOOP_WRITE);

		ps.setEnable(true);
		ps.setSchedulingBounds(bounds);
		ps.setLoop(PointSound.INFINITE_LOOPS);

		if (ps instanceof PointSound) {
			ps.setInitialGain(1f);
		}
	}

	public void initialize() {
		// A frame count of 0 wakes the behavior on every frame. A wake-up condition is consumed
		// once it fires, so processStimulus must register it again or the behavior stops.
		WakeupCondition wu = new WakeupOnElapsedFrames(0);
		wakeupOn(wu);
	}

	public void processStimulus(Enumeration enumeration) {
		WakeupCondition wu = new WakeupOnElapsedFrames(0);
		wakeupOn(wu);
	}
}

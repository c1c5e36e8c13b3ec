/*
 * Builds Java 3D sound nodes without playing audio. It writes a silent WAV file, loads it through
 * Audio3D and checks that a PointSound set up by PointSoundBehavior loops forever with a
 * three-point distance gain. A missing file must load as null.
 */
package velnorel.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;

import javax.media.j3d.MediaContainer;
import javax.media.j3d.PointSound;
import javax.media.j3d.Sound;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.vecmath.Point3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velnorel.LiveScene;
import velnorel.example.VRMinerExample.ExampleScene;

/** 3D sound: the sound nodes (no sound card here, so nothing is heard). */
public class Audio3DTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A point sound plays the loaded file (a missing one gives none), looped, fading with distance. */
    @Test
    public void pointSoundPlaysTheLoadedFileLoopedAndFading() throws Exception {
        File wav = folder.newFile("bip.wav");
        // 8000 zero bytes at 8000 frames per second, with one byte per mono 8-bit frame, give one
        // second of silence.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000]), new AudioFormat(8000, 8, 1, true, false), 8000),
                AudioFileFormat.Type.WAVE, wav);

        ExampleScene scene = LiveScene.newScene();
        Audio3D audio = new Audio3D(scene.getPhysicalEnvironment());
        // init is called before any file is loaded.
        audio.init();
        assertNull(audio.loadSoundFile(new File(folder.getRoot(), "absent.wav").getPath()));
        PointSound sound = new PointSound();
        // The behaviour object is discarded; only its effect on the sound's loop and gain is
        // checked.
        new PointSoundBehavior(sound, wav.getName(), new Point3f(1, 2, 3)); // media looked up on the class path: none
        MediaContainer media = audio.loadSoundFile(wav.getPath());
        sound.setSoundData(media);
        // The container's URL string must convert back to the file that was written.
        assertEquals(wav, new File(URI.create(media.getURLString())));
        assertEquals(Sound.INFINITE_LOOPS, sound.getLoop());
        float[] distances = new float[3];
        float[] gains = new float[3];
        sound.getDistanceGain(distances, gains);
        // Gain is 1 at distance 0, 0.5 at 35 and 0 at 60.
        assertArrayEquals(new float[]{0, 35, 60}, distances, 0);
        assertArrayEquals(new float[]{1, 0.5f, 0}, gains, 0);
    }
}

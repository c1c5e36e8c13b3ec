/*
 * Checks French speech by pointing the t2s.son.wav system property at a temporary file and waiting
 * for that file to appear after each utterance. A longer message must give a file more than twice
 * as large, and after muet, play must write nothing.
 */
package velnorel.speech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velnorel.LiveScene;

/** French speech, written to a WAV file by the espeak-ng stand-in (t2s.son.wav). */
public class French_SynthTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void speaksTheMessageThenTheNewOneUntilMuted() throws Exception {
        File wav = new File(folder.getRoot(), "parole.wav");
        System.setProperty("t2s.son.wav", wav.getPath());
        French_Synth synth = new French_Synth("Bonjour", 8);
        LiveScene.waitUntil(wav::exists, 30000);
        // The size of the short greeting is the baseline for the longer sentence.
        long shortSpeech = wav.length();
        assertTrue(wav.delete());
        synth.setMessage("Bonjour, voici une phrase bien plus longue que la précédente.");
        synth.play();
        LiveScene.waitUntil(wav::exists, 30000);
        assertTrue(wav.length() > 2 * shortSpeech);

        assertTrue(wav.delete());
        synth.muet();
        synth.play();
        File other = new File(folder.getRoot(), "autre.wav");
        // Waiting until a new synth has written the other file gives the muted play time to write;
        // the old file must still be absent.
        System.setProperty("t2s.son.wav", other.getPath());
        new French_Synth("Bonjour");
        LiveScene.waitUntil(other::exists, 30000);
        assertFalse(wav.exists());
    }
}

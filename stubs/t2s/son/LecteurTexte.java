/*
 * Stand-in for t2s.son.LecteurTexte, the French text-to-speech reader used by
 * velnorel.speech.French_Synth. The real library can't be had here, so this
 * class hands the text to Debian's espeak-ng in French (espeak-ng -v fr...).
 *
 * Voice mapping (setVoix): 1..7 -> fr+m1..fr+m7, 8..12 -> fr+f1..fr+f5,
 * any other number -> plain fr.
 * WAV output instead of the speakers: set the system property
 * t2s.son.wav=/path/out.wav; each play() then writes that file (through
 * espeak-ng -w), replacing it. The sound goes first to a ".part" file beside it
 * and is moved into place only when espeak-ng has finished, so once the file
 * exists it is complete.
 * muet() ("mute") stops what is being spoken and silences this reader for
 * good: every later play() produces no sound and writes no file.
 */
package t2s.son;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LecteurTexte {

    /** System property naming a WAV file to write instead of playing on the speakers. */
    public static final String WAV_PROPERTY = "t2s.son.wav";

    private static final Logger LOGGER = Logger.getLogger(LecteurTexte.class.getName());
    private static final String ESPEAK = "espeak-ng";

    private String texte;
    private int voix;
    private boolean muet;
    private Process process;

    public LecteurTexte() {
    }

    public synchronized void setTexte(String texte) {
        this.texte = texte;
    }

    public synchronized void setVoix(int voix) {
        this.voix = voix;
    }

    /** Starts speaking the text in the background; returns at once. Replaces what is being spoken. */
    public synchronized void play() {
        if (muet) {
            return;
        }
        if (texte == null || texte.isEmpty()) {
            return;
        }
        stop();

        List<String> command = new ArrayList<String>();
        command.add(ESPEAK);
        command.add("-v");
        command.add(voiceName(voix));
        command.add("-b");
        command.add("1");
        command.add("--stdin");
        String wav = System.getProperty(WAV_PROPERTY);
        Path target = null;
        Path part = null;
        if (wav != null && !wav.isEmpty()) {
            target = Paths.get(wav).toAbsolutePath();
            try {
                // one scratch file per play(), so a stopped run can't spoil the next
                part = Files.createTempFile(target.getParent(), target.getFileName() + ".", ".part");
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "cannot write next to " + target, e);
                return;
            }
            command.add("-w");
            command.add(part.toString());
        }

        final Process p;
        try {
            p = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "cannot start " + ESPEAK + " (is it installed?)", e);
            deleteQuietly(part);
            return;
        }
        process = p;

        final byte[] bytes = texte.getBytes(StandardCharsets.UTF_8);
        final Path fTarget = target;
        final Path fPart = part;
        Thread watcher = new Thread(new Runnable() {
            @Override
            public void run() {
                watch(p, bytes, fPart, fTarget);
            }
        }, "LecteurTexte-espeak-ng");
        watcher.setDaemon(true);
        watcher.start();
    }

    /** Stops what is being spoken, if anything. */
    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    /** Mutes this reader: stops the current speech, and later play() calls say nothing. */
    public synchronized void muet() {
        muet = true;
        stop();
    }

    private static String voiceName(int voix) {
        if (voix >= 1 && voix <= 7) {
            return "fr+m" + voix;
        }
        if (voix >= 8 && voix <= 12) {
            return "fr+f" + (voix - 7);
        }
        return "fr";
    }

    // Feeds the text to espeak-ng, collects its messages, waits for it and
    // moves the finished WAV into place.
    private void watch(Process p, byte[] bytes, Path part, Path target) {
        try {
            try (OutputStream in = p.getOutputStream()) {
                in.write(bytes);
            } catch (IOException e) {
                // the process was stopped before it read the text
            }
            ByteArrayOutputStream messages = new ByteArrayOutputStream();
            try (InputStream out = p.getInputStream()) {
                out.transferTo(messages);
            } catch (IOException e) {
                // the process was stopped
            }
            int rc = p.waitFor();
            boolean stopped;
            synchronized (this) {
                // stop() (or a newer play()) has let go of a process it destroyed
                stopped = process != p;
                if (!stopped) {
                    process = null;
                }
            }
            String text = messages.toString(Charset.defaultCharset()).trim();
            if (!stopped && rc != 0) {
                LOGGER.warning(ESPEAK + " exited with " + rc + (text.isEmpty() ? "" : ": " + text));
            } else if (!stopped && !text.isEmpty()) {
                LOGGER.warning(ESPEAK + ": " + text);
            }
            if (part != null) {
                if (rc == 0 && !stopped) {
                    Files.move(part, target, StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.ATOMIC_MOVE);
                } else {
                    deleteQuietly(part);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "cannot write " + target, e);
        }
    }

    private static void deleteQuietly(Path file) {
        if (file == null) {
            return;
        }
        try {
            Files.deleteIfExists(file);
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "cannot delete " + file, e);
        }
    }
}

/*
 * Runs VRMinerClient against a local media server on a port the system picks, reading the commands
 * the server receives and the Swing dialogs the client raises. display() either sends one command
 * line to the server or shows a modal warning. The dialog cases run display() on a thread of its
 * own so the test can close the box.
 */
package velnorel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.MediaServerStandIn;
import velnorel.LiveScene;

/** The media client against the stand-in media server, on the loopback address only. */
public class VRMinerClientTest {

    @Test
    public void sendsThePlayerCommandOrTheErrorPage() throws Exception {
        // Port 0 lets the system choose a free port, read back with getPort, and
        // try-with-resources closes the server.
        try (MediaServerStandIn server = new MediaServerStandIn(0)) {
            server.start();
            VRMinerClient client = new VRMinerClient("127.0.0.1", "127.0.0.1", server.getPort());
            String errorPage = "C:/Program Files/Internet Explorer/iexplore -k \\\\127.0.0.1\\html\\error.html";
            // With no media file set, the first display sends the error page command.
            client.display();
            assertEquals(Arrays.asList(errorPage), server.awaitCommands(1, 10000));
            // awaitCommands returns everything received so far, so the second list repeats the
            // error page; the file name reaches the command without its space, after the host and
            // a backslash, followed by /fullscreen.
            client.setMultimediaFile("mon film.avi");
            client.setCheminLecteurReseau("C:/Program Files/Windows Media Player/wmplayer");
            client.display();
            assertEquals(Arrays.asList(errorPage, "C:/Program Files/Windows Media Player/wmplayer 127.0.0.1\\monfilm.avi /fullscreen"),
                    server.awaitCommands(2, 10000));
        }
    }

    @Test
    public void warnsWhenNoServerListens() throws Exception {
        // The server is started and closed only to get a port where nothing listens.
        MediaServerStandIn server = new MediaServerStandIn(0);
        server.start();
        int port = server.getPort();
        server.close();
        // display blocks on the modal warning, so it runs on another thread.
        Thread client = new Thread(() -> new VRMinerClient("127.0.0.1", "127.0.0.1", port).display());
        client.start();
        LiveScene.waitUntil(() -> LiveScene.shownDialog() != null, 10000);
        JDialog box = LiveScene.shownDialog();
        assertEquals("Erreur de Connexion", box.getTitle());
        assertEquals("Connexion avec 127.0.0.1 sur le port " + port + " impossible!",
                ((JOptionPane) box.getContentPane().getComponent(0)).getMessage());
        // Disposing the box on the event thread lets display return, and the thread must end
        // within 10 s.
        SwingUtilities.invokeAndWait(box::dispose);
        client.join(10000);
        assertFalse(client.isAlive());
    }

    @Test
    public void sendsNoCommandForAnUnknownPlayer() throws Exception {
        try (MediaServerStandIn server = new MediaServerStandIn(0)) {
            server.start();
            VRMinerClient client = new VRMinerClient("127.0.0.1", "127.0.0.1", server.getPort());
            client.setMultimediaFile("film.avi");
            client.setCheminLecteurReseau("C:/Program Files/Windows Media Player/wmplayer");
            client.display();
            List<String> played = server.awaitCommands(1, 10000);
            client.setCheminLecteurReseau("C:/Program Files/VideoLAN/VLC/vlc");
            // This path is not a known player, so display shows a warning instead of sending.
            Thread warned = new Thread(client::display);
            warned.start();
            LiveScene.waitUntil(() -> LiveScene.shownDialog() != null, 10000);
            JDialog box = LiveScene.shownDialog();
            assertEquals("Chemin lecteur media inconnu", box.getTitle());
            SwingUtilities.invokeAndWait(box::dispose);
            warned.join(10000);
            // Waiting 2 s for a second command gets back only the single earlier one.
            assertEquals(played, server.awaitCommands(2, 2000)); // neither the former command nor "null"
        }
    }
}

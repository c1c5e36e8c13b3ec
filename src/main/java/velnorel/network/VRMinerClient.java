package velnorel.network;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import velnorel.utils.MessageBox;

/**
 *Classe représentant le client VRMiner. Elle envoie au serveur la commande d'affichage du media.
 * La classe se connecte à l'aide de Socket (TCP) au serveur.
 */
public class VRMinerClient {

    private int port; // port du serveur
    private String serverAdrs; // adresse du serveur
    private String clientAdrs; // adresse du client
    private Socket socket;
    private String multimediaFile; // fichier multimedia
    private String command; // commande à envoyer au serveur
    private String IP_MachineFichier;
    private String choixMedia;
    private String cheminLecteur;
    private boolean ViewerSelected;


    /**
     * The local address is looked up once. If the lookup fails, clientAdrs stays null and the
     * error is only printed.
     */
    public VRMinerClient(String srvAdrs,String _IP_MachineFichier,int port) {
        IP_MachineFichier=_IP_MachineFichier;

        serverAdrs = srvAdrs;

        try {

            clientAdrs=InetAddress.getLocalHost().getHostAddress();

        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }

        this.port = port;


    }

    public void display() {

        try {
            // Each call opens a new connection and stores it in the field, so the finally block
            // can close it.
            socket = new Socket(serverAdrs, port); // connection à l'hote serveur
            System.out.println("SOCKET = " + socket);

            BufferedReader plec = new BufferedReader(
                    new InputStreamReader(socket.getInputStream()));

            // Autoflush is on, so each println is sent immediately.
            PrintWriter pred =
                    new PrintWriter(
                            new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);

            command = null;
            if (multimediaFile != null) { // Si il y a un media à ouvrir
                System.out.println(choixMedia);
                // The path is the file host, a backslash, then the file name, with every space
                // removed: "host" and "a b.avi" give "host\ab.avi".
                String str_final=(IP_MachineFichier+"\\"+multimediaFile).replace(" ", "");
                // Only a player path containing "wmplayer" is accepted. Otherwise a warning is
                // shown, no command is sent, and only END goes out.
                if (cheminLecteur != null && cheminLecteur.contains("wmplayer"))
                    command = cheminLecteur + " " + str_final + " /fullscreen";
                else
                    new MessageBox("Chemin lecteur media inconnu", "Chemin du lecteur Windows Media Player inconnu", MessageBox.WARNING);

            } else {
                // With no media file set, a command opening the error page is sent instead.
                command = "C:/Program Files/Internet Explorer/iexplore -k \\\\"+ IP_MachineFichier + "\\html\\error.html";
            }

            if (command != null)
                pred.println(command); // envoi de la command

            System.out.println("END");
            // END is always sent, even when no command was, and marks the end of the exchange.
            pred.println("END"); //fin de la communication

            System.out.println("plec.close();");
            plec.close(); //fermeture du buffer de réception
            pred.close(); //fermeture du buffer d'émission
            socket.close(); //fermeture du socket de connexion
            System.out.println("Socket ferm\u00c3\u00a9");

        } catch (UnknownHostException ex) {
            // This is caught before IOException because UnknownHostException is a subclass of it.
            new MessageBox("Erreur de Connexion", "Hote "+serverAdrs+" inconnu!", MessageBox.ERROR);

        } catch (IOException ex) {
            new MessageBox("Erreur de Connexion", "Connexion avec "+serverAdrs+" sur le port "+port+" impossible!", MessageBox.ERROR);
           
        } finally {
            try {
                // Closes the socket when an exception skipped the close above. Closing an already
                // closed Socket has no effect.
                if (socket != null)
                    socket.close(); // fermeture du socket et de ses flux si une erreur a interrompu l'envoi
            } catch (IOException ex) {
            }
        }
    }
    //getter et setter classe.

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getServerAdrs() {
        return serverAdrs;
    }

    public void setServerAdrs(String serverAdrs) {
        this.serverAdrs = serverAdrs;
    }

    public String getMultimediaFile() {
        return multimediaFile;
    }

    public void setMultimediaFile(String multimediaFile) {
        this.multimediaFile = multimediaFile;
    }

    public void setCheminLecteurReseau(String _cheminLecteur) {
        cheminLecteur=_cheminLecteur;
    }

    public void setViewerSelected(boolean _ViewerSelected) {
        ViewerSelected=_ViewerSelected;
    }
}

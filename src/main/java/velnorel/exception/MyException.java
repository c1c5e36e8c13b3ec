/*
 * Logs a warning naming the file when printMsgErr gets type FILE_NOT_FOUND; any other type is
 * ignored.
 */
package velnorel.exception;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Signale les erreurs de chargement des ressources.
 */
public class MyException {

    public static final int FILE_NOT_FOUND = 0;

    public void printMsgErr(int type, String name) {
        if (type == FILE_NOT_FOUND) {
            Logger.getLogger(MyException.class.getName()).log(Level.WARNING, "Fichier introuvable : {0}", name);
        }
    }
}

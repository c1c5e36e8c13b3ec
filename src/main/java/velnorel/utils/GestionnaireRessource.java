/*
 * Process-wide caches of images and Java 3D textures, keyed by file path. Loading a texture goes
 * through chargerImage, so it also caches the image. Both loaders are synchronized on the class,
 * so the preloader thread and other callers use the maps one at a time. Unreadable files yield a
 * fallback image instead of an exception.
 */
package velnorel.utils;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.media.j3d.Texture2D;

  public class GestionnaireRessource {



      private static HashMap<String, BufferedImage> mapBufferedImage = new HashMap<String, BufferedImage>();

	
	private static Thread texturePreLoader;

    private static HashMap<String, Texture2D> mapTexture2D = new HashMap<String, Texture2D>();



    private static BufferedImage imageErreur;

    static{
        // The fallback is a 100×100 ARGB image with a single pixel at (50, 50) set, returned for
        // any file that cannot be read.
        imageErreur = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        imageErreur.setRGB(50, 50, 0x00FFFFFF);
    }


    public static synchronized BufferedImage chargerImage(String chemin) throws IOException {
       
        BufferedImage bImage = mapBufferedImage.get(chemin);
        if (bImage != null){
            return bImage;
       }

        BufferedImage image;
       
        try{
            File fichier = new File(chemin);
            image = ImageIO.read(fichier);
            // ImageIO returns null when no reader knows the format. The fallback is returned
            // uncached, so later calls try the file again.
            if (image == null) return imageErreur;

            mapBufferedImage.put(chemin, image);
        }catch(Exception e){
            // Any read error also maps to the fallback, which likewise stays out of the image
            // cache.
            image = imageErreur;
        }

        return image;
        
    }
    
    public static synchronized Texture2D chargerTexture2D(String chemin) throws IOException {

        

        Texture2D tex = mapTexture2D.get(chemin);
        if (tex != null){
            return tex;
        }


        // An unreadable path still yields a texture built from the fallback image. That texture is
        // cached under the path, so later texture requests keep getting it.
        TextureLoader loader = new TextureLoader(chargerImage(chemin));
        tex = (Texture2D) loader.getTexture();
        mapTexture2D.put(chemin, tex);

        return tex;
    }


    public static void preloadTextures(final ArrayList<String> tabTextures) {
        // Only one preload thread runs at a time, and a call made while it runs is ignored. The
        // field is cleared when the thread ends, so a later call can start a new one.
        if(texturePreLoader == null){

            texturePreLoader = new Thread(new Runnable(){

                @Override
                public void run() {
                    for (String chemin : tabTextures){
                        try {
                            chargerTexture2D(chemin);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    texturePreLoader = null;
                }

            });

            texturePreLoader.start();
        }

    }
}

package velnorel.interface2d;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.vecmath.Point2d;

/**
 * Classe gérant les opérations d'animations sur des objets 2D.
 * Pour animer un objet sur la page il suffit d'utiliser
 * la fonction moveTo(Drawable, Point2d), qui va lancer
 * automatiquement un thread permettant d'animer l'objet
 * jusqu'à la position indiquée.
 * Si l'objet est déjà en cours d'animation, il se deplace
 * alors vers la nouvelle position indiquée.
 * 
 */
public class Animation2D {
    
    /**
     * Map contenant en cle les représentations à animer
     * et en valeur la nouvelle pos
     */
    private static final Map<Drawable,Point2d> mapPositions = Collections.
            synchronizedMap(new HashMap<Drawable,Point2d>(100));
    private static boolean actif=false;
    
    private static int vitesse=60;
    private static double precision=0.05;
    
    /**
     * Replaces any pending target of the drawable. A copy of point is stored, so later changes to
     * the caller's point have no effect. The engine thread is started only when none is flagged as
     * running.
     */
    public static void moveTo(Drawable drawable,Point2d point) {
        synchronized(mapPositions) {
            if (mapPositions.containsKey(drawable)) {
                mapPositions.remove(drawable);
            }
            mapPositions.put(drawable, new Point2d(point));
        }
        if (!actif) {
            actif=true;
            Thread thread=new Thread(new Runnable() {

                @Override
                public void run() {
                    Stack<Drawable> objetsARetirer=
                            new Stack<Drawable>();
                    while(actif) {
                        synchronized(mapPositions) {
                            for(Iterator<Drawable> it=mapPositions.keySet().iterator();
                                    it.hasNext();) {
                                Drawable drawable=it.next();
                                Point2d pointActuel=drawable.getPosition();
                                Point2d pointFinal=
                                        (Point2d)mapPositions.get(drawable).clone();
                                // Each tick covers 5% of the remaining distance (precision 0.05),
                                // and the snap applies once every coordinate is within 0.0025.
                                // From 100 px away this takes about 207 ticks, roughly 3.3 s at 16
                                // ms per tick.
                                if (pointFinal.epsilonEquals(pointActuel, precision/20)) {
                                    drawable.setPosition(pointFinal);
                                    // Removal is deferred because removing from the map while
                                    // iterating its key set would throw
                                    // ConcurrentModificationException.
                                    objetsARetirer.push(drawable);
                                } else {
                                    pointFinal.sub(pointActuel);
                                    pointFinal.scale(precision);
                                    pointActuel.add(pointFinal);
                                    drawable.setPosition(pointActuel);
                                }
                            }
                            //Enlève les objets qui ont atteint leur position finale
                            while (!objetsARetirer.empty()) {
                                Drawable noeud=
                                           objetsARetirer.pop();
                                mapPositions.remove(noeud);
                            }
                            // The thread clears actif and ends once nothing is left to move. The
                            // next moveTo starts a new one.
                            if (mapPositions.isEmpty()) {
                                actif=false;
                                break;
                            }
                        }
                        try {
                            // 1000/60 truncates to a 16 ms pause.
                            Thread.sleep((long)(1000.0/vitesse));
                        } catch (InterruptedException ex) {
                            Logger.getLogger(Animation2D.class.getName()).
                                    log(Level.SEVERE, null, ex);
                        }                        
                    }
                }
            },
                    "Moteur animation 2D");
            thread.start();
        }
    }
    
    /**
     * Stops this drawable where it currently is. It has no effect if the drawable is not moving.
     */
    public static void retirerObjet(Drawable drawable) {
        synchronized(mapPositions) {
            mapPositions.remove(drawable);
        }
    }
    
    public static void retirerTousLesObjets() {
        synchronized(mapPositions) {
            mapPositions.clear();
        }
    }
    
}

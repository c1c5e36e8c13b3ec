/*
 * Shows a horizontal strip of Drawable elements near the bottom of the parent, laid out around a
 * fractional centre index that a background thread shifts while the mouse hovers toward either
 * side. draw recomputes each element's position from indiceDeplacement on every frame, and
 * onMouseEvent hit-tests clicks against those same positions. setListDrawableToBandeau supplies
 * new content and records each new list in a history, newest at index 0, that the two arrow icons
 * walk through. The mouse position written by onMouseEvent and the index written by the thread are
 * fields shared with draw.
 */
package velnorel.interface2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.Canvas3D;
import javax.vecmath.Point2d;

import velnorel.utils.GestionnaireRessource;

/**
 * 
 * Classe montrant des éléments déplacables avec la vitesse
 * indiquée à l'endroit de la souris : lorsque la souris
 * indique les bords du bandeau, il défile donc le plus rapidement.
 * 
 */
public class BandeauDrawable extends Window2D {
    
    private ArrayList<Drawable> listDrawableBandeau=new ArrayList<Drawable>();
    /**
     * Past lists, newest first; entries are the same list objects that listDrawableBandeau points
     * to, so adding or removing elements on the current list also changes its history entry.
     */
    private ArrayList<ArrayList<Drawable>> listDrawableHistorique=new ArrayList<ArrayList<Drawable>>();
    /**
     * Position in listDrawableHistorique of the list being shown; 0 is the newest.
     */
    private int indiceHistorique;
    /**
     * Last mouse position from MOUSE_MOVED, in the event's coordinates, read by the
     * actualiseIndice thread.
     */
    private Point2d positionSouris=new Point2d();
    private boolean firstTime=true;
    /**
     * Indique le nombre de composant qui ont été déplacés jusqu'alors à partir du début du bandeau
     */
    private double indiceDeplacement;
    private float ecartement=10f;
    private ArrayList<BandeauDrawableListener> listListener=new ArrayList<BandeauDrawableListener>();
    /**
     * Drives both the layout branch in draw and the loop of the actualiseIndice thread; setting it
     * false ends that loop after its current pass.
     */
    private boolean active=true;
    
    protected Rectangle2D.Double rectBandeau;
    protected Color colorBack=new Color(17,44,56,125);
    protected Color colorStroke=new Color(17,44,56,200);
    protected Stroke stroke=new BasicStroke(3f);
    protected Dimension dimElt=new Dimension(100,100);
    protected double espaceEntreElements=15;
    
    protected Icone2D arrowLeft;
    protected Icone2D arrowRight;
    
    /**
     * Scratch point reused by draw and onMouseEvent instead of allocating a point per element.
     */
    private Point2d tPoint=new Point2d();

    public BandeauDrawable(Canvas3D canvas) {
        super(new Point2d(), new Dimension());
        try {
            // The actualiseIndice field is already set here because instance field initialisers
            // run before the constructor body.
            setActive(true);
            rectBandeau=new Rectangle2D.Double(position.x, position.y, size.width, size.height);
            // The left arrow steps to older history entries and the right arrow to newer ones; if
            // an image fails to load, the IOException is logged and the remaining setup after that
            // load is skipped.
            arrowLeft=new Icone2D(GestionnaireRessource.chargerImage("./img/arrow_left.png"),
                    new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            historyPrevious();
                        }
                    });
            arrowLeft.setPosition(new Point2d(10,10));
            arrowLeft.setSize(new Dimension(20,20));
            addChild(arrowLeft);
            arrowRight=new Icone2D(GestionnaireRessource.chargerImage("./img/arrow_right.png"),
                    new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            historyNext();
                        }
                    });
            arrowRight.setPosition(new Point2d(30,10));
            arrowRight.setSize(new Dimension(20,20));
            addChild(arrowRight);
        } catch (IOException ex) {
            Logger.getLogger(BandeauDrawable.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }
    
    public void addDrawableToBandeau(Drawable drawable) {
        listDrawableBandeau.add(drawable);
        drawable.setSize(dimElt);
        drawable.setParentDrawable(this);
    }
    
    public void clear() {
        // A new empty list replaces the reference, so the history entry it pointed to is kept; the
        // history itself is not cleared.
        listDrawableBandeau=new ArrayList<Drawable>();
        indiceDeplacement=0;
    }
    
    public void removeDrawableFromBandeau(Drawable drawable) {
        listDrawableBandeau.remove(drawable);
    }
    
    /**
     * Met une nouvelle liste d'elements a affiche dans le bandeau
     * @param list
     */
    public void setListDrawableToBandeau(ArrayList<Drawable> list) {
        // A list equal element by element to the current one is ignored, so neither the history
        // nor the scroll position changes.
        if (listDrawableBandeau.equals(list)) {
            return;
        }
        // Copied so later changes to the caller's list do not affect the strip.
        listDrawableBandeau=(ArrayList<Drawable>)list.clone();
        //seule cette methode alimente l'historique
        if (!listDrawableBandeau.isEmpty()) {
            if (!listDrawableHistorique.isEmpty()) {
                // A list equal to the newest entry is not stored twice; an empty list is displayed
                // but not recorded.
                if (!listDrawableBandeau.equals(listDrawableHistorique.get(0))) {
                    listDrawableHistorique.add(0, listDrawableBandeau);
                }
            } else {
                listDrawableHistorique.add(0, listDrawableBandeau);
            }
        }
        indiceHistorique=0;
        // Starts centred on the middle of the list: 5 elements give 2.5, halfway between the third
        // and fourth.
        indiceDeplacement=list.size()/2.0;
        for(Drawable d : listDrawableBandeau) {
            d.setSize(dimElt);
            d.setParentDrawable(this);
        }
    }
    
    public void historyClear() {
        listDrawableHistorique.clear();
        indiceHistorique=0;
    }
    
    /**
     * @return true if he can go previous
     * @return false if not
     */
    public boolean historyPrevious() {
        // Moves to older entries while one exists and the index is below 4, so this way reaches at
        // most the five most recent lists; setIndiceHistorique has no such cap. The scroll index
        // is left unchanged.
        if (indiceHistorique<listDrawableHistorique.size()-1
                && indiceHistorique<4) {
            indiceHistorique++;
            listDrawableBandeau=listDrawableHistorique.get(indiceHistorique);
            return true;
        }
        return false;
    }
    
    /**
     * Set listDrawableBandeau to the next, more recent entry of the history
     * @return true if he can go next
     * @return false if not
     */
    public boolean historyNext() {
        if (indiceHistorique>0) {
            indiceHistorique--;
            listDrawableBandeau=listDrawableHistorique.get(indiceHistorique);
            return true;
        }
        return false;
    }
    
    public int getIndiceHistorique() {
        return indiceHistorique;
    }
    
    public void setIndiceHistorique(int val) {
        if (val>=0 && val<listDrawableHistorique.size()) {
            indiceHistorique=val;
            listDrawableBandeau=listDrawableHistorique.get(indiceHistorique);
        }
    }
    
    
    @Override
    public void draw(Graphics2D graphic) {
        // The position is set only on the first frame, 150 pixels above the parent's bottom edge,
        // while the width follows the parent on every frame.
        if (firstTime) {
            position.x=10;
            position.y=parent.getSize().height-150;
            firstTime=false;
        }
        size.width=parent.getSize().width-20;
        size.height=140;
        rectBandeau.x=position.x;
        rectBandeau.y=position.y;
        rectBandeau.width=size.width;
        rectBandeau.height=size.height;
        graphic.setColor(colorBack);
        graphic.fill(rectBandeau);
        graphic.setColor(colorStroke);
        graphic.setStroke(stroke);
        graphic.draw(rectBandeau);
        
        // The clip leaves a 10-pixel margin on each side, and the translation makes element
        // positions relative to the strip's top-left corner.
        graphic.setClip((int)position.x+10,(int)position.y,size.width-20,size.height);
        AffineTransform saveAT = graphic.getTransform();
        graphic.translate(position.x, position.y);
        if (active) {
            for(int i=0;i<listDrawableBandeau.size();i++) {
                Drawable elt = listDrawableBandeau.get(i);
                
                // Element i sits (indiceDeplacement - i) slots left of centre, a slot being
                // element width plus spacing. Example: width 780, element 100, spacing 15,
                // indiceDeplacement 2: element 2 lands at 390 - 50 = 340, centred; element 0 at
                // 340 - 230 = 110.
                double posX=size.width / 2.0 - (dimElt.width / 2.0)
                        - (indiceDeplacement - i) * (dimElt.width + espaceEntreElements);
                tPoint.x=posX;
                tPoint.y=20;
                elt.setPosition(tPoint);
                // Elements are drawn only when their right edge is past position.x and their left
                // edge is before the strip width; positions are updated even for elements not
                // drawn.
                if ((tPoint.x + dimElt.width > position.x)
                        && (tPoint.x < size.width)) {
                    elt.draw(graphic);
                }
            }
        } else {
            // When inactive, elements are drawn where they already are, with no layout.
            for(Iterator<Drawable> iterator=listDrawableBandeau.iterator();
                    iterator.hasNext();) {
                iterator.next().draw(graphic);
            }
        }
        // Transform and clip are restored before the base drawing, so that drawing is neither
        // translated nor clipped by this method.
        graphic.setTransform(saveAT);
        graphic.setClip(null);
        super.draw(graphic);
    }

    public void draw(Graphics2D graphic, Dimension dimensionParent, int stereoMode) {
        //Ne fait rien
    }
    
    public void setElementCentered(Drawable drawable) {
        // indexOf gives -1 for an element not in the list, which the range check ignores.
        setElementCentered(listDrawableBandeau.indexOf(drawable));
    }
    
    public void setElementCentered(int indice) {
        if (indice>=0 && indice<listDrawableBandeau.size()) {
            indiceDeplacement=indice;
        }
    }
    
    @Override
    public void onMouseEvent(MouseEvent evt) {
        super.onMouseEvent(evt);
        if (evt.getID()==MouseEvent.MOUSE_MOVED) {
            positionSouris.x=evt.getX();
            positionSouris.y=evt.getY();
        }
        if (evt.getID()==MouseEvent.MOUSE_CLICKED) {
            // Click coordinates are made strip-relative to match the positions draw set under its
            // translation.
            tPoint.x=evt.getX()-position.x;
            tPoint.y=evt.getY()-position.y;
            for(int i=0;i<listDrawableBandeau.size();i++) {
                Drawable elt = listDrawableBandeau.get(i);
                // Each element containing the point gets the event, and every listener is told
                // that element's index.
                if (elt.contains(tPoint)) {
                    elt.onMouseEvent(evt);
                    for(int j=0;j<listListener.size();j++) {
                        listListener.get(j).onClicElementBandeau(evt, elt, i);
                    }
                }
            }
        }
    }
    
    private Runnable actualiseIndice=new Runnable() {

        private long lastTime=System.nanoTime();
        
        @Override
        public void run() {
            while (active) {
                if (contains(positionSouris)) {
                    // xRel runs from -0.5 at the left edge to 0.5 at the right; within 0.1 of the
                    // centre nothing moves.
                    double xRel=(positionSouris.x - position.x)
                            / size.width - 0.5;
                    double absXRel=Math.abs(xRel);
                    if (absXRel>0.1) {
                        // Speed grows linearly past the dead zone, doubled beyond 0.4 and tripled
                        // beyond 0.45. Example: mouse at 90% of the width gives xRel 0.4, not
                        // above 0.4, so speed 0.3.
                        double vitesse=Math.signum(xRel) * (absXRel - 0.1);
                        if (absXRel>0.45) {
                            vitesse*=3;
                        } else if (absXRel>0.4) {
                            vitesse*=2;
                        }
                        // Dividing elapsed nanoseconds by 1e8 makes speed a count of elements per
                        // tenth of a second: speed 0.3 moves 3 elements per second.
                        long coefTime=(System.nanoTime()-lastTime);
                        indiceDeplacement=indiceDeplacement
                                +vitesse*coefTime/100000000.0;
                        // Clamped to the first and last index; with an empty list the upper bound
                        // is -1 and the lower clamp then sets 0.
                        if (indiceDeplacement>getListDrawable().size()-1) {
                            indiceDeplacement=getListDrawable().size()-1;
                        }
                        if (indiceDeplacement<0) {
                            indiceDeplacement=0;
                        }
                    }
                }
                // Reset on every pass, including while the mouse is outside, so time spent outside
                // produces no jump on re-entry.
                lastTime=System.nanoTime();
                try {
                    Thread.sleep(0, 10);
                } catch (Exception ex) {
                    Logger.getLogger(BandeauDrawable.class.getName()).
                            log(Level.SEVERE, null, ex);
                }
            }
        }
    };
    
    public void setActive(boolean on) {
        active=on;
        // Each call with true starts another thread running the same Runnable; false only lets
        // running loops end.
        if (active) {
            Thread thread=new Thread(actualiseIndice,
                    "Rafraichissement Bandeau 2D");
            thread.start();
        }
    }

    public void addBandeauDrawableListener(BandeauDrawableListener listener) {
        listListener.add(listener);
    }
    
    public void removeBandeauDrawableListener(BandeauDrawableListener listener) {
        listListener.remove(listener);
    }

    public void setEcartement(float ecartement) {
        this.ecartement=ecartement;
    }

    public float getEcartement() {
        return ecartement;
    }

    public ArrayList<Drawable> getListDrawable() {
        return listDrawableBandeau;
    }

    public boolean isActive() {
        return active;
    }
    
    public Color getColorBack() {
        return colorBack;
    }

    public void setColorBack(Color colorBack) {
        this.colorBack=colorBack;
    }

    public Color getColorStroke() {
        return colorStroke;
    }

    public void setColorStroke(Color colorStroke) {
        this.colorStroke=colorStroke;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke=stroke;
    }

    public double getEspaceEntreElements() {
        return espaceEntreElements;
    }

    public void setEspaceEntreElements(double espaceEntreElements) {
        this.espaceEntreElements=espaceEntreElements;
    }
}

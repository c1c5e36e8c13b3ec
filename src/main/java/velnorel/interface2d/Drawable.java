/*
 * Contract for interface elements painted through Graphics2D, placed by a Point2d position and a
 * Dimension size, hit-tested against a point, fed mouse events and linked to a DrawableParent.
 */
package velnorel.interface2d;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2d;

/**
 * Décrit un objet elements d'interface
 * pouvant etre dessiné dans une scene 3D.
 * 
 * 
 */
public interface Drawable {
    
    public void draw(Graphics2D graphic);
    
    public void setSize(Dimension val);
    
    public Dimension getSize();
    
    public Point2d getPosition();
    
    public void setPosition(Point2d position);
    
    public boolean contains(Point2d point);

    public void onMouseEvent(MouseEvent evt);

    public void setParentDrawable(DrawableParent parent);

    public DrawableParent getParentDrawable();

}

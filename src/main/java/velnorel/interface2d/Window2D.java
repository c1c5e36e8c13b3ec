package velnorel.interface2d;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.media.j3d.Canvas3D;
import javax.vecmath.Point2d;

/**
 * This class is a drawable parent. The graphic context will be adjusted
 * to be relative to it and each element in it is drawn in this context.
 * (It is like a Sheet in Cocoa but with automatic clipping)
 *
 */
public class Window2D implements DrawableParent{

    /** Size of the area */
    protected Dimension size = new Dimension();
    /** position of the area */
    protected Point2d position = new Point2d();
    /** List of children */
    protected ArrayList<Drawable> listChild = new ArrayList<Drawable>();
    /** Is this area moving */
    protected boolean moving;
    /** Last mouse position */
    protected java.awt.Point lastMousePosition = new java.awt.Point();
    /** Can this be moved */
    protected boolean moveable;
    /** If this is a child this is the parent, else this is null*/
    protected DrawableParent parent;
    /**
     * Scratch point reused for every mouse event to avoid allocating. It is overwritten on each
     * call, so children must not keep a reference to it.
     */
    private Point2d tPoint = new Point2d();
    private AffineTransform atTemp;

    /**
     * Constructor, init with the given position and size
     * @param position Position of this
     * @param size Size of this
     */
    public Window2D(Point2d position, Dimension size) {
        this.size.width = size.width;
        this.size.height = size.height;
        this.position.x = position.x;
        this.position.y = position.y;
        moveable = true;
        moving = false;
    }

    /**
     * Add an element in this
     * @param drawable The element to add
     */
    public void addChild(Drawable drawable) {
        listChild.add(drawable);
        // The list accepts duplicates, so a child added twice is drawn twice and gets each event
        // twice.
        drawable.setParentDrawable(this);
    }

    /**
     * Remove an element from this
     * @param drawable The element to remove
     */
    public void removeChild(Drawable drawable) {
        // Only the first occurrence is removed, and the parent is cleared even if the drawable was
        // not a child.
        listChild.remove(drawable);
        drawable.setParentDrawable(null);
    }

    /**
     * Draw this and each included in
     * @param graphic Contains graphic configuration
     * @see Drawable#draw (Graphics2D)
     */
    public void draw(Graphics2D graphic) {
        atTemp = graphic.getTransform();
        // Translate before clipping so both the clip and the children use this window's origin. A
        // child at (5,5) in a window at (100,50) lands at (105,55).
        graphic.translate(position.x, position.y);
        // clipRect intersects with the current clip, so the old clip is saved here and restored
        // after the children are drawn.
        Shape clip = graphic.getClip();
        graphic.clipRect(0, 0, size.width, size.height);
        for(Drawable d : listChild) {
            d.draw(graphic);
        }
        graphic.setClip(clip);
        // The clip was read under the translated transform, so it must be restored before the
        // transform is reset. Otherwise it would be applied with the wrong offset.
        graphic.setTransform(atTemp);
    }

    /**
     * Set the size of this.
     * @param size New size of this
     * @see Drawable#setSize (Dimension)
     */
    public void setSize(Dimension size) {
        this.size.width = size.width;
        this.size.height = size.height;
    }

    /**
     * @return The size of this
     * @see Drawable#getSize ()
     */
   public Dimension getSize() {
       // Returns the internal object, not a copy, so changing it resizes this window.
       return size;
   }

    /**
     * @return The position of this
     * @see Drawable#getPosition ()
     */
   public Point2d getPosition() {
       // Returns the internal object, so changing it moves this window.
       return position;
   }

    /**
     * Set the position of this.
     * @param position New position of this
     * @see Drawable#setPosition (Point2d)
     */
    public void setPosition(Point2d position) {
        this.position.x = position.x;
        this.position.y = position.y;
    }

    /**
     * Obtain the position of the given point in the drawable's space
     * @param point Point to check
     * @return True if in the drawable surface
     * @see Drawable#contains (Point2d)
     */
    public boolean contains(Point2d point) {
        // Position is in the parent's coordinates. All bounds are inclusive.
        if (point.x>=position.x && point.x<=position.x+size.width &&
            point.y>=position.y && point.y<=position.y+size.height)
            return true;
        else
            return false;
    }

    /**
     * Check if there is a child which is under the pointer, else check if have to be moved
     * @param evt Generated event
     * @see Drawable#onMouseEvent (MouseEvent)
     */
    public void onMouseEvent(MouseEvent evt) {
        boolean noElement = true;

        tPoint.x = evt.getX ();
        tPoint.y = evt.getY ();

        // While moving, the window shifts by the mouse delta since the last event. This happens
        // before the child test, so that test uses the new position. Last (10,10) and now (15,12)
        // gives a move of (5,2).
        if (evt.getID()==MouseEvent.MOUSE_DRAGGED && moving) {
            position.x += tPoint.x-lastMousePosition.x;
            position.y += tPoint.y-lastMousePosition.y;
            lastMousePosition.x = evt.getX ();
            lastMousePosition.y = evt.getY ();
        }

        // The point is converted to this window's coordinates for hit testing only. The event
        // itself is passed on unchanged.
        tPoint.x = evt.getX ()-position.x;
        tPoint.y = evt.getY ()-position.y;
        // Every child containing the point receives the event, not only the topmost one.
        for(Drawable elt : listChild) {
            if (elt.contains(tPoint)) {
                elt.onMouseEvent(evt);
                noElement = false;
            }
        }

        if (moveable) {
            // A move starts only on a middle-button press that hits no child.
            if (evt.getID()==MouseEvent.MOUSE_PRESSED && evt.getButton ()==MouseEvent.BUTTON2 && noElement) {
                moving = true;
                lastMousePosition.x = evt.getX ();
                lastMousePosition.y = evt.getY ();
            }
            // A release of any button ends the move.
            if (evt.getID()==MouseEvent.MOUSE_RELEASED && moving) {
                moving = false;
            }
        }
    }

    public boolean isMoving() {
        return moving;
    }

    /**
     * Returns whereas the drawable is moveable or not
     * @return True if this can be moved
     */
    public boolean isMoveable() {
        return moveable;
    }

    /**
     * Set whereas the drawable is moveable or not
     * @param val New movable value
     */
    public void setMoveable(boolean val) {
        moveable = val;
    }

    /**
     * Set the drawable parent of this
     * @param parent The new parent of this
     * @see DrawableParent#setParentDrawable (DrawableParent)
     */
    public void setParentDrawable(DrawableParent parent) {
        this.parent = parent;
    }

    /**
     * Get the parent of this (if it is)
     * @return A DrawableParent or null (if it isn't)
     * @see DrawableParent#getParentDrawable ()
     */
    public DrawableParent getParentDrawable() {
        return parent;
    }

    /**
     * Obtain the canvas on which this is draw
     * @return The canvas on which this is draw
     * @see DrawableParent#getCanvas ()
     */
    public Canvas3D getCanvas() {
        // Needs a parent; with none set this throws NullPointerException.
        return parent.getCanvas();
    }

}

package velnorel.interface2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2d;

/**
 * Draws a string in red at its position. The size is not derived from the text and starts at
 * 10x10, so contains() tests that box rather than the drawn glyphs.
 */
public class Text2D implements Drawable {

    /** position of the text */
    private Point2d position = new Point2d();
    /** size of the text */
    private Dimension size = new Dimension(10, 10);
    /** DrawableParent owner of this */
    private DrawableParent parent;
    /** The text */
    private String text;

    public Text2D(String val, Point2d pos) {
        text = val;
        // The given point is kept, not copied, so a caller changing it later moves this text.
        // setPosition instead copies the coordinates.
        position = pos;
    }

    public Text2D(String val) {
        this(val, new Point2d());
    }
    /**
     * Draw the element
     * @param graph Contains graphic configuration
     * @see Drawable#draw (Graphics2D)
     */
    public void draw(Graphics2D graph) {
        // Saves and restores the current color so the red used here does not leak into whatever is
        // drawn next.
        Color c = graph.getColor();
        graph.setColor(Color.red);
        // In Graphics2D the y coordinate is the text baseline, so the glyphs extend mostly above
        // position.y.
        graph.drawString(text, (float)position.x, (float)position.y);
        graph.setColor(c);
    }

    /**
     * Set the size of this.
     * @param val New size of this
     * @see Drawable#setSize (Dimension)
     */
    public void setSize(Dimension val) {
        size.width = val.width;
        size.height = val.height;
    }

    /**
     * @return The size of this
     * @see Drawable#getSize ()
     */
    public Dimension getSize() {
        // Returns a copy, so changing the result never resizes this.
        return (Dimension)size.clone();
    }

    /**
     * @return The position of this
     * @see Drawable#getPosition ()
     */
    public Point2d getPosition() {
        return (Point2d)position.clone();
    }

    /**
     * Set the position of this.
     * @param val New position of this
     * @see Drawable#setPosition (Point2d)
     */
    public void setPosition(Point2d val) {
        position.x = val.x;
        position.y = val.y;
    }

    /**
     * Give the position of the given point in the drawable's space
     * @param point Point to check
     * @return True if in the drawable surface
     * @see Drawable#contains (Point2d)
     */
    public boolean contains(Point2d point) {
        // All four bounds are inclusive: a 10x10 box at (0,0) accepts x from 0 to 10.
        if (point.x>=position.x && point.x<=position.x+size.width &&
            point.y>=position.y && point.y<=position.y+size.height)
            return true;
        else
            return false;
    }

    /**
     * Called by an event
     * @param evt Generated event
     * @see Drawable#onMouseEvent (MouseEvent)
     */
    public void onMouseEvent(MouseEvent evt) { }

    /**
     * Set the DrawableParent owner of this
     * @param parent The new parent of this
     * @see Drawable#setParentDrawable (DrawableParent)
     */
    public void setParentDrawable(DrawableParent parent) {
        this.parent = parent;
    }

    /**
     * Get the DrawableParent owner of this
     * @return The DrawableParent owner of this
     * @see Drawable#getParentDrawable ()
     */
    public DrawableParent getParentDrawable() {
        return parent;
    }
}

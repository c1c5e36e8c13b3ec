/*
 * Clickable image element that paints its image into its rectangle while visible. A mouse click
 * becomes an ActionEvent for its listener while the icon is visible and active. Position and size
 * live in the icon's own objects: setters copy values in and getters return clones. A parent must
 * be set before mouse events arrive once a listener exists, because handling them reaches the
 * parent's canvas.
 */
package velnorel.interface2d;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2d;

public class Icone2D implements Drawable {
    
    private Point2d position=new Point2d();
    /**
     * Defaults to 10 by 10 until setSize is called.
     */
    private Dimension size=new Dimension(10,10);
    
    private ActionListener actionListener;
    
    private Image image;
    
    private boolean active;
    private boolean visible;
    
    private DrawableParent parent;

    public Icone2D(Image image) {
        // With no listener the icon still draws but ignores mouse events until setActionListener
        // is called.
        this(image,null);
    }
    
    public Icone2D(Image image,ActionListener action) {
        this.image=image;
        this.actionListener=action;
        visible=true;
        active=true;
    }
    
    @Override
    public void draw(Graphics2D graphic) {
        if (visible) {
            // The image is scaled to the current size, with its top-left corner at the position
            // truncated to int.
            graphic.drawImage(image, (int)position.x, (int)position.y,
                    size.width, size.height, null);
        }
    }

    @Override
    public void setSize(Dimension val) {
        size.width=val.width;
        size.height=val.height;
    }

    @Override
    public Dimension getSize() {
        return (Dimension)size.clone();
    }

    @Override
    public Point2d getPosition() {
        return (Point2d)position.clone();
    }

    @Override
    public void setPosition(Point2d val) {
        position.x=val.x;
        position.y=val.y;
    }

    @Override
    public boolean contains(Point2d point) {
        // Edges are inclusive: at (0,0) with size 10x10, both (0,0) and (10,10) count as inside.
        if (point.x>=position.x
                && point.x<=(position.x+size.width)
                && point.y>=position.y
                && point.y<=(position.y+size.height)) {
            return true;
        }
        return false;
    }

    @Override
    public void onMouseEvent(MouseEvent evt) {
        if (visible && active && actionListener!=null) {
            // Any event reaching an enabled icon, moves included, resets the canvas cursor.
            parent.getCanvas().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Only clicks fire the listener, which gets this icon as source, the event id and the
            // command MouseClicked.
            if (evt.getID()==MouseEvent.MOUSE_CLICKED) {
                actionListener.actionPerformed(new ActionEvent(this,evt.getID(),"MouseClicked"));
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener=actionListener;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean actived) {
        this.active=actived;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible=visible;
    }

    @Override
    public void setParentDrawable(DrawableParent parent) {
        this.parent=parent;
    }

    @Override
    public DrawableParent getParentDrawable() {
        return parent;
    }

}

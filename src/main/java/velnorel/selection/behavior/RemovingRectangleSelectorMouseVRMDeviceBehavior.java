/*
 * Removes data objects from the shared selection when the user drags a rectangle with the right
 * mouse button. It fills in three overrides of SelectorMouseVRMDeviceBehavior: the button to
 * watch, a red rectangle drawable for on-screen feedback, and onSelection. onSelection takes the
 * objects the rectangle caught and removes each one, by name, from the shared selected-objects
 * collection manager.
 */
package velnorel.selection.behavior;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.vecmath.Point2d;

import velnorel.collection.core.SharedDataObjectsCollections;
import velnorel.dataobject3d.DataObject3D;
import velnorel.interface2d.Drawable;
import velnorel.interface2d.DrawableParent;

/**
 * Mouse behavior removing the data objects inside a rectangle drawn with the right button from the selection.
 */
public class RemovingRectangleSelectorMouseVRMDeviceBehavior extends SelectorMouseVRMDeviceBehavior{
        
    /**
     * setPosition stores the location in the rectangle, but getPosition reports the origin.
     * Drawing and hit tests therefore use the rectangle's own coordinates directly.
     */
    private Drawable rectangleDrawable = new Drawable(){
        private Rectangle selectionRectangle = new Rectangle();
                
        public void draw(Graphics2D graphic) {
            Color previousColor = graphic.getColor();
            graphic.setColor(Color.RED);
            graphic.drawRect((int) selectionRectangle.getX(), (int) selectionRectangle.getY(), (int) selectionRectangle.getWidth(), (int) selectionRectangle.getHeight());
            graphic.setColor(previousColor);
        }

        public void setSize(Dimension val) {
            selectionRectangle.setSize(val);
        }

        public Dimension getSize() {
            return selectionRectangle.getSize();
        }

        public Point2d getPosition() {
            return new Point2d(); // TODO We pretend to always have 0,0 as the position's value : this simplifies the operations.
        }

        public void setPosition(Point2d val) {
            selectionRectangle.setLocation((int) val.x, (int) val.y);
        }

        // The point uses the same coordinates as setPosition, with the far edges excluded. For
        // example, location (10,10) with size 5x5 contains (12,12) but not (15,12) or (16,12).
        public boolean contains(Point2d point){
            return selectionRectangle.contains(point.x, point.y);
        }
        
        public void onMouseEvent(MouseEvent evt) {
            // Nothing to do here
        }

        public void setParentDrawable(DrawableParent parent) {
            // Nothing to do here
        }

        public DrawableParent getParentDrawable() {
            return null; // this drawable doesn't have any parent
        }
    };
    
    @Override
    protected void onSelection(Collection<DataObject3D> selection){
        // Objects are matched against the selection by their name, not by object identity.
        for(DataObject3D currentDataObject3D : selection){
            SharedDataObjectsCollections.getSelectedDataObjectsCollectionManager().removeFromCollection(currentDataObject3D.getName());
        }        
    }
    
    protected int getTriggererMouseButton(){
        return RIGHT_BUTTON;
    }

    /**
     * The same drawable instance is returned on every call, so its size and location stay as they
     * are until they are set again.
     */
    protected Drawable getDrawable() {
        return rectangleDrawable;
    }

}

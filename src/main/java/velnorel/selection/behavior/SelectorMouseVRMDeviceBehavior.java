/*
 * Implements rectangle selection in screen space. A press of the subclass's trigger button shows
 * the subclass's drawable, and each drag resizes it from the press point to the pointer. On
 * release, every displayed data object is projected to screen coordinates, and those the drawable
 * contains are handed to onSelection. Displayed objects are cached and refreshed by a listener on
 * the shared displayed-objects collection, which is registered in initialize and removed in
 * deconfigure, so initialize must run before mouse events arrive.
 */
package velnorel.selection.behavior;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.media.j3d.Node;
import javax.vecmath.Point2d;

import velnorel.collection.core.CollectionListener;
import velnorel.collection.core.CollectionManager;
import velnorel.collection.core.SharedDataObjectsCollections;
import velnorel.control.behavior.MouseVRMBehavior;
import velnorel.dataobject3d.DataObject3D;
import velnorel.interface2d.Drawable;

/**
 * Mouse behavior letting the user draw a rectangle on screen and passing the displayed data objects inside it to {@link #onSelection(Collection)}.
 */
public abstract class SelectorMouseVRMDeviceBehavior extends MouseVRMBehavior{
    /**
     * These values match the AWT MouseEvent.BUTTON1 to BUTTON3 constants, so they compare directly
     * with getButton().
     */
    public static final int LEFT_BUTTON = 1;
    public static final int MIDDLE_BUTTON = 2;
    public static final int RIGHT_BUTTON = 3;
    
    /**
     * Pixel corners of the drag. Pointing both at one instance is harmless, because they are only
     * ever replaced, never mutated.
     */
    private Point2d startPoint2d = new Point2d();
    private Point2d endPoint2d = new Point2d();
            
    private Collection<DataObject3D> inRectangleDataObjects;
    private Collection<DataObject3D> displayedDataObjects;
    private CollectionListener displayedListener;
    
    @Override
    public void initialize(){
        super.initialize();
        
        // Seeds the cache from the current displayed identifiers, since the listener only reacts
        // to later changes.
        displayedDataObjects = getPointOfView().getScene3D().getDataObjects3D(SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().getSelectedIdentifiers());
        
        // Removing the previous listener first keeps a second initialize from registering two
        // listeners that would each rebuild the cache.
        SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().removeCollectionListener(displayedListener);
        SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().addCollectionListener(displayedListener = new CollectionListener() {

            public void onSelectionAdded(Object identifierAdded, CollectionManager selectionManager) {
                // Each add or remove rebuilds the whole cache from the current identifiers rather
                // than patching it.
                displayedDataObjects = getPointOfView().getScene3D().getDataObjects3D(SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().getSelectedIdentifiers());
            }

            public void onSelectionRemoved(Object identifierRemoved, CollectionManager selectionManager) {
                displayedDataObjects = getPointOfView().getScene3D().getDataObjects3D(SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().getSelectedIdentifiers());
            }

            public void onSelectionCleared(Set identifiersBeforeClearing, CollectionManager selectionManager) {
                 // Collections.EMPTY_SET is immutable, which works here because the cache is only
                 // read and later replaced.
                 displayedDataObjects = Collections.EMPTY_SET;
            }

        });
    }
    
    @Override
    public void deconfigure(){
        getPointOfView().getCustomCanvas3D().removeChild(getDrawable());
        SharedDataObjectsCollections.getDisplayedDataObjectsCollectionManager().removeCollectionListener(displayedListener);
    }
    
    private void addDrawableContentToCollection(){
        // A fresh list is made on each release, so a list passed to onSelection is never altered
        // by later drags.
        inRectangleDataObjects = new ArrayList<DataObject3D>();
        for(DataObject3D currentDataObject3D : displayedDataObjects){
            // The cast requires every displayed DataObject3D to also be a Java 3D Node; otherwise
            // a ClassCastException stops the selection.
            Point2d dataObjectCoords = getPointOfView().getCustomCanvas3D().getNodeCoordinatesOnScreen((Node) currentDataObject3D);
            
            if(getDrawable().contains(dataObjectCoords)){
                inRectangleDataObjects.add(currentDataObject3D);
            }
        }
        onSelection(inRectangleDataObjects);
    }
    
    @Override
    protected void mouseEventCallback(MouseEvent mouseEvent, Node pickedNode){
        // Start and end coincide, which gives a zero-size rectangle until the first drag.
        if(mouseEvent.getID() == MouseEvent.MOUSE_PRESSED && mouseEvent.getButton() == getTriggererMouseButton()){
            getPointOfView().getCustomCanvas3D().addChild(getDrawable());            
            startPoint2d = new Point2d(mouseEvent.getX(), mouseEvent.getY());
            endPoint2d = startPoint2d;
            updateDrawableBounds();
        }
        
        // Drags are matched with the button-down modifier mask instead of getButton(), because
        // held buttons during a drag are reported through the extended modifiers.
        if(mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED && isTriggererMouseButtonDown(mouseEvent)){       
            endPoint2d = new Point2d(mouseEvent.getX(), mouseEvent.getY());
            updateDrawableBounds();
        }

        if(mouseEvent.getID() == MouseEvent.MOUSE_RELEASED && mouseEvent.getButton() == getTriggererMouseButton()){
            // Selection is computed before the bounds collapse, because contains tests against the
            // drawable's current rectangle.
            addDrawableContentToCollection();
            endPoint2d = startPoint2d;
            updateDrawableBounds();
            getPointOfView().getCustomCanvas3D().removeChild(getDrawable());
        }
        
        // Repaints after every event, handled or not, so the rectangle's added, resized or removed
        // state shows at once.
        getPointOfView().getView().repaint();
    }
    
    private void updateDrawableBounds(){
        // Normalizes any drag direction. For example, start (100, 80) and end (40, 120) give
        // position (40, 80) and size 60 by 40; sizes are truncated to int.
        getDrawable().setPosition(new Point2d(Math.min(startPoint2d.x, endPoint2d.x), Math.min(startPoint2d.y, endPoint2d.y)));
        getDrawable().setSize(new Dimension((int) Math.abs(startPoint2d.x - endPoint2d.x), (int) Math.abs(startPoint2d.y - endPoint2d.y)));
    }
    
    private boolean isTriggererMouseButtonDown(MouseEvent mouseEvent){
        switch(getTriggererMouseButton()){
            case LEFT_BUTTON:
                return (mouseEvent.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == MouseEvent.BUTTON1_DOWN_MASK;
            case MIDDLE_BUTTON:
                return (mouseEvent.getModifiersEx() & MouseEvent.BUTTON2_DOWN_MASK) == MouseEvent.BUTTON2_DOWN_MASK;
            case RIGHT_BUTTON:
                return (mouseEvent.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) == MouseEvent.BUTTON3_DOWN_MASK;
            default:
                // Any other trigger value treats every drag as active.
                return true;
        }
    }
    
    protected abstract int getTriggererMouseButton();
    
    protected abstract void onSelection(Collection<DataObject3D> selection);
    
    /**
     * Must return the same instance on every call, because addChild, removeChild and contains each
     * call this separately.
     */
    protected abstract Drawable getDrawable();
}

/*
 * Paints a list of 2D Drawable children on top of the Java 3D rendering and sends mouse events to
 * the children under the cursor. The constructor registers the canvas as its own mouse listener
 * and takes its J3DGraphics2D. Each frame, renderField draws every child under the list's lock,
 * and postRender then flushes that 2D drawing. addChild and removeChild keep the list and each
 * child's parent link in step.
 */
package velnorel.scene;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import velnorel.interface2d.Drawable;
import velnorel.interface2d.Drawable3D;
import velnorel.interface2d.DrawableParent;

public class CustomCanvas3D extends Canvas3D implements MouseListener, MouseMotionListener, DrawableParent {
	/**
	 * Synchronized because renderField is called by the Java 3D renderer while children may be
	 * added or removed from other threads; renderField holds this lock for the whole loop.
	 */
	private List<Drawable> listChild = Collections.synchronizedList(new ArrayList<>());
	private boolean activerInterface3D = false;
	private J3DGraphics2D j3dgraphics2d;
	/**
	 * One point shared by every mouse event and overwritten each time, so it holds only the latest
	 * cursor position.
	 */
	private Point2d tPoint = new Point2d();


	public CustomCanvas3D(GraphicsConfiguration gcIn) {
		super(gcIn);
		super.setStereoEnable(true);
		super.setDoubleBufferEnable(true);
		super.getGraphicsContext3D().setBufferOverride(true);
		super.addMouseListener(this);
		super.addMouseMotionListener(this);
		j3dgraphics2d = super.getGraphics2D();
	}

	public Point2d getNodeCoordinatesOnScreen(Node node) {

		// A node outside a live scene graph has no local-to-vworld transform, so (-1, -1) is
		// returned instead.
		if (!node.isLive()) return new Point2d(-1, -1);
		//Get the viewing transformation
		Transform3D localToVWorld = new Transform3D();
		Transform3D vworldToImagePlate = new Transform3D();
		Transform3D localToImagePlate = new Transform3D();
		Point2d myPoint2d = new Point2d(); //Final result
		node.getLocalToVworld(localToVWorld);
		getVworldToImagePlate(vworldToImagePlate);
		// Applies local-to-vworld first, then vworld-to-image-plate, so the node's local origin
		// (0,0,0) ends up as a pixel position on this canvas.
		localToImagePlate.mul(vworldToImagePlate, localToVWorld);
		Point3d point3d1 = new Point3d();
		localToImagePlate.transform(point3d1);
		getPixelLocationFromImagePlate(point3d1, myPoint2d);

		return myPoint2d;
	}

	public void renderField(int fieldDesc) {
		// The 2D graphics object is fetched again for each field.
		j3dgraphics2d = super.getGraphics2D();
		synchronized (listChild) {
		for (Drawable elt : this.listChild) {
			if (listChild.size() > 1) {
				int toto = 0;
			}
			// Drawable3D children get the two-argument draw with 1; all others get the plain draw.
			if (!(elt instanceof Drawable3D)) {
				elt.draw(j3dgraphics2d);
			} else {
				((Drawable3D) elt).draw(j3dgraphics2d, 1);
			}
		}
		}
	}

	public void postRender() {
		try {
			// Does not wait for the flush to finish; an IllegalStateException is printed so the
			// render pass goes on.
			j3dgraphics2d.flush(false);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void addChild(Drawable element) {
		listChild.add(element);
		// The child's parent becomes this canvas; removeChild resets it to null.
		element.setParentDrawable(this);
	}

	@Override
	public void removeChild(Drawable element) {
		listChild.remove(element);
		element.setParentDrawable(null);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		dispatchEventToDrawables(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		dispatchEventToDrawables(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dispatchEventToDrawables(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		dispatchEventToDrawables(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		dispatchEventToDrawables(e);
	}

	/**
	 * Stops at the first child whose area contains the point.
	 */
	public boolean isOnInterface(Point2d point) {
        for (Drawable elt : listChild) {
			if (elt.contains(point)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * These inherited Drawable methods do nothing or return null or false, so the canvas has no
	 * position and no parent.
	 */
	@Override
	public void draw(Graphics2D graphic2d) {
	}

	@Override
	public Point2d getPosition() {
		return null;
	}

	@Override
	public void setPosition(Point2d point2d) {
	}

	@Override
	public boolean contains(Point2d point2d) {
		return false;
	}

	@Override
	public void onMouseEvent(MouseEvent evt) {
	}

	@Override
	public void setParentDrawable(DrawableParent parent) {
	}

	@Override
	public DrawableParent getParentDrawable() {
		return null;
	}

	@Override
	public Canvas3D getCanvas() {
		return this;
	}

	/*
	 Emet l'évênement de la souris à tous les objets enfants si les
	 coordonnées du curseur de la souris se situent à l'emplacement de ces
	 objets.
	 */

	private void dispatchEventToDrawables(MouseEvent e) {
		// Every child containing the cursor gets the event, so two overlapping children both
		// receive it.
		tPoint.x = e.getX();
		tPoint.y = e.getY();
        for (Drawable elt : listChild) {
			if (elt.contains(tPoint)) {
				elt.onMouseEvent(e);
			}
		}
	}

}

/*
 * Builds a small demo scene and shows it in a window. The framework is initialized first. Then a
 * scene gets a background, ambient and directional light, a cube, a sphere, a pyramid, axes and
 * two data spheres, and is drawn. Only after that is the main point of view's canvas placed in a
 * frame. The nested classes show how an application subclasses Scene3D to react to focus, and
 * VRMObject3D to attach data to a pickable shape.
 */
package velnorel.example;

import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.swing.JFrame;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import velnorel.core.VRMinerFramework;
import velnorel.dataobject3d.DataObject3D;
import velnorel.object3d.Object3D;
import velnorel.object3d.common.VRMObject3D;
import velnorel.scene.Scene3D;
import velnorel.scene.exception.ObjectNameAlreadyAdded;
import velnorel.utils.Constantes;

/**
 * What an application writes to show a VRMiner scene: a Scene3D subclass,
 * its data objects, and the main point of view's canvas in a window.
 */
public class VRMinerExample {

    /** A scene whose focus moves the main point of view to the object. */
    public static class ExampleScene extends Scene3D {
        @Override
        public void focusVRMObject3D(Object3D object3D) {
            // Focusing an object moves the main point of view to it, with 5 passed as the second
            // argument.
            getMainPointOfView().moveToObject(object3D, 5);
        }
    }

    /** A data object of the application: a small sphere carrying its data. */
    public static class ExampleDataObject extends VRMObject3D implements DataObject3D<Double> {
        private Double data;

        public ExampleDataObject(String name, double x, double y, double z, Double data, Color color) {
            // Row-major 4x4 matrix: identity rotation with (x, y, z) in the last column, so the
            // sphere is centred at that point.
            super(name, new Transform3D(new double[]{1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1}));
            this.data = data;
            // Only the geometry of a radius 0.1, 30-division sphere is kept; this object is itself
            // the Shape3D, so the Sphere node is not used further.
            setGeometry(new Sphere(0.1f, Sphere.GENERATE_NORMALS | Sphere.GEOMETRY_NOT_SHARED, 30).getShape().getGeometry());
            Appearance appearance = new Appearance();
            // Ambient and diffuse use the given colour, emissive is black, and specular is white
            // with shininess 20.
            appearance.setMaterial(new Material(new Color3f(color), new Color3f(), new Color3f(color), new Color3f(Color.WHITE), 20));
            setAppearance(appearance);
        }

        @Override
        public Double getData() {
            return data;
        }

        @Override
        public void setRotating(boolean on) {
        }

        @Override
        public void onMouseEvent(MouseEvent m) {
            // Logs the object's name and its data on each mouse event this object receives.
            Logger.getLogger(VRMinerExample.class.getName()).log(Level.INFO, "{0} = {1}", new Object[]{getName(), data});
        }
    }

    public static void main(String[] args) throws ObjectNameAlreadyAdded {
        // Runs before the scene is created.
        VRMinerFramework.initializeFramework();
        ExampleScene scene = new ExampleScene();
        scene.setBackground(new Color(40, 40, 60));
        scene.setLight(Constantes.LightType.AMBIANT, Color.WHITE);
        scene.addLumiereDirecte(Color.WHITE, new Point3d(), 1000, new Vector3f(-1, -1, -1));
        scene.addCube(2, 0, 0, 1, Color.ORANGE, 1, "null", "cube", true, true);
        scene.addSphere(-2, 0, 0, 0.5f, Color.BLUE, 0, "sphere", true);
        scene.addPyramide(0, 0, -2, 2, 1, Color.GREEN, "pyramide");
        scene.addAxes(new float[]{0, 0, 0}, Color.RED, Color.GREEN, Color.BLUE, 3, 0.02f);
        scene.addObject3D(new ExampleDataObject("data1", 0, 2, 0, 1.5, Color.RED));
        scene.addObject3D(new ExampleDataObject("data2", 0, -2, 0, 2.5, Color.YELLOW));
        scene.draw();

        JFrame frame = new JFrame("VRMiner example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(scene.getMainPointOfView().getCustomCanvas3D());
        frame.setSize(800, 600);
        frame.setVisible(true);
    }
}

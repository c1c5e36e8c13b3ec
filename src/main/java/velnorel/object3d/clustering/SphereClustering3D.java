/*
 * Builds a see-through sphere for a cluster. The object starts at identity, then its
 * TransformGroup is moved to (x, y, z). The shape takes the geometry of a 50-division sphere, and
 * gets a material in the given colour with blended transparency.
 */
package velnorel.object3d.clustering;

import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import velnorel.object3d.common.VRMObject3D;

/**
 * Sphère translucide d'un cluster, centrée sur (x, y, z).
 */
public class SphereClustering3D extends VRMObject3D {

    public SphereClustering3D(double x, double y, double z, float radius, Color color, float transparency, String name, boolean pickable) {
        super(name, new Transform3D());
        Transform3D t3d = new Transform3D();
        t3d.setTranslation(new Vector3d(x, y, z));
        getTransformGroup().setTransform(t3d);

        setGeometry(new Sphere(radius, Sphere.GENERATE_NORMALS | Sphere.GEOMETRY_NOT_SHARED, 50).getShape().getGeometry());

        Appearance app = new Appearance();
        Material mat = new Material();
        mat.setDiffuseColor(new Color3f(color));
        // An emissive colour equal to the diffuse one keeps the sphere showing its colour even
        // without lights.
        mat.setEmissiveColor(new Color3f(color));
        app.setMaterial(mat);
        PolygonAttributes pa = new PolygonAttributes();
        // Culling is off, so the inside faces are drawn too and the far side shows through the
        // translucent front.
        pa.setCullFace(PolygonAttributes.CULL_NONE);
        app.setPolygonAttributes(pa);
        // Transparency goes from 0, opaque, to 1, fully clear.
        app.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, transparency));
        setAppearance(app);
        setPickable(pickable);
    }

    @Override
    public void setRotating(boolean on) {
    }

    @Override
    public void onMouseEvent(MouseEvent m) {
    }
}

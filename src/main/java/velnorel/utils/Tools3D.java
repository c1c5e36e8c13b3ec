/*
 * Static helpers for a Java 3D scene graph. They turn bounds into a wireframe sphere, apply a
 * relative rotation or translation to a TransformGroup, and put a texture on an Appearance. When
 * the texture call throws, they fall back to a red material instead. They can also compose all
 * ancestor transforms of an object into one world transform, set a name on a whole subtree, and
 * build an axis-angle rotation matrix. The rotate and translate helpers read the group's current
 * transform, post-multiply the change onto it and write it back, so their effects build up over
 * repeated calls.
 */
package velnorel.utils;

import com.sun.j3d.utils.geometry.Sphere;

import java.util.Enumeration;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import velnorel.exception.MyException;
import velnorel.object3d.Object3D;

public final class Tools3D {

    private static Thread texturePreLoader;
    /**
     * A single shared instance used only to print texture loading errors.
     */
    private static MyException ex = new MyException();

    /**
     *
     * @param node Node
     * @return Node
     */
    public static Node createVisibleBounds(Node node) {

        Appearance myAppearance = new Appearance();

        PolygonAttributes polygonAttributes = new PolygonAttributes();

        polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);

        // Back faces are culled, so only the near half of the wireframe sphere is drawn.
        polygonAttributes.setCullFace(PolygonAttributes.CULL_BACK);


        myAppearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.5f));

        myAppearance.setPolygonAttributes(polygonAttributes);

        // Only spherical bounds produce geometry; boxes and other bound types return null, so
        // callers must check the result. The sphere is built from the radius alone, so it sits at
        // the origin of whatever group it is added to.
        if (node.getBounds() instanceof BoundingSphere) {

            BoundingSphere myBoundingSphere = (BoundingSphere) node.getBounds();
            return new Sphere((float) myBoundingSphere.getRadius(), myAppearance);

        }

        return null;

    }

    /**
     *
     * @param tg TransformGroup
     * @param angleX double
     * @param angleY double
     * @param angleZ double
     */
    public static void rotate(TransformGroup tg, double angleX, double angleY,
                              double angleZ) {

        Transform3D t3dOrig = new Transform3D();
        Transform3D rot = new Transform3D();
        Transform3D tmp = new Transform3D(); //travail
        tg.getTransform(t3dOrig); //On recupere la transfo initiale
        tmp.setIdentity(); //pour etre plus sur
        // tmp becomes Rx·Ry·Rz, with angles in radians; a point is turned about Z first, then Y,
        // then X.
        rot.rotX(angleX);
        tmp.mul(rot);
        rot.rotY(angleY);
        tmp.mul(rot);
        rot.rotZ(angleZ);
        tmp.mul(rot);
        // Post-multiplying applies the rotation in the group's own frame, before whatever
        // transform it already had.
        t3dOrig.mul(tmp); //Composition des transformations
        tg.setTransform(t3dOrig); //On applique
    }

    /**
     *
     * @param tg TransformGroup
     * @param x float
     * @param y float
     * @param z float
     */
    public static void translate(TransformGroup tg, float x, float y, float z) {
        Transform3D trans = new Transform3D();
        Transform3D t3d = new Transform3D();
        tg.getTransform(t3d);
        trans.setTranslation(new Vector3f(x, y, z)); //Idem mais en translation
        // Post-multiplication translates in the group's local frame: if the group is already
        // rotated 90 degrees about Z, translate(tg, 1, 0, 0) moves it along world Y.
        t3d.mul(trans);
        tg.setTransform(t3d);
    }

    /**
     *
     * @param app Appearance
     * @param textureName String
     */
    public static void setTexture(Appearance app, String textureName) {
        Texture2D texture = null;
        try { // si elle existe en local
            // Any exception here, not only a missing file, leads to the red fallback appearance.
            texture = GestionnaireRessource.chargerTexture2D(textureName);
            TextureAttributes texAttr = new TextureAttributes();
            texAttr.setTextureMode(TextureAttributes.MODULATE);
            texAttr.setPerspectiveCorrectionMode(TextureAttributes.FASTEST);
            app.setTexture(texture);
            app.setTextureAttributes(texAttr);
        }
        // si c'est pas possible on peut affecter une couleur       
        catch (Exception e) { // notification de l'erreur
            ex.printMsgErr(ex.FILE_NOT_FOUND, textureName);
            onTextureError(app);
        }

    }

    private static void onTextureError(Appearance app) {
        Color3f redColor = new Color3f(1f, 0f, 0f);
        // The half-red emissive colour keeps the object visibly red even where the lights do not
        // reach it, which marks the texture failure in the scene.
        Material matRed = new Material(redColor, redColor, redColor, redColor, 1.0f);
        ColoringAttributes ca = new ColoringAttributes(redColor,
                ColoringAttributes.SHADE_GOURAUD);
        app.setColoringAttributes(ca);
        matRed.setLightingEnable(true);
        matRed.setDiffuseColor(redColor);
        matRed.setAmbientColor(redColor);
        matRed.setShininess(10.0f);
        matRed.setSpecularColor(new Color3f(0.0f, 0.0f, 0.0f));
        matRed.setEmissiveColor(new Color3f(0.5f, 0.0f, 0.0f));
        app.setMaterial(matRed);
        app.setColoringAttributes(ca);
    }

    /**
     * this method puts into t3d the transform from the object3D to
     * the virtual world
     * @param objet Object3D
     * @param t3d Transform3D
     */
    @Deprecated
    public static void getVWorlTransform3D(Object3D objet, Transform3D t3d) {
        TransformGroup tg = objet.getTransformGroup();
        Transform3D t3dTG = new Transform3D();
        // t3d starts as the object's own transform and is pre-multiplied by each TransformGroup
        // found on the way to the root, giving root·...·parent·local.
        tg.getTransform(t3d);
        // on cherche les transformation des transformgroup jusqu'à
        // l'identité...
        Node noeud = tg;
        while (noeud.getParent() != null) {
            noeud = noeud.getParent();
            // Ancestors that are not TransformGroups add no transform and are skipped. For
            // example, a local translation (1,0,0) under a parent that scales by 2 ends up at
            // (2,0,0).
            if (noeud instanceof TransformGroup) {
                tg = (TransformGroup) noeud;
                tg.getTransform(t3dTG);
                t3d.mul(t3dTG, t3d);
            }
        }
    }

    /**
     *
     * @param root SceneGraphObject
     * @param name String
     */
    public static void recursiveSetName(SceneGraphObject root, String name) {
        // Names root, then walks depth-first through every descendant of any Group and gives each
        // the same name.
        root.setName(name);
        if (root instanceof Group) {
            Group g = (Group) root;
            Enumeration enumKids = g.getAllChildren();
            while (enumKids.hasMoreElements()) {
                recursiveSetName((SceneGraphObject) enumKids.nextElement(),
                                 name);
            }
        }
    }

    /**
     * rotationAxe
     * @param matrice Matrix3d
     * @param vecAxe Vector3d
     * @param angleDegre double
     * @return Matrix3d
     */
    public static Matrix3d rotationAxe(Matrix3d matrice, Vector3d vecAxe,
                                       double angleDegre) {
        // cos + mat1 + mat2
        // angle en rad
        double angleRad = Math.toRadians(angleDegre);
        // Builds the Rodrigues rotation cos(a)·I + (1-cos(a))·v·vT + sin(a)·[v]x. The axis is not
        // normalized, so vecAxe must already have unit length.
        Matrix3d matPremierePartie = new Matrix3d();
        matPremierePartie.setIdentity();
        matPremierePartie.mul(Math.cos(angleRad));

        Matrix3d matDeuxiemePartie = new Matrix3d();
        Vector3d vec1C = new Vector3d(vecAxe);
        Vector3d vec2C = new Vector3d(vecAxe);
        Vector3d vec3C = new Vector3d(vecAxe);
        vec1C.scale(vecAxe.x);
        vec2C.scale(vecAxe.y);
        vec3C.scale(vecAxe.z);
        matDeuxiemePartie.setColumn(0, vec1C);
        matDeuxiemePartie.setColumn(1, vec2C);
        matDeuxiemePartie.setColumn(2, vec3C);
        matDeuxiemePartie.mul(1.0 - Math.cos(angleRad));

        Matrix3d matTroisiemePartie = new Matrix3d(0.0f,
                -vecAxe.z, vecAxe.y,
                vecAxe.z, 0.0f, -vecAxe.x,
                -vecAxe.y, vecAxe.x, 0.0f);
        matTroisiemePartie.mul(Math.sin(angleRad));
        // Add new Matrix3d
        Matrix3d matFinale = new Matrix3d();
        matFinale.add(matPremierePartie);
        matFinale.add(matDeuxiemePartie);
        matFinale.add(matTroisiemePartie);
        // Returns R·matrice. For example, axis (0,0,1) at 90 degrees maps (1,0,0) to (0,1,0)
        // before matrice is applied.
        matFinale.mul(matrice);
        return matFinale;
    }
}

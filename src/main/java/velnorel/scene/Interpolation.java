package velnorel.scene;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.BadTransformException;
import javax.media.j3d.RotPosScalePathInterpolator;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Vector3d;

import velnorel.utils.Tools3D;

public class Interpolation implements Runnable {

    private Transform3D tOrigine; //Transform3D d'origine
    private Transform3D tDestination; //Transform3D de destination
    private int precision; //Le nombre d'étapes d'interpolation
    private Transform3D tActuel; //Transform3D du backcopy
    private TransformGroup viewPlatform; //ViewPlatform à appliquer l'interpolation
    private int tempsDeplacement; //Le temps de déplacement demandé
    private PointOfView pointOfView;
    private RotPosScalePathInterpolator interpolator;

    public Interpolation(TransformGroup transformGroup, Transform3D tDestination, PointOfView pointOfView) {
        this.pointOfView = pointOfView;
        this.viewPlatform = transformGroup;
        tOrigine = new Transform3D();
        transformGroup.getTransform(tOrigine);
        this.tDestination = tDestination;
        this.precision = 100;
        this.tempsDeplacement = 1000;
        tActuel = new Transform3D(tOrigine); // clonage du transform3D
    }

    public Interpolation(TransformGroup transformGroup, Transform3D tOrigine, Transform3D tDestination, int precision, int tempsDeplacement, PointOfView pointOfView) {
        this.pointOfView = pointOfView;
        if (precision > tempsDeplacement) {
            precision = tempsDeplacement;
        }
        this.viewPlatform = transformGroup;
        this.tOrigine = tOrigine;
        this.tDestination = tDestination;
        this.precision = precision;
        this.tempsDeplacement = tempsDeplacement;
        tActuel = new Transform3D(tOrigine); // clonage du transform3D
    }

    public Interpolation(TransformGroup vpTrans, Transform3D t3dDestination, Scene3D sce3D) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void demarrer() {
        // on initialise l'objet tActuel à l'état du viewPlatform
        Transform3D tViewPlatform = new Transform3D(tActuel);
        viewPlatform.setTransform(tViewPlatform);
        // on lance le déplacement de ViewPlatform dans un nouveau processus
        Thread it = new Thread(this);
        it.start();
    }

    @Override
    public void run() {
        this.pointOfView.suspendAllActiveBehaviors(true);

        // on calcule la différence entre les deux
        Transform3D tDifference = new Transform3D(tDestination);
        tDifference.sub(tOrigine);

        // on détermine la position de destination (Vector3d)
        Vector3d vecDestination = new Vector3d();

        tDestination.get(vecDestination);

        // on détermine le pas en fonction de la précision
        Transform3D tPas = new Transform3D(tDifference);
        tPas.mul(1.0 / precision); // on multiplie la différence par 1/pas

      
        Matrix3d matOrigine = new Matrix3d();
        Matrix3d matDestination = new Matrix3d();
        Matrix3d matDifference = new Matrix3d();
        tOrigine.get(matOrigine);
        tDestination.get(matDestination);
        matDifference.mulTransposeRight(matOrigine, matDestination);
        Quat4d quat = new Quat4d();
        quat.set(matDifference);
        double angleDiff = Math.acos(quat.getW()) * 2;
        Vector3d vecAxe = new Vector3d(quat.x, quat.y, quat.z);

        vecAxe.negate();
        vecAxe.normalize();

        // On faire plusieurs mouvement
        for (int i = 0; i < precision; i++) {
            // A chaque mouvement, on récupère le tsfrm3D actuel
            // et on lui ajoute le tPas
            Matrix3d matRotation = new Matrix3d();
            Vector3d vecTranslation = new Vector3d();
            tActuel.get(vecTranslation);
            Vector3d vecPas = new Vector3d();
            tPas.get(vecPas);
            vecPas.scale(1.5 - 2 * Math.abs(0.5 - ((double) i) / precision));
            vecTranslation.add(vecPas);

            tActuel.setTranslation(vecTranslation);

            // gestion de la rotation
            if (angleDiff != 0) {
                tOrigine.get(matRotation);
                matRotation = Tools3D.rotationAxe(matRotation, vecAxe, Math.toDegrees(angleDiff * i / precision));
                tActuel.setRotation(matRotation);
            }
            // on met a jour la ViewPlatform
            // on clone pour ne pas interagir sur le nouveau backcopy
            Transform3D tViewPlatform = new Transform3D(tActuel);
            try {
                viewPlatform.setTransform(tViewPlatform);
                // on attend un peu pour permettre le rafraichissement
                Thread.sleep(tempsDeplacement / precision);
            } catch (BadTransformException ex) {
                Logger.getAnonymousLogger().info("bad transform");
            } catch (Exception ex) {
                Logger.getLogger(Interpolation.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // remet tActuel à la position de destination
        try {
            // car la quantité de rotations lors de l'interpolation
            // ne sera pas exactement le même du à la précision du double
            tActuel.set(tDestination);
            Transform3D tViewPlatform = new Transform3D(tActuel);
            viewPlatform.setTransform(tViewPlatform);
        } catch (Exception e) {
            Logger.getLogger(Interpolation.class.getName()).log(Level.SEVERE, null, e);
        }

        this.pointOfView.suspendAllActiveBehaviors(false);
    }
}

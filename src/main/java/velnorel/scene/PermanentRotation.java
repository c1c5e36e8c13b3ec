/*
 * Spins a Java 3D TransformGroup on its own thread. demarrer() sets the flag and starts run(),
 * which every 50 ms reads the group's transform, turns its rotation by vitesse degrees about
 * vecAxe, and writes it back until stop() clears the flag.
 */
package velnorel.scene;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public class PermanentRotation implements Runnable {

	private TransformGroup transformGroup;
	/**
	 * Cloned on every set, so later changes to the caller's vector do not reach the running
	 * rotation.
	 */
	private Vector3d vecAxe;
	/**
	 * Degrees added per 50 ms step; 2 gives 40 degrees per second, a full turn in 9 seconds.
	 */
	private double vitesse;
	// lu par le thread de rotation, modifié par stop()
	private volatile boolean actif;

	public PermanentRotation(TransformGroup transformGroup, Vector3d vecAxe, double vitesse) {
		this.transformGroup = transformGroup;
		this.vecAxe = (Vector3d) vecAxe.clone();
		this.vitesse = vitesse;
	}

	public void demarrer() {
		this.actif = true;
		Thread it = new Thread(this);
		it.start();
	}

	public boolean isActif() {
		return actif;
	}

	public void setVitesse(double vitesse) {
		this.vitesse = vitesse;
	}

	public void setVecAxe(Vector3d vecAxe) {
		this.vecAxe = (Vector3d) vecAxe.clone();
	}

	@Override
	public void run() {
		while (actif) {
			Transform3D t3d = new Transform3D();
			transformGroup.getTransform(t3d);
			Matrix3d matRotation = new Matrix3d();
			t3d.get(matRotation);
			matRotation = rotationAxe(matRotation, vecAxe, vitesse);
			// Only the upper 3x3 part is replaced, so the group's translation stays where it was.
			t3d.setRotation(matRotation);
			transformGroup.setTransform(t3d);
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				Logger.getLogger(PermanentRotation.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	public void stop() {
		actif = false;
	}

	/**
	 * Uses Rodrigues' formula, cos·I + (1−cos)·a·aᵀ + sin·[a]×, which gives a pure rotation only
	 * for a unit-length axis; the axis is used as given. The result multiplies from the left, so
	 * the axis is taken in the parent's frame.
	 */
	private Matrix3d rotationAxe(Matrix3d matrice, Vector3d vecAxe, double angleDegre) {
		double angleRad = Math.toRadians(angleDegre);
		// formule hardcore
		//M premiéré partie = matrice indentité × cosinus(angle en radian)

		Matrix3d matPremierePartie = new Matrix3d();
		matPremierePartie.setIdentity();
		matPremierePartie.mul(Math.cos(angleRad));
		//M deuxiéme partie = vecteur_axe × transposé(vecteur_axe) × (1 - cosinus(angle en radian)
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
		matDeuxiemePartie.mul(1 - Math.cos(angleRad));
		//M troisièmePartie = X ( vecteur_axe ) × sinus(angle en radian)
		Matrix3d matTroisiemePartie = new Matrix3d(0, -vecAxe.z, vecAxe.y,
				vecAxe.z, 0, -vecAxe.x,
				-vecAxe.y, vecAxe.x, 0);
		matTroisiemePartie.mul(Math.sin(angleRad));
		//Mfinal = matPremierePartie + matDeuxiemePartie + matTroisiemePartie
		Matrix3d matFinale = new Matrix3d();
		matFinale.add(matPremierePartie);
		matFinale.add(matDeuxiemePartie);
		matFinale.add(matTroisiemePartie);
		//Mrésultat =  Mfinal × matrice
        matFinale.mul(matrice);
		return matFinale;

	}

}

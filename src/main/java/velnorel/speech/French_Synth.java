/*
 * Thin wrapper around a LecteurTexte reader. Constructors given a message start speaking at once,
 * and the voice, when given, is set before the text. The no-argument form waits for setMessage and
 * play.
 */
package velnorel.speech;

import t2s.son.LecteurTexte;

public class French_Synth{

	LecteurTexte synthFrench;

	public French_Synth(){
                synthFrench = new LecteurTexte();
	}

	public French_Synth(String message){

            synthFrench = new LecteurTexte();
			synthFrench.setTexte(message);
			synthFrench.play();
	}

	public French_Synth(String message, int voix){

		synthFrench = new LecteurTexte();
		synthFrench.setVoix(voix);
		synthFrench.setTexte(message);
		synthFrench.play();
	}

	public void setVoix(int voix){
		synthFrench.setVoix(voix);
	}

	public void setMessage(String Message){
		synthFrench.setTexte(Message);
	}

	public void play(){

		synthFrench.play();
	}

	public void stop(){

		synthFrench.stop();
	}

	public void muet(){
		synthFrench.muet();
	}

}

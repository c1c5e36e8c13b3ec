/*
 * Wraps a Java Sound mixer tied to a Java 3D physical environment and set for stereo speakers,
 * plus helpers that configure Sound nodes and load audio files into media containers. The
 * constructor creates and configures the mixer, but init must be called afterwards to initialize
 * it.
 */
package velnorel.sound;

import com.sun.j3d.audioengines.javasound.JavaSoundMixer;

import javax.media.j3d.AudioDevice;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.MediaContainer;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.PointSound;
import javax.media.j3d.Sound;
import javax.vecmath.Point3d;

public class Audio3D {
 

private BranchGroup soundBranchGroup;
private PhysicalEnvironment physicalEnv;
private JavaSoundMixer jSdMxr;

    public Audio3D(PhysicalEnvironment physicalEnv) {
        this.physicalEnv = physicalEnv;

       jSdMxr = new JavaSoundMixer(physicalEnv);
       jSdMxr.setAudioPlaybackType(AudioDevice.STEREO_SPEAKERS);
    }

    public void init()
   {
        if(jSdMxr != null) 
            jSdMxr.initialize();

   }

    public void setSoundAttributes(Sound sound,int loop, float priority, float gain, boolean continous, boolean release ) 
    {
        sound.setCapability(Sound.ALLOW_ENABLE_WRITE);
        sound.setCapability(Sound.ALLOW_ENABLE_READ);
        // A sound is only scheduled while the viewer's activation region meets this sphere of
        // radius 1000 around the origin, so sounds placed far outside it stay silent.
        sound.setSchedulingBounds(new BoundingSphere(new Point3d(0d,0d,0d),1000d));
        sound.setEnable(true);
        sound.setLoop(loop);

        sound.setPriority(priority);
        sound.setInitialGain(gain);
        sound.setContinuousEnable(continous);
        sound.setReleaseEnable(release);

        if(sound instanceof PointSound) {
                PointSound pointSound = (PointSound)sound;
                pointSound.setInitialGain(gain);
        }

  }
    
public MediaContainer loadSoundFile(String file) {


    try {

        System.out.println("file=" + file);
        // The path becomes a file URI string for MediaContainer. Any failure is printed and
        // returns null, so callers must check for null before using the result.
        return new MediaContainer(new java.io.File(file).toURI().toString());
    } catch (Exception e) {
        System.err.println("Erreur lors du chargement du fichier : " + e.getMessage());
        return null;
    }

}
  
}

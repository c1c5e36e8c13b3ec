package velnorel.interaction;

import javax.media.j3d.TransformGroup;

/**
 * Notifié par le point de vue quand la cible du mode orbital change.
 */
public interface OrbitModeListener {

    public void activateOrbit(boolean orbit, TransformGroup target);
}

/*
 * Drawable that also carries a float ecartement and a draw variant taking a stereo mode.
 */
package velnorel.interface2d;

import java.awt.Graphics2D;

public interface Drawable3D extends Drawable {
    
    public abstract void setEcartement(float ecartement);
    
    public abstract float getEcartement();
    
    public void draw(Graphics2D graphic, int stereoMode);
    
}

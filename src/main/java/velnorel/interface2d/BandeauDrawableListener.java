/*
 * Callback receiving the mouse event, the clicked drawable and its index.
 */
package velnorel.interface2d;

import java.awt.event.MouseEvent;

public interface BandeauDrawableListener {
    
    public void onClicElementBandeau(MouseEvent evt,Drawable drawable,int indice);
    
}

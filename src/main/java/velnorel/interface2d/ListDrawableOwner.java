package velnorel.interface2d;

import java.util.ArrayList;

/**
 * This interface has to be implemented by class which owns a list of
 * graphical elements
 *
 */
public interface ListDrawableOwner {

    public ArrayList<Drawable> getListDrawable();
}

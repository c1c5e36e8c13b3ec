/*
 * Shared application constants: a demo-mode flag, enums for light types and clustering choices,
 * and the icon side lengths used when scaling menu images.
 */
package velnorel.utils;


public class Constantes {
	
	public static final boolean DEMO_MODE = true;
	
public enum LightType { AMBIANT, DIRECT, POINT};

    public enum ObjetClust {
            SPHERE,
            LIGNE
    }

    public enum MethodeClust {
            
            NORMAL,
            PPV,
			CFRMax,
			CFRMin,
            CMRMax,
            CMRMin
    }
    public static final int CONTROLS_MENU_ICON_COTE = 25;
    public static final int META_CONTROLS_MENU_ICON_COTE = 35;

	
	
}

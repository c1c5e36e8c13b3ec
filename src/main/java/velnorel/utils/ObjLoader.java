/*
 * Loads Wavefront OBJ files through the Java 3D ObjectFile loader and returns the scene's root
 * group. The instance method also keeps that group in a field.
 */
package velnorel.utils;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.objectfile.ObjectFile;

import java.io.IOException;

import javax.media.j3d.Group;

public class ObjLoader {

    private Group root;

    public ObjLoader() {
    }

    public Group loadObject(String file) throws IOException {
        Scene scene = getSceneFromFile(file);
        root = scene.getSceneGroup();
        return root;
    }

    public static Scene getSceneFromFile(String location) throws IOException {
        // RESIZE scales and centres the model so it fits in a cube spanning -1 to 1 on each axis.
        ObjectFile file = new ObjectFile(ObjectFile.RESIZE);
        return file.load(location);

    }
}

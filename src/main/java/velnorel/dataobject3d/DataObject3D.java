/*
 * Extends Object3D with a getter returning attached data of type T.
 */
package velnorel.dataobject3d;

import velnorel.object3d.Object3D;

public interface DataObject3D<T> extends Object3D {

    public T getData();

    @Override
    public String getName();
}

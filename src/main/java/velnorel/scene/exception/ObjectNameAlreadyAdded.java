/*
 * Checked exception that only forwards its message to Exception.
 */
package velnorel.scene.exception;

public class ObjectNameAlreadyAdded extends Exception{
    public ObjectNameAlreadyAdded(String message){
        super(message);
    }
}

/*
 * Checked exception that only passes its message to Exception's constructor.
 */
package velnorel.scene.exception;

public class ObjectNotFoundException extends Exception{
    public ObjectNotFoundException(String message){
        super(message);
    }
}

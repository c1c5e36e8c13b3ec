/*
 * Checked exception that only passes a message and its underlying cause up to Exception.
 */
package velnorel.control.core.exception;

public class AddDeviceBehaviorException extends Exception{

        public AddDeviceBehaviorException(String message, Throwable causedBy){
            super(message, causedBy);
        }  
}

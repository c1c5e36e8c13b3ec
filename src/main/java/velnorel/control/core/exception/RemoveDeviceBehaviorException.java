/*
 * Checked exception whose one constructor hands a message and cause to Exception.
 */
package velnorel.control.core.exception;

public class RemoveDeviceBehaviorException extends Exception {
       public RemoveDeviceBehaviorException(String message, Throwable causedBy){
            super(message, causedBy);
        }  
    
}

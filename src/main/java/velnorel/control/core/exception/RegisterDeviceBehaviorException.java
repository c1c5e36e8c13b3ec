/*
 * Checked exception that forwards a message and cause; catching it also catches
 * AlreadyRegisteredRegisterDeviceBehaviorException.
 */
package velnorel.control.core.exception;

public class RegisterDeviceBehaviorException extends Exception{

        public RegisterDeviceBehaviorException(String message, Throwable causedBy){
            super(message, causedBy);
        }  
}

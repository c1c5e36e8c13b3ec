/*
 * Checked exception that only passes a message and cause to Exception.
 */
package velnorel.control.core.exception;

public class RegisterDeviceException extends Exception{

        public RegisterDeviceException(String message, Throwable causedBy){
            super(message, causedBy);
        }  
}

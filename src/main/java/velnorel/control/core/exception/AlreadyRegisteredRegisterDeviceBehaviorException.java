/*
 * Checked subtype of RegisterDeviceBehaviorException, so any handler that catches the parent also
 * catches this one; it forwards a message and cause.
 */
package velnorel.control.core.exception;

public class AlreadyRegisteredRegisterDeviceBehaviorException extends RegisterDeviceBehaviorException{

    public AlreadyRegisteredRegisterDeviceBehaviorException (String message, Throwable causedBy) {
        super (message, causedBy);
    }
}

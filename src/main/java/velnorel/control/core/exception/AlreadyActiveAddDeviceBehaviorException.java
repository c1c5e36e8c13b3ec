/*
 * Subtype of AddDeviceBehaviorException, so handlers can catch this case apart from its siblings.
 */
package velnorel.control.core.exception;

public class AlreadyActiveAddDeviceBehaviorException extends AddDeviceBehaviorException {

    public AlreadyActiveAddDeviceBehaviorException(String message, Throwable causedBy) {
        super(message, causedBy);
    }
}

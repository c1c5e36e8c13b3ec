/*
 * Subtype of RemoveDeviceBehaviorException that callers can catch separately; it carries a message
 * and a cause.
 */
package velnorel.control.core.exception;

public class BehaviorNotFoundRemoveDeviceBehaviorException extends RemoveDeviceBehaviorException {

    public BehaviorNotFoundRemoveDeviceBehaviorException(String message, Throwable causedBy) {
        super(message, causedBy);
    }
}

/*
 * Another RemoveDeviceBehaviorException subtype, distinct from the behavior-not-found one, holding
 * a message and a cause.
 */
package velnorel.control.core.exception;

public class DeviceNotFoundRemoveDeviceBehaviorException extends RemoveDeviceBehaviorException {

    public DeviceNotFoundRemoveDeviceBehaviorException(String message, Throwable causedBy) {
        super(message, causedBy);
    }
}

package velnorel.control.core.exception;

public class DeviceNotFoundRemoveDeviceBehaviorException extends RemoveDeviceBehaviorException {

    public DeviceNotFoundRemoveDeviceBehaviorException(String string, Throwable object) {
        super(string, object);
    }
}

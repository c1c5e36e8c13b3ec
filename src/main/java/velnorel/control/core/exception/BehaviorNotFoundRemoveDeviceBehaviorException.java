package velnorel.control.core.exception;

public class BehaviorNotFoundRemoveDeviceBehaviorException extends RemoveDeviceBehaviorException {

    public BehaviorNotFoundRemoveDeviceBehaviorException(String string, Throwable object) {
        super(string, object);
    }
}

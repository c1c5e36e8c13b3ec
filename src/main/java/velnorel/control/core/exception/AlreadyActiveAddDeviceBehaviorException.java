package velnorel.control.core.exception;

public class AlreadyActiveAddDeviceBehaviorException extends AddDeviceBehaviorException {

    public AlreadyActiveAddDeviceBehaviorException(String string, Throwable object) {
        super(string, object);
    }
}

package velnorel.control.core.exception;

/**
 *  Exception thrown when creating a Device behavior from a Device Behavior Info.
 *
 * @see VRMDevicesManager
 */
public class CreateDeviceBehaviorException extends Exception{

    public CreateDeviceBehaviorException(String message, Throwable causedBy){
        super(message, causedBy);
    }
}

package velnorel.control.core.exception;

/**
 *  Exception thrown when creating a Device from a Device Info.
 *
 * @see VRMDevicesManager
 */
public class CreateDeviceException extends Exception{

    public CreateDeviceException(String message, Throwable causedBy){
        super(message, causedBy);
    }
}

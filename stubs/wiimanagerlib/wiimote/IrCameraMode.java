// Stand-in for wiimanagerlib's IrCameraMode (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote;

/** Data format asked of the Wii remote's infrared camera. */
public enum IrCameraMode {
    BASIC
}

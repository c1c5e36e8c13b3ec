// Stand-in for wiimanagerlib's IrCameraSensitivity (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote;

/** Sensitivity asked of the Wii remote's infrared camera. */
public enum IrCameraSensitivity {
    MAX_SENSITIVITY
}

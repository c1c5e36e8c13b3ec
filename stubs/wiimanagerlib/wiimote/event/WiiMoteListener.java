// Stand-in for wiimanagerlib's WiiMoteListener (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote.event;

import wiimanagerlib.wiimote.StatusInformationReport;

/** Receives what a Wii remote reports. */
public interface WiiMoteListener {

    void wiiMoteAccelerometerChanged(AccelerometerEvent evt);

    void wiiMoteButtonPressed(CoreButtonEvent evt);

    void wiiMoteDataRead(DataEvent evt);

    void wiiMoteExtensionConnected(ExtensionEvent evt);

    void wiiMoteExtensionDisconnected(ExtensionEvent evt);

    void wiiMoteExtensionDataReceived(ExtensionEvent evt);

    void wiiMoteIrImageChanged(IrCameraEvent evt);

    void wiiMoteDisconnected(MoteDisconnectedEvent evt);

    void wiiMoteStatusInformationReceived(StatusInformationReport report);

    boolean wiiMoteKeepConnection();
}

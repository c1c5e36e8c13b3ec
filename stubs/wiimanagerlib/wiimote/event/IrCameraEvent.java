// Stand-in for wiimanagerlib's IrCameraEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote.event;

import java.util.EventObject;

import wiimanagerlib.wiimote.IrPoint;
import wiimanagerlib.wiimote.WiiMote;

/** The points seen by the Wii remote's infrared camera. */
public class IrCameraEvent extends EventObject {

    private final IrPoint[] irPoints;

    public IrCameraEvent(WiiMote source, IrPoint[] irPoints) {
        super(source);
        this.irPoints = irPoints.clone();
    }

    public IrPoint[] getIrPoint() {
        return irPoints.clone();
    }
}

// Stand-in for wiimanagerlib's AccelerometerEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote.event;

import java.util.EventObject;

import wiimanagerlib.wiimote.WiiMote;

/** Acceleration measured by a Wii remote on its three axes. */
public class AccelerometerEvent extends EventObject {

    private final double x;
    private final double y;
    private final double z;

    public AccelerometerEvent(WiiMote source, double x, double y, double z) {
        super(source);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}

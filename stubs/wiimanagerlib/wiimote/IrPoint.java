// Stand-in for wiimanagerlib's IrPoint (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote;

/** A point seen by the infrared camera, in camera coordinates from 0 to 1. */
public class IrPoint {

    private final double x;
    private final double y;

    public IrPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}

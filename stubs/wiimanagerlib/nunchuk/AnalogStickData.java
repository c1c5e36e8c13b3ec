// Stand-in for wiimanagerlib's analog stick data (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.nunchuk;

/** Position of the nunchuk's analog stick, each axis from about -1 to 1. */
public class AnalogStickData {

    private final double x;
    private final double y;

    public AnalogStickData(double x, double y) {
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

// Stand-in for wiimanagerlib's VirtualMouse (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.utils;

import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import wiimanagerlib.wiimote.IrPoint;
import wiimanagerlib.wiimote.StatusInformationReport;
import wiimanagerlib.wiimote.WiiMote;
import wiimanagerlib.wiimote.event.AccelerometerEvent;
import wiimanagerlib.wiimote.event.CoreButtonEvent;
import wiimanagerlib.wiimote.event.DataEvent;
import wiimanagerlib.wiimote.event.ExtensionEvent;
import wiimanagerlib.wiimote.event.IrCameraEvent;
import wiimanagerlib.wiimote.event.MoteDisconnectedEvent;
import wiimanagerlib.wiimote.event.WiiMoteListener;

/**
 * The Wii remote as the system mouse: while active, the pointer follows the
 * infrared points the remote sees, and the calls below move and click it.
 * java.awt.Robot does the work; without it (headless) nothing moves.
 */
public class VirtualMouse {

    private static final Logger LOGGER = Logger.getLogger(VirtualMouse.class.getName());

    // Made on the first activation; null if it can't be made
    private Robot robot = null;
    private boolean robotTried = false;
    private volatile boolean active = false;

    public VirtualMouse(WiiMote wiiMote) {
        wiiMote.addWiiMoteListener(new PointerListener());
    }

    /** Clicks the right button, when active. */
    public synchronized void cliquerDroit() {
        if (active && robot != null) {
            robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        }
    }

    public synchronized void SetActive(boolean active) {
        if (active && !robotTried) {
            robotTried = true;
            robot = createRobot();
        }
        this.active = active;
    }

    /** Moves the pointer to the screen position, when active. */
    public synchronized void setXY(int x, int y) {
        if (active && robot != null) {
            robot.mouseMove(x, y);
        }
    }

    private static Robot createRobot() {
        try {
            return new Robot();
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "No java.awt.Robot: the virtual mouse won't move the pointer", ex);
            return null;
        }
    }

    // Moves the pointer where the infrared points are (0..1 on each axis of the camera)
    private synchronized void pointAt(IrPoint[] points) {
        if (!active || robot == null || points.length == 0) {
            return;
        }
        double x = 0;
        double y = 0;
        for (IrPoint point : points) {
            x += point.getX();
            y += point.getY();
        }
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setXY((int) Math.round(x / points.length * (screen.width - 1)),
                (int) Math.round(y / points.length * (screen.height - 1)));
    }

    private class PointerListener implements WiiMoteListener {

        public void wiiMoteIrImageChanged(IrCameraEvent evt) {
            pointAt(evt.getIrPoint());
        }

        public void wiiMoteAccelerometerChanged(AccelerometerEvent evt) {
        }

        public void wiiMoteButtonPressed(CoreButtonEvent evt) {
        }

        public void wiiMoteDataRead(DataEvent evt) {
        }

        public void wiiMoteExtensionConnected(ExtensionEvent evt) {
        }

        public void wiiMoteExtensionDisconnected(ExtensionEvent evt) {
        }

        public void wiiMoteExtensionDataReceived(ExtensionEvent evt) {
        }

        public void wiiMoteDisconnected(MoteDisconnectedEvent evt) {
            active = false;
        }

        public void wiiMoteStatusInformationReceived(StatusInformationReport report) {
        }

        public boolean wiiMoteKeepConnection() {
            return true;
        }
    }
}

// Stand-in for wiimanagerlib's WiiMote (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wiimanagerlib.balanceboard.request.ReportModeRequest;
import wiimanagerlib.nunchuk.event.NunchukEvent;
import wiimanagerlib.wiimote.event.AccelerometerEvent;
import wiimanagerlib.wiimote.event.CoreButtonEvent;
import wiimanagerlib.wiimote.event.ExtensionEvent;
import wiimanagerlib.wiimote.event.IrCameraEvent;
import wiimanagerlib.wiimote.event.MoteDisconnectedEvent;
import wiimanagerlib.wiimote.event.WiiMoteListener;

/**
 * A virtual Wii remote. The requests made to it (LEDs, report mode, infrared
 * camera, rumble) are stored and can be read back. Its reports are the ones a
 * caller fires with the fire methods; they reach the listeners on the caller's thread.
 */
public class WiiMote {

    private static final String NUNCHUK = "Nunchuk";

    private final List<WiiMoteListener> listeners = new CopyOnWriteArrayList<>();

    private boolean connected = true;
    private boolean[] playerLeds = new boolean[4];
    private ReportModeRequest reportMode = null;
    private IrCameraMode irCameraMode = null;
    private IrCameraSensitivity irCameraSensitivity = null;
    private long rumbleDuration = 0;

    // Buttons held in the last report, to tell presses from releases
    private int buttons = 0;

    // Extension plugged in, null if none
    private Extension extension = null;

    public void addWiiMoteListener(WiiMoteListener listener) {
        listeners.add(listener);
    }

    /** Lights the four player LEDs; missing values are off, extra ones ignored. */
    public synchronized void setPlayerLeds(boolean[] leds) {
        playerLeds = Arrays.copyOf(leds, 4);
    }

    public synchronized void setReportMode(ReportModeRequest mode) {
        reportMode = mode;
    }

    public synchronized void enableIrCamera(IrCameraMode mode, IrCameraSensitivity sensitivity) {
        irCameraMode = mode;
        irCameraSensitivity = sensitivity;
    }

    /** Rumbles for the given milliseconds (stored, nothing waits). */
    public synchronized void rumble(long millis) {
        rumbleDuration = millis;
    }

    /** Closes the connection; the listeners get the disconnected event once. */
    public void disconnect() {
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
        }
        MoteDisconnectedEvent evt = new MoteDisconnectedEvent(this);
        for (WiiMoteListener listener : listeners) {
            listener.wiiMoteDisconnected(evt);
        }
    }

    /** Stand-in control: true until the remote is disconnected. */
    public synchronized boolean isConnected() {
        return connected;
    }

    /** Stand-in control: the LEDs last asked for. */
    public synchronized boolean[] getPlayerLeds() {
        return playerLeds.clone();
    }

    /** Stand-in control: the report mode last asked for, null if none. */
    public synchronized ReportModeRequest getReportMode() {
        return reportMode;
    }

    /** Stand-in control: the infrared camera mode last asked for, null if never enabled. */
    public synchronized IrCameraMode getIrCameraMode() {
        return irCameraMode;
    }

    /** Stand-in control: the infrared camera sensitivity last asked for, null if never enabled. */
    public synchronized IrCameraSensitivity getIrCameraSensitivity() {
        return irCameraSensitivity;
    }

    /** Stand-in control: the duration of the last rumble asked for, in milliseconds. */
    public synchronized long getRumbleDuration() {
        return rumbleDuration;
    }

    /** Stand-in control: the remote reports these buttons held (CoreButtonEvent masks). */
    public void fireButtonEvent(int heldButtons) {
        CoreButtonEvent evt;
        synchronized (this) {
            checkConnected();
            evt = new CoreButtonEvent(this, heldButtons, buttons);
            buttons = heldButtons;
        }
        for (WiiMoteListener listener : listeners) {
            listener.wiiMoteButtonPressed(evt);
        }
    }

    /** Stand-in control: the infrared camera sees these points. */
    public void fireIrCameraEvent(IrPoint... points) {
        checkConnected();
        IrCameraEvent evt = new IrCameraEvent(this, points);
        for (WiiMoteListener listener : listeners) {
            listener.wiiMoteIrImageChanged(evt);
        }
    }

    /** Stand-in control: the remote measures this acceleration. */
    public void fireAccelerometerEvent(double x, double y, double z) {
        checkConnected();
        AccelerometerEvent evt = new AccelerometerEvent(this, x, y, z);
        for (WiiMoteListener listener : listeners) {
            listener.wiiMoteAccelerometerChanged(evt);
        }
    }

    /** Stand-in control: a nunchuk is plugged in. */
    public void fireNunchukConnected() {
        ExtensionEvent evt;
        synchronized (this) {
            checkConnected();
            extension = new Extension(NUNCHUK);
            evt = new ExtensionEvent(this, extension);
        }
        for (WiiMoteListener listener : listeners) {
            listener.wiiMoteExtensionConnected(evt);
        }
    }

    /** Stand-in control: the nunchuk is unplugged. */
    public void fireNunchukDisconnected() {
        ExtensionEvent evt;
        synchronized (this) {
            checkNunchuk();
            evt = new ExtensionEvent(this, extension);
            extension = null;
        }
        for (WiiMoteListener listener : listeners) {
            listener.wiiMoteExtensionDisconnected(evt);
        }
    }

    /**
     * Stand-in control: the plugged nunchuk reports this stick position (each axis
     * about -1 to 1) and these buttons held (NunchukEvent.BUTTON_Z, BUTTON_C).
     */
    public void fireNunchukEvent(double stickX, double stickY, int heldButtons) {
        NunchukEvent evt;
        synchronized (this) {
            checkNunchuk();
            evt = new NunchukEvent(this, extension, stickX, stickY, heldButtons);
        }
        for (WiiMoteListener listener : listeners) {
            listener.wiiMoteExtensionDataReceived(evt);
        }
    }

    private synchronized void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("The WiiMote is disconnected");
        }
    }

    private void checkNunchuk() {
        checkConnected();
        if (extension == null) {
            throw new IllegalStateException("No nunchuk is plugged in: call fireNunchukConnected() first");
        }
    }
}

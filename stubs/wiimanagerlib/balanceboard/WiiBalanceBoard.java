// Stand-in for wiimanagerlib's WiiBalanceBoard (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.balanceboard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.vecmath.Point2d;

import wiimanagerlib.balanceboard.event.BalanceBoardDisconnectedEvent;
import wiimanagerlib.balanceboard.event.BalanceEvent;
import wiimanagerlib.balanceboard.event.WiiBalanceBoardListener;

/**
 * A virtual balance board. Its reports are the ones a caller fires with
 * {@link #fireBalanceEvent}; they reach the listeners on the caller's thread.
 */
public class WiiBalanceBoard {

    private final List<WiiBalanceBoardListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean connected = true;

    public void addBalanceListener(WiiBalanceBoardListener listener) {
        listeners.add(listener);
    }

    public void removeBalanceBoardListener(WiiBalanceBoardListener listener) {
        listeners.remove(listener);
    }

    /** Closes the connection; the listeners get the disconnected event once. */
    public void disconnect() {
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
        }
        BalanceBoardDisconnectedEvent evt = new BalanceBoardDisconnectedEvent(this);
        for (WiiBalanceBoardListener listener : listeners) {
            listener.balanceBoardDisconnected(evt);
        }
    }

    /** Stand-in control: true until the board is disconnected. */
    public boolean isConnected() {
        return connected;
    }

    /** Stand-in control: the board reports this weight and centre of gravity. */
    public void fireBalanceEvent(double weight, double centreX, double centreY) {
        checkConnected();
        BalanceEvent evt = new BalanceEvent(this, weight, new Point2d(centreX, centreY));
        for (WiiBalanceBoardListener listener : listeners) {
            listener.balanceDataReceived(evt);
        }
    }

    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("The balance board is disconnected");
        }
    }
}

// Stand-in for wiimanagerlib's WiiDeviceDiscoverer (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimanager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import wiimanagerlib.balanceboard.WiiBalanceBoard;
import wiimanagerlib.wiimote.WiiMote;

/**
 * Searches for devices. No real device can be found here: a search waits until
 * a caller switches on a virtual device with {@link #addVirtualWiiMote()} or
 * {@link #addVirtualBalanceBoard()}. The search going on (or the next one) then
 * gets the devices switched on, on a thread of its own, followed by
 * {@code findFinished()}.
 */
public class WiiDeviceDiscoverer {

    private static final Logger LOGGER = Logger.getLogger(WiiDeviceDiscoverer.class.getName());

    private static final WiiDeviceDiscoverer INSTANCE = new WiiDeviceDiscoverer();

    // Listeners whose search goes on
    private final List<WiiDeviceDiscoveryListener> searches = new ArrayList<>();

    // Virtual devices switched on and not yet found
    private final List<WiiMote> waitingWiiMotes = new ArrayList<>();
    private final List<WiiBalanceBoard> waitingBalanceBoards = new ArrayList<>();

    // Devices handed to a listener
    private final List<WiiMote> wiiMotes = new ArrayList<>();
    private final List<WiiBalanceBoard> balanceBoards = new ArrayList<>();

    private WiiDeviceDiscoverer() {
    }

    public static WiiDeviceDiscoverer getWiiDeviceDiscoverer() {
        return INSTANCE;
    }

    /**
     * Stand-in control: switches on a virtual WiiMote, which the search going on
     * (or the next one) finds. Returns it so that the caller can fire its events.
     */
    public static WiiMote addVirtualWiiMote() {
        WiiMote mote = new WiiMote();
        synchronized (INSTANCE) {
            INSTANCE.waitingWiiMotes.add(mote);
            INSTANCE.handOut();
        }
        return mote;
    }

    /**
     * Stand-in control: switches on a virtual balance board, which the search going
     * on (or the next one) finds. Returns it so that the caller can fire its events.
     */
    public static WiiBalanceBoard addVirtualBalanceBoard() {
        WiiBalanceBoard board = new WiiBalanceBoard();
        synchronized (INSTANCE) {
            INSTANCE.waitingBalanceBoards.add(board);
            INSTANCE.handOut();
        }
        return board;
    }

    /** Starts a search for the listener; it returns at once. */
    public synchronized void findWiiDevice(WiiDeviceDiscoveryListener listener) {
        if (!searches.contains(listener)) {
            searches.add(listener);
        }
        handOut();
    }

    /** Disconnects the devices found and ends the searches. */
    public void closeConnections() {
        List<WiiMote> motes;
        List<WiiBalanceBoard> boards;
        synchronized (this) {
            motes = new ArrayList<>(wiiMotes);
            boards = new ArrayList<>(balanceBoards);
            wiiMotes.clear();
            balanceBoards.clear();
        }
        // Listeners may search again when told of the disconnection
        for (WiiMote mote : motes) {
            mote.disconnect();
        }
        for (WiiBalanceBoard board : boards) {
            board.disconnect();
        }
        synchronized (this) {
            searches.clear();
        }
    }

    // Gives the waiting virtual devices to the first search, on another thread
    private void handOut() {
        // A device switched off (disconnected) before being found is gone
        waitingWiiMotes.removeIf(mote -> !mote.isConnected());
        waitingBalanceBoards.removeIf(board -> !board.isConnected());
        if (searches.isEmpty() || (waitingWiiMotes.isEmpty() && waitingBalanceBoards.isEmpty())) {
            return;
        }
        final WiiDeviceDiscoveryListener listener = searches.remove(0);
        final List<WiiMote> motes = new ArrayList<>(waitingWiiMotes);
        final List<WiiBalanceBoard> boards = new ArrayList<>(waitingBalanceBoards);
        waitingWiiMotes.clear();
        waitingBalanceBoards.clear();
        wiiMotes.addAll(motes);
        balanceBoards.addAll(boards);

        Thread thread = new Thread(() -> {
            try {
                for (WiiMote mote : motes) {
                    listener.wiiMoteDiscovered(mote);
                }
                for (WiiBalanceBoard board : boards) {
                    listener.balanceBoardDiscovered(board);
                }
                listener.findFinished();
            } catch (RuntimeException ex) {
                LOGGER.log(Level.SEVERE, "Discovery listener failed", ex);
            }
        }, "wiimanagerlib-discovery");
        thread.setDaemon(true);
        thread.start();
    }
}

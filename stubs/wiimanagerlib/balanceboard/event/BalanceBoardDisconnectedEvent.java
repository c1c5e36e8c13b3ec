// Stand-in for wiimanagerlib's BalanceBoardDisconnectedEvent (the real library drives a
// Bluetooth device that can't be had here).
package wiimanagerlib.balanceboard.event;

import java.util.EventObject;

import wiimanagerlib.balanceboard.WiiBalanceBoard;

/** The balance board (the source) has lost its connection. */
public class BalanceBoardDisconnectedEvent extends EventObject {

    public BalanceBoardDisconnectedEvent(WiiBalanceBoard source) {
        super(source);
    }
}

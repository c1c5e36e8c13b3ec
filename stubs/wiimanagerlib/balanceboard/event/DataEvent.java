// Stand-in for wiimanagerlib's balance board DataEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.balanceboard.event;

import java.util.EventObject;

import wiimanagerlib.balanceboard.WiiBalanceBoard;

/** Memory data read from a balance board. Its callers read nothing from it. */
public class DataEvent extends EventObject {

    public DataEvent(WiiBalanceBoard source) {
        super(source);
    }
}

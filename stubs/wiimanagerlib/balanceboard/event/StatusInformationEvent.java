// Stand-in for wiimanagerlib's StatusInformationEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.balanceboard.event;

import java.util.EventObject;

import wiimanagerlib.balanceboard.WiiBalanceBoard;

/** Status report of a balance board. Its callers read nothing from it. */
public class StatusInformationEvent extends EventObject {

    public StatusInformationEvent(WiiBalanceBoard source) {
        super(source);
    }
}

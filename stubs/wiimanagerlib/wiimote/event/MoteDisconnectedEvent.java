// Stand-in for wiimanagerlib's MoteDisconnectedEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote.event;

import java.util.EventObject;

import wiimanagerlib.wiimote.WiiMote;

/** The Wii remote (the source) has lost its connection. */
public class MoteDisconnectedEvent extends EventObject {

    public MoteDisconnectedEvent(WiiMote source) {
        super(source);
    }
}

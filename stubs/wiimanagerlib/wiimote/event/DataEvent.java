// Stand-in for wiimanagerlib's wiimote DataEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote.event;

import java.util.EventObject;

import wiimanagerlib.wiimote.WiiMote;

/** Memory data read from a Wii remote. Its callers read nothing from it. */
public class DataEvent extends EventObject {

    public DataEvent(WiiMote source) {
        super(source);
    }
}

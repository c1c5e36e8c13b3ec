// Stand-in for wiimanagerlib's ExtensionEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote.event;

import java.util.EventObject;

import wiimanagerlib.wiimote.Extension;
import wiimanagerlib.wiimote.WiiMote;

/** Something happened to the extension plugged into a Wii remote. */
public class ExtensionEvent extends EventObject {

    private final Extension extension;

    public ExtensionEvent(WiiMote source, Extension extension) {
        super(source);
        this.extension = extension;
    }

    public Extension getExtension() {
        return extension;
    }
}

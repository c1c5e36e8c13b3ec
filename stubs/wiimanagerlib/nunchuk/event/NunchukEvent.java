// Stand-in for wiimanagerlib's NunchukEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.nunchuk.event;

import wiimanagerlib.nunchuk.AnalogStickData;
import wiimanagerlib.wiimote.Extension;
import wiimanagerlib.wiimote.WiiMote;
import wiimanagerlib.wiimote.event.ExtensionEvent;

/** Data of a nunchuk plugged into a Wii remote: its analog stick and its Z and C buttons. */
public class NunchukEvent extends ExtensionEvent {

    public static final int BUTTON_Z = 0x01;
    public static final int BUTTON_C = 0x02;

    private final AnalogStickData analogStickData;
    private final int buttons;

    public NunchukEvent(WiiMote source, Extension extension, double stickX, double stickY, int buttons) {
        super(source, extension);
        this.analogStickData = new AnalogStickData(stickX, stickY);
        this.buttons = buttons;
    }

    public AnalogStickData getAnalogStickData() {
        return analogStickData;
    }

    /** The buttons of the mask (BUTTON_Z, BUTTON_C or both) are held down. */
    public boolean isPressed(int mask) {
        return mask != 0 && (buttons & mask) == mask;
    }
}

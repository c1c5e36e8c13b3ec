// Stand-in for wiimanagerlib's CoreButtonEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote.event;

import java.util.EventObject;

import wiimanagerlib.wiimote.WiiMote;

/**
 * State of the Wii remote's buttons in one report, next to their state in the
 * report before. Buttons are bit masks; a mask of several bits asks about all of them.
 */
public class CoreButtonEvent extends EventObject {

    public static final int BUTTON_PLUS = 0x0010;
    public static final int BUTTON_TWO = 0x0100;
    public static final int BUTTON_ONE = 0x0200;
    public static final int BUTTON_B = 0x0400;
    public static final int BUTTON_A = 0x0800;
    public static final int BUTTON_MINUS = 0x1000;
    public static final int BUTTON_HOME = 0x8000;

    private final int buttons;
    private final int previousButtons;

    public CoreButtonEvent(WiiMote source, int buttons, int previousButtons) {
        super(source);
        this.buttons = buttons;
        this.previousButtons = previousButtons;
    }

    /** The buttons are held down in this report. */
    public boolean isPressed(int mask) {
        return all(buttons, mask);
    }

    /** The buttons were held in the report before and are released in this one. */
    public boolean wasPressed(int mask) {
        return all(previousButtons, mask) && !all(buttons, mask);
    }

    /** The buttons are held in this report and were not in the report before. */
    public boolean justPressed(int mask) {
        return all(buttons, mask) && !all(previousButtons, mask);
    }

    private static boolean all(int state, int mask) {
        return mask != 0 && (state & mask) == mask;
    }
}

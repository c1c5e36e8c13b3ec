/*
 * Stand-in for the JInput plugin that presents a 3Dconnexion spacemouse
 * (SpacePilot). The real device and its native plugin can't be had here, so
 * this controller environment presents one virtual six-axis stick whose values
 * a caller sets. JInput loads it when the JVM runs with
 *   -Djinput.plugins=standin.VirtualSpacemouseEnvironment -Djinput.useDefaultPlugin=false
 *
 * The stick (Controller.Type.STICK) has analog axes X Y Z RX RY RZ
 * (Component.Identifier.Axis) and 21 buttons (Component.Identifier.Button._0
 * to _20). setAxis(id, value) and setButton(n, pressed) set what the next
 * poll() reads back through getPollData(); values are not scaled or clamped
 * (velnorel.device.SpacemouseDevice expects raw values up to about +-1600).
 */
package standin;

import java.io.IOException;
import java.util.logging.Logger;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Rumbler;

public class VirtualSpacemouseEnvironment extends ControllerEnvironment {

    private static final int NUM_BUTTONS = 21;

    private static final Logger LOGGER = Logger.getLogger(VirtualSpacemouseEnvironment.class.getName());

    private static final Component.Identifier.Axis[] AXES = {
        Component.Identifier.Axis.X, Component.Identifier.Axis.Y, Component.Identifier.Axis.Z,
        Component.Identifier.Axis.RX, Component.Identifier.Axis.RY, Component.Identifier.Axis.RZ
    };

    private static final Component.Identifier.Button[] BUTTONS = {
        Component.Identifier.Button._0, Component.Identifier.Button._1, Component.Identifier.Button._2,
        Component.Identifier.Button._3, Component.Identifier.Button._4, Component.Identifier.Button._5,
        Component.Identifier.Button._6, Component.Identifier.Button._7, Component.Identifier.Button._8,
        Component.Identifier.Button._9, Component.Identifier.Button._10, Component.Identifier.Button._11,
        Component.Identifier.Button._12, Component.Identifier.Button._13, Component.Identifier.Button._14,
        Component.Identifier.Button._15, Component.Identifier.Button._16, Component.Identifier.Button._17,
        Component.Identifier.Button._18, Component.Identifier.Button._19, Component.Identifier.Button._20
    };

    private static final float[] axisValues = new float[AXES.length];
    private static final boolean[] buttonValues = new boolean[NUM_BUTTONS];

    private final Controller[] controllers = { new VirtualStick() };

    /** Public no-argument constructor: JInput instantiates the plugin by reflection. */
    public VirtualSpacemouseEnvironment() {
    }

    /** Sets an axis (X, Y, Z, RX, RY or RZ) to the value the next poll reads. */
    public static void setAxis(Component.Identifier axis, float value) {
        int i = axisIndex(axis);
        if (i < 0) {
            LOGGER.severe("the virtual spacemouse has no axis " + axis);
            return;
        }
        synchronized (axisValues) {
            axisValues[i] = value;
        }
    }

    /**
     * Presses or releases button number 1..21 (the numbering of SpacemouseDevice:
     * button n is Component.Identifier.Button._(n-1)).
     */
    public static void setButton(int number, boolean pressed) {
        if (number < 1 || number > NUM_BUTTONS) {
            LOGGER.severe("the virtual spacemouse has no button " + number + " (1-" + NUM_BUTTONS + ")");
            return;
        }
        synchronized (buttonValues) {
            buttonValues[number - 1] = pressed;
        }
    }

    @Override
    public Controller[] getControllers() {
        return controllers.clone();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    private static int axisIndex(Component.Identifier id) {
        for (int i = 0; i < AXES.length; i++) {
            if (AXES[i] == id) {
                return i;
            }
        }
        return -1;
    }

    private static Component[] makeComponents() {
        Component[] comps = new Component[AXES.length + NUM_BUTTONS];
        for (int i = 0; i < AXES.length; i++) {
            comps[i] = new VirtualAxis(i);
        }
        for (int n = 1; n <= NUM_BUTTONS; n++) {
            comps[AXES.length + n - 1] = new VirtualButton(n);
        }
        return comps;
    }

    /** The virtual stick. Values are read from the setters at each poll. */
    static class VirtualStick extends AbstractController {

        VirtualStick() {
            super("3Dconnexion SpacePilot (virtual)", makeComponents(), new Controller[0], new Rumbler[0]);
        }

        @Override
        public Type getType() {
            return Type.STICK;
        }

        @Override
        protected boolean getNextDeviceEvent(Event event) throws IOException {
            return false;
        }
    }

    static class VirtualAxis extends AbstractComponent {

        private final int index;

        VirtualAxis(int index) {
            super(AXES[index].getName(), AXES[index]);
            this.index = index;
        }

        @Override
        public boolean isAnalog() {
            return true;
        }

        @Override
        public boolean isRelative() {
            return false;
        }

        @Override
        protected float poll() throws IOException {
            synchronized (axisValues) {
                return axisValues[index];
            }
        }
    }

    static class VirtualButton extends AbstractComponent {

        private final int number;

        VirtualButton(int number) {
            super("Button " + number, BUTTONS[number - 1]);
            this.number = number;
        }

        @Override
        public boolean isRelative() {
            return false;
        }

        @Override
        protected float poll() throws IOException {
            synchronized (buttonValues) {
                return buttonValues[number - 1] ? 1.0f : 0.0f;
            }
        }
    }
}

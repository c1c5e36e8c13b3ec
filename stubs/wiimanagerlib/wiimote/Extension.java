// Stand-in for wiimanagerlib's extension type (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote;

/** An extension plugged into a Wii remote, such as the nunchuk. */
public class Extension {

    private final String typeExtension;

    public Extension(String typeExtension) {
        this.typeExtension = typeExtension;
    }

    public String getTypeExtension() {
        return typeExtension;
    }
}

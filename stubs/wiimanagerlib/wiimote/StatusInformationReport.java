// Stand-in for wiimanagerlib's StatusInformationReport (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.wiimote;

/** Status report of a Wii remote. Its callers read nothing from it. */
public class StatusInformationReport {
}

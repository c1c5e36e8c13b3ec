// Stand-in for wiimanagerlib's ReportModeRequest (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.balanceboard.request;

/** Data report mode asked of a device (0x36: buttons, infrared and extension data). */
public enum ReportModeRequest {
    DATA_REPORT_0x36
}

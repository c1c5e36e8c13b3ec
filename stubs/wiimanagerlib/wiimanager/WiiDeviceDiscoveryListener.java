// Stand-in for wiimanagerlib's WiiDeviceDiscoveryListener (the real library drives a
// Bluetooth device that can't be had here).
package wiimanagerlib.wiimanager;

import wiimanagerlib.balanceboard.WiiBalanceBoard;
import wiimanagerlib.wiimote.WiiMote;

/** Receives the devices a search finds, then the end of the search. */
public interface WiiDeviceDiscoveryListener {

    void findFinished();

    void wiiMoteDiscovered(WiiMote wiiMote);

    void balanceBoardDiscovered(WiiBalanceBoard wiiBalanceBoard);
}

// Stand-in for wiimanagerlib's WiiBalanceBoardListener (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.balanceboard.event;

/** Receives what a balance board reports. */
public interface WiiBalanceBoardListener {

    void balanceBoardDisconnected(BalanceBoardDisconnectedEvent evt);

    void balanceDataReceived(BalanceEvent evt);

    void balanceStatusInformationReceived(StatusInformationEvent evt);

    void balanceDataRead(DataEvent evt);

    boolean balanceKeepConnection();
}

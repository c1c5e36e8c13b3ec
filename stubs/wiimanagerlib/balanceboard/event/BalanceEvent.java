// Stand-in for wiimanagerlib's BalanceEvent (the real library drives a Bluetooth
// device that can't be had here).
package wiimanagerlib.balanceboard.event;

import java.util.EventObject;

import javax.vecmath.Point2d;

import wiimanagerlib.balanceboard.WiiBalanceBoard;

/** Weight on a balance board and the position of its centre of gravity. */
public class BalanceEvent extends EventObject {

    private final double weight;
    private final Point2d centreGravite;

    public BalanceEvent(WiiBalanceBoard source, double weight, Point2d centreGravite) {
        super(source);
        this.weight = weight;
        this.centreGravite = new Point2d(centreGravite);
    }

    public double getWeight() {
        return weight;
    }

    /** A fresh copy each call: the caller may change it. */
    public Point2d getCentreGravite() {
        return new Point2d(centreGravite);
    }
}

/*
 * Holds a fixed, publicly shared array of thirteen integer resource identifiers, in a set order,
 * with no behaviour attached.
 */
package app.lite.ui;

public final class AccountResourceIds {
    public final static int[] resourceIds = new int[] {
            2130968706,
            2130968829,
            2130968908,
            2130968909,
            2130968910,
            2130969034,
            2130969141,
            2130969491,
            2130970019,
            2130970176,
            2130970357,
            2130970453,
            2130970454
    };
}

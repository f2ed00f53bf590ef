/*
 * Static fields holding application properties read by the midlet at launch.
 */
package com.dortavex.SaveTheShips;

public final class AppSettings {

    public static String iofFlag;
    public static String smid;
    public static String stats;
    public static int smidValue;
}

package com.samsung.util;

/**
 * Stand-in for the Samsung handset's vibration API: nothing vibrates, each call prints what it
 * was asked to do.
 */
public class Vibration {
    public static void start(int duration, int strength) {
        System.out.println("Vibration start " + duration + " ms strength " + strength);
    }
}

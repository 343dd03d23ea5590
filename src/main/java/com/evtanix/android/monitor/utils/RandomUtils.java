/*
 * Gives a random int in 0..999 from one shared unseeded Random, with calls serialized by the class
 * lock.
 */
package com.evtanix.android.monitor.utils;

import java.util.Random;

/**
 *  基于系统的随机数
 */

public final class RandomUtils {

    private RandomUtils() {

    }

    private static Random random = new Random();
    private static final int MILLION = 1000;

    public static synchronized int getRandomInt() {
        return random.nextInt(MILLION);
    }

}

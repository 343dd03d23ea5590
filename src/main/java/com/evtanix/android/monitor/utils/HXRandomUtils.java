/*
 * Shared singleton random source, seeded once with the time of class loading, that gives bounded
 * ints and four-digit strings.
 */
package com.evtanix.android.monitor.utils;

import java.util.Random;

/**
 * 基于当前时间戳的随机数
 */

public final class HXRandomUtils {

    public static final HXRandomUtils INSTANCE = new HXRandomUtils();

    private final Random random = new Random(System.currentTimeMillis());

    private HXRandomUtils() {

    }


    public int getRandomNumber(int bound, int offset) {
        return random.nextInt(bound) + offset;
    }

    public String getRandom4SizeString() {
        // nextInt(8999) gives 0..8998, and adding 1000 gives 1000..9998, so the string always has
        // four digits.
        return String.valueOf(getRandomNumber(8999, 1000));
    }
}

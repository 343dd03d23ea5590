/*
 * Keeps a per-day count of reported blocks in shared preferences. When the class loads, it
 * compares the stored date with today's yyyyMMdd string. On the same day it reloads the stored
 * count; otherwise it resets the count to zero and stores today's date. addBlockCount raises the
 * in-memory counter and persists it. The date is checked only once per process, so a process that
 * stays alive across days keeps adding to the count it loaded.
 */
package com.evtanix.android.monitor.block.history;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evtanix.android.monitor.utils.HXSharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desc:记录卡顿上报次数
 */
public final class BlockHistory {

    public static final BlockHistory INSTANCE = new BlockHistory();

    private static final String SIMPLE_DATE = "yyyyMMdd";
    private static final String SP_BLOCK_FILE = "block_file_sp";
    private static final String SP_BLOCK_FILE_DATA = "block_file_data";
    private static final String SP_BLOCK_COUNT = "block_count";

    private static int mBlockCount = 0;
    private static String mTodayDate = "";

    private BlockHistory(){
    }

    static  {
        // The static block sits after the field initializers, so the loaded count and date are not
        // overwritten by their defaults; above them, both would be reset.
        BlockHistory.INSTANCE.initDate();
    }

    @SuppressLint("SimpleDateFormat")
    private final void initDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_DATE);
        mTodayDate = simpleDateFormat.format(new Date());
        HXSharedPreferencesUtils preferences = HXSharedPreferencesUtils.INSTANCE;
        String date = preferences.getString(SP_BLOCK_FILE, SP_BLOCK_FILE_DATA, (String) null);
        if (TextUtils.equals(date, mTodayDate)) {
            mBlockCount = preferences.getInt(SP_BLOCK_FILE, SP_BLOCK_COUNT, 0);
        } else {
            mBlockCount = 0;
            // Saving zero on a new day clears the previous day's count before the new date is
            // stored.
            saveCount(mBlockCount);
            preferences.saveString(SP_BLOCK_FILE, SP_BLOCK_FILE_DATA, mTodayDate);
        }
    }

    private final void saveCount(int count) {
        HXSharedPreferencesUtils preferences = HXSharedPreferencesUtils.INSTANCE;
        preferences.saveInt(SP_BLOCK_FILE, SP_BLOCK_COUNT, count);
    }

    /**
     * 增加计算
     */
    public final void addBlockCount() {
        // Pre-increment makes the saved value the new count, so 3 becomes 4 and 4 is written.
        saveCount(++mBlockCount);
    }

    /**
     * 获取卡顿上报次数
     */
    public final int getBlockCount() {
        return mBlockCount;
    }

}

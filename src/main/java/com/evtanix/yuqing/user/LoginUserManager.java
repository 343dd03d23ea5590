/*
 * Process-wide singleton that holds the current user and their grade info. A user counts as logged
 * in while mUserInfo is non-null, and exit clears both fields. VIP status is taken from the stored
 * grade: 1 only when the grade string equals "GOLD", otherwise 0.
 */
package com.evtanix.yuqing.user;

import android.text.TextUtils;

import com.evtanix.yuqing.data.mine.GradeInfo;

/**
 * 工具类。
 * 存储用户登录相关信息。
 */
public class LoginUserManager {
    
    private MyUserInfo mUserInfo;

    public int getMyVipStatus(){
        return getVipStatus(mGradeInfo);
    }

    public int getVipStatus(GradeInfo gradeInfo) {
        // TextUtils.equals handles a null grade string, so a null grade or missing GradeInfo both
        // give 0.
        if (gradeInfo != null && TextUtils.equals(gradeInfo.getGrade(), "GOLD")) {
            return 1;
        }
        return 0;
    }

    public boolean getIsGoldVip(){
        return getMyVipStatus() == 1;
    }

    private GradeInfo mGradeInfo;
    /**
     * volatile makes the double-checked locking in Instance publish a fully built object to other
     * threads.
     */
    private static volatile LoginUserManager mInstance;

    /**
     * Only the first caller to find the field null inside the lock creates the instance; later
     * calls return the same object without locking.
     */
    public static LoginUserManager Instance() {
        if (mInstance == null) {
            synchronized (LoginUserManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginUserManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否已登录
     */
    public boolean isLogined() {
        return mUserInfo != null;
    }


    public MyUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(MyUserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public void exit(){
        mUserInfo = null;
        mGradeInfo = null;
    }

    public GradeInfo getGradeInfo() {
        return mGradeInfo;
    }

    public void setGradeInfo(GradeInfo gradeInfo) {
        mGradeInfo = gradeInfo;
    }
}

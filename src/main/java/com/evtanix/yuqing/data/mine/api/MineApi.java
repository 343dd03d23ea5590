package com.evtanix.yuqing.data.mine.api;

import com.evtanix.yuqing.bean.user.MemberInfoResponse;
import com.evtanix.yuqing.bean.user.UserInfo;
import com.evtanix.yuqing.data.firstpage.HomeOperationDTO;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import java.util.Map;

/**
 * Suspending calls in the same form as the home page API, each resuming with a Result of the named
 * type.
 */
public interface MineApi {

    public Object fetchUserToken(Continuation<? super Result<String>> arg0);

    /**
     * The settings result is a map with string keys and values of any type.
     */
    public Object fetchUserSettings(Continuation<? super Result<? extends Map<String, ? extends Object>>> arg0);

    public Object fetchUserInfo(Continuation<? super Result<UserInfo>> arg0);

    public Object fetchMemberInfo(Continuation<? super Result<MemberInfoResponse>> arg0);

    public Object fetchMineOperation(Continuation<? super Result<HomeOperationDTO>> arg0);
}

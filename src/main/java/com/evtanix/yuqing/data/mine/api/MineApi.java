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

    public Object fetchUserToken(Continuation<? super Result<String>> continuation);

    /**
     * The settings result is a map with string keys and values of any type.
     */
    public Object fetchUserSettings(Continuation<? super Result<? extends Map<String, ? extends Object>>> continuation);

    public Object fetchUserInfo(Continuation<? super Result<UserInfo>> continuation);

    public Object fetchMemberInfo(Continuation<? super Result<MemberInfoResponse>> continuation);

    public Object fetchMineOperation(Continuation<? super Result<HomeOperationDTO>> continuation);
}

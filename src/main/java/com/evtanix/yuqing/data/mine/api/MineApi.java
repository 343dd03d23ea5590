package com.evtanix.yuqing.data.mine.api;

import com.evtanix.yuqing.bean.user.MemberInfoResponse;
import com.evtanix.yuqing.bean.user.UserInfo;
import com.evtanix.yuqing.data.firstpage.HomeOperationDTO;

import f.q;
import kotlin.coroutines.Continuation;

import java.util.Map;

/**
 * Suspending calls in the same form as the home page API, each resuming with a q of the named
 * type.
 */
public interface MineApi {

    public Object fetchUserToken(Continuation<? super q<String>> arg0);

    /**
     * The settings result is a map with string keys and values of any type.
     */
    public Object fetchUserSettings(Continuation<? super q<? extends Map<String, ? extends Object>>> arg0);

    public Object fetchUserInfo(Continuation<? super q<UserInfo>> arg0);

    public Object fetchMemberInfo(Continuation<? super q<MemberInfoResponse>> arg0);

    public Object fetchMineOperation(Continuation<? super q<HomeOperationDTO>> arg0);
}

/*
 * Declares the asynchronous fetches that supply the home page sections. Each method takes a
 * Continuation as its last argument and returns Object, following the Kotlin coroutine calling
 * convention. The value delivered is a kotlin.Result wrapping the section's data, so callers must
 * check for success or failure before using it. Only flash news is paged by page and size; dynamic
 * takes just a size, and bottom chat takes a parameter map.
 */
package com.evtanix.yuqing.data.firstpage.api2;

import com.evtanix.yuqing.data.firstpage.HomeBottomChatData;
import com.evtanix.yuqing.data.firstpage.HomeDynamicDTO;
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsDTO;
import com.evtanix.yuqing.data.firstpage.HomeHotDefaultData;
import com.evtanix.yuqing.data.firstpage.HomeOperationDTO;
import com.evtanix.yuqing.data.firstpage.HomePageHeaderDTO;
import com.evtanix.yuqing.data.firstpage.HomeSearchDefaultData;
import com.evtanix.yuqing.data.firstpage.HomeSideFloatData;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import java.util.Map;

public interface HomeFirstPageApi {

    public Object fetchHomePageHeader(Continuation<? super Result<HomePageHeaderDTO>> continuation);
    public Object fetchHomeBottomChat(Map<String, ? extends Object> params, Continuation<? super Result<HomeBottomChatData>> continuation);

    public Object fetchHomeFlashNews(int page, int pageSize, Continuation<? super Result<HomeFlashNewsDTO>> continuation);
    public Object fetchHomeSearchDefault(Continuation<? super Result<HomeSearchDefaultData>> continuation);
    public Object fetchHomeDynamic(int pageSize, Continuation<? super Result<HomeDynamicDTO>> continuation);
    public Object fetchHomeHotDefault(Continuation<? super Result<HomeHotDefaultData>> continuation);
    public Object fetchHomeOperation(Continuation<? super Result<HomeOperationDTO>> continuation);
    public Object fetchHomeSideFloat(Continuation<? super Result<HomeSideFloatData>> continuation);
}

/*
 * Gathers the data for the "mine" page (nickname, avatar, member grade, banners, VIP center,
 * check-in operation data and two function grids) and exposes each as a StateFlow for the UI to
 * collect. Banners and authority arrive through callback-based RequestApi calls. The rest come
 * from MineInfoRepository calls that return Result and run in parallel inside viewModelScope.
 * Several steps also write into the shared UserSession, creating its userInfo first if absent.
 * trackFunctionClick searches the grid flows, so it finds nothing until refreshMinePage has filled
 * them.
 */
package com.evtanix.yuqing.data.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtanix.yuqing.api.ListDataCallback
import com.evtanix.yuqing.api.RequestApi
import com.evtanix.yuqing.api.SingleDataCallback
import com.evtanix.yuqing.bean.MineBanner
import com.evtanix.yuqing.bean.MineBannerImage
import com.evtanix.yuqing.bean.UserAuthority
import com.evtanix.yuqing.bean.user.UserInfo
import com.evtanix.yuqing.bean.user.VipCenterData
import com.evtanix.yuqing.common2.JsonUtils
import com.evtanix.yuqing.logging.LogApplication
import com.evtanix.yuqing.data.firstpage.HomeOperationData
import com.evtanix.yuqing.data.mine.repository.MineInfoRepository
import com.evtanix.yuqing.login.UserSession
import com.evtanix.yuqing.repository.DataRepositories
import com.evtanix.yuqing.utils.CommonUtils2
import com.evtanix.yuqing.utils.appconfig.UnReadCounter
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Every repository-based refresh goes through the repository given here, so passing another
 * MineInfoRepository changes where all of them read from.
 */
class FragmentMineViewModel(
    val repository: MineInfoRepository = DataRepositories.mineRepository
) : ViewModel() {

    private val _nicknameFlow = MutableStateFlow("")
    val nicknameFlow: StateFlow<String> = _nicknameFlow

    private val _avatarFlow = MutableStateFlow("")
    val avatarFlow: StateFlow<String> = _avatarFlow

    /**
     * Unlike the other profile flows it starts from the session's current grade rather than an
     * empty string, and resetStates reads the grade again.
     */
    private val _memberInfoFlow = MutableStateFlow(UserSession.getMemberGrade())
    val memberInfoFlow: StateFlow<String> = _memberInfoFlow

    private val _levelFlow = MutableStateFlow("")
    /**
     * Filled with UserSession.getMemberExpireDate() after a successful member request, not with a
     * level value.
     */
    val levelFlow: MutableStateFlow<String> = _levelFlow

    /**
     * Never holds more than two images, because loadBanners caps the list it builds.
     */
    private val _bannerFlow = MutableStateFlow<List<MineBannerImage>>(mutableListOf())
    val bannerFlow: MutableStateFlow<List<MineBannerImage>> = _bannerFlow

    /**
     * 会员中心数据
     */
    private val _vipCenterFlow = MutableStateFlow<VipCenterData?>(null)
    val vipCenterFlow: MutableStateFlow<VipCenterData?> = _vipCenterFlow

    /**
     * 运营数据
     */
    private val _operationDataFlow = MutableStateFlow<HomeOperationData?>(null)
    val operationDataFlow: StateFlow<HomeOperationData?> = _operationDataFlow


    /**
     * 我的页面功能区域1数据
     */
    private val _gridDataFlow = MutableStateFlow<List<MineData.FunctionModel>>(mutableListOf())
    val gridDataFlow: MutableStateFlow<List<MineData.FunctionModel>> = _gridDataFlow

    /**
     * 我的页面功能区域2数据
     */
    private val _gridData2Flow = MutableStateFlow<List<MineData.FunctionModel>>(mutableListOf())
    val gridData2Flow: MutableStateFlow<List<MineData.FunctionModel>> = _gridData2Flow


    /**
     * Keeps only SLIDE_SHOW_BANNER entries and takes the first two images across them in list
     * order. For example, entries with 3 and 1 images yield the first two images of the first
     * entry. A null list leaves the flow untouched, while a list with no match empties it.
     */
    fun loadBanners() {
        RequestApi.getInstance().requestOperationConfig(object : ListDataCallback<MineBanner?>() {
            override fun onListParsed(jsonObject: JSONObject?, list: List<MineBanner?>?) {
                if (list == null) return
                val imageList = mutableListOf<MineBannerImage>()
                list.forEach { model ->
                    if (model?.type == "SLIDE_SHOW_BANNER") {
                        model.image_info?.forEach { image ->
                            if (imageList.size < 2) {
                                imageList.add(image)
                            }
                        }
                    }
                }
                _bannerFlow.value = imageList
            }
        })
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the view model and only
     * updates UserSession.
     */
    class UserAuthorityCallback : SingleDataCallback<UserAuthority?>() {
        override fun onDataParsed(jsonObject: JSONObject?, data: UserAuthority?) {
            // Missing or unparsed data counts as having authority, so enabled becomes true.
            val hasAuthority = data?.hasAuthority() ?: true
            UserSession.enabled = hasAuthority
        }
    }

    /**
     * 请求用户权限
     */
    fun loadUserAuthority() {
        RequestApi.getInstance().requestMessageAuthority(UserAuthorityCallback())
    }

    /**
     * Resets only the profile flows; banners, grids, VIP and operation data keep their last
     * values.
     */
    fun resetStates() {
        _nicknameFlow.value = ""
        _avatarFlow.value = ""
        _memberInfoFlow.value = UserSession.getMemberGrade()
        _levelFlow.value = ""
    }

    /**
     * Both requests start concurrently and are then awaited in order. A failed Result yields null
     * from getOrNull, and the flows it would feed keep their previous values.
     */
    fun refreshMinePage() {
        viewModelScope.launch {
            val moduleConfigList = async { repository.requestMineModuleConfig() }
            val homeCheckInData = async { repository.requestCheckIn() }

            // 解析功能配置
            moduleConfigList.await().getOrNull()?.let { configMap ->
                (configMap["APP_MINE_GRID_V2"] as? MutableList<MineData.FunctionModel>)?.let {
                    // Copies into a new list. A missing key or a value of another type leaves the
                    // old grid in place.
                    _gridDataFlow.value = it.toMutableList()
                }

                (configMap["APP_MINE_GRID_NORMAL_V2"] as? MutableList<MineData.FunctionModel>)?.let {
                    _gridData2Flow.value = it.toMutableList()
                }

                // Because a grid keeps its old value when its key is absent, the cache can combine
                // a fresh grid with one from an earlier refresh.
                if (_gridDataFlow.value.isNotEmpty() && _gridData2Flow.value.isNotEmpty()) {
                    JsonUtils.saveAsync(
                        LogApplication.appContext,
                        MineData.MineFunData(_gridDataFlow.value, _gridData2Flow.value),
                        "default_mine.json"
                    )
                }


                (configMap["YQCONFIG_MINE_VIP_DATA_V3"] as? Any)?.let {
                    // The map value is turned back into text and parsed again as VipCenterData. A
                    // null parse result leaves the previous VIP data in place.
                    val vipData = JsonUtils.fromJson(
                        it.toString(),
                        VipCenterData::class.java
                    )
                    vipData?.let { data -> _vipCenterFlow.value = data }
                }
            }

            // 签到接口返回值
            homeCheckInData.await().getOrNull()?.let { checkIn ->
                if (checkIn.status_code == "0") {
                    // Runs only when status_code is the string "0". A null data field then clears
                    // the operation flow.
                    _operationDataFlow.value = checkIn.data
                }
            }

        }
    }

    /**
     * 刷新用户信息(头像、昵称等)
     */
    fun refreshUserInfo() {
        // Starts three requests in parallel, then handles them in the order avatar, user info,
        // member data, each awaited only when reached.
        viewModelScope.launch {
            val userInfoDeferred = async { repository.requestUserInfo() }
            val avatarDeferred = async { repository.requestUserAvatar() }
            val memberInfoDeferred = async { repository.requestTopGrade() }

            // 处理头像
            avatarDeferred.await().getOrNull()?.let { avatar ->
                if (avatar.isNotEmpty()) {
                    //头像信息放在UserInfo里,先在userSession里创建userInfo,保存下头像
                    if (UserSession.userInfo == null) {
                        // Needed because the safe call on the next line would otherwise do nothing
                        // and the avatar would not reach the session.
                        UserSession.userInfo = UserInfo()
                    }
                    UserSession.userInfo?.avatarUrl = avatar
                    //保存头像信息
                    _avatarFlow.value = avatar
                }
            }

            // 处理用户信息
            val userInfoResult = userInfoDeferred.await()
            // A successful Result with a non-zero status_code changes nothing. A failed Result
            // falls back to the logged-in user's name.
            if (userInfoResult.isSuccess) {
                userInfoResult.getOrNull()?.let { userInfo ->
                    if (userInfo.status_code == 0) {
                        //先在userSession里创建userInfo,保存下昵称
                        if (UserSession.userInfo == null) {
                            UserSession.userInfo = UserInfo()
                        }
                        if (!userInfo.nickname.isNullOrEmpty()) {
                            // An empty nickname keeps whatever the session already held, and the
                            // flow then shows that stored name or "".
                            UserSession.userInfo?.nickname = userInfo.nickname
                        }
                        //保存昵称信息
                        _nicknameFlow.value = UserSession.userInfo?.nickname ?: ""
                    }
                }
            } else {
                // Sets the flow only when userName is non-empty; otherwise the nickname flow keeps
                // its current value.
                UserSession.getLoginUser()?.let { user ->
                    if (!CommonUtils2.isEmpty(user.userName)) {
                        _nicknameFlow.value = user.userName ?: ""
                    }
                }
            }


            // 处理会员信息
            memberInfoDeferred.await().getOrNull()
                ?.takeIf { response ->
                    response.status_code?.let { it == 0 } == true
                }
                ?.let { response ->

                    //先确保userinfo对象不为空
                    if (UserSession.userInfo == null) {
                        // Created as soon as status_code is 0, even if data turns out to be null
                        // below.
                        UserSession.userInfo = UserInfo()
                    }
                    // Grade and expiry are read back from UserSession after setMemberData, so the
                    // flows show the session's own view of the data.
                    response.data?.let { data ->
                        UserSession.INSTANCE.setMemberData(data)
                        _memberInfoFlow.value = UserSession.getMemberGrade()
                        _levelFlow.value = UserSession.getMemberExpireDate()
                    }
                }
        }
    }


    /**
     * 根据fetch_count进行未读数请求
     *
     * @param function_type 当前点击类型
     */
    fun trackFunctionClick(function_type: Int) {
        // Searches the first grid before the second and uses the first entry whose type matches.
        // No match or a null fetch_count means no request.
        val combinedList = listOf(_gridDataFlow.value, _gridData2Flow.value)
        val matchedModel = combinedList.flatten().find { it.type == function_type }
        val fetchCount = matchedModel?.fetch_count ?: false

        if (!fetchCount) return

        // The empty callback means this call ignores the count that comes back.
        UnReadCounter.fetchUnreadCount(function_type) { }
    }


}

package com.evtanix.yuqing.data.firstpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.R
import com.evtanix.yuqing.api.RequestApi
import com.evtanix.yuqing.api.SingleDataCallback
import com.evtanix.yuqing.bean.ImageDTO
import com.evtanix.yuqing.common2.JsonUtils
import com.evtanix.yuqing.http.HttpException
import com.evtanix.yuqing.utils.FilterUtils
import com.evtanix.yuqing.utils.ResourceUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * @Desc: 首页数据管理 ViewModel，统一管理各类数据的加载和状态
 */
class FragmentMainViewModel : ViewModel() {
    /**
     * Both names are used to read the cache in loadCachedHomeFeed and to write it after a
     * successful refresh, so changing one changes the file read and the file written together.
     */
    companion object {
        const val DYNAMIC_JSON_FILE = "default-home-dynamic-data.json"
        const val FLASH_NEWS_JSON_FILE = "default-home-flash-news-data.json"
    }

    // ── 首页 Tab 索引 ──────────────────────────────────────────────
    private val _tabIndexFlow = MutableStateFlow(0)
    /**
     * Written only through setTabIndex; because it is a StateFlow, setting the same index again
     * does not notify collectors.
     */
    val tabIndexFlow: StateFlow<Int> = _tabIndexFlow

    // ── 首页 Feed 刷新完成计数器 ──────────────────────────────────
    private val _retryCountFlow = MutableStateFlow(0)
    /**
     * Goes up by one each time a refreshHomeFeeds run finishes, whether it succeeded or failed; a
     * cancelled refresh does not count.
     */
    val retryCountFlow: StateFlow<Int> = _retryCountFlow

    // ── 首页刷新请求（值为 isFromMessage，MainFragment 收集后 onLoadData）──
    private val _refreshEventFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    /**
     * The buffer of one lets a single value wait for a collector without the emitter suspending;
     * each call returns the same flow.
     */
    fun refreshEventFlow(): SharedFlow<Boolean> = _refreshEventFlow

    // ── 内部 Job 句柄 ──────────────────────────────────────────────
    private var homeHeaderJob: Job? = null
    /**
     * Each loader keeps its own handle so that a new call cancels only the in-flight request of
     * the same kind.
     */
    private var operationJob: Job? = null
    private var searchDefaultJob: Job? = null
    private var sideFloatJob: Job? = null
    private var bottomChatJob: Job? = null
    private var homeHotJob: Job? = null
    private var refreshJob: Job? = null
    private var flashNewsLoadMoreJob: Job? = null

    // ── 首页请求 Token ─────────────────────────────────────────────
    private var refreshToken: Long = 0L

    // ── 分页游标 ───────────────────────────────────────────────────
    private var flashNewsPage = 1

    // ── 缓存（刷新成功时覆盖）──────────────────────────────────────
    private var cachedDynamicData: HomeDynamicData? = null
    /**
     * Holds the last feed data taken from a successful refresh or read from file;
     * loadCachedHomeFeed uses it before reading the file again.
     */
    private var cachedFlashNewsData: HomeFlashNewsData? = null

    // ── 首页动态 Feed ──────────────────────────────────────────────
    private val _dynamicDataFlow = MutableStateFlow(HomeFeedLoadState<HomeDynamicData>(null, true, false, null))
    /**
     * Starts with no data and the second flag set, the same flag refreshHomeFeeds sets when a load
     * begins and the result handlers clear.
     */
    val dynamicDataFlow: StateFlow<HomeFeedLoadState<HomeDynamicData>> = _dynamicDataFlow

    // ── 首页快讯 Feed ──────────────────────────────────────────────
    private val _flashNewsFlow = MutableStateFlow(HomeFeedLoadState<HomeFlashNewsData>(null, true, false, null))
    val flashNewsFlow: StateFlow<HomeFeedLoadState<HomeFlashNewsData>> = _flashNewsFlow

    // ── 运营入口 ───────────────────────────────────────────────────
    private val _operationFlow = MutableStateFlow<HomeOperationData?>(null)
    val operationFlow: StateFlow<HomeOperationData?> = _operationFlow

    // ── 公告栏 / 首页 Header ───────────────────────────────────────
    private val _headerFlow = MutableStateFlow<HomePageHeaderData?>(null)
    val headerFlow: StateFlow<HomePageHeaderData?> = _headerFlow

    /**
     * Filled by fetchBottomChat with the first question in the "homepage_tab" entry, and cleared
     * by resetHomeState.
     */
    private val _questionFlow = MutableStateFlow<String?>(null)
    val questionFlow: StateFlow<String?> = _questionFlow

    // ── 侧边浮动 Banner ────────────────────────────────────────────
    private val _sideFloatFlow = MutableStateFlow<ImageDTO?>(null)
    val sideFloatFlow: StateFlow<ImageDTO?> = _sideFloatFlow

    // ── 搜索热词 ───────────────────────────────────────────────────
    private val _searchDefaultFlow = MutableStateFlow<List<SearchDefaultModule>>(mutableListOf())
    val searchDefaultFlow: StateFlow<List<SearchDefaultModule>> = _searchDefaultFlow

    // ── 热词列表 ───────────────────────────────────────────────────
    private val _hotFlow = MutableStateFlow<MutableList<HomeHotDtoData>>(mutableListOf())
    val hotFlow: StateFlow<MutableList<HomeHotDtoData>> = _hotFlow

    // ── 当前 Header 快照 ───────────────────────────────────────────
    var homePageHeader: HomePageHeaderData? = HomePageHeaderData.loadDefault()
        /**
         * Starts from the stored default, changes only through setHomePageHeader, and is
         * republished by fetchHomeHeader whenever a header request fails.
         */
        private set



    // =========================================================
    // 6 个独立 suspend 加载方法（返回 Result<>，同时更新 StateFlow）
    // =========================================================

    private suspend fun fetchHomeHeader(): Result<HomePageHeaderDTO> = coroutineScope {
        // Awaiting right away means the loader finishes before any flow is touched; the method
        // runs nothing in parallel.
        val r = async { HomePageHeaderLoader().invoke() }.await()
        val data = r.getOrNull()
        // With status "0" the new header is published, kept as the snapshot and saved to file;
        // with another status, or a failed request, the current snapshot is published again; a
        // success with null data changes nothing.
        if (r.isSuccess) {
            if (data != null) {
                if (data.status_code == "0") {
                    _headerFlow.value = data.data
                    setHomePageHeader(data.data)
                    // 保存到本地
                    JsonUtils.saveAsync(MainApplication.getApplication(), data.data, "default-home-header-data.json")
                } else {
                    _headerFlow.value = homePageHeader
                }
            }
        } else {
            _headerFlow.value = homePageHeader
        }
        r
    }

    private suspend fun fetchHotData(): Result<HomeHotDefaultData> = coroutineScope {
        val r = async { HomeHotDataLoader().invoke() }.await()
        val d = r.getOrNull()
        // Only a success with status "0" changes the list; null or empty data clears it, so an
        // empty server answer removes old hot words.
        if (d != null && d.status_code == "0") {
            if (d.data.isNullOrEmpty()) {
                _hotFlow.value = mutableListOf()
            } else {
                val newList = mutableListOf<HomeHotDtoData>()
                // The items are copied into a new list, so the flow does not hold the response's
                // own list.
                newList.addAll(d.data!!)
                _hotFlow.value = newList
            }
        }
        r
    }

    private suspend fun fetchOperationData(): Result<HomeOperationDTO> = coroutineScope {
        val r = async { HomeOperationDataLoader().invoke() }.await()
        val d = r.getOrNull()
        // A status "0" reply with null data clears the operation entry; any other reply keeps what
        // is shown.
        if (d != null && d.status_code == "0") {
            _operationFlow.value = d.data
        }
        r
    }

    private suspend fun fetchSearchDefaultData(): Result<HomeSearchDefaultData> = coroutineScope {
        val r = async { SearchDefaultDataLoader().invoke() }.await()
        val d = r.getOrNull()
        if (d != null && d.status_code == "0") {
            // Null data keeps the current hints, which may still be the defaults built by
            // initDefaultData.
            d.data?.let { _searchDefaultFlow.value = mutableListOf<SearchDefaultModule>().apply { addAll(it) } }
        }
        r
    }

    private suspend fun fetchSideFloatImage(): Result<HomeSideFloatData> = coroutineScope {
        val r = async { SideFloatImageLoader().invoke() }.await()
        val d = r.getOrNull()
        if (d != null && d.status_code == "0") {
            // Null data keeps the previous image instead of clearing it.
            d.data?.let { _sideFloatFlow.value = it }
        }
        r
    }

    private suspend fun fetchBottomChat(): Result<HomeBottomChatData> = coroutineScope {
        val r = async { BottomChatMessageLoader().invoke() }.await()
        val d = r.getOrNull()
        if (d != null && d.status_code == "0") {
            // If the map entry, its list, the first item or its question is missing, the current
            // question stays as it is.
            d.data?.get("homepage_tab")?.let { data ->
                data.list?.getOrNull(0)?.question?.let { question ->
                    _questionFlow.value = question
                }
            }
        }
        r
    }


    // =========================================================
    // 缓存读取（初始化时使用）
    // =========================================================

    private suspend fun loadCachedHomeFeed() = withContext(Dispatchers.Main) {
        // Runs on the main thread so the flow writes happen there.
        val context = MainApplication.getApplication()
        // A feed is filled from cache only while it has no data, so a refresh result that arrived
        // first is not replaced by older cached data.
        if (_dynamicDataFlow.value.data == null) {
            val cached = cachedDynamicData
                ?: FilterUtils.loadCachedObject(context, DYNAMIC_JSON_FILE, HomeDynamicData::class.java)
            cached?.let {
                cachedDynamicData = it
                // The cached state has both flags cleared and no error type.
                _dynamicDataFlow.value = HomeFeedLoadState(it, false, false, null)
            }
        }
        if (_flashNewsFlow.value.data == null) {
            val cached = cachedFlashNewsData
                ?: FilterUtils.loadCachedObject(context, FLASH_NEWS_JSON_FILE, HomeFlashNewsData::class.java)
            cached?.let {
                cachedFlashNewsData = it
                _flashNewsFlow.value = HomeFeedLoadState(it, false, false, null)
            }
        }
    }


    // =========================================================
    // 快讯 Feed —— 重置加载状态
    // =========================================================

    private fun resetFlashNews(token: Long) {
        _flashNewsFlow.update {
            // Keeps the data and the error type and clears both flags, so a later
            // loadMoreFlashNews call is no longer blocked by the loading check.
            it.copyWithDefaults(it.data, false, false, it.errorType)
        }
    }

    // 解析错误码（从 Result<> 取失败原因，转为 ViewModel errorType）
    private fun errorCodeOf(r: Result<Any>): Int {
        // A success has no exception and gives 0; a failure gives 32 only when it is a
        // RuntimeException whose cause is an HttpException with errorCode 0, and 0 for any other
        // failure.
        val e = r.exceptionOrNull()
        return if (e is RuntimeException && e.cause is HttpException
            && (e.cause as HttpException).errorCode == 0) 32 else 0
    }

    // 处理动态 Feed ：写入 StateFlow + 业务后处理（更新缓存/本地文件）
    private fun handleDynamicResult(r: Result<HomeDynamicDTO>) {
        val data = r.getOrNull()
        // Here status_code is compared with the number 0, while the header and side loaders
        // compare with the string "0".
        if (r.isSuccess && data != null && data.status_code == 0) {
            val feedData = data.data
            feedData?.let {
                cachedDynamicData = it
                JsonUtils.saveAsync(MainApplication.getApplication(), it, DYNAMIC_JSON_FILE)
            }
            // A successful reply with null data clears the shown feed while the cache keeps its
            // last value.
            _dynamicDataFlow.value = HomeFeedLoadState(feedData, false, false, null)
        } else {
            // 请求失败：保留当前数据，列表为空时给出错误类型
            val existing = _dynamicDataFlow.value.data
            // On failure the current data stays; an error type is set only when there is nothing
            // to show, e.g. 5 items already listed gives null, an empty or missing list gives
            // errorCodeOf's result.
            _dynamicDataFlow.value = HomeFeedLoadState(existing, false, false, if (existing?.list.isNullOrEmpty()) errorCodeOf(r as Result<Any>) else null)
        }
    }

    // 处理快讯 Feed ：写入 StateFlow + 业务后处理（分页去重 / 缓存 / 本地文件）
    private fun handleFlashNewsResult(
        r: Result<HomeFlashNewsDTO>,
        isRefresh: Boolean,
    ) {
        val data = r.getOrNull()
        if (r.isSuccess && data != null && data.status_code == 0) {
            // A successful reply with null data is treated as an empty feed, so the flow gets data
            // rather than null.
            val feedData = data.data ?: HomeFlashNewsData()
            if (isRefresh) {
                // A refresh restarts paging, so the next loadMoreFlashNews asks for page 2.
                flashNewsPage = 1
                cachedFlashNewsData = feedData
                JsonUtils.saveAsync(MainApplication.getApplication(), feedData, FLASH_NEWS_JSON_FILE)
                _flashNewsFlow.value = HomeFeedLoadState(feedData, false, false, null)
            } else {
                // Load-more results are merged into the shown list only; the cache and the saved
                // file keep the refreshed first page.
                val prev = _flashNewsFlow.value.data
                val mergedList = mutableListOf<HomeFlashNewsItem>()
                    .apply { prev?.list?.let { addAll(it.toList()) } }
                // A new item is dropped if the list already has an entry with the same non-blank
                // uuid or the same non-null id; since accepted items join the list, duplicates
                // inside one page are dropped too, e.g. ids [1,2] plus [2,3,3] gives [1,2,3].
                feedData.list?.toList()?.forEach { newItem ->
                    val dup = mergedList.any {
                        (!newItem.uuid.isNullOrBlank() && it.uuid == newItem.uuid) ||
                            (newItem.id != null && it.id == newItem.id)
                    }
                    if (!dup) mergedList.add(newItem)
                }
                // The page advances only after a successful load-more, so a failed page is asked
                // for again next time.
                flashNewsPage++
                _flashNewsFlow.value = HomeFeedLoadState(feedData.copy(list = mergedList), false, false, null)
            }
        } else {
            val existing = _flashNewsFlow.value.data
            // Same failure rule as the dynamic feed: keep the current data, and set an error type
            // only when the list is empty or missing.
            _flashNewsFlow.value = HomeFeedLoadState(existing, false, false, if (existing?.list.isNullOrEmpty()) errorCodeOf(r as Result<Any>) else null)
        }
    }


    // =========================================================
    // 统一设置方法（同步 ViewModel 内部状态）
    // =========================================================

    internal fun updateDynamicData(r: Result<HomeDynamicDTO>) = handleDynamicResult(r)

    /**
     * Entry point for the feed tasks, which pass true for a refresh and false for a next-page
     * result.
     */
    internal fun applyFlashNewsResult(result: Result<HomeFlashNewsDTO>, isRefresh: Boolean) = handleFlashNewsResult(result, isRefresh)

    /**
     * refreshHomeFeeds bumps this value, and loadMoreFlashNews hands the value it read to its
     * task, so a task can tell whether a refresh has started since it began.
     */
    internal fun currentRequestId(): Long = refreshToken

    /**
     * The id is accepted but not read; the reset acts on the current state.
     */
    internal fun retryFlashNewsLoad(requestId: Long) = resetFlashNews(requestId)

    /**
     * Only the snapshot changes here; headerFlow is not updated.
     */
    fun setHomePageHeader(data: HomePageHeaderData?) {
        homePageHeader = data
    }


    // =========================================================
    // 页面触发的业务方法（Fragment 直接调用，内部管理 Job）
    // =========================================================

    fun loadHomeHeader() {
        // The fetch result is dropped; callers observe the outcome through the flows only.
        homeHeaderJob?.cancel()
        homeHeaderJob = viewModelScope.launch { fetchHomeHeader() }
    }

    fun loadHotDataDefault() {
        homeHotJob?.cancel()
        homeHotJob = viewModelScope.launch { fetchHotData() }
    }

    fun loadOperationInfo() {
        operationJob?.cancel()
        operationJob = viewModelScope.launch { fetchOperationData() }
    }

    fun loadSearchDefault() {
        searchDefaultJob?.cancel()
        searchDefaultJob = viewModelScope.launch { fetchSearchDefaultData() }
    }

    fun loadSideFloat() {
        sideFloatJob?.cancel()
        sideFloatJob = viewModelScope.launch { fetchSideFloatImage() }
    }

    fun loadBottomChat() {
        bottomChatJob?.cancel()
        bottomChatJob = viewModelScope.launch { fetchBottomChat() }
    }

    /**
     * 加载更多快讯（追加事件）
     * 仅更新快讯 Feed 状态。
     */
    fun loadMoreFlashNews() {
        // Nothing is done while a load is running or unless next_page is exactly true, so null
        // counts as no more pages.
        if (_flashNewsFlow.value.isLoading || _flashNewsFlow.value.data?.next_page != true) return
        // flashNewsPage is only advanced by a successful merge, e.g. after a refresh it is 1 and
        // this asks for 2.
        val nextPage = flashNewsPage + 1
        val currentToken = refreshToken
        // Both flags are set before launching, so a second call made before the task finishes
        // returns at the guard.
        _flashNewsFlow.update { it.copyWithDefaults(it.data, true, true, null) }
        // The previous job is not cancelled here because the guard above prevents overlapping
        // loads; refreshHomeFeeds cancels this job.
        flashNewsLoadMoreJob = viewModelScope.launch {
            FlashNewsLoadMoreTask(page = nextPage, requestId = currentToken, viewModel = this@FragmentMainViewModel).invoke()
        }
    }

    /**
     * 刷新快讯与动态 Feed，出现异常时两者都按失败处理。
     */
    fun refreshHomeFeeds() {
        // Cancelling the load-more job as well keeps a next-page result from being merged into a
        // list that the refresh is about to replace.
        refreshJob?.cancel()
        flashNewsLoadMoreJob?.cancel()
        // The new token marks any task started before this point as belonging to an older request.
        refreshToken++
        _dynamicDataFlow.update { it.copyWithDefaults(it.data, true, false, null) }
        // Both feeds keep their data, clear their error and show the loading flag until a result
        // handler runs.
        _flashNewsFlow.update { it.copyWithDefaults(it.data, true, false, null) }

        refreshJob = viewModelScope.launch {
            try {
                // coroutineScope gives the task a scope whose failures, including those of its
                // children, reach the catch below.
                coroutineScope {
                    RefreshHomeFeedsTask(this@FragmentMainViewModel).invoke(this)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a replaced refresh neither marks the feeds
                // failed nor bumps the counter.
                if (e is CancellationException) throw e
                // Both feeds are failed with the same exception, using the refresh path for the
                // flash news feed.
                handleDynamicResult(Result.failure(e))
                handleFlashNewsResult(Result.failure(e), true)
            }
            // 刷新结束后递增计数器
            _retryCountFlow.value = _retryCountFlow.value + 1
        }
    }

    // 初始化默认搜索热词数据（同时启动缓存读取）
    fun initDefaultData() {
        // The stored header is shown at once, before any request returns.
        homePageHeader?.let { _headerFlow.value = it }
        // Three local modules with indices 0, 1 and 2 are built, each holding one hint whose two
        // fields are the same string.
        var module = mutableListOf<SearchDefaultModule>()
        var data = mutableListOf(
            SearchDefaultData(
                ResourceUtils.getString2(R.string.tip_search_company),
                ResourceUtils.getString2(R.string.tip_search_company),
            ),
        )
        module.add(SearchDefaultModule(0, data))
        data = mutableListOf(
            SearchDefaultData(
                ResourceUtils.getString2(R.string.tip_search_people),
                ResourceUtils.getString2(R.string.tip_search_people),
            ),
        )
        module.add(SearchDefaultModule(1, data))
        data = mutableListOf(
            SearchDefaultData(
                ResourceUtils.getString2(R.string.tip_search_data),
                ResourceUtils.getString2(R.string.tip_search_data),
            ),
        )
        module.add(SearchDefaultModule(2, data))
        // These defaults stay until fetchSearchDefaultData gets a status "0" reply with data;
        // reading the cached feeds is started afterwards.
        _searchDefaultFlow.value = module
        // 启动时从本地加载缓存数据
        viewModelScope.launch { loadCachedHomeFeed() }
    }

    /**
     * Only the operation entry, question and side image are cleared; header, hot words and search
     * hints keep their values.
     */
    fun resetHomeState() {
        _operationFlow.update { null }
        _questionFlow.update { null }
        _sideFloatFlow.update { null }
    }

    /**
     * 同步首页当前 tab 位置
     */
    fun setTabIndex(index: Int) {
        _tabIndexFlow.update { index }
    }

    /**
     * 提交首页运营 item 切换，并在提交完成后自动重新拉取运营数据。
     */
    fun submitAndReloadOperation(uuid: String) {
        // The operation data is reloaded from onDataParsed, and operationFlow keeps its current
        // value until that reload brings a status "0" reply.
        RequestApi.getInstance().requestHomepageSwitch(uuid, object : SingleDataCallback<Any>() {
            override fun onDataParsed(jsonObject: JSONObject?, t: Any?) {
                loadOperationInfo()
            }
        })
    }
}

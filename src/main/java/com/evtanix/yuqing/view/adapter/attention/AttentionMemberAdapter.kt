/*
 * Turns a list of loosely typed rows into a RecyclerView feed of followed-company monitoring
 * events, with placeholder rows for empty, network-error and business-error states. The class of
 * each row picks its view type, and that type picks the holder built in onCreateViewHolder. For
 * monitor rows, onBindViewHolder fills the shared header (logo, name, title, risk tag, time) and
 * then hands the row's key to one of several builders. The builder inflates a content block, and
 * buildResolveData and the label/field tables at the end of the class drive it. Every content
 * block routes clicks through handleItemClick, which opens either a news page or a monitor detail
 * page.
 */
package com.evtanix.yuqing.view.adapter.attention

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.attention.ConstData
import com.evtanix.yuqing.bean.attention.MonitorData
import com.evtanix.yuqing.bean.attention.ResolveData
import com.evtanix.yuqing.common2.JsonUtils
import com.evtanix.yuqing.data.firstpage.BusinessErrorData
import com.evtanix.yuqing.data.firstpage.EmptyData
import com.evtanix.yuqing.data.firstpage.NetworkErrorData
import com.evtanix.yuqing.log.RouterLogger
import com.evtanix.yuqing.utils.AppNavigator
import com.evtanix.yuqing.utils.UrlResolver
import com.evtanix.yuqing.utils.appendParams
import com.evtanix.yuqing.utils.getWeChatLogoUrl
import com.evtanix.yuqing.utils.toMonitorDetailUrl
import com.evtanix.yuqing.utils.toNewsDetailUrl
import com.evtanix.yuqing.view.viewholder.BusinessErrorHolder
import com.evtanix.yuqing.view.viewholder.EmptyHolder
import com.evtanix.yuqing.view.viewholder.NetworkErrorHolder
import com.evtanix.yuqing.widget.YqRoundHeadView
import com.evtanix.yuqing.widget.errorview.ErrorViewHelper

/**
 * 关注列表Adapter
 */
class AttentionMemberAdapter(
    val context: Context, private var items: List<Any>?
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Only swaps the reference and calls no notify method, so the RecyclerView shows the new list
     * only after the caller triggers a refresh itself.
     */
    fun setItems(mItems: List<Any>?) {
        items = mItems
    }

    fun getItems(): List<Any>? {
        return this.items
    }

    // 判断Items中是否包含MonitorData.ListDTO数据
    fun hasMonitorItems(): Boolean {
        // Stops at the first MonitorData.ListDTO found. A null or empty list yields false.
        var hasMonitor = false
        items?.let {
            for (item in it) {
                if (item is MonitorData.ListDTO) {
                    hasMonitor = true
                    break
                }
            }
        }
        return hasMonitor
    }

    /**
     * A null list counts as zero rows, so neither getItemViewType nor onBindViewHolder runs for
     * it.
     */
    override fun getItemCount(): Int = this.items?.size ?: 0

    /**
     * The returned codes must match the branches in onCreateViewHolder. Anything that is not a
     * monitor, empty or network-error row falls to -2, including BusinessErrorData and any
     * unrelated type, and therefore gets a BusinessErrorHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (this.items?.get(position)) {
            is MonitorData.ListDTO -> {
                -4
            }

            is EmptyData -> {
                -1
            }

            is NetworkErrorData -> {
                -3
            }

            else -> -2
        }
    }

    /**
     * The holder type, not the item type, selects the branch. Each branch re-casts the item with
     * as?, so a mismatched pair binds nothing or leaves a click that does nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: Any? = items?.get(position)
        when (holder) {
            is EmptyHolder -> {
                // The listener is replaced on every bind, so a recycled placeholder always invokes
                // the callback of the row it currently shows.
                holder.itemView.findViewById<TextView>(R.id.tvErrorBtn)?.setOnClickListener {
                    (item as? EmptyData)?.onClickAction?.invoke()
                }
            }
            is BusinessErrorHolder -> {
                holder.itemView.findViewById<TextView>(R.id.tvErrorBtn)?.setOnClickListener {
                    (item as? BusinessErrorData)?.onClickAction?.invoke()
                }
            }

            is NetworkErrorHolder -> {
                holder.itemView.findViewById<TextView>(R.id.tvErrorBtn)?.setOnClickListener {
                    (item as? NetworkErrorData)?.onClickAction?.invoke()
                }
            }

            is AttentionMemberViewHolder -> {
                // The apply block is labelled listItem so nested apply blocks on views can still
                // reach the row through this@listItem.
                val listContentItem = item as? MonitorData.ListDTO

                listContentItem?.apply listItem@{
                    // 关注企业内容的详情部分加载处理
                    try {
                        // Recycled holders keep the child views of their previous row, so the
                        // container is cleared before the block for the current key is added.
                        val attributes = holder.contentLayout
                        attributes?.let { attrs ->
                            attrs.removeAllViews()
                            // Keys map to builders. Five legal-case keys get createDetailView with
                            // an optional subtitle, nine keys get createSffxView, change and news
                            // get custom layouts, and any other key leaves the container empty.
                            val view = when (this.key) {
                                // Item --特殊定制--
                                "change" -> {
                                    createChangeView(attrs, this)
                                }

                                // Item --通用-- 带副标题
                                "discredit",
                                "court",
                                "trial",
                                "judgement",
                                "executed" -> {
                                    createDetailView(attrs, this)
                                }

                                // Item --通用--
                                "equity",
                                "logout",
                                "tax_owed",
                                "admin_punish",
                                "serious_violation",
                                "chattel",
                                "corp_rp",
                                "liquidation",
                                "abnormal" -> {
                                    createSffxView(attrs, this)
                                }

                                // Item --资讯--
                                "news" -> {
                                    createNewsView(attrs, this)
                                }

                                else -> null
                            }
                            view?.let { attrs.addView(it) }
                        }
                    } catch (e: Exception) {
                        // A failure while building the content block only loses that block. The
                        // header fields below are still bound for the row.
                        e.printStackTrace()
                    }

                    // 关注企业的Logo加载
                    holder.headView?.let {
                        // The photo value is passed through getWeChatLogoUrl before use. The
                        // company name goes along to setDefaultAvatar with the rounded-background
                        // drawable.
                        val logoUrl = this.value?.photo.getWeChatLogoUrl()
                        it.setDefaultAvatar(
                            logoUrl, this.value?.corp_name, false, R.drawable.bg_head_text_radius_4
                        )
                    }

                    // 点击公司名称控件，进入公司详情
                    holder.companyLayout?.apply {
                        setOnClickListener {
                            // Resolved at click time, not bind time, with org_encode preferred and
                            // org_id used when org_encode is null. An empty org_encode is not
                            // replaced by org_id.
                            val orgCode = this@listItem.value?.org_encode ?: this@listItem.value?.org_id
                            val tipView = (holder as AttentionMemberViewHolder).tipView
                            // The tip view is hidden or shown according to the code just resolved.
                            // openCompanyDetail is still called when the code is null or empty.
                            tipView?.visibility = if (orgCode.isNullOrEmpty()) View.GONE else View.VISIBLE
                            AppNavigator.openCompanyDetail(this@AttentionMemberAdapter.context, orgCode)
                        }
                    }

                    // 加载公司名称
                    holder.corpNameView?.apply {
                        // Falls back to the placeholder text when the row has no value object or
                        // no company name.
                        this.text = this@listItem.value?.corp_name ?: "--"
                    }

                    // 设置检测项
                    holder.titleView?.apply {
                        this.text = this@listItem.title
                    }

                    // 设置检测项风险标识
                    when {
                        // Both visibility states are set explicitly because a recycled holder may
                        // still show the tag of a previous row.
                        this.value?.risk_tag.isNullOrEmpty() -> holder.riskTagView?.visibility = View.GONE
                        else -> {
                            holder.riskTagView?.visibility = View.VISIBLE
                            holder.riskTagView?.text = this.value?.risk_tag ?: ""
                        }
                    }

                    // 设置时间
                    holder.timeView?.apply {
                        this.text = this@listItem.time ?: "--"
                    }
                }
            }

            else -> { }
        }
    }

    /**
     * Each case mirrors a code from getItemViewType. Only -4 inflates a layout here; the three
     * placeholder kinds come from ErrorViewHelper with different integer arguments.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            -4 -> {
                AttentionMemberViewHolder(
                    layoutInflater.inflate(R.layout.item_attention_view, parent, false)
                )
            }

            -3 -> {
                val view = ErrorViewHelper.create(
                    parent.context, 32, null, parent, null
                )
                NetworkErrorHolder(view)
            }

            -1 -> {
                val view = ErrorViewHelper.create(
                    parent.context, 18, null, parent, null
                )
                EmptyHolder(view)
            }

            else -> {
                val view = ErrorViewHelper.create(
                    parent.context, 0, null, parent, null
                )
                BusinessErrorHolder(view)
            }
        }
    }

    /**
     * 创建详情动态视图
     */
    private fun createDetailView(source: ViewGroup, dataItem: MonitorData.ListDTO): View? {
        // Builds the legal-case block. A heading comes from buildResolveData, an optional subtitle
        // is read from the field named by subTitleKey, and one label/value line is added for each
        // ConstData entry.
        val resolveView = LayoutInflater.from(context).inflate(
            R.layout.item_content_sffx_view, source, false
        )
        resolveView?.let { view ->
            val title = view.findViewById<TextView>(R.id.title)!!
            val subTitle = view.findViewById<TextView>(R.id.subtitle)!!
            val attributes = view.findViewById<LinearLayout>(R.id.sffx_content)!!

            // The view was just inflated, so this call only guards against children the layout
            // itself declares.
            attributes?.removeAllViews()

            view.setOnClickListener {
                handleItemClick(dataItem)
            }

            val resolveData = buildResolveData(dataItem)
            // The value object is serialized to JSON and read back as a map, so field names in the
            // ConstData tables must match the JSON property names rather than Kotlin property
            // names.
            val itemMap = JsonUtils.toMap(JsonUtils.toJsonString(dataItem.value))
            // Example: for key trial, subTitleKey is main_point_of_case. If the map holds "" or
            // nothing for that field, sub stays null and the subtitle is hidden. The keys court
            // and executed set no subTitleKey, so their subtitle is always hidden. The value must
            // be a String or null because of the cast.
            val sub = resolveData.subTitleKey?.takeIf { it.isNotEmpty() }?.let { key ->
                (itemMap[key] as String?)?.takeIf { it.isNotEmpty() }?.let { it }
            }

            if (resolveData.title.isNullOrEmpty()) {
                title.visibility = View.GONE
            } else {
                title.visibility = View.VISIBLE
                title.text = resolveData.title
            }

            if (sub.isNullOrEmpty()) {
                subTitle.visibility = View.GONE
            } else {
                subTitle.visibility = View.VISIBLE
                subTitle.text = sub
            }

            // Lines are added in table order, so reordering a ConstData list reorders the rows on
            // screen.
            resolveData.constData.forEach { item ->
                val key = item.key
                attributes.addView(
                    createSffxItemView(
                        attributes, item.title, key, dataItem, itemMap
                    )
                )
            }
        }
        return resolveView
    }

    /**
     * 创建详情分项视图(子项)
     */
    private fun createSffxItemView(
        source: ViewGroup?,
        title: String?,
        key: String,
        dataItem: MonitorData.ListDTO,
        itemMap: Map<String, Any?>
    ): View? {
        // case_identities holds a list rather than a string, so it is read from the typed object
        // and only the identity of its first element is shown. Every other key is read from the
        // JSON map.
        val keyValue: String? = when (key) {
            "case_identities" -> {
                dataItem.value?.case_identities?.firstOrNull()?.identity
            }

            else -> itemMap[key] as String?
        }
        val resolveItemView = LayoutInflater.from(context).inflate(
            R.layout.item_content_sffx_item_view, source, false
        )
        resolveItemView?.let { view ->
            val itemTitle = view.findViewById<TextView>(R.id.title)!!
            val itemSubTitle = view.findViewById<TextView>(R.id.subtitle)!!

            itemTitle.text = title
            // A missing field or an empty case_identities list shows "--".
            itemSubTitle.text = keyValue ?: "--"
        }
        return resolveItemView
    }

    /**
     * 通用分项动态视图
     */
    private fun createSffxView(source: ViewGroup, dataItem: MonitorData.ListDTO): View? {
        // Same outer layout as createDetailView, but with no subtitle handling. Its lines come
        // from createConstItemView, which uses a different item layout.
        val resolveView = LayoutInflater.from(context).inflate(
            R.layout.item_content_sffx_view, source, false
        )
        resolveView?.let { view ->
            val title = view.findViewById<TextView>(R.id.title)!!
            val attributes = view.findViewById<LinearLayout>(R.id.sffx_content)!!

            view.setOnClickListener {
                handleItemClick(dataItem)
            }

            val resolveData = buildResolveData(dataItem)
            val itemMap = JsonUtils.toMap(JsonUtils.toJsonString(dataItem.value))
            // A title that is null or empty hides the heading instead of showing blank space.
            if (resolveData.title.isNullOrEmpty()) {
                title.visibility = View.GONE
            } else {
                title.visibility = View.VISIBLE
                title.text = resolveData.title
            }
            resolveData.constData.forEach { item ->
                val key = item.key
                attributes.addView(
                    createConstItemView(
                        attributes, item.title, key, itemMap
                    )
                )
            }
        }
        return resolveView
    }

    /**
     * 通用分项动态视图(子项)
     */
    private fun createConstItemView(
        source: ViewGroup?,
        title: String?,
        key: String,
        itemMap: Map<String, Any?>
    ): View? {
        val resolveItemView = LayoutInflater.from(context).inflate(
            R.layout.item_content_jybd_item_view, source, false
        )
        resolveItemView?.let { view ->
            val itemTitle = view.findViewById<TextView>(R.id.title)!!
            val itemSubTitle = view.findViewById<TextView>(R.id.subtitle)!!

            // An absent label hides the label view, so the value can occupy the line alone.
            if (title.isNullOrEmpty()) {
                itemTitle.visibility = View.GONE
            } else {
                itemTitle.visibility = View.VISIBLE
                itemTitle.text = title
            }
            // Unlike createSffxItemView, this uses a safe cast, so a non-string value such as a
            // number shows "--" instead of throwing.
            val subTitle = itemMap[key] as? String
            itemSubTitle.text = subTitle ?: "--"
        }
        return resolveItemView
    }

    /**
     * 构建Attention MonitorData.ListDTO的ResolveData
     */
    private fun buildResolveData(dataItem: MonitorData.ListDTO): ResolveData {
        // Starts from the default ResolveData, so keys without a branch here, such as news, keep
        // whatever defaults that class defines.
        val resolveData = ResolveData()
        when (dataItem.key) {
            "judgement" -> {
                resolveData.title = "裁决文书"
                resolveData.subTitleKey = "name_of_instrument"
                // Assigns the adapter's own list, not a copy, so mutating resolveData.constData
                // would change it for every later row with the same key.
                resolveData.constData = judgementConstData
            }

            "court" -> {
                resolveData.title = "法院公告"
                resolveData.constData = courtConstData
            }

            "trial" -> {
                resolveData.title = "开庭公告"
                resolveData.subTitleKey = "main_point_of_case"
                resolveData.constData = trialConstData
            }

            "discredit" -> {
                resolveData.title = "失信被执行人"
                resolveData.subTitleKey = "obligation_in_law_instrument"
                resolveData.constData = discreditConstData
            }

            "executed" -> {
                resolveData.title = "被执行人"
                resolveData.constData = executedConstData
            }

            "change" -> {
                // For change, the heading comes from chg_project on the list item itself, not from
                // its value object as in createChangeView.
                resolveData.title = dataItem.chg_project
                resolveData.constData = changeConstData
            }

            "abnormal" -> {
                resolveData.title = "移出经营异常名单"
                resolveData.constData = abnormalConstData
            }

            "admin_punish" -> {
                resolveData.title = "行政处罚"
                resolveData.constData = adminPunishConstData
            }

            "serious_violation" -> {
                resolveData.title = "严重违法"
                resolveData.constData = seriousViolationConstData
            }

            "chattel" -> {
                resolveData.title = "动产质押"
                resolveData.constData = chattelConstData
            }

            "equity" -> {
                resolveData.title = "股权质押"
                resolveData.constData = equityConstData
            }

            "corp_rp" -> {
                resolveData.title = "对外担保"
                resolveData.constData = corpRpConstData
            }

            "tax_owed" -> {
                resolveData.title = "欠税公告"
                resolveData.constData = taxOwedConstData
            }

            "liquidation" -> {
                resolveData.title = "清算信息"
                resolveData.constData = liquidationConstData
            }

            "logout" -> {
                resolveData.title = "注销信息"
                resolveData.constData = logoutConstData
            }

            else -> { }
        }
        return resolveData
    }

    /**
     * Item Click 事件统一处理
     */
    private fun handleItemClick(dataItem: MonitorData.ListDTO) {
        // News rows try three targets in order: uid, then landing_page, then url. A non-empty
        // earlier target wins even when later ones are also present.
        if (dataItem.key == "news") {
            if (dataItem.value?.uid.isNullOrEmpty().not()) {
                AppNavigator.openWebPage(
                    context, dataItem.value?.uid.toNewsDetailUrl(), 2, false
                )
            } else if (dataItem.value?.landing_page.isNullOrEmpty().not()) {
                // The landing page gets a from=app parameter appended before it is opened with a
                // fixed page title.
                AppNavigator.openWebPageWithTitle(
                    context, dataItem.value?.landing_page.appendParams(linkedMapOf("from" to "app")), 0, "资讯详情", null
                )
            } else if (dataItem.value?.url.isNullOrEmpty().not()) {
                // The raw url is opened only after UrlResolver calls back with a result other than
                // 0. A result of 0 leaves the click without effect.
                UrlResolver().resolve(dataItem.value?.url, "", false, false) { ip, writeLog ->
                    when (ip) {
                        0 -> {}
                        else -> AppNavigator.openUrl(context, dataItem.value?.url)
                    }
                }
            } else {
                // The row has no usable target, so the click only writes a log entry.
                RouterLogger.getInstance().d("AttentionMemberAdapter", "landing_page == null  &&  url == null")
            }
        } else {
            // Every non-news key builds a monitor detail URL from the key plus the organisation
            // code (org_encode, else org_id) and the sequence value, following the same fallback
            // used for the company header.
            AppNavigator.openWebPage(
                context, dataItem.key.toMonitorDetailUrl(
                    dataItem.value?.org_encode ?: dataItem.value?.org_id, dataItem.value?.seq
                ), 1, false
            )
        }
    }

    /**
     * 经营变更数据显示定制
     */
    private fun createChangeView(source: ViewGroup, dataItem: MonitorData.ListDTO): View? {
        // Change rows show the changed item with its before and after values in a dedicated
        // layout, each falling back to "--".
        val resolveView = LayoutInflater.from(context).inflate(
            R.layout.item_content_gsbg_view, source, false
        )
        resolveView?.let { view ->
            val title = view.findViewById<TextView>(R.id.title)!!
            val desc1 = view.findViewById<TextView>(R.id.desc_1)!!
            val desc2 = view.findViewById<TextView>(R.id.desc_2)!!

            view.setOnClickListener {
                handleItemClick(dataItem)
            }

            title.text = dataItem.value?.chg_project ?: "--"
            desc1.text = dataItem.value?.pre_chg ?: "--"
            desc2.text = dataItem.value?.afterchg ?: "--"
        }
        return resolveView
    }

    /**
     * 关注企业资讯数据的布局
     */
    private fun createNewsView(source: ViewGroup, dataItem: MonitorData.ListDTO): View? {
        // News rows show only the page title. The click target is chosen later in handleItemClick.
        val resolveView = LayoutInflater.from(context).inflate(
            R.layout.item_content_yqyj_view, source, false
        )
        resolveView?.let { view ->
            val desc = view.findViewById<TextView>(R.id.desc)!!

            desc.text = dataItem.value?.page_title ?: "--"

            view.setOnClickListener {
                handleItemClick(dataItem)
            }
        }
        return resolveView
    }

    /**
     * Each ConstData here pairs a display label with the JSON field read from the value map. These
     * tables are property initializers, so they are filled during construction, before any bind
     * can read them.
     */
    private val judgementConstData = mutableListOf(/* 裁决文书 */
        ConstData("执行法院", "court_name"),
        ConstData("案件身份", "case_identities"),
        ConstData("发布日期", "publish_time")
    )
    private val courtConstData = mutableListOf(/* 法院公告 */
        ConstData("当事人", "be_announced_object"),
        ConstData("公告类型", "announ_type"),
        ConstData("公告法院", "announ_court"),
        ConstData("公示日期", "publication_date")
    )
    private val trialConstData = mutableListOf(/* 开庭公告 */
        ConstData("公告法院", "court"),
        ConstData("上诉人", "appellant"),
        ConstData("被上诉", "the_appellant"),
        ConstData("开庭日期", "court_hours")
    )
    private val discreditConstData = mutableListOf(/* 失信被执行人 */
        ConstData("执行法院", "executive_court"),
        ConstData("立案日期", "time_filing")
    )
    private val executedConstData = mutableListOf(/* 被执行人 */
        ConstData("被执行人", "corp_name"),
        ConstData("执行标的", "executive_underlying")
    )
    /**
     * Each entry takes a single argument, unlike the labelled tables.
     */
    private val changeConstData = mutableListOf(
        ConstData("pre_chg"),
        ConstData("afterchg")
    )
    /**
     * A one-entry table built with the single-argument form.
     */
    private val abnormalConstData = mutableListOf(/* 移出经营异常名单 */
        ConstData("reason_out_abno_operation_list")
    )
    private val adminPunishConstData = mutableListOf(/* 行政处罚 */
        ConstData("处罚决定日", "date_of_decision"),
        ConstData("决定文书号", "symbol_no"),
        ConstData("处罚内容", "penalty_content"),
        ConstData("决定机关", "decision_organ")
    )
    private val seriousViolationConstData = mutableListOf(/* 严重违法 */
        ConstData("列入日期", "move_in_of_date"),
        ConstData("列入严重违法原因", "reason_for_isvol_org"),
        ConstData("决定机关", "make_decision_org_move_in")
    )
    private val chattelConstData = mutableListOf(/* 动产质押 */
        ConstData("种类", "ctgry"),
        ConstData("被担保数额(万)", "amount_of_secured_bond"),
        ConstData("登记日期", "record_date")
    )
    private val equityConstData = mutableListOf(/* 股权质押 */
        ConstData("出质人", "pledgor"),
        ConstData("质权人", "pledgee"),
        ConstData("出质股权数额", "amount_of_equity_quality"),
        ConstData("设立登记日期", "date_of_reg_for_eeq")
    )
    private val corpRpConstData = mutableListOf(/* 对外担保 */
        ConstData("被担保公司", "secured_org_name"),
        ConstData("公示日期", "announcement_date")
    )
    private val taxOwedConstData = mutableListOf(/* 欠税公告 */
        ConstData("欠税税种", "tax_owed_type"),
        ConstData("欠税金额(元)", "tax_arrears"),
        ConstData("当前新发生欠税金额(元)", "current_new_tax_arrears")
    )
    private val liquidationConstData = mutableListOf(/* 清算信息 */
        ConstData("清算组负责人", "liquidation_leader")
    )
    private val logoutConstData = mutableListOf(/* 注销信息 */
        ConstData("注销日期", "logout_date"),
        ConstData("注销原因", "logout_reason"),
        ConstData("撤回日期", "cancel_date"),
        ConstData("撤回原因", "cancel_reason")
    )
}

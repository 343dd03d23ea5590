/*
 * Bottom-sheet dialog that lets the user pick one monitoring group for an organisation and submits
 * it through MonitorHelper.addMonitor. create packs groupInfo, orgId, name and drnamicInfo into
 * arguments. onCreate restores them and marks as selected the group whose group_id matches
 * drnamicInfo's, before createContentView binds the views, the list adapter and the count header.
 * For members that are not common members, adding a group opens AddGroupDialog; the name it
 * returns triggers loadGroups, which fetches the groups again, selects the new one and refreshes
 * the list and counts. Confirm sends the selected group id with the previous group id, reports the
 * result through groupCallback and dismisses.
 */
package com.evtanix.yuqing.view.dialog.enterprise

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtanix.yuqing.R
import com.evtanix.yuqing.analytics.EventTracker
import com.evtanix.yuqing.analytics.TrackingKeys
import com.evtanix.yuqing.api.RequestApi
import com.evtanix.yuqing.api.SingleDataCallback
import com.evtanix.yuqing.bean.search.DynamicMonitorInfo
import com.evtanix.yuqing.bean.search.GroupInfo
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.common2.ToastUtils
import com.evtanix.yuqing.login.UserSession
import com.evtanix.yuqing.utils.MonitorHelper
import com.evtanix.yuqing.utils.SafeClickUtil
import com.evtanix.yuqing.utils.VipRestrictionUtils
import com.evtanix.yuqing.view.adapter.SelectGroupAdapter
import com.evtanix.yuqing.view.base.BaseDialog
import org.json.JSONObject

/**
 * 动态监控选择分组dialog
 */
class SelectGroupDialog : BaseDialog() {

    private var recyclerView: RecyclerView? = null
    /**
     * Its group_list is the same list the adapter shows, and the is_select flags on it are what
     * onConfirmClick reads; loadGroups replaces the whole object.
     */
    private var groupInfo: GroupInfo? = null
    private var adapter: SelectGroupAdapter? = null
    private var vipTips: ConstraintLayout? = null
    private var tipsText: TextView? = null
    private var groupNums: AppCompatTextView? = null
    private var orgId: String? = null
    private var name: String? = null
    /**
     * May be null; its group_id is both the initial selection and the previous group passed to
     * addMonitor.
     */
    private var drnamicInfo: DynamicMonitorInfo? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_select_group, container, false)
        if (view != null) {
            vipTips = view.findViewById(R.id.vip_tips)
            tipsText = view.findViewById(R.id.tips_text)
            groupNums = view.findViewById(R.id.group_nums)
            recyclerView = view.findViewById(R.id.recycleView)
            // Both calls depend on the view fields just bound, so they must come after the
            // findViewById lines.
            setupRecyclerView()
            refreshGroupCount()

            EventTracker.trackShow(TrackingKeys.KC_DA_ENTERPRISEDETAIL_ZIXUANFENZU_DIALOG)
            view.findViewById<View>(R.id.cancle)?.apply {
                setOnClickListener { onCancelClick(it) }
            }

            SafeClickUtil.setSafeClickListener(view.findViewById<View>(R.id.add_group)) {
                EventTracker.trackClick(TrackingKeys.KC_DA_ENTERPRISEDETAIL_ZIXUANFENZU_FENZUXINJIAN)
                // Common members get the VIP restriction prompt for the group-number quota and the
                // dialog closes; everyone else may create a group.
                if (UserSession.isCommonMember()) {
                    VipRestrictionUtils.checkVipRestriction(view.context, "business_quota_dynamic_enterprise_monitor_group_num")
                    dismissAllowingStateLoss()
                } else {
                    showAddGroupDialog()
                }
            }
            view.findViewById<View>(R.id.confirm)?.apply {
                setOnClickListener { onConfirmClick(it) }
            }
        }

        return view
    }

    override fun onContentViewCreated(view: View?) {
        super.onContentViewCreated(view)
    }

    /**
     * Receives the success flag from addMonitor and is called before the dialog dismisses.
     */
    var groupCallback : ((result: Boolean) -> Unit)? = null

    companion object {

        @JvmStatic
        fun create(groupInfo : GroupInfo, orgId : String, name : String, drnamicInfo: DynamicMonitorInfo?) : SelectGroupDialog {
            val bundle = Bundle()
            bundle.putString("orgId", orgId)
            bundle.putString("name", name)
            bundle.putSerializable("drnamicInfo", drnamicInfo)
            bundle.putSerializable("groupinfo", groupInfo)
            return SelectGroupDialog().apply { arguments = bundle }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast yields null when the argument is absent but throws if it holds another type.
        this.groupInfo = arguments?.getSerializable("groupinfo") as GroupInfo?
        this.orgId = arguments?.getString("orgId")
        this.name = arguments?.getString("name")
        this.drnamicInfo = arguments?.getSerializable("drnamicInfo") as DynamicMonitorInfo?
        this.groupInfo?.group_list?.forEach {
            it.is_select = it.group_id == drnamicInfo?.group_id
        }
    }

    override fun onStart() {
        super.onStart()
        // 55% of the height of the device screen
        val rect = ScreenUtils.screenSize(mContext)
        // Per the comment above, rect[1] is the screen height, so a 2000 px screen gives a 1100 px
        // window pinned to the bottom.
        val windowHeight = (rect[1] * .55).toInt()
        // set layout of dialog
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight,
            Gravity.BOTTOM, R.style.select_popupwindow_animation_down)
    }

    private fun showAddGroupDialog() {
        // A new group is allowed when groupInfo is missing or current_num is below max_num, e.g. 9
        // of 10 opens AddGroupDialog and 10 of 10 shows the toast.
        if(groupInfo == null || groupInfo!!.current_num < groupInfo!!.max_num) {
            val dialog = AddGroupDialog.newInstance()
            // The callback receives the new group's name; null or empty skips the reload.
            dialog.callback = {
                if(!it.isNullOrEmpty()) {
                    loadGroups(it)
                }
            }
            // The child dialog is shown only when mContext is an AppCompatActivity, because its
            // supportFragmentManager is needed.
            if (mContext != null && mContext is AppCompatActivity) {
                (mContext as AppCompatActivity).supportFragmentManager.run {
                    dialog.show(this, "AddGroupDialog")
                }
            }
        } else {
            ToastUtils.showToast("您的自选组合已达10家上限，请前往监控列表替换组别")
        }
    }

    private fun refreshGroupCount() {
        // With no groupInfo both format arguments are null.
        groupNums?.text = getString(R.string.group_numbers, groupInfo?.current_num, groupInfo?.max_num)
        vipTips?.visibility = if (UserSession.isCommonMember()) View.VISIBLE  else View.GONE
        if (UserSession.isCommonMember()) {
            // tipsText gets the upgrade text, using next_member_max_num, when any group has
            // max_num <= current_num; otherwise it keeps its layout text.
            groupInfo?.group_list?.forEach {
                if (it.max_num <= it.current_num) {
                    tipsText?.text = getString(R.string.monitor_vip_limit_group, groupInfo?.next_member_max_num)
                }
            }
            vipTips?.let {
                SafeClickUtil.setSafeClickListener(it) {
                    VipRestrictionUtils.checkVipRestriction(mContext, "business_quota_dynamic_enterprise_monitor_group_num")
                    dismissAllowingStateLoss()
                }
            }
        } else {
            // For other members vipTips is hidden and gets an empty handler; this branch can run
            // again after loadGroups, since refreshGroupCount is called there too.
            vipTips?.let {
                SafeClickUtil.setSafeClickListener(it) {
                }
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets groupInfo's group_list itself, not a copy, and onConfirmClick reads
            // is_select from that list, so any selection recorded there is what is submitted; the
            // adapter is also kept in the field for loadGroups.
            adapter = SelectGroupAdapter(context, groupInfo?.group_list, drnamicInfo?.can_add_listed_group).also {
                this@SelectGroupDialog.adapter = it
            }
        }
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        EventTracker.trackClick(TrackingKeys.KC_DA_ENTERPRISEDETAIL_ZIXUANFENZU_TIANJIAZHIFENZU)
        var id: String? = null
        // If several groups are flagged, the last one in the list wins; if none is flagged, a
        // toast is shown and nothing is sent.
        this.groupInfo?.group_list?.forEach {
            if (it.is_select)  id = it.group_id
        }
        if (id.isNullOrEmpty()) {
            ToastUtils.showToastRes(R.string.please_select_group)
            return
        }

        showLoading(true)
        // Sends the chosen id, orgId, name and the previous group_id; the callback hides loading,
        // forwards the result and dismisses whether it succeeded or not.
        MonitorHelper.addMonitor(id, orgId, name, drnamicInfo?.group_id) { success ->
            showLoading(false)
            groupCallback?.invoke(success)
            dismissAllowingStateLoss()
        }
    }

    private fun loadGroups(name: String) {
        val api = RequestApi.getInstance()
        // Fetches the full group list again rather than adding the new group locally.
        api.requestStockGroupMembers(object : SingleDataCallback<GroupInfo>(){

            override fun onDataParsed(dataObject: JSONObject?, bean: GroupInfo?) {
                if (bean?.group_list != null) {
                    // Only groups whose group_name equals the new name stay selected; all others
                    // are cleared.
                    bean.group_list?.forEach { it.is_select = name == it.group_name }

                    // Replacing groupInfo makes the counts and the confirm step use the fetched
                    // data; a response without group_list changes nothing.
                    this@SelectGroupDialog.groupInfo = bean
                    adapter?.setItems(bean.group_list)
                    adapter?.notifyDataSetChanged()
                    refreshGroupCount()

                    // Scrolls to the last row, using position 0 when no adapter is set.
                    this@SelectGroupDialog.recyclerView?.smoothScrollToPosition(this@SelectGroupDialog.adapter?.let { it.itemCount - 1 } ?: 0)
                }
            }

        })
    }
}

/*
 * Renders a mixed list of model objects in a RecyclerView, choosing a holder and layout from each
 * item's runtime class. getItemViewType maps the class to a view type, onCreateViewHolder inflates
 * the matching binding, and onBindViewHolder checks the item's class again before filling the
 * views. ModuleData and AttentionData rows each host an inner RecyclerView driven by a fresh
 * FirstPageAdapter, so their child lists go through the same type mapping. ModuleData rows lay
 * their children out as a horizontal three-row grid that snaps one column at a time: a touch
 * listener and a fling listener pick a target position, and a shared debounced runnable scrolls to
 * it.
 */
package com.evtanix.yuqing.data.firstpage

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.tordabex.util.DensityUtils
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.R
import com.evtanix.yuqing.databinding.FirstPageDataMarketHeaderBinding
import com.evtanix.yuqing.databinding.FirstPageItemContactUsBinding
import com.evtanix.yuqing.databinding.FirstPageItemEmptyDataBinding
import com.evtanix.yuqing.databinding.FirstPageSubItemGuessYouAttentionBinding
import com.evtanix.yuqing.databinding.ItemDataMarketInnerInfoBinding
import com.evtanix.yuqing.databinding.ItemDataMarketOrGuessYouAttentionBinding
import com.evtanix.yuqing.utils.getDrawableFromRes
import com.evtanix.yuqing.utils.getStringFromRes
import com.evtanix.yuqing.utils.isTHSInstalled
import com.evtanix.yuqing.utils.setCompoundDrawablesWithDefault

/**
 * One adapter type serves both the outer page list and every nested list, so each nested instance
 * renders whatever item classes its list contains.
 */
class FirstPageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * 各功能模块对应的 viewType
         */
        private const val TYPE_CONCERN = 0 // 你的关注
        private const val TYPE_CONTENT = 1 // 关注条目
        private const val TYPE_DATA_MARKET_HEADER = 2 // 数据集市 title
        private const val TYPE_LIST_DATA = 3 // 列表数据
        private const val TYPE_ITEM_CONTENT_US = 4 // 联系我们
        private const val TYPE_ITEM_DATA_SUPER_MARKET = 5 // 数据超市
    }

    /**
     * Optional shared pool for the nested RecyclerViews, attached only when non-null;
     * getItemViewType also caps supermarket views in it.
     */
    private var pool: RecyclerView.RecycledViewPool? = null

    /**
     * Replaced as a whole by setDatas; nested adapters get it assigned directly before they are
     * attached to their RecyclerView, so no notify call is needed there.
     */
    private var datas: List<Any> = emptyList()
    /**
     * A 2 dp corner radius converted to pixels with the application context, used for the tag
     * backgrounds of attention items.
     */
    private val corners = DensityUtils.dip2px(MainApplication.getApplication(), 2f)
    /**
     * Swaps the list and rebinds every row through notifyDataSetChanged.
     */
    fun setDatas(datas: List<Any>) {
        this.datas = datas
        notifyDataSetChanged()
    }

    /**
     * Bindings are inflated with attachToParent false because RecyclerView adds the item view
     * itself; TYPE_CONCERN and TYPE_LIST_DATA share one layout but get different holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CONCERN -> AttentionHolder(
                ItemDataMarketOrGuessYouAttentionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            TYPE_CONTENT -> AttentionItemHolder(
                FirstPageSubItemGuessYouAttentionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).also {
                    // Tag text shrinks uniformly to fit, from 1 px up to the regular_11 size in 2
                    // px steps (unit 0 is pixels).
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        it.tvTag, 1, it.root.context.resources.getDimensionPixelSize(
                            R.dimen.regular_11
                        ), 2, 0
                    )
                }
            )
            TYPE_LIST_DATA -> DataMarketHolder(
                ItemDataMarketOrGuessYouAttentionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            TYPE_DATA_MARKET_HEADER -> DataMarketHeaderHolder(
                FirstPageDataMarketHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            TYPE_ITEM_CONTENT_US -> ContactUsHolder(
                FirstPageItemContactUsBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            TYPE_ITEM_DATA_SUPER_MARKET -> DataSuperMarketHolder(
                ItemDataMarketInnerInfoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            else -> {
                // Reached for -1 from getItemViewType, which covers any item class not mapped
                // there.
                EmptyHolder(
                    FirstPageItemEmptyDataBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Each branch returns without binding when the item's class does not match the holder, leaving
     * the recycled views as they were.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = datas[position]
        val context = holder.itemView.context
        when (holder) {
            is DataMarketHolder -> {
                if (data !is ModuleData) {
                    return
                }
                holder.binding.tvTitle.text = data.title
                val context = holder.itemView.context
                // A horizontal grid with 3 spans fills each column top to bottom, so positions 0–2
                // form column 0 and 3–5 form column 1; adding spanCount moves one column.
                val layoutManager = object : GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false) {
                    // Width forced on each child; -1 until the outer row has a measured width.
                    var itemWith: Int = -1
                    // Each child is sized to 89% of the outer row width, cached once positive. For
                    // example, a 1000 px row gives 890 px children. While the row is still
                    // unmeasured the result is 0, which is not cached and is recomputed on the
                    // next check.
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        (itemWith.takeIf { it > 0 } ?: (holder.itemView.width * 0.89).toInt().also {
                            itemWith = it
                        }).let { lp?.width = it }
                        return super.checkLayoutParams(lp)
                    }

                    // Snaps the target to the start edge and always takes 100 ms, whatever the
                    // distance, so column snaps feel uniform.
                    override fun smoothScrollToPosition(
                        recyclerView: RecyclerView,
                        state: RecyclerView.State?,
                        position: Int
                    ) {
                        object : LinearSmoothScroller(recyclerView.context) {
                            override fun getHorizontalSnapPreference(): Int {
                                return SNAP_TO_START
                            }

                            override fun calculateTimeForScrolling(dx: Int): Int {
                                return 100
                            }
                        }.let {
                            it.targetPosition = position
                            startSmoothScroll(it)
                        }
                    }
                }
                // With clipToPadding off, the next column shows through the end padding instead of
                // being cut off.
                holder.binding.rvData.clipToPadding = false
                // Posted because the width is only known after layout; 11% end padding lets the
                // last column scroll fully to the start.
                holder.binding.rvData.post {
                    holder.binding.rvData.setPadding(
                        0, 0,
                        (holder.binding.rvData.width * 0.11).toInt(), 0
                    )
                }
                holder.binding.rvData.layoutManager = layoutManager
                pool?.let {
                    holder.binding.rvData.setRecycledViewPool(it)
                }
                // Holds the target position shared by the runnable, the touch listener and the
                // fling listener; a new instance per bind starts at position 0.
                class MyState {
                    var lastItemPosition: Int = 0
                }

                val myState = MyState()
                val runnable = Runnable {
                    holder.binding.rvData.smoothScrollToPosition(
                        myState.lastItemPosition
                    )
                }
                // Debounces scrolling: any pending scroll is cancelled and a new one is posted 33
                // ms later, so a touch-up and a fling from the same gesture end in one scroll to
                // the latest target.
                val scrollToPosition = {
                    holder.binding.rvData.removeCallbacks(runnable)
                    holder.binding.rvData.postDelayed(runnable, 33)
                }
                // 松手后按列吸附：滑过半个条目宽度则前进 spanCount 个位置
                holder.touchListener?.let { holder.binding.rvData.removeOnItemTouchListener(it) }
                // Kept in holder.touchListener so the next bind of this recycled holder can remove
                // it before adding another.
                holder.binding.rvData.addOnItemTouchListener(object :
                    RecyclerView.SimpleOnItemTouchListener() {
                    override fun onInterceptTouchEvent(
                        rv: RecyclerView,
                        e: MotionEvent
                    ): Boolean {
                        // Acts only once the child width is known and the finger is lifted or the
                        // gesture is cancelled.
                        if (layoutManager.itemWith > 0 && (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL)) {
                            val first = layoutManager.findFirstVisibleItemPosition()
                            val count = rv.adapter?.itemCount ?: 0
                            // With no visible item, it re-scrolls to the previously stored target.
                            if (first == RecyclerView.NO_POSITION && rv.adapter != null) {
                                scrollToPosition.invoke()
                                return false
                            }
                            myState.lastItemPosition = first
                            val view = layoutManager.findViewByPosition(first) ?: run {
                                scrollToPosition.invoke()
                                return false
                            }
                            // How many pixels of the first visible column have scrolled off the
                            // start edge.
                            val left = -view.left
                            // Past half a column, it advances one column, but only when more than
                            // spanCount items lie beyond. With itemWith 890 and view.left -500,
                            // 500 > 445, so first 3 becomes 6 when count is 7 (7-3 > 3). With
                            // count 6 it stays at 3.
                            if (left > layoutManager.itemWith / 2) {
                                if (count - myState.lastItemPosition > layoutManager.spanCount) {
                                    myState.lastItemPosition += layoutManager.spanCount
                                }
                            }
                            scrollToPosition.invoke()
                        }
                        // Always false, so the touch still reaches the children and normal
                        // scrolling.
                        return false
                    }
                }.also { holder.touchListener = it })
                holder.binding.rvData.onFlingListener = object : RecyclerView.OnFlingListener() {
                    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                        // A fling faster than 100 px/s moves exactly one column forward or back,
                        // snaps, and returns true so the default fling is skipped. When first
                        // equals spanCount, first - spanCount is 0, which passes ">= 0", so it
                        // snaps back to the first column. Every return of false leaves the default
                        // fling in place.
                        val first=layoutManager.findFirstVisibleItemPosition().takeIf { it!=RecyclerView.NO_POSITION }?:run{
                            scrollToPosition.invoke()
                            return true
                        }
                        val count=holder.binding.rvData.adapter?.itemCount?:0
                        // Example: first 3, spanCount 3, count 9 gives 3+3 < 9, so the target
                        // becomes 6; with count 6 the fling falls to the default.
                        if(velocityX>100&&first +layoutManager.spanCount<count){
                            myState.lastItemPosition = first+ layoutManager.spanCount
                        }else if(velocityX<-100&&first==0){
                            myState.lastItemPosition = first
                        }else if(velocityX<-100&&first-layoutManager.spanCount>=0){
                            myState.lastItemPosition = first- layoutManager.spanCount
                        }else{
                            return false
                        }
                        scrollToPosition.invoke()
                        return true
                    }
                }
                // A new inner adapter on every bind; a null child list leaves it empty.
                holder.binding.rvData.adapter = FirstPageAdapter().apply {
                    data.list?.let { this.datas = it }
                }
                // The "total" link shows only for a non-blank scheme_url; the click passes the
                // context and that URL to the optional action.
                holder.binding.tvTotal.visibility = if (data.scheme_url.isNullOrBlank().not()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                holder.binding.tvTotal.setOnClickListener {
                    data.onClickAction?.invoke(
                        context, data.scheme_url
                    )
                }
            }

            is ContactUsHolder -> {
                if (data !is ContactUs) {
                    return
                }
                // Lets clickable spans inside the contact text respond to taps.
                holder.binding.tvContactUs.movementMethod = LinkMovementMethod.getInstance()
                holder.binding.tvContactUs.text = data.text
                holder.binding.ivContactUs.setOnClickListener {
                    data.onClickAction.invoke()
                }
            }

            is DataMarketHeaderHolder -> {
            }
            is AttentionHolder -> {
                if (data !is AttentionData) {
                    return
                }
                // A vertical inner list with a new adapter per bind; the title text and trailing
                // icon depend on isTHSInstalled.
                holder.binding.rvData.layoutManager = LinearLayoutManager(context)
                val adapter = FirstPageAdapter()
                pool?.let {
                    holder.binding.rvData.setRecycledViewPool(it)
                }
                holder.binding.rvData.adapter = adapter
                if (isTHSInstalled()) {
                    holder.binding.tvTitle.text =
                        getStringFromRes(R.string.attention_title_with_ths)
                    holder.binding.tvTitle.setCompoundDrawablesWithDefault(
                        null, null, getDrawableFromRes(R.drawable.ic_attention_title), null
                    )
                } else {
                    holder.binding.tvTitle.text =
                        getStringFromRes(R.string.attention_title_without_ths)
                    holder.binding.tvTitle.setCompoundDrawablesWithDefault()
                }
                holder.binding.tvTotal.visibility = View.GONE
                // A null child list is bound as empty.
                adapter.setDatas(data.list ?: emptyList())
            }
            is AttentionItemHolder -> {
                if (data !is AttentionItem) {
                    return
                }
                // RoundRectShape takes 8 radii, an x/y pair for each of the four corners; all are
                // set to the 2 dp radius.
                val radius = FloatArray(8) {
                    corners.toFloat()
                }
                // Default colours used when the item's own label colours are missing or
                // unparsable.
                val (textColor, bgColor) = data.textColorAndBgColor
                // Falls back to type when event_type_label is null or blank.
                holder.binding.tvTag.text = data.event_type_label?.takeIf { it.isNotBlank() }
                    ?: data.type
                holder.binding.tvTag.background =
                    ShapeDrawable(RoundRectShape(radius, null, null)).apply {
                        // A blank colour string skips parsing; a string Color.parseColor rejects
                        // is logged and falls back to bgColor instead of failing the bind.
                        paint.color = data.label_bg_color?.takeIf {
                            it.isNotBlank()
                        }?.let {
                            try {
                                Color.parseColor(it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        } ?: bgColor
                    }
                // Same parse-or-fallback rule for the text colour, defaulting to textColor.
                holder.binding.tvTag.setTextColor(
                    data.label_font_color?.takeIf { it.isNotBlank() }?.let {
                        try {
                            Color.parseColor(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } ?: textColor)
                holder.binding.tvContent.text = data.spannedContent
                holder.itemView.setOnClickListener {
                    // A null scheme_url is passed to the action as an empty string.
                    data.onClickAction.invoke(
                        context, data.scheme_url ?: ""
                    )
                }
            }

            is DataSuperMarketHolder -> {
                if (data !is SupermarketData) {
                    return
                }
                // The title is wrapped in a MediaWeightColorSpan carrying text_primary_color; a
                // null title becomes empty text.
                holder.binding.tvTitle.text =
                    SpannableStringBuilder().append(data.title ?: "", MediaWeightColorSpan(
                        context.resources.getColor(R.color.text_primary_color)
                    ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.binding.tvContent.text = data.sub_title
                holder.binding.simpleDraweeView.loadView(
                    data.icon, R.drawable.bg_firstpage_total
                )
                holder.itemView.setOnClickListener {
                    data.onClickAction?.invoke(
                        context, data.scheme_url
                    )
                }
            }
            is EmptyHolder -> {
                if (data !is EmptyData) {
                    return
                }
                // Posted so the width is measured: the radius scales 8 by width/375, so a 750 px
                // row gets 16 px corners.
                holder.itemView.post {
                    val corners = (8 * holder.itemView.width / 375f)
                    val radius = FloatArray(8) {
                        corners
                    }
                    holder.binding.tvRefresh.background =
                        ShapeDrawable(RoundRectShape(radius, null, null)).apply {
                            paint.color = Color.parseColor("#FFF1EB")
                        }
                }
                // Refresh text auto-sizes from 14 px up to the regular_14 size in 2 px steps.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    holder.binding.tvRefresh, 14, context.resources.getDimensionPixelSize(
                        R.dimen.regular_14
                    ), 2, 0
                )
                holder.binding.tvRefresh.setOnClickListener {
                    data.onClickAction.invoke()
                }
            }
        }
    }

    /**
     * Each item's class decides its type here; onBindViewHolder repeats the check against the
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = datas[position]
        return when (item) {
            is ModuleData -> TYPE_LIST_DATA
            is AttentionData -> TYPE_CONCERN
            is AttentionItem -> TYPE_CONTENT
            is ContactUs -> TYPE_ITEM_CONTENT_US
            is SupermarketData -> TYPE_ITEM_DATA_SUPER_MARKET.apply {
                // apply returns the constant unchanged; as a side effect, it caps pooled
                // supermarket views at 6 when a pool exists.
                pool?.setMaxRecycledViews(TYPE_ITEM_DATA_SUPER_MARKET, 6)
            }
            else -> -1
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class EmptyHolder(
        val binding: FirstPageItemEmptyDataBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    )

    inner class DataMarketHeaderHolder(
        binding: FirstPageDataMarketHeaderBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    )

    inner class AttentionHolder(
        val binding: ItemDataMarketOrGuessYouAttentionBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    )

    inner class AttentionItemHolder(
        val binding: FirstPageSubItemGuessYouAttentionBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * Holder for ModuleData rows, recycled across binds of different items.
     */
    inner class DataMarketHolder(val binding: ItemDataMarketOrGuessYouAttentionBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        /**
         * The listener added at the last bind, removed on the next bind so listeners don't pile up
         * on the reused inner RecyclerView.
         */
        var touchListener: RecyclerView.OnItemTouchListener? = null
    }

    inner class ContactUsHolder(
        val binding: FirstPageItemContactUsBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    )

    inner class DataSuperMarketHolder(
        val binding: ItemDataMarketInnerInfoBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    )
}

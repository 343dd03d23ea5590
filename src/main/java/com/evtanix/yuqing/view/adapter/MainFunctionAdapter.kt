package com.evtanix.yuqing.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.MainFunctionData

/**
 * The home tab's function grid: each entry's icon and label; MainFragment opens its scheme on a tap.
 */
class MainFunctionAdapter(data: MutableList<MainFunctionData>) :
    BaseQuickAdapter<MainFunctionData, BaseViewHolder>(R.layout.item_main_function, data) {

    override fun convert(holder: BaseViewHolder, item: MainFunctionData) {
        holder.setText(R.id.tvMainFunction, item.label)
        Glide.with(holder.itemView).load(item.icon).placeholder(R.drawable.ic_main_function)
            .into(holder.getView<ImageView>(R.id.ivMainFunction))
    }
}

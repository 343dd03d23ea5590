package com.evtanix.yuqing.view.adapter.attention

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtanix.yuqing.R
import com.evtanix.yuqing.widget.YqRoundHeadView

/**
 * Row of a followed company's monitor item (item_attention_view): logo, name, item title, risk
 * tag, time and the container that AttentionMemberAdapter fills with the item's details.
 */
class AttentionMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val contentLayout: ViewGroup? = itemView.findViewById(R.id.attention_content)
    val headView: YqRoundHeadView? = itemView.findViewById(R.id.attention_head)
    val companyLayout: View? = itemView.findViewById(R.id.attention_company)
    val corpNameView: TextView? = itemView.findViewById(R.id.attention_corp_name)
    val titleView: TextView? = itemView.findViewById(R.id.attention_title)
    val riskTagView: TextView? = itemView.findViewById(R.id.attention_risk_tag)
    val timeView: TextView? = itemView.findViewById(R.id.attention_time)
    val tipView: View? = itemView.findViewById(R.id.attention_tip)
}

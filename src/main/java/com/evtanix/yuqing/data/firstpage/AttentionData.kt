/*
 * Holds an attention list with its total and a jumpToTotal callback, which by default opens the
 * given scheme through Activities.startSchemePage.
 */
package com.evtanix.yuqing.data.firstpage

import android.content.Context
import com.evtanix.yuqing.utils.Activities

data class AttentionData(val total: String? = "0",
                         val list: List<AttentionItem>? = emptyList(),
                         val jumpToTotal: ((Context, String?) -> Unit)? = { context, scheme ->
                             Activities.startSchemePage(context,scheme)
                         })

package com.evtanix.yuqing.bean.attention

import androidx.annotation.Keep

/**
 * One row of a monitor item's detail: its label and the key of the value it shows.
 */
@Keep
data class ConstData(val title: String, val key: String) {
    /** A row with no label: only the value is shown. */
    constructor(key: String) : this("", key)
}

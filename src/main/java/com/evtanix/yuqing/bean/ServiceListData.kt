package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * One titled group of service-tab functions.
 */
@Keep
data class ServiceListData(val group_name: String?, val list: List<ServiceDataItems>?)

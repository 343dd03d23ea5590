package com.evtanix.yuqing.data.firstpage

/**
 * module_type defaults to 0 and module_data to a HomePageModuleData whose fields are all null.
 */
data class HomePageModule(val module_type: Int? = 0,
                          val module_data:HomePageModuleData? = HomePageModuleData(null, null, null, null, null,
                              null, null, null, null, null))

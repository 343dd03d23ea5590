package com.evtanix.yuqing.data.firstpage

/**
 * module_type defaults to 0 and module_data to a default-constructed HomePageModuleData.
 */
data class HomePageModule(val module_type: Int? = 0,
                          val module_data:HomePageModuleData? = HomePageModuleData())

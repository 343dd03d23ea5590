/*
 * Declares a data-market repository built from a data source, with a coroutine dispatcher
 * defaulting to Dispatchers.Default.
 */
package com.evtanix.yuqing.data.firstpage.repository

import com.evtanix.yuqing.data.firstpage.source.IDataMarketDataSource

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class DataMarketRepository(
    dataMarketSource: IDataMarketDataSource,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
)

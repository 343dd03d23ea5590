/*
 * Implements IDataMarketDataSource, taking a coroutine dispatcher that defaults to Dispatchers.IO.
 */
package com.evtanix.yuqing.data.firstpage.source

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DataMarketNetSource(
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : IDataMarketDataSource {
}

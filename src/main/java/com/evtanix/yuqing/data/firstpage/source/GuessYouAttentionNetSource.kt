/*
 * Implements IGuessYouAttentionDataSource, with a constructor taking a coroutine dispatcher that
 * defaults to Dispatchers.IO.
 */
package com.evtanix.yuqing.data.firstpage.source

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class GuessYouAttentionNetSource(
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : IGuessYouAttentionDataSource {
}

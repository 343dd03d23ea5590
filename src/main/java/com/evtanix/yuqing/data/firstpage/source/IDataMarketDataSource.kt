/*
 * Declares no members, and DataMarketNetSource implements it.
 */
package com.evtanix.yuqing.data.firstpage.source

interface IDataMarketDataSource {

}

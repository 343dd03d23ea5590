/*
 * A no-argument Kotlin function object that holds a fragment together with a risk stats object and
 * the enterprise item it came with.
 */
package com.evtanix.yuqing.view.fragment.search;

import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;

import kotlin.jvm.functions.Function0;

public final class SearchEnterpriseRiskStatsAction implements Function0<Object> {

    public final SearchEnterpriseFragment fragment;
    public final SearchEnterpriseInfo.ListDTO.RiskStatsDTO riskStats;
    public final SearchEnterpriseInfo.ListDTO item;

    public SearchEnterpriseRiskStatsAction(SearchEnterpriseFragment fragment, SearchEnterpriseInfo.ListDTO.RiskStatsDTO riskStats, SearchEnterpriseInfo.ListDTO item) {
        this.fragment = fragment;
        this.riskStats = riskStats;
        this.item = item;
    }

    /**
     * Both stored values are passed to riskStatBridge in the same order they were given to the
     * constructor, and the result is null.
     */
    @Override
    public final Object invoke() {
        fragment.riskStatBridge(riskStats, item);
        return null;
    }
}

/*
 * Maps each custom trace name, a Chinese label, to keywords that a page URL must all contain for
 * PageLoadReporter.reportCustomTrace to report under that name. Matching is plain case-sensitive
 * substring search, so keyword order within a list does not matter. One URL can match several
 * rules and then produces one event per match. The LinkedHashMap keeps insertion order, which is
 * the order those events are sent.
 */
package com.evtanix.yuqing.utils.monitor;

import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MonitorPageRules {
    private static final Map<String, List<String>> pageRules;

    static {
        Map<String, List<String>> linkedHashMap = new LinkedHashMap<>();
        // Example: a URL containing "companyDetail/background" and "type=info" matches only the
        // rule with that pair, because no other background type string contains "type=info".
        linkedHashMap.put("企业年报", CollectionsKt.listOf(new String[]{"companyDetail/background", "type=annual-report"}));
        linkedHashMap.put("主要人员", CollectionsKt.listOf(new String[]{"companyDetail/background", "type=basic-person"}));
        linkedHashMap.put("变更记录", CollectionsKt.listOf(new String[]{"companyDetail/background", "type=change-log"}));
        linkedHashMap.put("工商信息", CollectionsKt.listOf(new String[]{"companyDetail/background", "type=info"}));
        linkedHashMap.put("招投标", CollectionsKt.listOf("companyDetail/bid"));
        linkedHashMap.put("经营异常", CollectionsKt.listOf(new String[]{"companyDetail/businessRisk", "type=abnormal-operation"}));
        linkedHashMap.put("行政处罚", CollectionsKt.listOf(new String[]{"companyDetail/businessRisk", "type=admin-sanction"}));
        linkedHashMap.put("股权图谱", CollectionsKt.listOf(new String[]{"companyDetail/chart", "type=gqdc"}));
        linkedHashMap.put("企业架构", CollectionsKt.listOf(new String[]{"companyDetail/chart", "type=qyjg"}));
        linkedHashMap.put("深度风险", CollectionsKt.listOf("companyDetail/cooperativeRisk/analysis"));
        linkedHashMap.put("专利信息", CollectionsKt.listOf(new String[]{"companyDetail/intellectualProperty", "type=patent-info"}));
        linkedHashMap.put("商标信息", CollectionsKt.listOf(new String[]{"companyDetail/intellectualProperty", "type=trademark-info"}));
        linkedHashMap.put("司法案件", CollectionsKt.listOf(new String[]{"companyDetail/judicialRisk", "type=judicial-case"}));
        linkedHashMap.put("求职", CollectionsKt.listOf("jobInvestigate/detail"));
        linkedHashMap.put("老板详情", CollectionsKt.listOf("personDetail"));
        linkedHashMap.put("炒股页面", CollectionsKt.listOf("riskdaily?daily=0"));
        linkedHashMap.put("风险预警", CollectionsKt.listOf("risks/enterpriseRisk"));
        pageRules = linkedHashMap;
    }

    /**
     * Returns the field itself rather than a copy, so every caller sees the same map.
     */
    public static final Map<String, List<String>> getPageRules() {
        return pageRules;
    }
}

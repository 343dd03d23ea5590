/*
 * Turns a search screen's filter state into request parameters and renders small text decorations
 * for search results. fillFilterParams is the entry point for requests: it copies generic filters
 * into the request map, hands off to one type-specific filler chosen by the numeric search type,
 * and ends by storing an MD5 of the whole FilterData JSON under request_params_md5.
 * differsFromResponseParams later recomputes that hash and compares it, along with the keyword,
 * against the params echoed in a response. The rest are helpers for labels, highlighted names,
 * badges, module codes, request keys and clickable subject lists.
 */
package com.evtanix.yuqing.utils.filter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.bean.search.SearchSubjectItemVO;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import device.passport.util.Md5Util;
import com.evtanix.yuqing.view.adapter.search.ItemActionListener;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.AppLog;
import com.evtanix.yuqing.log.RouterLogger;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchParamHelper {
    private static final String TAG = "k";

    /**
     * Inflating with the FlexboxLayout as parent but attachToRoot false makes the inflater produce
     * FlexboxLayout.LayoutParams, which the cast on the next line depends on; the view is attached
     * only by the final addView. Margins are given in dp and converted to pixels.
     */
    public static void addEnterpriseLabel(Context context, FlexboxLayout flexboxLayout, float topMargin, float rightMargin, float leftMargin, String content, LabelColorType labelColorType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_enterprise_label, (ViewGroup) flexboxLayout, false);
        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dp2px(context, topMargin);
        layoutParams.rightMargin = ScreenUtils.dp2px(context, rightMargin);
        layoutParams.leftMargin = ScreenUtils.dp2px(context, leftMargin);
        view.setLayoutParams(layoutParams);
        TextView textView = (TextView) view.findViewById(R.id.tvLabel);
        textView.setText(content);
        // The label colour is first treated as a colour resource id; if that lookup throws, the
        // same int is used directly as a colour value, so LabelColorType can hold either form.
        try {
            textView.setTextColor(view.getResources().getColor(labelColorType.font_color));
        } catch (Exception unused) {
            textView.setTextColor(labelColorType.font_color);
        }
        // The eight values are x/y radius pairs for the four corners, giving every corner the same
        // 2dp rounding; the null inset arguments make it a filled rectangle.
        float radius = ScreenUtils.dp2px(context, 2.0f);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        Paint paint = shapeDrawable.getPaint();
        // Same resource-id-then-raw-colour fallback as the text colour, applied to the background
        // fill.
        try {
            paint.setColor(view.getResources().getColor(labelColorType.bg_color));
        } catch (Exception unused2) {
            paint.setColor(labelColorType.bg_color);
        }
        textView.setBackground(shapeDrawable);
        flexboxLayout.addView(view);
    }

    public static void addLabel(Context context, FlexboxLayout flexboxLayout, String labelName, LabelColorType labelColorType) {
        // Shorthand with fixed spacing of 6dp above, 6dp to the right and none on the left.
        addEnterpriseLabel(context, flexboxLayout, 6.0f, 6.0f, 0.0f, labelName, labelColorType);
    }

    /**
     * setParamField catches its own exceptions, so one unknown key is logged and skipped without
     * ending the loop; this outer catch only covers failures during iteration itself.
     */
    private static void copyMapToParams(SearchConditionInfo.ListDTO.ParamsDTO paramsDTO, Map<String, Object> requestParamsMap) {
        if (requestParamsMap == null || paramsDTO == null) {
            return;
        }
        try {
            for (Map.Entry<String, Object> entry : requestParamsMap.entrySet()) {
                setParamField(paramsDTO, entry.getKey(), entry.getValue());
            }
        } catch (Exception e2) {
            RouterLogger.getInstance().error(TAG, "filterMapToParams", e2);
        }
    }

    /**
     * Used for search type 9. Each non-empty filter is written twice, once into the request map
     * and once into the ParamsDTO, and some keys are renamed on the way (publish_time_ge becomes
     * publish_time_start, publish_time_le becomes publish_time_end). getBiddingFilterReqInfo is
     * dereferenced without a null check, so callers must supply it.
     */
    private static void fillBiddingParams(FilterData filterData, HashMap<String, Object> requestParamsMap) {
        if (filterData == null || requestParamsMap == null) {
            return;
        }
        // A fresh ParamsDTO is installed before filling, so values from an earlier call cannot
        // carry over. Because this mutates filterData, the DTO also ends up in the JSON that
        // fillFilterParams hashes afterwards.
        filterData.getContentDTO().setParams(new SearchConditionInfo.ListDTO.ParamsDTO());
        // Only the first sort entry is sent; here the direction goes under sort_type, while the
        // patent and trademark fillers use sort_order.
        if (!CommonUtils2.isEmptyList(filterData.getSortInfos())) {
            requestParamsMap.put("sort_field", filterData.getSortInfos().get(0).getField());
            requestParamsMap.put("sort_type", filterData.getSortInfos().get(0).getDirection());
            filterData.getParams().setSort_field(filterData.getSortInfos().get(0).getField());
            filterData.getParams().setSort_type(filterData.getSortInfos().get(0).getDirection());
        }
        if (!CommonUtils2.isEmptyText(filterData.getPublish_time())) {
            requestParamsMap.put("publish_time", filterData.getPublish_time());
            filterData.getParams().setPublish_time(filterData.getPublish_time());
        }
        if (!CommonUtils2.isEmptyText(filterData.getPublish_time_ge())) {
            filterData.getParams().setPublish_time_start(filterData.getPublish_time_ge());
            requestParamsMap.put("publish_time_start", filterData.getPublish_time_ge());
        }
        if (!CommonUtils2.isEmptyText(filterData.getPublish_time_le())) {
            filterData.getParams().setPublish_time_end(filterData.getPublish_time_le());
            requestParamsMap.put("publish_time_end", filterData.getPublish_time_le());
        }
        if (!CommonUtils2.isEmptyText(filterData.getBiddingFilterReqInfo().getCity_code())) {
            filterData.getParams().setCity_code(filterData.getBiddingFilterReqInfo().getCity_code());
            requestParamsMap.put("city_code", filterData.getBiddingFilterReqInfo().getCity_code());
        }
        if (!CommonUtils2.isEmptyText(filterData.getBiddingFilterReqInfo().getProvince_code())) {
            filterData.getParams().setProvince_code(filterData.getBiddingFilterReqInfo().getProvince_code());
            requestParamsMap.put("province_code", filterData.getBiddingFilterReqInfo().getProvince_code());
        }
        if (!CommonUtils2.isEmptyList(filterData.getBiddingFilterReqInfo().getAnnouncement_type())) {
            filterData.getParams().setAnnouncement_type(filterData.getBiddingFilterReqInfo().getAnnouncement_type());
            requestParamsMap.put("announcement_type", filterData.getBiddingFilterReqInfo().getAnnouncement_type());
        }
        // The free-form map is merged last, so any key it shares with the fields set above
        // overwrites them in the request map and in the DTO.
        if (!CommonUtils2.isEmptyMap(filterData.getBiddingFilterReqInfo().getMap())) {
            requestParamsMap.putAll(filterData.getBiddingFilterReqInfo().getMap());
            copyMapToParams(filterData.getParams(), filterData.getBiddingFilterReqInfo().getMap());
        }
    }

    /**
     * Used for search type 4. Values are copied under their own names; only the first sort entry
     * is used.
     */
    private static void fillPatentParams(FilterData patentFilterData, HashMap<String, Object> requestParamsMap) {
        if (patentFilterData == null || requestParamsMap == null) {
            return;
        }
        if (!CommonUtils2.isEmptyList(patentFilterData.getSortInfos())) {
            requestParamsMap.put("sort_field", patentFilterData.getSortInfos().get(0).getField());
            requestParamsMap.put("sort_order", patentFilterData.getSortInfos().get(0).getDirection());
        }
        // Checked against null rather than emptiness, so a false value is still sent.
        if (patentFilterData.getPatent_latest() != null) {
            requestParamsMap.put("is_latest", patentFilterData.getPatent_latest());
        }
        if (!CommonUtils2.isEmptyText(patentFilterData.getStatus())) {
            requestParamsMap.put("status", patentFilterData.getStatus());
        }
        if (!CommonUtils2.isEmptyText(patentFilterData.getPatent_type())) {
            requestParamsMap.put("patent_type", patentFilterData.getPatent_type());
        }
        if (!CommonUtils2.isEmptyText(patentFilterData.getApply_time())) {
            requestParamsMap.put("apply_time", patentFilterData.getApply_time());
        }
        if (!CommonUtils2.isEmptyText(patentFilterData.getApply_time_ge())) {
            requestParamsMap.put("apply_time_ge", patentFilterData.getApply_time_ge());
        }
        if (!CommonUtils2.isEmptyText(patentFilterData.getApply_time_le())) {
            requestParamsMap.put("apply_time_le", patentFilterData.getApply_time_le());
        }
        if (!CommonUtils2.isEmptyText(patentFilterData.getPublish_time())) {
            requestParamsMap.put("publish_time", patentFilterData.getPublish_time());
        }
        if (!CommonUtils2.isEmptyText(patentFilterData.getPublish_time_ge())) {
            requestParamsMap.put("publish_time_ge", patentFilterData.getPublish_time_ge());
        }
        if (!CommonUtils2.isEmptyText(patentFilterData.getPublish_time_le())) {
            requestParamsMap.put("publish_time_le", patentFilterData.getPublish_time_le());
        }
    }

    public static void fillFilterParams(int dataType, FilterData filterData, HashMap<String, Object> requestParamsMap) {
        if (filterData == null || requestParamsMap == null) {
            return;
        }
        if (!CommonUtils2.isEmptyMap(filterData.getFilters()) && dataType != 9) {
            requestParamsMap.putAll(filterData.getFilters());
        }
        if (dataType == 4) {
            fillPatentParams(filterData, requestParamsMap);
        }
        if (dataType == 3) {
            fillTrademarkParams(filterData, requestParamsMap);
        }
        if (dataType == 5) {
            if (filterData.getCopyrightType() == 2) {
                requestParamsMap.put("type", "product");
            } else if (filterData.getCopyrightType() == 1) {
                requestParamsMap.put("type", "software");
            } else {
                requestParamsMap.put("type", "product,software");
            }
        }
        if (!CommonUtils2.isEmptyList(filterData.getSortInfos()) && dataType == 0) {
            requestParamsMap.put("sorts", filterData.getSortInfos());
        }
        if (dataType == 9) {
            fillBiddingParams(filterData, requestParamsMap);
        }
        // Every year is followed by a comma, so ["2021","2022"] becomes "2021,2022," with a
        // trailing separator.
        if (!CommonUtils2.isEmptyList(filterData.getYearfilters())) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = filterData.getYearfilters().iterator();
            while (it.hasNext()) {
                sb.append(it.next());
                sb.append(",");
            }
            requestParamsMap.put("years", sb.toString());
        }
        // The hash covers the whole serialized FilterData, not the request map, and is computed
        // after the fillers have run. differsFromResponseParams recomputes it the same way, so
        // both must serialize the same object state to match.
        String jsonString = JsonUtils.toJson(filterData);
        AppLog.debug(TAG, "jsonString 1= " + jsonString);
        if (!CommonUtils2.isEmptyText(jsonString)) {
            requestParamsMap.put("request_params_md5", Md5Util.md5(jsonString));
            AppLog.debug(TAG, "jsonString 1 md5 = " + Md5Util.md5(jsonString));
        }
    }

    /**
     * Used for search type 3. status and category are renamed with a trademark_ prefix, and the
     * publish_time fields are sent under register_time names; apply_time keys keep their names.
     */
    private static void fillTrademarkParams(FilterData filterData, HashMap<String, Object> requestParamsMap) {
        if (filterData == null || requestParamsMap == null) {
            return;
        }
        if (!CommonUtils2.isEmptyList(filterData.getSortInfos())) {
            requestParamsMap.put("sort_field", filterData.getSortInfos().get(0).getField());
            requestParamsMap.put("sort_order", filterData.getSortInfos().get(0).getDirection());
        }
        if (!CommonUtils2.isEmptyText(filterData.getStatus())) {
            requestParamsMap.put("trademark_status", filterData.getStatus());
        }
        if (!CommonUtils2.isEmptyText(filterData.getCategory())) {
            requestParamsMap.put("trademark_category", filterData.getCategory());
        }
        if (!CommonUtils2.isEmptyText(filterData.getApply_time())) {
            requestParamsMap.put("apply_time", filterData.getApply_time());
        }
        if (!CommonUtils2.isEmptyText(filterData.getApply_time_ge())) {
            requestParamsMap.put("apply_time_ge", filterData.getApply_time_ge());
        }
        if (!CommonUtils2.isEmptyText(filterData.getApply_time_le())) {
            requestParamsMap.put("apply_time_le", filterData.getApply_time_le());
        }
        if (!CommonUtils2.isEmptyText(filterData.getPublish_time())) {
            requestParamsMap.put("register_time", filterData.getPublish_time());
        }
        if (!CommonUtils2.isEmptyText(filterData.getPublish_time_ge())) {
            requestParamsMap.put("register_time_ge", filterData.getPublish_time_ge());
        }
        if (!CommonUtils2.isEmptyText(filterData.getPublish_time_le())) {
            requestParamsMap.put("register_time_le", filterData.getPublish_time_le());
        }
    }

    public static String firstNonEmpty(String value1, String value2) {
        // value2 is returned unchecked, so if both are empty the result is value2 as given, which
        // may be null.
        return !CommonUtils2.isEmptyText(value1) ? value1 : value2;
    }

    /**
     * An existing key is hashed unchanged, so the same input always yields the same result.
     * Without one, the current epoch milliseconds are appended to the keyword (or used alone), so
     * each call produces a new key: keyword "abc" at 12345 ms hashes "abc12345".
     */
    public static String buildRequestKey(String oldRequestKey, String keyword) {
        if (CommonUtils2.isEmptyText(oldRequestKey)) {
            if (CommonUtils2.isEmptyText(keyword)) {
                oldRequestKey = "" + new Date().getTime();
            } else {
                oldRequestKey = keyword + new Date().getTime();
            }
        }
        return Md5Util.md5(oldRequestKey);
    }

    /**
     * If the highlights object is missing, the plain name replaces currentName when non-empty. If
     * it is present but its text is empty, currentName is kept and the plain name is not used. A
     * null item returns currentName untouched.
     */
    public static String getHighlightName(SearchEnterpriseInfo.ListDTO item, String currentName) {
        if (item != null) {
            if (item.getName_highlights() == null) {
                if (!CommonUtils2.isEmptyText(item.getName())) {
                    currentName = item.getName();
                }
            } else if (!CommonUtils2.isEmptyText(item.getName_highlights().getHighlight())) {
                currentName = item.getName_highlights().getHighlight();
            }
        }
        return currentName;
    }

    public static Drawable getVipBadgeDrawable(Context context, FilterBean filterBean) {
        // The SVIP check runs first, so a filter that satisfies both checks gets the SVIP badge; a
        // filter satisfying neither gets null.
        if (SearchFilterUtils.isSvipFilter(filterBean)) {
            return ContextCompat.getDrawable(context, R.drawable.mixed_header_svip);
        }
        if (SearchFilterUtils.isVipFilter(filterBean)) {
            return ContextCompat.getDrawable(context, R.drawable.mixed_header_vip);
        }
        return null;
    }

    public static String getSearchModuleCode(int searchType, FilterData filterData) {
        return searchType != 0 ? searchType != 1 ? searchType != 2 ? searchType != 3 ? searchType != 4 ? searchType != 5 ? searchType != 9 ? "" : "search_tender" : (filterData == null || filterData.getCopyrightType() == 1) ? "software" : "product" : "patent" : "trademark" : "risksearch" : "person" : "enterprise";
    }

    public static String getSearchTypeName(int searchType) {
        return searchType != 0 ? searchType != 1 ? searchType != 2 ? searchType != 3 ? searchType != 4 ? searchType != 5 ? searchType != 9 ? "" : "search_tender" : "copyright" : "patent" : "trademark" : "risksearch" : "person" : "company";
    }

    /**
     * Returns null when the object or its params entry is missing, or when reading it throws
     * JSONException. getString returns the stored value as text, and JsonUtils.toMap parses that
     * text into the map.
     */
    public static Map<String, Object> getRequestParams(JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.has("params")) {
            return null;
        }
        try {
            String string = jsonObject.getString("params");
            AppLog.debug(TAG, string);
            return JsonUtils.toMap(string);
        } catch (JSONException e2) {
            RouterLogger.getInstance().error(TAG, "getRequestParamsByResp", e2);
            return null;
        }
    }

    // Returns true when the response's params md5 or keyword no longer match the current ones.
    public static boolean differsFromResponseParams(String keyword, FilterData currentParams, JSONObject requestJsonParams) {
        // Each comparison counts as a match when its key is absent from the response. The hash
        // also counts as a match when the current params serialize to empty text. An empty or
        // unreadable response map, or any exception, returns false, so failures are never reported
        // as a change.
        try {
            Map<String, Object> respParamsMap = getRequestParams(requestJsonParams);
            if (CommonUtils2.isEmptyMap(respParamsMap)) {
                return false;
            }
            String jsonString = JsonUtils.toJson(currentParams);
            // Example: response md5 "a1" against a recomputed "b2" makes md5Equals false, so the
            // method returns true even when the keywords agree.
            boolean md5Equals = !respParamsMap.containsKey("request_params_md5") || CommonUtils2.isEmptyText(jsonString) || TextUtils.equals(respParamsMap.get("request_params_md5").toString(), Md5Util.md5(jsonString));
            // TextUtils.equals treats a null current keyword as unequal to any stored keyword
            // text, so a response keyword with a null current keyword counts as changed.
            boolean keywordEquals = !respParamsMap.containsKey("keyword") || TextUtils.equals(respParamsMap.get("keyword").toString(), keyword);
            return !md5Equals || !keywordEquals;
        } catch (Exception e2) {
            RouterLogger.getInstance().error(TAG, "respParamsIsEqualsCurrentParams", e2);
            return false;
        }
    }

    /**
     * Builds one line of subject names separated by "、", each name a clickable span. A missing
     * view or context, or an empty list, shows "--" instead. Any exception is logged and leaves
     * the view's text unchanged.
     */
    public static void setSubjectClickSpans(final AppCompatTextView banTypeTv, final Context context, List<SearchSubjectItemVO> applyItems, final ItemActionListener<SearchSubjectItemVO> callback) {
        try {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            if (!CommonUtils2.isEmptyList(applyItems) && context != null && banTypeTv != null) {
                for (int i = 0; i < applyItems.size(); i++) {
                    final SearchSubjectItemVO item = applyItems.get(i);
                    if (item != null) {
                        SpannableString ss = new SpannableString(SpanUtils.toDisplayText(item.getSubject_name()));
                        // The index within applyItems, counting skipped null entries, is what the
                        // callback receives.
                        final int position = i;
                        ss.setSpan(
                                new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        // is_org 0 opens a person page and 1 an enterprise page,
                                        // and in both cases the callback runs after navigation.
                                        // Any other value makes the click do nothing.
                                        if (item.getIs_org() == 0) {
                                            AppNavigator.openPersonDetail(context, item.getSubject_id());
                                            ItemActionListener itemActionListener = callback;
                                            if (itemActionListener != null) {
                                                itemActionListener.onItemAction(position, item);
                                                return;
                                            }
                                            return;
                                        }
                                        if (item.getIs_org() == 1) {
                                            AppNavigator.openEnterpriseDetail(context, item.getSubject_id());
                                            ItemActionListener itemActionListener2 = callback;
                                            if (itemActionListener2 != null) {
                                                itemActionListener2.onItemAction(position, item);
                                            }
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        // Subjects with no id or with is_org 2 are drawn in the
                                        // plain text colour, and the rest in the link colour;
                                        // underlines are always removed.
                                        if (CommonUtils2.isEmptyText(item.getSubject_id()) || item.getIs_org() == 2) {
                                            ds.setColor(banTypeTv.getResources().getColor(R.color.text_one_color_D1000000));
                                        } else {
                                            ds.setColor(context.getResources().getColor(R.color.color_005DD0));
                                        }
                                        ds.setUnderlineText(false);
                                    }
                                },
                                0, ss.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The name passes through SpanUtils.applyHighlight with the color_F0330D
                        // resource before it is appended.
                        stringBuilder.append(
                                SpanUtils.applyHighlight(ss, item.getSubject_name(), R.color.color_F0330D));
                        if (i != applyItems.size() - 1) {
                            stringBuilder.append("、");
                        }
                    }
                }
                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                banTypeTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                stringBuilder.append("--");
            }
            if (banTypeTv != null) {
                banTypeTv.setText(stringBuilder);
            }
        } catch (Exception e2) {
            RouterLogger.getInstance().error(TAG, "setApplyPersonStringClickSpan", e2);
        }
    }

    // Sets the ParamsDTO field whose name equals the map key via reflection.
    private static void setParamField(SearchConditionInfo.ListDTO.ParamsDTO paramsDTO, String name, Object value) {
        try {
            if (CommonUtils2.isEmptyText(name) || paramsDTO == null) {
                return;
            }
            // getDeclaredField sees only fields declared on ParamsDTO itself, not inherited ones,
            // and setAccessible lets private fields be written. An unknown name or a value of the
            // wrong type throws, and the exception is caught and logged below.
            Field declaredField = paramsDTO.getClass().getDeclaredField(name);
            declaredField.setAccessible(true);
            declaredField.set(paramsDTO, value);
        } catch (Exception e2) {
            RouterLogger.getInstance().error(TAG, "setFieldValue", e2);
        }
    }
}

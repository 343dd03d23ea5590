/*
 * Fills one flat list of detail rows for an enterprise, mListData, from three parallel requests
 * (basic, extra and grid modules) and tells the view after each request ends, while two smaller
 * requests feed the consult button and an invoice dialog. Each request parses its modules into its
 * own section list and then splices that list into mListData at an offset equal to the summed
 * sizes of the earlier sections, so the sections stay in basic, extra, grid order whichever
 * response arrives first. Every row is an EnterpriseDetailAllInfo whose module_type chooses the
 * row kind: a server module number for content, -1 for a header, -2 for a divider and -3 for a
 * grid footer. Callbacks that touch mView or show a toast first check isAttached() and return
 * early if it is false.
 */
package com.evtanix.yuqing.view.fragment.enterprisedetail;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.evtanix.yuqing.bean.AtlasAllinfo;
import com.evtanix.yuqing.bean.DeepAnalysisAllInfo;
import com.evtanix.yuqing.bean.EnterpriseBasicInfo;
import com.evtanix.yuqing.bean.EnterpriseDetailAllInfo;
import com.evtanix.yuqing.bean.EnterpriseDetailFinancialInfo;
import com.evtanix.yuqing.bean.EnterpriseDetailGongge;
import com.evtanix.yuqing.bean.EnterpriseDetailHeader;
import com.evtanix.yuqing.bean.EnterpriseEexternalInfo;
import com.evtanix.yuqing.bean.InvoiceInfo;
import com.evtanix.yuqing.bean.RelaCompanyAllInfo;
import com.evtanix.yuqing.bean.RelatedAllInfo;
import com.evtanix.yuqing.bean.RiskAllInfo;
import com.evtanix.yuqing.bean.ShareHolderAllInfo;
import com.evtanix.yuqing.bean.StockInfo;
import com.evtanix.yuqing.bean.StockNewInfo;
import com.evtanix.yuqing.bean.SurveryAllInfo;
import com.evtanix.yuqing.http.Response;
import com.evtanix.yuqing.myhttp.MyHttpHandler;
import com.evtanix.yuqing.myhttp.MyHttpMgr;
import com.evtanix.yuqing.presenter.BasePresenter;
import com.evtanix.yuqing.utils.YqCommonUtils;
import com.evtanix.yuqing.common2.AppUtils;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results go to mView, inherited from BasePresenter; the fields below are public so the view can
 * read the assembled rows and the finance link directly.
 */
public class EnterpriseDetailPresenter extends BasePresenter<EnterpriseDetailFragment> {

    /**
     * Combined rows in display order: the basic section first, then the extra section, then the
     * grid section. The methods here only insert into it and never remove from it.
     */
    public List<EnterpriseDetailAllInfo> mListData = new ArrayList<>();
    /**
     * Rows of the basic section as last parsed. Its size is where the extra section is spliced in,
     * and it also forms part of the grid offset, so it has to match what was inserted into
     * mListData.
     */
    public List<EnterpriseDetailAllInfo> basicInfoList = new ArrayList<>();
    /**
     * Rows of the extra section as last parsed. Its size, added to that of basicInfoList, gives
     * the grid section's insertion index.
     */
    public List<EnterpriseDetailAllInfo> extraList = new ArrayList<>();
    /**
     * Rows of the grid section, including each group's header, footer and divider rows.
     */
    public List<EnterpriseDetailAllInfo> gonggeList = new ArrayList<>();

    /**
     * Values passed to updateUi so the view knows which of the three list requests has just
     * finished. TYPE_UN_KNOW is not passed anywhere in this class.
     */
    public static int TYPE_BASIC = 1;
    public static int TYPE_EXTRA = 2;
    public static int TYPE_GRID = 3;
    public static int TYPE_UN_KNOW = -1;
    /**
     * Finance page link taken from a module of type 14 in the extra response. It stays empty until
     * such a module parses.
     */
    public String financeUrl = "";

    public EnterpriseDetailPresenter() {
    }

    /**
     * Entry point that starts all requests for one enterprise. The list requests finish in
     * whatever order the network returns them, and that is why each one inserts at an offset
     * instead of appending.
     */
    public void getAllList(String enterpriseId) {
        Log.d("EnterpriseDetailPresent", "getAllList: " + enterpriseId);
        // TextUtils.isEmpty is true for both null and "", so neither starts any request.
        if (TextUtils.isEmpty(enterpriseId)) {
            return;
        }

        // Without a network connection nothing is requested and updateUi is never called, so the
        // view receives no completion signal from this call.
        if (AppUtils.isNetworkAvailable()) {
            getBasicInfo(enterpriseId);
            getExtraInfo(enterpriseId);
            getGridInfo(enterpriseId);
            // The consult count request is separate from the list and only updates the consult
            // button.
            getCustomerServiceCount(enterpriseId);
        }
    }

    /**
     * Requests the basic module and places it at the head of mListData. Only entries with
     * module_type 1 are kept, and each one also sends its update time and share data to the view.
     */
    public void getBasicInfo(String enterpriseId) {
        MyHttpMgr.Instance().getEnterpriseDetailBasic(enterpriseId, new MyHttpHandler() {
            @Override
            public void onStart() {
                if (!isAttached()) {

                }
            }

            @Override
            public void onSuccess(String result, JSONObject json) {
                // A detached presenter must not touch mView, so the response is dropped and the
                // view gets no updateUi call.
                if (!isAttached()) {
                    return;
                }
                // The default of -1 makes a missing status_code count as failure, and the same
                // failure path is taken when json is null.
                if (json != null && json.optInt("status_code", -1) == 0) {

                    JSONArray array = json.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        // The section is reset only when a non-empty data array arrives. An empty
                        // array or a failed response leaves the previous rows in basicInfoList.
                        basicInfoList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            if (obj != null) {
                                int type = obj.optInt("module_type");

                                // Any other module types in this response are ignored here.
                                if (type == 1) {
                                    JSONObject basicObj = obj.optJSONObject("module_data");
                                    if (basicObj != null) {
                                        EnterpriseBasicInfo info = JsonUtils.parseJson(basicObj.toString(), EnterpriseBasicInfo.class);
                                        if (info != null) {
                                            // These view updates happen while parsing, for each
                                            // type 1 entry that parses, before the list itself is
                                            // refreshed.
                                            mView.updateUpdateBtn(info.update_time_desc, info.update_seconds);
                                            mView.setShareUrl(info.share_info, info.enterprise_name);
                                            EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                            detailAllInfo.module_type = type;
                                            detailAllInfo.object = info;
                                            basicInfoList.add(detailAllInfo);
                                        }
                                    }
                                }

                            }
                        }
                        // For example, one parsed basic entry gives [basic, divider], two rows
                        // inserted at index 0 ahead of any extra or grid rows already in
                        // mListData, which moves those rows down by two.
                        if (basicInfoList.size() > 0) {
                            EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                            divider.module_type = -2;
                            basicInfoList.add(divider);
                            mListData.addAll(0, basicInfoList);
                        }
                        // updateUi(TYPE_BASIC) is reached on every path once attached: with data,
                        // with an empty array, on a bad status and in onFailure.
                        mView.updateUi(TYPE_BASIC);
                    } else {
                        mView.updateUi(TYPE_BASIC);
                    }
                } else {
                    mView.updateUi(TYPE_BASIC);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (!isAttached()) {
                    return;
                }
                mView.updateUi(TYPE_BASIC);
            }
        });
    }

    /**
     * Parses the middle section. It handles module types 2, 4, 5, 6, 10, 11, 12, 13, 14, 15 and 16
     * and skips every other type, then splices the result in right after the basic rows.
     */
    public void getExtraInfo(String entId) {
        MyHttpMgr.Instance().getEnterpriseDetailExtra(entId, new MyHttpHandler() {
            @Override
            public void onStart() {
                if (!isAttached()) {

                }
            }

            @Override
            public void onSuccess(String result, JSONObject json) {
                if (!isAttached()) {
                    return;
                }
                if (json != null && json.optInt("status_code", -1) == 0) {
                    JSONArray array = json.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        // Cleared only for a non-empty data array, so an empty or failed response
                        // leaves the old extra rows and with them the offset that the grid section
                        // uses.
                        extraList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            if (obj != null) {
                                int type = obj.optInt("module_type");
                                // Types 2, 5 and 16 carry arrays, and each parsed element becomes
                                // its own row carrying the same module_type.
                                if (type == 2) {
                                    JSONArray shareList = obj.optJSONArray("module_data");
                                    if (shareList != null && shareList.length() > 0) {
                                        for (int j = 0; j < shareList.length(); j++) {
                                            JSONObject sharehoder = shareList.optJSONObject(j);
                                            if (sharehoder != null) {
                                                ShareHolderAllInfo info = JsonUtils.parseJson(sharehoder.toString(), ShareHolderAllInfo.class);
                                                if (info != null) {
                                                    EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                                    detailAllInfo.module_type = type;
                                                    detailAllInfo.object = info;
                                                    extraList.add(detailAllInfo);
                                                }
                                            }
                                        }

                                        // The divider closes the whole group once the array is
                                        // non-empty, even if none of its elements parsed, so a
                                        // group can be just a divider.
                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);
                                    }
                                } else if (type == 11) {
                                    //风险信息
                                    JSONObject riskObj = obj.optJSONObject("module_data");
                                    if (riskObj != null) {
                                        RiskAllInfo info = JsonUtils.parseJson(riskObj.toString(), RiskAllInfo.class);
                                        if (info != null) {
                                            EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                            detailAllInfo.module_type = type;
                                            detailAllInfo.object = info;
                                            extraList.add(detailAllInfo);
                                        }

                                        // For single-object modules such as this one the divider
                                        // is added whenever module_data is an object, even when
                                        // parsing returns null and no content row was added.
                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);
                                    }
                                } else if (type == 4) {
                                    //知识图谱
                                    JSONObject jsonObject = obj.optJSONObject("module_data");
                                    if (jsonObject != null) {
                                        AtlasAllinfo info = JsonUtils.parseJson(jsonObject.toString(), AtlasAllinfo.class);
                                        if (info != null) {
                                            EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                            detailAllInfo.module_type = type;
                                            detailAllInfo.object = info;
                                            extraList.add(detailAllInfo);
                                        }

                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);
                                    }
                                } else if (type == 5) {
                                    JSONArray surveyList = obj.optJSONArray("module_data");
                                    if (surveyList != null && surveyList.length() > 0) {
                                        for (int j = 0; j < surveyList.length(); j++) {
                                            JSONObject object = surveyList.optJSONObject(j);
                                            if (object != null) {
                                                SurveryAllInfo info = JsonUtils.parseJson(object.toString(), SurveryAllInfo.class);
                                                if (info != null) {
                                                    EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                                    detailAllInfo.module_type = type;
                                                    detailAllInfo.object = info;
                                                    extraList.add(detailAllInfo);
                                                }
                                            }
                                        }
                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);

                                    }
                                } else if (type == 6) {
                                    JSONObject earlyMarketResult = obj.optJSONObject("module_data");
                                    if (earlyMarketResult != null) {
                                        StockInfo info = JsonUtils.parseJson(earlyMarketResult.toString(), StockInfo.class);
                                        if (info != null) {
                                            EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                            detailAllInfo.module_type = type;
                                            detailAllInfo.object = info;
                                            extraList.add(detailAllInfo);
                                        }

                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);
                                    }
                                } else if (type == 14) {
                                    //财务信息
                                    JSONObject homeFinanceResult = obj.optJSONObject("module_data");
                                    if (homeFinanceResult != null) {
                                        EnterpriseDetailFinancialInfo info = JsonUtils.parseJson(homeFinanceResult.toString(), EnterpriseDetailFinancialInfo.class);
                                        if (info != null) {
                                            EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                            // The row does not hold the parsed bean; it holds a
                                            // new financial object built only from the appended
                                            // URL. The title goes into a separate header row
                                            // instead.
                                            detailAllInfo.object = new EnterpriseDetailFinancialInfo(YqCommonUtils.appendYQUrl(info.getUrl()));
                                            // The same appended URL is kept on the presenter so
                                            // the view can open it without searching the list.
                                            financeUrl = YqCommonUtils.appendYQUrl(info.getUrl());
                                            detailAllInfo.module_type = 14;

                                            // The header row, type -1 with showMore false, is
                                            // added only when the title is non-empty and always
                                            // comes before the content row.
                                            if (!TextUtils.isEmpty(info.getTitle())) {
                                                EnterpriseDetailHeader header = new EnterpriseDetailHeader();
                                                header.title = info.getTitle();
                                                header.showMore = false;
                                                EnterpriseDetailAllInfo headerInfo = new EnterpriseDetailAllInfo();
                                                headerInfo.module_type = -1;
                                                headerInfo.object = header;
                                                extraList.add(headerInfo);
                                            }
                                            extraList.add(detailAllInfo);

                                            // Unlike the other single-object modules, type 14 adds
                                            // its divider only when parsing succeeded, so a failed
                                            // parse leaves no trace in the list.
                                            EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                            divider.module_type = -2;
                                            extraList.add(divider);
                                        }
                                    }
                                }else if (type == 10) {
                                    //关联企业
                                    JSONObject relaObj = obj.optJSONObject("module_data");
                                    if (relaObj != null) {
                                        RelaCompanyAllInfo info = JsonUtils.parseJson(relaObj.toString(), RelaCompanyAllInfo.class);
                                        if (info != null) {
                                            EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                            detailAllInfo.module_type = type;
                                            detailAllInfo.object = info;
                                            extraList.add(detailAllInfo);
                                        }

                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);
                                    }
                                }else if (type == 12) {
                                    JSONObject stockObj = obj.optJSONObject("module_data");
                                    if (stockObj != null) {
                                        StockNewInfo info = JsonUtils.parseJson(stockObj.toString(), StockNewInfo.class);
                                        if (info != null) {
                                            EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                            detailAllInfo.module_type = type;
                                            detailAllInfo.object = info;
                                            extraList.add(detailAllInfo);
                                        }

                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);
                                    }
                                }else if (type == 13) {
                                    //企业外部信息
                                    JSONObject enterpriseObj = obj.optJSONObject("module_data");
                                    if (enterpriseObj != null) {
                                        EnterpriseEexternalInfo info = JsonUtils.parseJson(enterpriseObj.toString(), EnterpriseEexternalInfo.class);
                                        if (info != null) {
                                            EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                            detailAllInfo.module_type = type;
                                            detailAllInfo.object = info;
                                            extraList.add(detailAllInfo);
                                        }

                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);
                                    }
                                }else if (type == 15) {
                                    //深度分析
                                    JSONObject deepObj = obj.optJSONObject("module_data");
                                    if (deepObj != null) {
                                        DeepAnalysisAllInfo info = JsonUtils.parseJson(deepObj.toString(), DeepAnalysisAllInfo.class);
                                        if (info != null) {
                                            EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                            detailAllInfo.module_type = type;
                                            detailAllInfo.object = info;
                                            extraList.add(detailAllInfo);
                                        }

                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);
                                    }
                                }else if (type == 16) {
                                    JSONArray relatedList = obj.optJSONArray("module_data");
                                    if (relatedList != null && relatedList.length() > 0) {
                                        for (int j = 0; j < relatedList.length(); j++) {
                                            JSONObject relatedObj = relatedList.optJSONObject(j);
                                            if (relatedObj != null) {
                                                RelatedAllInfo info = JsonUtils.parseJson(relatedObj.toString(), RelatedAllInfo.class);
                                                if (info != null) {
                                                    EnterpriseDetailAllInfo detailAllInfo = new EnterpriseDetailAllInfo();
                                                    detailAllInfo.module_type = type;
                                                    detailAllInfo.object = info;
                                                    extraList.add(detailAllInfo);
                                                }
                                            }
                                        }
                                        EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                        divider.module_type = -2;
                                        extraList.add(divider);
                                    }
                                }


                            }
                        }

                        if (extraList.size() > 0) {
                            // Worked offset: with basicInfoList holding 2 rows, the extra rows
                            // start at index 2. If basic arrives later, its rows are inserted at 0
                            // and push these down, so the order still holds.
                            mListData.addAll(basicInfoList.size(), extraList);
                        }
                        // The view is told on every path, including empty data, bad status and
                        // failure.
                        mView.updateUi(TYPE_EXTRA);
                    } else {
                        mView.updateUi(TYPE_EXTRA);
                    }
                } else {
                    mView.updateUi(TYPE_EXTRA);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (!isAttached()) {
                    return;
                }
                mView.updateUi(TYPE_EXTRA);
            }
        });
    }

    /**
     * Parses grid modules, type 7 only, as titled groups of items and inserts them after the basic
     * and extra rows.
     */
    public void getGridInfo(String entId) {
        MyHttpMgr.Instance().getEnterpriseDetailGrid(entId, new MyHttpHandler() {
            @Override
            public void onStart() {
                if (!isAttached()) {

                }
            }

            @Override
            public void onSuccess(String result, JSONObject json) {
                if (!isAttached()) {
                    return;
                }
                if (json != null && json.optInt("status_code", -1) == 0) {
                    JSONArray array = json.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        // As in the other sections, the list is reset only when a non-empty data
                        // array arrives.
                        gonggeList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            if (obj != null) {
                                int type = obj.optInt("module_type");
                                if (type == 7) {
                                    JSONArray moduleData = obj.optJSONArray("module_data");
                                    if (moduleData != null && moduleData.length() > 0) {
                                        for (int j = 0; j < moduleData.length(); j++) {
                                            JSONObject gonggeInfo = moduleData.optJSONObject(j);
                                            if (gonggeInfo == null) {
                                                continue;
                                            }
                                            // Each group object holds a title and a list of items.
                                            // optString returns an empty string when title is
                                            // absent, which the check below treats as no title.
                                            JSONArray list = gonggeInfo.optJSONArray("list");
                                            String title = gonggeInfo.optString("title");
                                            // A group with a missing or empty list is skipped
                                            // entirely: no header, no items, no footer and no
                                            // divider.
                                            if (list != null && list.length() > 0) {
                                                if (!TextUtils.isEmpty(title)) {
                                                    EnterpriseDetailAllInfo header = new EnterpriseDetailAllInfo();
                                                    header.module_type = -1;
                                                    EnterpriseDetailHeader header1 = new EnterpriseDetailHeader();
                                                    header1.title = title;
                                                    header1.showMore = false;
                                                    header.object = header1;
                                                    gonggeList.add(header);
                                                }

                                                // Each item that parses becomes a row of type 7.
                                                // Items that are not objects or fail to parse are
                                                // dropped silently.
                                                for (int k = 0; k < list.length(); k++) {
                                                    JSONObject item = list.optJSONObject(k);
                                                    if (item != null) {
                                                        EnterpriseDetailGongge gonggeItem = JsonUtils.parseJson(item.toString(), EnterpriseDetailGongge.class);
                                                        if (gonggeItem != null) {
                                                            EnterpriseDetailAllInfo gongge = new EnterpriseDetailAllInfo();
                                                            gongge.module_type = type;
                                                            gongge.object = gonggeItem;
                                                            gonggeList.add(gongge);
                                                        }
                                                    }
                                                }

                                                // Every kept group ends with a footer (-3) and then
                                                // a divider (-2), even if none of its items parsed.
                                                EnterpriseDetailAllInfo footer = new EnterpriseDetailAllInfo();
                                                footer.module_type = -3;
                                                gonggeList.add(footer);

                                                EnterpriseDetailAllInfo divider = new EnterpriseDetailAllInfo();
                                                divider.module_type = -2;
                                                gonggeList.add(divider);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (gonggeList.size() > 0) {
                            // Worked offset: 2 basic rows plus 5 extra rows put the grid at index
                            // 7. If extra arrives later, it is inserted at index 2 and pushes the
                            // grid rows down, so they stay last.
                            mListData.addAll(basicInfoList.size() + extraList.size(), gonggeList);
                        }
                        mView.updateUi(TYPE_GRID);
                    } else {
                        mView.updateUi(TYPE_GRID);
                    }
                } else {
                    mView.updateUi(TYPE_GRID);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (!isAttached()) {
                    return;
                }
                mView.updateUi(TYPE_GRID);
            }
        });
    }

    /**
     * Not started by getAllList. It fetches invoice details for the view's invoice dialog on its
     * own and shows a toast when this fails.
     */
    public void getInvoiceInfo(String entId) {
        MyHttpMgr.Instance().getInvoiceInfo(entId, new MyHttpHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, JSONObject json) {
                if (!isAttached()){
                    return;
                }
                // The anonymous TypeToken subclass keeps the generic Response<InvoiceInfo> type at
                // runtime, so Gson-style parsing can fill data with an InvoiceInfo.
                Response<InvoiceInfo> response = JsonUtils.parseJson(result, new TypeToken<Response<InvoiceInfo>>() {
                }.getType());
                // The dialog needs all three: a parsed response, status_code 0 and a non-null data
                // payload.
                if (response != null && response.status_code == 0 && response.data != null) {
                    mView.showInvoiceDialog(response.data);
                } else {
                    // Any other result is sent through onFailure so it shows the same toast.
                    // onFailure checks isAttached() again, which does no harm here.
                    onFailure(-1, "请求发票信息失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (!isAttached()){
                    return;
                }
                // The status code and message passed in are not shown. The user always sees the
                // same fixed text.
                ToastUtils.showShort("请求发票信息失败");
            }
        });
    }

    /**
     * Asks the server to refresh this enterprise's data. Both outcomes show the same toast and the
     * response body is never read, so the user sees the same message whatever happens.
     */
    public void updateInfo(String entId) {
        MyHttpMgr.Instance().refreshEnterpriseInfo(entId, new MyHttpHandler() {
            @Override
            public void onStart() {
                if (!isAttached()) {

                }
            }

            @Override
            public void onSuccess(String result, JSONObject json) {
                if (!isAttached()) {
                    return;
                }
                ToastUtils.showShort("正在为您更新,预计30分钟更新完毕");
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (!isAttached()) {
                    return;
                }
                ToastUtils.showShort("正在为您更新,预计30分钟更新完毕");
            }
        });
    }

    /**
     * Fetches the consult count and scheme URL for the view's consult button. The view receives
     * exactly one updateConsultCountBtn call per response while attached.
     */
    private void getCustomerServiceCount(String entId){
        MyHttpMgr.Instance().getCustomerServiceCount(entId, new MyHttpHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, JSONObject json) {
                if (!isAttached()) {
                    return;
                }

                // These defaults are what the view gets when the status is bad, json is null or
                // the data object is missing.
                int count = 0;
                String schemeUrl = "";
                if (json != null && json.optInt("status_code", -1) == 0) {
                    JSONObject jsonObject = json.optJSONObject("data");
                        if (jsonObject != null){
                            // optInt with 0 as fallback, and optString, which returns an empty
                            // string for a missing key, keep a partial data object from changing
                            // these defaults to anything unexpected.
                            count = jsonObject.optInt("count",0);
                            schemeUrl = jsonObject.optString("scheme_url");
                        }
                }

                // Called on every success path, including bad status, so the button always moves
                // out of any pending state.
                mView.updateConsultCountBtn(count, schemeUrl);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (!isAttached()){
                    return;
                }
                // Same values as the defaults above, so a failed request and a bad status look the
                // same to the view.
                mView.updateConsultCountBtn(0, "");
            }
        });
    }

    /**
     * No handler is passed, so nothing here sees the result and the view is neither updated nor
     * checked for attachment.
     */
    public void addCustomerServiceCount(String entId){
        MyHttpMgr.Instance().addCustomerServiceCount(entId);
    }
}

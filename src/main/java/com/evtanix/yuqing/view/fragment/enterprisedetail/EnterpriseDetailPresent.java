/*
 * Drives the enterprise detail page. loadAll clears every cached list and sends three independent
 * requests, and each callback parses the reply's data array by module_type into its own list of
 * EnterpriseDetailAllInfo rows: basic info, extra modules, and grid sections with a clickable-only
 * easy copy. mergeItems concatenates basic rows, module rows and one of the two grid lists, chosen
 * by the shared easy-mode preference, into allItems and asks the view to refresh. The grid lists
 * also hold selection state that the tab methods use to highlight a section and scroll to it.
 * Other entry points reload basic info in place, request an info update, open the invoice dialog
 * after an auth check, and gate adding the company to a monitor group.
 */
package com.evtanix.yuqing.view.fragment.enterprisedetail;

import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.ForegroundExecutor;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.AtlasAllinfo;
import com.evtanix.yuqing.bean.DeepAnalysisAllInfo;
import com.evtanix.yuqing.bean.EnterDetailDynamicInfo;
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
import com.evtanix.yuqing.bean.enterprise.EnterpriseDetailGonggeList;
import com.evtanix.yuqing.bean.search.GroupInfo;
import com.evtanix.yuqing.bean.search.GroupItem;
import com.evtanix.yuqing.bean.user.AuthCheckData;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.LogFormatter;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.appconfig.ShareWebDialogHelper;
import com.evtanix.yuqing.utils.backdialog.AppraisePopHelper;
import com.evtanix.yuqing.utils.monitor.PageLoadRecorder;
import com.evtanix.yuqing.view.dialog.vip.InvoiceQuotaConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseDetailPresent extends BasePresenter<EnterpriseDetailFragment> {

    /**
     * State codes handed to the view through showContentState and onDataLoaded; STATE_NONE is sent
     * by loadAll while a fresh load starts.
     */
    public static int STATE_NONE = -1;
    public static int STATE_SUCCESS = 1;
    public static int STATE_EMPTY = 2;
    public static int STATE_ERROR = 3;

    /**
     * Flat row list built by mergeItems in the order basic, module, grid; the tab methods index
     * into it by adapter position, so it must match what the view shows.
     */
    public List<EnterpriseDetailAllInfo> allItems = new ArrayList<>();
    /**
     * Rows from the basic-info request; mergeItems shows nothing while this is empty, so module
     * and grid rows stay hidden until basic info has arrived.
     */
    private List<EnterpriseDetailAllInfo> basicItems = new ArrayList<>();
    private List<EnterpriseDetailAllInfo> moduleItems = new ArrayList<>();
    /**
     * Full grid rows and their clickable-only easy copies; both are filled together by
     * loadGonggeModules and only one of them reaches allItems.
     */
    private List<EnterpriseDetailAllInfo> gonggeItems = new ArrayList<>();
    private List<EnterpriseDetailAllInfo> easyGonggeItems = new ArrayList<>();

    /**
     * The grid sections themselves, holding the select flags; getCurrentGonggeLists picks one of
     * these two by the same preference mergeItems uses, so selection and display stay on the same
     * mode.
     */
    private List<EnterpriseDetailGonggeList> gonggeLists = new ArrayList<>();
    private List<EnterpriseDetailGonggeList> easyGonggeLists = new ArrayList<>();

    /**
     * Staging list for reloadBasicInfo, so basicItems is replaced only once a reload has parsed at
     * least one basic entry.
     */
    private List<EnterpriseDetailAllInfo> basicInfoItems = new ArrayList<>();
    /**
     * Text built from the basic info's update description and seconds; reset to empty at the start
     * of each full basic parse.
     */
    public String updateTime = "";
    /**
     * Resolved address of the financial module, set while parsing module_type 14 and left
     * unchanged when that module is absent.
     */
    public String financialUrl = "";

    /**
     * Rebuilds allItems from the three source lists; called again after any of them changes, since
     * the lists are filled by callbacks that may arrive in any order.
     */
    public void mergeItems() {
        if (!isViewAttached() || basicItems == null || basicItems.isEmpty()) {
            return;
        }

        allItems.clear();
        allItems.addAll(basicItems);
        allItems.addAll(moduleItems);
        // Same preference key and default as getCurrentGonggeLists; if the two ever read different
        // keys, selection would act on a list that isn't shown.
        if (SpUtils.getBoolean("yq_sp_info", "SP_KEY_ENTER_PRISE_EASY_MODE", false)) {
            allItems.addAll(easyGonggeItems);
        } else {
            allItems.addAll(gonggeItems);
        }
        getView().refreshAdapters();
    }

    /**
     * Asks the server to refresh the company's data; the same toast is shown whether the request
     * succeeds or fails, provided the view is still attached.
     */
    public void remindUpdate(String orgId) {
        RequestApi.getInstance().updateEnterpriseInfo(orgId, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String requestId, JSONObject jsonObject) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast("正在为您更新,预计30分钟更新完毕");
            }

            @Override
            public void onFailure(int code, String error, String detail) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast("正在为您更新,预计30分钟更新完毕");
            }
        });
    }

    /**
     * Entry from a tap on an allItems row; position 0 and out-of-range positions are ignored, as
     * is a tap when the current grid list is empty.
     */
    public void onGonggeTabClick(int position) {
        List list = getCurrentGonggeLists();
        if (position <= 0 || position >= allItems.size() || CommonUtils2.isEmptyCollection(list)) {
            return;
        }

        // Selection work runs through ForegroundExecutor, and the view update is posted back
        // through GlobalHandler in selectGonggeTab.
        ForegroundExecutor.execute2(() -> selectGonggeTab(position, list));
    }

    /**
     * Marks the grid section matching the tapped row as selected; a tap on a row that is not a
     * grid section clears all selections and scrolls to guide index 0.
     */
    private void selectGonggeTab(int position, List list) {
        // A row whose object is anything other than a grid section, such as a basic or module row,
        // counts as an inner click.
        boolean isClickInner = !(allItems.get(position).object instanceof EnterpriseDetailGonggeList);
        int selectedPosition = -1;

        if (isClickInner) {
            for (int i = 0; i < list.size(); i++) {
                ((EnterpriseDetailGonggeList) list.get(i)).setSelect(false);
            }
        } else {
            EnterpriseDetailGonggeList parent = (EnterpriseDetailGonggeList) allItems.get(position).object;
            RouterLogger.getInstance().d("devuser", "parent=" + parent.getTitle());

            // Index of the previously selected section (the last one flagged, if several were),
            // used to skip a redundant refresh.
            int lastSelect = -1;
            for (int i = 0; i < list.size(); i++) {
                if (((EnterpriseDetailGonggeList) list.get(i)).isSelect()) {
                    lastSelect = i;
                }

                // Sections are matched by title, not identity, so a tapped row built from the full
                // list still finds its entry in the easy list. Example: titles A, B, C with B
                // selected, tap on C gives selectedPosition 2 and lastSelect 1, so the view
                // scrolls to 2.
                if (TextUtils.equals(((EnterpriseDetailGonggeList) list.get(i)).getTitle(),
                        parent.getTitle())) {
                    ((EnterpriseDetailGonggeList) list.get(i)).setSelect(true);
                    selectedPosition = i;
                } else {
                    ((EnterpriseDetailGonggeList) list.get(i)).setSelect(false);
                }
            }

            // Tapping the already selected section, or a row whose title matches nothing when
            // nothing was selected (both -1), leaves the UI untouched.
            if (selectedPosition == lastSelect) {
                return;
            }
        }

        int finalSelectedPosition = selectedPosition;
        GlobalHandler.post(() -> showGonggeTab(finalSelectedPosition));
    }

    /**
     * selectedPosition is an index in the grid-section list, not in allItems; -1 from an inner
     * click becomes 0.
     */
    private void showGonggeTab(int selectedPosition) {
        if (isViewAttached()) {
            getView().notifyHeaderChanged();
            getView().scrollToGuideItem(selectedPosition == -1 ? 0 : selectedPosition);
        }
    }

    /**
     * Selects exactly one grid section by its index in the current mode's list and refreshes the
     * header; out-of-range indices do nothing.
     */
    public void selectGonggeItem(int position) {
        List<EnterpriseDetailGonggeList> list = getCurrentGonggeLists();
        if (position < 0 || position >= list.size() || CommonUtils2.isEmptyCollection(list)) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(i == position);
        }

        if (isViewAttached()) {
            getView().notifyHeaderChanged();
        }
    }

    /**
     * Maps a grid section to its adapter position by scanning allItems for the first grid row with
     * the same title; returns -1 when none matches or allItems is empty.
     */
    public int indexOfGonggeList(EnterpriseDetailGonggeList parent) {
        if (!CommonUtils2.isEmptyCollection(allItems)) {
            for (int i = 0; i < allItems.size(); i++) {
                if (allItems.get(i).object instanceof EnterpriseDetailGonggeList) {
                    if (TextUtils.equals(((EnterpriseDetailGonggeList) allItems.get(i).object).getTitle(), parent.getTitle())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Full reload: shows the neutral state, empties every list, and refreshes the adapters so
     * stale rows disappear before the new replies come in.
     */
    public void loadAll(String orgId) {
        if (isViewAttached()) {
            getView().showContentState(false, STATE_NONE);
        }

        basicItems.clear();
        moduleItems.clear();
        gonggeItems.clear();
        easyGonggeItems.clear();

        gonggeLists.clear();
        easyGonggeLists.clear();

        allItems.clear();
        if (isViewAttached()) {
            getView().refreshAdapters();
        }

        Log.d("EnterpriseDetailPresent", "getAllList: " + orgId);

        // Without an id or network the page shows the retry scene, but only while the view is attached
        if (TextUtils.isEmpty(orgId) || !ScreenUtils.isNetworkAvailable()) {
            if (isViewAttached()) {
                RouterLogger.getInstance().saveLog(
                        LogFormatter.formatLogEntry("EnterpriseDetailPresent", "getAllList: " + orgId + "; network is "
                                + ScreenUtils.isNetworkAvailable()));

                // Scene 32 is the no-id or no-network scene; its retry callback re-enters loadAll
                // with the same id.
                getView().showSceneWithCallback(32, () -> {
                    loadAll(orgId);
                    return null;
                });
                return;
            }
        }

        // The three requests run independently; each callback fills its own list, and none waits
        // for the others.
        loadBasicInfo(orgId);
        loadShareholderModules(orgId);
        loadGonggeModules(orgId);

    }

    /**
     * Loads the basic-info module (module_type 1) into basicItems, pushes share info and the
     * update text to the view, and picks a retry scene when the reply has no usable data.
     */
    public void loadBasicInfo(String orgId) {
        // Paired with pageRequestedTime in onSuccess to time the request; the end mark is recorded
        // before the attachment check, so it is taken even if the page has gone.
        PageLoadRecorder.recordPageTime("enterdetail-page", "pageRequestTime");
        RequestApi.getInstance().requestBasicInfo(orgId, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s, JSONObject json) {
                PageLoadRecorder.recordPageTime("enterdetail-page", "pageRequestedTime");
                if (!isViewAttached()) {
                    return;
                }

                // A missing status_code reads as -1, so only an explicit 0 is treated as success.
                if (json != null && json.optInt("status_code", -1) == 0) {
                    JSONArray result = json.optJSONArray("data");
                    if (result != null && result.length() > 0) {
                        basicItems.clear();
                        // Cleared before parsing so a reply without a basic module does not keep
                        // the previous company's update text.
                        updateTime = "";
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject itemCate = result.optJSONObject(i);
                            if (itemCate != null) {
                                int module_type = itemCate.optInt("module_type");
                                if (module_type == 1) {//企业基本信息
                                    JSONObject moduleObj = itemCate.optJSONObject("module_data");
                                    if (moduleObj != null) {
                                        EnterpriseBasicInfo enterpriseBasicInfo = JsonUtils.fromJson(moduleObj.toString(), EnterpriseBasicInfo.class);
                                        if (enterpriseBasicInfo != null) {
                                            updateTime = CommonUtils2.formatLastMonitorText(enterpriseBasicInfo.update_time_desc, enterpriseBasicInfo.update_seconds);
                                            getView().setShareInfo(enterpriseBasicInfo.share_info, enterpriseBasicInfo.enterprise_name);
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = enterpriseBasicInfo;
                                            basicItems.add(allInfo);
                                        }
                                    }
                                }

                            }
                        }

                        // A trailing -2 row with no object closes the basic section, added only
                        // when at least one basic entry parsed.
                        if (basicItems.size() > 0) {
                            EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                            enterpriseDetailAllInfo.module_type = -2;
                            basicItems.add(enterpriseDetailAllInfo);
                        } else {
                            RouterLogger.getInstance().saveLog(
                                    LogFormatter.formatLogEntry("EnterpriseDetailPresent", "getBasicInfo basicInfoList data is Null"));
                            String finalOrgId1 = orgId;
                            // Scene 16 is used both when the data array is empty and when no
                            // module_type 1 entry parsed; the retry reloads the whole page.
                            getView().showSceneWithCallback(16, () -> {
                                loadAll(finalOrgId1);
                                return null;
                            });
                        }

                    } else {
                        RouterLogger.getInstance().saveLog(
                                LogFormatter.formatLogEntry("EnterpriseDetailPresent", "getBasicInfo callBack data is Null"));
                        String finalOrgId1 = orgId;
                        getView().showSceneWithCallback(16, () -> {
                            loadAll(finalOrgId1);
                            return null;
                        });
                    }
                    // Reached for any status-0 reply, including the ones that showed scene 16
                    // above.
                    getView().onDataLoaded(STATE_SUCCESS);
                } else {

                    String finalOrgId = orgId;
                    // A non-zero or missing status shows scene 0 with the same full-reload retry.
                    getView().showSceneWithCallback(0, () -> {
                        loadAll(finalOrgId);
                        return null;
                    });
                }
                // Runs for every parsed reply while attached, success or not, keyed by the hosting
                // activity's simple class name.
                AppraisePopHelper.incrementCount(getView().getActivity().getClass().getSimpleName(), 5);
                ShareWebDialogHelper.recordShareDialogShown();


            }

            @Override
            public void onFailure(int code, String msg, String detail) {

                if (!isViewAttached()) {
                    return;
                }
                String finalOrgId = orgId;
                // Transport failures go to showErrorScene with the failure code rather than a
                // fixed scene number.
                getView().showErrorScene(code, () -> {
                    loadAll(finalOrgId);
                    return null;
                });
            }
        });
    }

    /**
     * Parses the extra modules into moduleItems. Each recognised module_type adds its rows
     * followed by a -2 row with no object; unknown types are skipped without rows.
     */
    public void loadShareholderModules(String orgId) {
        RequestApi.getInstance().requestExtraInfo(orgId, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s, JSONObject json) {
                if (!isViewAttached()) {
                    return;
                }

                if (json != null && json.optInt("status_code", -1) == 0) {
                    JSONArray result = json.optJSONArray("data");
                    // moduleItems is cleared only when the array has entries, so an empty or
                    // failed reply leaves the previous module rows in place.
                    if (result != null && result.length() > 0) {
                        moduleItems.clear();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject itemCate = result.optJSONObject(i);
                            if (itemCate != null) {
                                int module_type = itemCate.optInt("module_type");
                                // Array-shaped modules (types 2, 5 and 16) add the -2 row whenever
                                // the array is non-empty, even if every element fails to parse.
                                if (module_type == 2) {//股权结构

                                    JSONArray moduleObjs = itemCate.optJSONArray("module_data");
                                    if (moduleObjs != null && moduleObjs.length() > 0) {
                                        for (int j = 0; j < moduleObjs.length(); j++) {
                                            JSONObject moduleItemJson = moduleObjs.optJSONObject(j);

                                            if (moduleItemJson == null) {
                                                continue;
                                            }
                                            ShareHolderAllInfo shareHolderAllInfo = JsonUtils.fromJson(moduleItemJson.toString(), ShareHolderAllInfo.class);
                                            if (shareHolderAllInfo != null) {
                                                EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                                allInfo.module_type = module_type;
                                                allInfo.object = shareHolderAllInfo;
                                                moduleItems.add(allInfo);
                                            }
                                        }

                                        EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                        enterpriseDetailAllInfo.module_type = -2;
                                        moduleItems.add(enterpriseDetailAllInfo);
                                    }
                                } else if (module_type == 11) {//风险
                                    JSONObject moduleObj = itemCate.optJSONObject("module_data");
                                    if (moduleObj != null) {
                                        RiskAllInfo riskAllInfo = JsonUtils.fromJson(moduleObj.toString(), RiskAllInfo.class);
                                        if (riskAllInfo != null) {
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = riskAllInfo;
                                            moduleItems.add(allInfo);
                                        }

                                        EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                        enterpriseDetailAllInfo.module_type = -2;
                                        moduleItems.add(enterpriseDetailAllInfo);
                                    }
                                } else if (module_type == 4) {//企业图谱

                                    JSONObject moduleObjs = itemCate.optJSONObject("module_data");

                                    // Type 4 skips the whole entry, -2 row included, when
                                    // module_data is missing.
                                    if (moduleObjs == null) {
                                        continue;
                                    }
                                    AtlasAllinfo atlasAllinfo = JsonUtils.fromJson(moduleObjs.toString(), AtlasAllinfo.class);
                                    if (atlasAllinfo != null) {
                                        EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                        allInfo.module_type = module_type;
                                        allInfo.object = atlasAllinfo;
                                        moduleItems.add(allInfo);
                                    }
                                    EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                    enterpriseDetailAllInfo.module_type = -2;
                                    moduleItems.add(enterpriseDetailAllInfo);
                                } else if (module_type == 5) {//企业调研
                                    JSONArray moduleObjs = itemCate.optJSONArray("module_data");
                                    if (moduleObjs != null && moduleObjs.length() > 0) {
                                        for (int j = 0; j < moduleObjs.length(); j++) {
                                            JSONObject moduleItemJson = moduleObjs.optJSONObject(j);

                                            if (moduleItemJson == null) {
                                                continue;
                                            }
                                            SurveryAllInfo surveryAllInfo = JsonUtils.fromJson(moduleItemJson.toString(), SurveryAllInfo.class);
                                            if (surveryAllInfo != null) {
                                                EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                                allInfo.module_type = module_type;
                                                allInfo.object = surveryAllInfo;
                                                moduleItems.add(allInfo);
                                            }
                                        }
                                        EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                        enterpriseDetailAllInfo.module_type = -2;
                                        moduleItems.add(enterpriseDetailAllInfo);
                                    }
                                } else if (module_type == 6) {//股票
                                    JSONObject moduleObj = itemCate.optJSONObject("module_data");
                                    if (moduleObj != null) {
                                        StockInfo stockInfo = JsonUtils.fromJson(moduleObj.toString(), StockInfo.class);
                                        if (stockInfo != null) {
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = stockInfo;
                                            moduleItems.add(allInfo);
                                        }

                                        EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                        enterpriseDetailAllInfo.module_type = -2;
                                        moduleItems.add(enterpriseDetailAllInfo);
                                    }
                                } else if (module_type == 14) {//财务详情
                                    JSONObject moduleObj = itemCate.optJSONObject("module_data");
                                    if (moduleObj != null) {
                                        EnterpriseDetailFinancialInfo financialInfo = JsonUtils.fromJson(moduleObj.toString(), EnterpriseDetailFinancialInfo.class);
                                        if (financialInfo != null) {
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            String url = CommonUtils2.resolveFullUrl(financialInfo.getUrl());
                                            allInfo.object = new EnterpriseDetailFinancialInfo(url);
                                            financialUrl = CommonUtils2.resolveFullUrl(financialInfo.getUrl());
                                            allInfo.module_type = module_type;
                                            if (!TextUtils.isEmpty(financialInfo.getTitle())) {
                                                EnterpriseDetailHeader enterpriseDetailHeader = new EnterpriseDetailHeader();
                                                enterpriseDetailHeader.title = financialInfo.getTitle();
                                                //增加更多
                                                enterpriseDetailHeader.showMore = !CommonUtils2.isEmptyString(financialInfo.getScheme_url());
                                                enterpriseDetailHeader.scheme_url = financialInfo.getScheme_url();
                                                EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                                enterpriseDetailAllInfo.module_type = -1;
                                                enterpriseDetailAllInfo.object = enterpriseDetailHeader;
                                                moduleItems.add(enterpriseDetailAllInfo);
                                            }
                                            moduleItems.add(allInfo);

                                            EnterpriseDetailAllInfo enterpriseDetailAllInfo2 = new EnterpriseDetailAllInfo();
                                            enterpriseDetailAllInfo2.module_type = -2;
                                            moduleItems.add(enterpriseDetailAllInfo2);
                                        }
                                    }
                                } else if (module_type == 10) {//关联公司
                                    JSONObject moduleObj = itemCate.optJSONObject("module_data");
                                    if (moduleObj != null) {
                                        RelaCompanyAllInfo relaCompanyAllInfo = JsonUtils.fromJson(moduleObj.toString(), RelaCompanyAllInfo.class);
                                        if (relaCompanyAllInfo != null) {
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = relaCompanyAllInfo;
                                            moduleItems.add(allInfo);
                                        }

                                        EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                        enterpriseDetailAllInfo.module_type = -2;
                                        moduleItems.add(enterpriseDetailAllInfo);
                                    }
                                } else if (module_type == 12) {
                                    JSONObject moduleObj = itemCate.optJSONObject("module_data");
                                    if (moduleObj != null) {
                                        StockNewInfo stockInfo = JsonUtils.fromJson(moduleObj.toString(), StockNewInfo.class);
                                        if (stockInfo != null) {
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = stockInfo;
                                            moduleItems.add(allInfo);
                                        }

                                        EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                        enterpriseDetailAllInfo.module_type = -2;
                                        moduleItems.add(enterpriseDetailAllInfo);
                                    }
                                } else if (module_type == 13) {//对外投资
                                    JSONObject moduleObj = itemCate.optJSONObject("module_data");
                                    if (moduleObj != null) {
                                        EnterpriseEexternalInfo externalInfo = JsonUtils.fromJson(moduleObj.toString(), EnterpriseEexternalInfo.class);
                                        if (externalInfo != null) {
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = externalInfo;
                                            moduleItems.add(allInfo);
                                        }

                                        EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                        enterpriseDetailAllInfo.module_type = -2;
                                        moduleItems.add(enterpriseDetailAllInfo);
                                    }
                                } else if (module_type == 15) {//深度分析
                                    JSONObject moduleObj = itemCate.optJSONObject("module_data");
                                    if (moduleObj != null) {
                                        DeepAnalysisAllInfo deepAnalysisAllInfo = JsonUtils.fromJson(moduleObj.toString(), DeepAnalysisAllInfo.class);
                                        if (deepAnalysisAllInfo != null) {
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = deepAnalysisAllInfo;
                                            moduleItems.add(allInfo);
                                        }

                                        EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                        enterpriseDetailAllInfo.module_type = -2;
                                        moduleItems.add(enterpriseDetailAllInfo);
                                    }
                                } else if (module_type == 16) {//相关企业
                                    JSONArray moduleObjs = itemCate.optJSONArray("module_data");
                                    if (moduleObjs != null && moduleObjs.length() > 0) {
                                        for (int j = 0; j < moduleObjs.length(); j++) {
                                            JSONObject moduleObj = moduleObjs.optJSONObject(j);

                                            if (moduleObj == null) {
                                                continue;
                                            }
                                            RelatedAllInfo relatedAllInfo = JsonUtils.fromJson(moduleObj.toString(), RelatedAllInfo.class);
                                            if (relatedAllInfo != null) {
                                                EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                                allInfo.module_type = module_type;
                                                allInfo.object = relatedAllInfo;
                                                moduleItems.add(allInfo);
                                            }
                                        }
                                        EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                        enterpriseDetailAllInfo.module_type = -2;
                                        moduleItems.add(enterpriseDetailAllInfo);
                                    }
                                } else if (module_type == 18) {//企业动态


                                    EnterpriseDetailAllInfo enterpriseDetailAllInfo2 = new EnterpriseDetailAllInfo();
                                    enterpriseDetailAllInfo2.module_type = -3;
                                    moduleItems.add(enterpriseDetailAllInfo2);

                                    JSONArray moduleObjs = itemCate.optJSONArray("module_data");

                                    if (moduleObjs == null || moduleObjs.length() == 0) {
                                        continue;
                                    }

                                    for (int j = 0; j < moduleObjs.length(); j++) {
                                        JSONObject moduleItemJson = moduleObjs.optJSONObject(j);

                                        if (moduleItemJson == null) {
                                            continue;
                                        }
                                        EnterDetailDynamicInfo enterDetailDynamicInfo = JsonUtils.fromJson(moduleItemJson.toString(), EnterDetailDynamicInfo.class);
                                        if (enterDetailDynamicInfo != null) {
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = enterDetailDynamicInfo;
                                            moduleItems.add(allInfo);
                                        }
                                    }
                                    EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                                    enterpriseDetailAllInfo.module_type = -3;
                                    moduleItems.add(enterpriseDetailAllInfo);
                                    EnterpriseDetailAllInfo enterpriseDetailAllInfo1 = new EnterpriseDetailAllInfo();
                                    enterpriseDetailAllInfo1.module_type = -2;
                                    moduleItems.add(enterpriseDetailAllInfo1);
                                }
                            }
                        }
                        // Every status-0 reply, parsed or empty, reports STATE_EMPTY; so do
                        // non-zero replies, and transport failures report nothing.
                        getView().onDataLoaded(STATE_EMPTY);

                    } else {
                        getView().onDataLoaded(STATE_EMPTY);
                    }
                } else {
                    getView().onDataLoaded(STATE_EMPTY);
                }
            }

            @Override
            public void onFailure(int code, String msg, String detail) {

            }
        });
    }

    /**
     * Parses grid sections (module_type 7) into the full list and an easy list that keeps only
     * clickable entries, each with matching rows for allItems.
     */
    public void loadGonggeModules(String orgId) {
        RequestApi.getInstance().requestEnterpriseGrid(orgId, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s, JSONObject json) {
                if (!isViewAttached()) {
                    return;
                }

                if (json != null && json.optInt("status_code", -1) == 0) {


                    JSONArray result = json.optJSONArray("data");
                    // All four grid lists are cleared together, and only when the reply has
                    // entries, so the full and easy lists always come from the same reply.
                    if (result != null && result.length() > 0) {
                        gonggeItems.clear();
                        easyGonggeItems.clear();

                        gonggeLists.clear();
                        easyGonggeLists.clear();

                        for (int i = 0; i < result.length(); i++) {
                            JSONObject itemCate = result.optJSONObject(i);
                            if (itemCate != null) {
                                int module_type = itemCate.optInt("module_type");
                                if (module_type == 7) {//宫格

                                    JSONArray moduleObjs = itemCate.optJSONArray("module_data");
                                    if (moduleObjs != null && moduleObjs.length() > 0) {

                                        for (int j = 0; j < moduleObjs.length(); j++) {
                                            JSONObject moduleItemJson = moduleObjs.optJSONObject(j);

                                            if (moduleItemJson == null) {
                                                continue;
                                            }
                                            EnterpriseDetailGonggeList gonggeList = JsonUtils.fromJson(moduleItemJson.toString(), EnterpriseDetailGonggeList.class);

                                            // The easy mode list keeps only the clickable entries
                                            EnterpriseDetailGonggeList easyGongList = null;
                                            // Example: a section with four entries of which two
                                            // have can_click yields an easy section with those two
                                            // and the same title. With no clickable entries the
                                            // easy section stays without a list and is dropped
                                            // below.
                                            if (!CommonUtils2.isEmptyCollection(gonggeList.getList())) {
                                                easyGongList = new EnterpriseDetailGonggeList();
                                                List<EnterpriseDetailGongge> tmpList = new ArrayList<>();
                                                for (EnterpriseDetailGongge tmp : gonggeList.getList()) {
                                                    if (tmp.can_click) {
                                                        tmpList.add(tmp);
                                                    }
                                                }
                                                if (!tmpList.isEmpty()) {
                                                    easyGongList.setList(tmpList);
                                                    easyGongList.setTitle(gonggeList.getTitle());
                                                }
                                            }

                                            // The full list gets every parsed section, so its
                                            // indices can differ from the easy list's after
                                            // sections are dropped.
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = gonggeList;
                                            gonggeItems.add(allInfo);
                                            gonggeLists.add(gonggeList);

                                            if (easyGongList != null && !CommonUtils2.isEmptyCollection(easyGongList.getList())) {
                                                EnterpriseDetailAllInfo allInfo2 = new EnterpriseDetailAllInfo();
                                                allInfo2.module_type = module_type;
                                                allInfo2.object = easyGongList;
                                                easyGonggeItems.add(allInfo2);
                                                easyGonggeLists.add(easyGongList);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // This loader reports STATE_ERROR on all of its reply paths; transport
                        // failures report nothing.
                        getView().onDataLoaded(STATE_ERROR);
                    } else {
                        getView().onDataLoaded(STATE_ERROR);
                    }
                } else {
                    getView().onDataLoaded(STATE_ERROR);
                }
            }

            @Override
            public void onFailure(int code, String msg, String detail) {

            }
        });
    }

    /**
     * Returns the live list, not a copy, so callers' select changes are seen by the header that
     * reads it.
     */
    public List<EnterpriseDetailGonggeList> getCurrentGonggeLists() {

        if (SpUtils.getBoolean("yq_sp_info", "SP_KEY_ENTER_PRISE_EASY_MODE", false)) {
            return easyGonggeLists;
        } else {
            return gonggeLists;
        }
    }

    /**
     * Checks the invoice quota for this company, then requests the invoice info and opens the
     * dialog with either the quota restriction or the user's member grade.
     */
    public void loadInvoiceInfo(String orgId) {

        RequestApi.getInstance().checkAuth(InvoiceQuotaConfig.quotaKey,orgId, "", new SingleDataCallback<AuthCheckData>() {
            // Parsed auth result, kept in the callback so the nested invoice callback can read it
            // after this one completes.
            private AuthCheckData data = null;
            @Override
            protected void onDataParsed(JSONObject rawData, AuthCheckData data) {
                this.data = data;
            }

            @Override
            public void onDataReceived(int errorCode, String errorMsg, AuthCheckData value) {
                super.onDataReceived(errorCode, errorMsg, value);
                // Runs after the superclass handling and clears the saved auth result.
                data = null;
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // The invoice request is sent from onComplete, so it follows the auth check
                // whatever that check returned.
                RequestApi.getInstance().requestInvoice(orgId, new SingleDataCallback<InvoiceInfo>() {
                    @Override
                    protected void onDataParsed(JSONObject rawData, InvoiceInfo invoiceInfo) {

                        if (!isViewAttached() || invoiceInfo == null) {
                            ToastUtils.showToast("请求发票信息失败");
                            return;
                        }
                        // The restricted dialog is used only when the first restriction is
                        // explicitly limited; a null limited flag counts as not limited.
                        if (data != null
                                && !CommonUtils2.isEmptyCollection(data.getRestriction())
                                && !data.getRestriction().isEmpty()
                                && Boolean.TRUE.equals(data.getRestriction().get(0).getLimited())){
                            getView().showInvoiceDialog(data.getGrade(),data.getRestriction().get(0),invoiceInfo);
                        }else {
                            // Without a limiting restriction the dialog gets the session's member
                            // grade and no restriction.
                            getView().showInvoiceDialog(UserSession.getMemberGrade(), null, invoiceInfo);
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String desc, String errorMsg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ToastUtils.showToast("请求发票信息失败");
                    }
                });
            }
        });
    }

    /**
     * Refreshes basic info without clearing the page: parses into basicInfoItems and swaps into
     * basicItems only when at least one entry parsed; failures and empty replies leave the page as
     * it was.
     */
    public void reloadBasicInfo(String orgId) {
        RequestApi.getInstance().requestBasicInfo(orgId, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s, JSONObject json) {
                if (!isViewAttached()) {
                    return;
                }

                if (json != null && json.optInt("status_code", -1) == 0) {
                    JSONArray result = json.optJSONArray("data");
                    if (result != null && result.length() > 0) {
                        basicInfoItems.clear();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject itemCate = result.optJSONObject(i);
                            if (itemCate != null) {
                                int module_type = itemCate.optInt("module_type");
                                if (module_type == 1) {//企业基本信息
                                    JSONObject moduleObj = itemCate.optJSONObject("module_data");
                                    if (moduleObj != null) {
                                        EnterpriseBasicInfo enterpriseBasicInfo = JsonUtils.fromJson(moduleObj.toString(), EnterpriseBasicInfo.class);
                                        if (enterpriseBasicInfo != null) {
                                            // updateTime is not reset here, unlike in
                                            // loadBasicInfo, so a reply without a basic module
                                            // keeps the old text.
                                            updateTime = CommonUtils2.formatLastMonitorText(enterpriseBasicInfo.update_time_desc, enterpriseBasicInfo.update_seconds);
                                            getView().setShareInfo(enterpriseBasicInfo.share_info, enterpriseBasicInfo.enterprise_name);
                                            EnterpriseDetailAllInfo allInfo = new EnterpriseDetailAllInfo();
                                            allInfo.module_type = module_type;
                                            allInfo.object = enterpriseBasicInfo;
                                            basicInfoItems.add(allInfo);
                                        }
                                    }
                                }

                            }
                        }

                        if (basicInfoItems.size() > 0) {
                            EnterpriseDetailAllInfo enterpriseDetailAllInfo = new EnterpriseDetailAllInfo();
                            enterpriseDetailAllInfo.module_type = -2;
                            basicInfoItems.add(enterpriseDetailAllInfo);

                            // Replaces basicItems in one step and merges, so the rest of allItems
                            // is kept.
                            basicItems.clear();
                            basicItems.addAll(basicInfoItems);
                            mergeItems();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, String detail) {

            }
        });
    }

    /**
     * Decides whether the company can be added to a monitor group: shows the group picker if any
     * group or the total quota has room, otherwise a VIP prompt or a quota toast.
     */
    public void checkMonitorGroup(EnterpriseBasicInfo basicInfo) {

        RequestApi.getInstance().requestStockGroupMembers(new SingleDataCallback<GroupInfo>() {
            @Override
            protected void onDataParsed(JSONObject rawData, GroupInfo data) {
                if (data == null || !isViewAttached()) {
                    return;
                }
                // Stays true unless some group still has room for another member
                boolean isEmpty = true;
                if (!CommonUtils2.isEmptyCollection(data.getGroup_list())) {
                    for (GroupItem item : data.getGroup_list()) {
                        // Example: groups at 5/5 and 3/5 find room in the second, so the picker
                        // opens; groups at 5/5 and 3/3 leave isEmpty true.
                        if (item.getCurrent_num() < item.getMax_num()) {
                            isEmpty = false;
                            break;
                        }
                    }
                }

                // Blocked only when every group is full and the overall count has reached its
                // maximum; the message then depends on whether the user is a common member.
                if (isEmpty && data.getCurrent_num() >= data.getMax_num()) {
                    if (UserSession.isCommonMember()) {
                        VipRestrictionUtils.checkVipOnly(getView().getContext(), "business_quota_dynamic_enterprise_monitor_group_member_num");
                    } else {
                        // The toast includes the next membership level's maximum from the reply.
                        ToastUtils.showToast(getView().getString(R.string.monitor_failed_str_vip, data.getNext_member_max_num()));
                    }
                    return;
                }

                getView().showSelectGroupDialog(data, basicInfo);
            }
        });
    }

    /**
     * Receives the events that ClickEventAction, CloseEventAction, ExposeEventAction and
     * ResultEventAction pass on with their stored value.
     */
    public interface PresenterCallback {
        /**
         * Each event kind has its own method taking only the string value, so an implementer tells
         * events apart by which method runs, not by the value.
         */
        void onClickEvent(String value);

        void onCloseEvent(String value);

        void onExposeEvent(String value);

        void onResultEvent(String value);
    }
}

/*
 * Coordinates search-condition work. It downloads the filter configuration for company, bank and
 * tender searches into local JSON files and keeps the latest business-clue filter in a static
 * field. It also runs the save-condition flow, which first asks the server whether an identical
 * condition already exists. If one does, a message dialog offers to open it; otherwise a save
 * dialog opens with a suggested name, and the caller's callback is wired to its result. All
 * requests are asynchronous, so the cached filter and the files change only when responses arrive.
 */
package com.evtanix.yuqing.utils.filter;

import com.evtanix.yuqing.login.LoginHelper;
import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.ListDataCallback;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.SameCondition;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.view.dialog.MessageDialog;
import com.evtanix.yuqing.view.dialog.SaveConditionDialog;
import com.evtanix.yuqing.widget.web.LocationData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class SearchConditionHelper {
    private SearchConditionHelper() {
    }

    /**
     * Starts three independent requests; they may finish in any order, and each writes only its
     * own file.
     */
    public static final void registerListeners() {
        instance.registerCompanyListener();
        instance.registerBankListener();
        instance.registerTenderListener();
    }

    /**
     * Only a parsed response updates the cached filter, replacing whatever was stored before.
     */
    public static final void fetchFilterBean(LocationData locationData) {
        RequestApi.getInstance().requestBusinessClue(
                locationData,
                new SingleDataCallback<FilterBean>() {
                    @Override
                    protected void onDataParsed(JSONObject originData, FilterBean filterBean) {
                        instance.setFilterBean(filterBean);
                    }
                });
    }

    // Offers to open an already saved identical condition, otherwise opens the save dialog
    public static final void saveCondition(Context context, String type, SearchConditionInfo.ListDTO.ContentDTO item, Function1<? super Boolean, Unit> callback) {
        // For a null item or a logged-out user, no request is made and the callback is never
        // invoked.
        if (item == null || !LoginHelper.isLoggedIn()) {
            return;
        }
        // The same formatted content is used for the duplicate check and then handed to the save
        // dialog.
        String content = SearchFilterUtils.formatContent(item);
        RequestApi.getInstance().isSameSearchCondition(type, content, new SingleDataCallback<SameCondition>() {
            @Override
            public void onFailure(int retcode, String retmsg, String data) {
                super.onFailure(retcode, retmsg, data);
                ToastUtils.showToastRes(R.string.s_network_busy);
                if (callback != null) {
                    callback.invoke(false);
                }
            }

            @SuppressLint("StringFormatInvalid")
            @Override
            protected void onDataParsed(JSONObject originData, SameCondition sameCondition) {
                // A condition counts as already saved only when the response carries a non-empty
                // condition id.
                boolean isSame = sameCondition != null && sameCondition.getCondition_id() != null
                        && sameCondition.getCondition_id().length() > 0;
                if (isSame) {
                    //有相同条件
                    BaseDialog dialog = MessageDialog.createBuilder()
                            .setTitle(ResourceUtils.getString2(R.string.str_tips))
                            .setMessage(ResourceUtils.getString2(R.string.save_already_message))
                            .setMessageColor(R.color.text_one_color_D1000000)
                            .setCancelText(ResourceUtils.getString2(R.string.cancel))
                            .setCancelColor(R.color.text_two_color_85000000)
                            .setConfirmText(ResourceUtils.getString2(R.string.save_already_view_condition))
                            .setConfirmColor(R.color.color_005DD0)
                            .setConfirmAction(new ConditionDialogAction(context, type, sameCondition))
                            .build();
                    // Dialogs are shown only for an AppCompatActivity context; in this duplicate
                    // branch the caller's callback is never invoked.
                    if (context instanceof AppCompatActivity) {
                        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "MessageDialog");
                    }
                } else {
                    //没有相同条件
                    String saveTitle = SearchFilterUtils.getKeywordText(item.getParams(), false);
                    // Uses the keyword text when it is non-empty. Otherwise it uses the numbered
                    // save title: the server total plus one, so a total of 4 gives 5, or 1 when no
                    // total is returned. A null context gives a null name.
                    String defaultName = saveTitle == null || saveTitle.length() == 0
                            ? context == null
                            ? null : context.getString(R.string.save_title, sameCondition != null && sameCondition.getTotal() != null
                            ? sameCondition.getTotal() + 1 : 1)
                            : saveTitle;
                    SaveConditionDialog dialog = SaveConditionDialog.factory.create(content, type, defaultName);
                    if (context instanceof AppCompatActivity) {
                        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "SaveConditionDialog");
                    }
                    // The listener is attached after show; the dialog's result reaches the
                    // caller's callback through SaveResultCallback.
                    dialog.setResultListener(new SaveResultCallback(callback));
                }
            }
        });
    }

    public final FilterBean getFilterBean() {
        return filterBean;
    }

    public final void registerCompanyListener() {
        // Each search type's config list is saved asynchronously under its own file name in the
        // application's storage.
        RequestApi.getInstance().requestSearchConditionConfig("COMPANY_SEARCH", new ListDataCallback<FilterBean>() {
            @Override
            protected void onListParsed(JSONObject originData, List<FilterBean> configList) {
                JsonUtils.saveListAsync(MainApplication.getApplication(), configList, "mixed_filter.json");
            }
        });
    }

    public final void registerBankListener() {
        RequestApi.getInstance().requestSearchConditionConfig("OPEN_BANK", new ListDataCallback<FilterBean>() {
            @Override
            protected void onListParsed(JSONObject originData, List<FilterBean> configList) {
                JsonUtils.saveListAsync(MainApplication.getApplication(), configList, "bank_filter.json");
            }
        });
    }

    public final void registerTenderListener() {
        RequestApi.getInstance().requestSearchConditionConfig("TENDER_BIDDER", new ListDataCallback<FilterBean>() {
            @Override
            protected void onListParsed(JSONObject originData, List<FilterBean> configList) {
                JsonUtils.saveListAsync(MainApplication.getApplication(), configList, "bidding_more_filter.json");
            }
        });
    }

    public final void setFilterBean(FilterBean filterBean) {
        SearchConditionHelper.filterBean = filterBean;
    }

    /**
     * Shared by the singleton and the static methods; null until the first successful
     * business-clue response.
     */
    private static FilterBean filterBean = null;

    public static final SearchConditionHelper instance = new SearchConditionHelper();
}

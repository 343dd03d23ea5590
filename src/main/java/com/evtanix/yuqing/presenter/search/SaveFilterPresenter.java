/*
 * Loads, deletes and subscribes to saved search conditions for the save-filter fragment. Each
 * method shows the fragment's progress indicator, sends one request, and hides the indicator in
 * onComplete. Results are reported through view callbacks, a caller-supplied
 * SaveConditionCallback, or a toast.
 */
package com.evtanix.yuqing.presenter.search;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.callback.SaveConditionCallback;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.fragment.search.SaveFilterFragment;

import java.util.List;

import org.json.JSONObject;

public class SaveFilterPresenter extends BasePresenter<SaveFilterFragment> {

    /**
     * showProgress controls both the show here and the hide in onComplete, so a silent refresh
     * shows no indicator at all. Pages are requested 100 conditions at a time.
     */
    public void loadConditions(boolean showProgress, String type, String conditionId, int page) {
        if (isViewAttached() && showProgress) getView().showProgress(true);

        RequestApi.getInstance().requestSearchCondition(type, conditionId, page, 100,
                new SingleDataCallback<SearchConditionInfo>() {
                    @Override
                    protected void onDataParsed(JSONObject response, SearchConditionInfo data) {
                        // Checked first, because every branch below talks to the view.
                        if (!isViewAttached()) {
                            return;
                        }

                        if (data != null && data.getTotal() > 0) {
                            getView().onFilterPageLoaded(data);
                        } else {
                            // A null body or a total of 0 is reported as a failed load, the same
                            // as a request error.
                            getView().onLoadFailed();
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();

                        if (isViewAttached() && showProgress) {
                            getView().showProgress(false);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, String json) {
                        // onLoadFailed is also used for transport errors, so the view handles
                        // empty results and failures the same way.
                        if (isViewAttached()) {
                            getView().onLoadFailed();
                        }
                    }
                });
    }

    /**
     * isDeleteAll is passed through to the request unchanged, with the given list of conditions.
     */
    public void deleteCondition(String type, List<SearchConditionInfo.ListDTO> conditions, boolean isDeleteAll) {
        if (isViewAttached()) {
            getView().showProgress(true);
        }
        RequestApi.getInstance().deleteSearchConditions(type, conditions, isDeleteAll, new SingleDataCallback<Object>() {
            @Override
            protected void onComplete() {
                super.onComplete();
                if (isViewAttached()) {
                    getView().showProgress(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String json) {
                super.onFailure(errorCode, errorMsg, json);
                // The failure toast is shown even if the view has gone.
                ToastUtils.showToast("删除失败");
            }

            @Override
            protected void onDataParsed(JSONObject response, Object data) {
                if (isViewAttached()) {
                    // The view gets the same list that was sent for deletion, so it can drop those
                    // entries without reloading.
                    getView().onFilterListLoaded(conditions);
                }
                // The toast is shown whether or not the view is still attached.
                ToastUtils.showToast("已删除该条件");
            }
        });
    }

    /**
     * info must not be null, because its title and id are read before the request. isCancel picks
     * between cancelling and turning on the subscription.
     */
    public void subscribeCondition(String type, boolean isCancel, final SearchConditionInfo.ListDTO info, final SaveConditionCallback callback) {
        if (isViewAttached()) {
            getView().showProgress(true);
        }
        RequestApi.getInstance().updateSearchCondition(type, isCancel, info.getTitle(), info.getCondition_id(), new SingleDataCallback<Object>() {
            @Override
            protected void onComplete() {
                super.onComplete();
                if (isViewAttached()) {
                    getView().showProgress(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String json) {
                if (isViewAttached()) {
                    // The callback is told about failure only while the view is attached, but the
                    // toast always shows.
                    callback.onSaveFilter(false);
                }
                // The toast text depends on isCancel.
                ToastUtils.showToast(isCancel ? "取消订阅通知失败" : "打开订阅通知失败");
            }

            @Override
            protected void onDataParsed(JSONObject response, Object data) {
                if (isViewAttached()) {
                    // Success is reported only while the view is attached; a detached view leaves
                    // the callback uncalled.
                    callback.onSaveFilter(true);
                }
            }
        });
    }
}

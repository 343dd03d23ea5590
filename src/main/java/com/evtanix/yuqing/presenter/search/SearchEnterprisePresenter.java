/*
 * Runs the enterprise search. Each call requests one page of company results; the first page also
 * rebuilds the header area above the list from a boss search and a comprehensive data request.
 * When either of those is missing or empty, it falls back to a group summary request. The two
 * header requests run in parallel as Completables merged into one, and the merge's onComplete
 * decides which header path to take once both have replied. The keyword is compared at every step,
 * so replies from a newer search's predecessor never overwrite state. total mirrors the last
 * accepted result count.
 */
package com.evtanix.yuqing.presenter.search;

import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchBossInfo;
import com.evtanix.yuqing.bean.search.SearchDataInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.bean.search.SearchGroupInfo;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.search.presenter.SearchPresenter;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.utils.monitor.PageLoadRecorder;
import com.evtanix.yuqing.view.fragment.search.SearchEnterpriseFragment;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchEnterprisePresenter extends SearchPresenter<SearchEnterpriseFragment> {

	/**
	 * Holds the count from the last accepted result page. It is set to 0 on an empty reply or an
	 * error.
	 */
	public int total;
	/**
	 * These three fields hold header data for the current keyword. Each first-page search resets
	 * them to null, and the loaders and the fallback refill them.
	 */
	private SearchBossInfo bossInfo = null;
	private SearchDataInfo dataInfo = null;
	private SearchGroupInfo groupInfo = null;

	/**
	 * Progress is hidden in the result request's onComplete, whatever showProgress was.
	 */
	@Override
	public void doSearch(boolean showProgress, int type, String keyword, int page, FilterData filterData) {
		if (isViewAttached() && showProgress) {
			getView().showProgress(true);
		}
		if (isViewAttached()) {
			getView().updateSaveTipsVisibility();
		}
		// Marks the start of the request; pageRequestedTime is recorded once an accepted reply is
		// parsed.
		PageLoadRecorder.recordPageTime("search_enterprise_page", "pageRequestTime");
		this.keyword = keyword;
		// Headers are rebuilt only for page 1. Later pages keep the header data that is already
		// stored.
		if (page == 1) {
			// Clears the header fields and sends nulls to the view before the new requests start,
			// so headers from the previous keyword are not shown during loading.
			reset();
			// Both loaders call emitter.onComplete() on success and on failure alike. bossInfo and dataInfo
			// are null after a failure, which sends the check below to the group fallback.
			io.reactivex.Completable.mergeArray(io.reactivex.Completable.create(emitter -> loadBossInfo(keyword, page, filterData, emitter)),
					io.reactivex.Completable.create(emitter -> loadDataInfo(keyword, emitter)))
					.subscribe(new io.reactivex.CompletableObserver() {
						@Override
						public void onSubscribe(io.reactivex.disposables.Disposable d) {
						}

						@Override
						public void onComplete() {
							// The keyword captured for this search must still match the
							// presenter's; if a newer search has started, this merge does nothing.
							if (!TextUtils.equals(keyword, SearchEnterprisePresenter.this.keyword)) return;
							// For example, a boss reply with an empty list but full module data
							// still goes to the group request. Only when both lists are non-empty
							// does the view get the headers at once, with groupInfo left null.
							if (bossInfo == null ||
									dataInfo == null ||
									CommonUtils2.isEmptyCollection(dataInfo.getModule_data()) ||
									CommonUtils2.isEmptyCollection(bossInfo.getList())) {
								// header data incomplete: fall back to the group info
								RequestApi.getInstance().requestGroupProductInvestSummary(keyword, filterData, new SingleDataCallback<SearchGroupInfo>() {
									@Override
									protected void onDataParsed(JSONObject data, SearchGroupInfo searchGroupInfo) {
										// The fallback updates the headers with the group summary
										// plus whatever boss and data info are stored, either of
										// which may be null.
										if (SearchParamHelper.differsFromResponseParams(SearchEnterprisePresenter.this.keyword, filterData, data)) return;
										groupInfo = searchGroupInfo;
										if (isViewAttached()) {
											getView().updateAboutHeaders(groupInfo, bossInfo, dataInfo);
										}
									}
								});
							} else {
								if (isViewAttached()) {
									getView().updateAboutHeaders(groupInfo, bossInfo, dataInfo);
								}
							}
						}

						// Errors are ignored, so a loader that throws leaves the header area in
						// its reset state.
						@Override
						public void onError(Throwable throwable) {
						}
					});
		}
		// The result request runs for every page, and on page 1 it runs alongside the header
		// requests.
		RequestApi.getInstance().searchByTypeRx(type, keyword, page, filterData, new SingleDataCallback<SearchEnterpriseInfo>() {
			@Override
			protected void onComplete() {
				super.onComplete();
				if (isViewAttached()) {
					getView().showProgress(false);
				}
			}

			@Override
			protected void onDataParsed(JSONObject data, SearchEnterpriseInfo searchEnterpriseInfo) {
				if (SearchParamHelper.differsFromResponseParams(SearchEnterprisePresenter.this.keyword, filterData, data)) return;
				PageLoadRecorder.recordPageTime("search_enterprise_page", "pageRequestedTime");
				// A null body or a total of 0 takes the empty path. A positive total turns each
				// list entry into a row tagged module_type 1.
				if (searchEnterpriseInfo != null && searchEnterpriseInfo.getTotal() > 0) {
					List<SearchDetailAllInfo> resultInfos = new ArrayList<>();
					total = searchEnterpriseInfo.getTotal();
					for (SearchEnterpriseInfo.ListDTO listInfo : searchEnterpriseInfo.getList()) {
						SearchDetailAllInfo detailAllInfo = new SearchDetailAllInfo();
						detailAllInfo.module_type = 1;
						detailAllInfo.object = listInfo;
						resultInfos.add(detailAllInfo);
					}
					if (isViewAttached()) {
						getView().showSearchResult(searchEnterpriseInfo.getTotal(), searchEnterpriseInfo.getNext_page(), resultInfos);
					}
				} else {
					total = 0;
					showEmptyState(showProgress, type, keyword, page, filterData);
				}
			}

			@Override
			public void onDataReceived(int errcode, String errmsg, SearchEnterpriseInfo bean) {
				super.onDataReceived(errcode, errmsg, bean);
				// total is cleared before showErrorState, so a failed request does not leave the
				// previous count behind.
				total = 0;
				showErrorState(errcode, bean.getTotal(), bean.next_quota, bean.permission_key, showProgress, type, keyword, page, filterData);
			}

		});

	}


	public void reset() {
		bossInfo = null;
		groupInfo = null;
		dataInfo = null;
		if (isViewAttached()) {
			getView().updateAboutHeaders(groupInfo, bossInfo, dataInfo);
		}
	}

	/**
	 * Stores the comprehensive search reply only while its keyword is still current. It completes
	 * the emitter on both success and failure, so the merge is never left waiting on this request.
	 */
	private void loadDataInfo(String keyword, io.reactivex.CompletableEmitter emitter) throws Exception {
		RequestApi.getInstance().requestComprehensiveSearch(keyword, new SingleDataCallback<SearchDataInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchDataInfo searchDataInfo) {
				if (TextUtils.equals(keyword, SearchEnterprisePresenter.this.keyword)) dataInfo = searchDataInfo;
				emitter.onComplete();
			}

			@Override
			public void onFailure(int errCode, String errorMsg, String innerMsg) {
				super.onFailure(errCode, errorMsg, innerMsg);
				if (TextUtils.equals(keyword, SearchEnterprisePresenter.this.keyword)) dataInfo = null;
				emitter.onComplete();
			}
		});
	}

	/**
	 * Reuses the type 1 search, with the same page and filter as the result request, to fill the
	 * boss part of the header. It completes the emitter in both outcomes.
	 */
	private void loadBossInfo(String keyword, int page, FilterData filterData, io.reactivex.CompletableEmitter emitter) throws Exception {
		RequestApi.getInstance().searchByTypeRx(1, keyword, page, filterData, new SingleDataCallback<SearchBossInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchBossInfo aBossInfo) {
				if (TextUtils.equals(keyword, SearchEnterprisePresenter.this.keyword)) bossInfo = aBossInfo;
				emitter.onComplete();
			}

			@Override
			public void onFailure(int errCode, String errorMsg, String innerMsg) {
				super.onFailure(errCode, errorMsg, innerMsg);
				if (TextUtils.equals(keyword, SearchEnterprisePresenter.this.keyword)) bossInfo = null;
				emitter.onComplete();
			}
		});
	}
}

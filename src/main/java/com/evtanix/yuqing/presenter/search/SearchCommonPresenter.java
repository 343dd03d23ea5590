package com.evtanix.yuqing.presenter.search;

import cbas.api.event.EventAction;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchBiddingInfo;
import com.evtanix.yuqing.bean.search.SearchBossInfo;
import com.evtanix.yuqing.bean.search.SearchCopyRightInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchPatentInfo;
import com.evtanix.yuqing.bean.search.SearchRiskInfo;
import com.evtanix.yuqing.bean.search.SearchTrademarkInfo;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.search.presenter.SearchPresenter;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ExportHelper;
import com.evtanix.yuqing.utils.StringHelper;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.view.fragment.search.SearchCommonFragment;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchCommonPresenter extends SearchPresenter<SearchCommonFragment> {


	/**
	 * Passed unchanged as the last argument of ExportHelper.export. Nothing in this class assigns
	 * it, so callers set it before calling exportData.
	 */
	public int exportSource;


	/**
	 * Holds the is_latest value from the last patent reply that had a body, and is copied into the
	 * filter before each patent request. It is null until such a reply arrives or setPatentLatest
	 * is called.
	 */
	private Integer patentLatest = null;

	/**
	 * Starts the result request and, for patent and trademark only, the group request. The group
	 * request here always shows its progress; searchAll lets the caller choose the two progress
	 * flags separately.
	 */
	@Override
	public void doSearch(boolean showProgress, int type, String keyword, int page, FilterData filterData) {
		dispatchSearch(showProgress, type, keyword, page, filterData);
		loadGroups(true, type, keyword, filterData);
	}

	/**
	 * The keyword is stored before any request starts, because every callback compares its reply
	 * against this field to reject answers to older searches. A type outside 1, 2, 3, 4, 5 and 9
	 * starts no request.
	 */
	private void dispatchSearch(boolean showProgress, int type, String keyword, int page, FilterData filterData) {
		this.keyword = keyword;
		if (isViewAttached() && showProgress) {
			getView().showProgress(true);
		}
		// Type 4 is the patent search. The stored patentLatest is written into filterData first,
		// so the request sends the value from the previous patent reply. For example, if the last
		// reply had is_latest 1, the next page request also sends 1.
		if (type == 4) {
			filterData.setPatent_Latest(patentLatest);
			searchPatent(showProgress, type, keyword, page, filterData);
		} else if (type == 3) {
			searchTrademark(showProgress, type, keyword, page, filterData);
		} else if (type == 5) {
			searchCopyRight(showProgress, type, keyword, page, filterData);
		} else if (type == 2) {
			searchRisk(showProgress, type, keyword, page, filterData);
		} else if (type == 1) {
			searchBoss(showProgress, type, keyword, page, filterData);
		} else if (type == 9) {
			searchBidding(showProgress, type, keyword, page, filterData);
		}
	}

	private void searchBidding(boolean showProgress, int type, String keyword, int page, FilterData filterData) {
		if (isViewAttached() && showProgress) {
			getView().showProgress(true);
		}
		RequestApi.getInstance().searchByTypeRx(type, keyword, page, filterData, new SingleDataCallback<SearchBiddingInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchBiddingInfo searchBiddingInfo) {
				// The reply's request parameters are compared with the presenter's current keyword
				// and this call's filter. A mismatch returns before anything reaches the view,
				// including the empty state.
				if (SearchParamHelper.differsFromResponseParams(SearchCommonPresenter.this.keyword, filterData, data)) return;
				List<SearchDetailAllInfo> resultInfos = new ArrayList<>();
				// A null body and an empty list both end in showEmptyState, which receives the
				// original request arguments.
				if (searchBiddingInfo == null) {
					showEmptyState(showProgress, type, keyword, page, filterData);
				} else if (CommonUtils2.isEmptyCollection(searchBiddingInfo.getList())) {
					showEmptyState(showProgress, type, keyword, page, filterData);
				} else {
					for (SearchBiddingInfo.BiddingItemDTO module : searchBiddingInfo.getList()
						 ) {

						SearchDetailAllInfo detailData = new SearchDetailAllInfo();
						detailData.module_type = 8;
						detailData.object = module;
						resultInfos.add(detailData);
					}
					if (isViewAttached()) {
						// The reply's total and next page go to the view with the rows. The rows
						// are built even with no view attached, but they are only delivered while
						// a view is attached.
						getView().showSearchResult(searchBiddingInfo.getTotal(), searchBiddingInfo.getNext_page(), resultInfos);
					}

				}
			}

			// Progress is hidden only when this request asked for it, so a call with showProgress
			// false never touches the indicator.
			@Override
			protected void onComplete() {
				super.onComplete();
				if (isViewAttached() && showProgress) {
					getView().showProgress(false);
				}
			}

			// The base handling runs first. Then the error code, together with the reply's total,
			// next_quota and permission_key, goes to showErrorState with the original request
			// arguments.
			@Override
			public void onDataReceived(int errcode, String errmsg, SearchBiddingInfo bean) {
				super.onDataReceived(errcode, errmsg, bean);
				showErrorState(errcode, bean.getTotal(), bean.next_quota, bean.permission_key, showProgress, type, keyword, page, filterData);
			}

		});
	}

	/**
	 * Follows the same flow as searchBidding, with rows tagged module_type 2.
	 */
	private void searchBoss(boolean showProgress, int type, String keyword, int page, FilterData filterData) {
		if (isViewAttached() && showProgress) {
			getView().showProgress(true);
		}
		RequestApi.getInstance().searchByTypeRx(type, keyword, page, filterData, new SingleDataCallback<SearchBossInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchBossInfo searchBossInfo) {
				if (SearchParamHelper.differsFromResponseParams(SearchCommonPresenter.this.keyword, filterData, data)) return;
				List<SearchDetailAllInfo> resultInfos = new ArrayList<>();
				if (searchBossInfo == null) {
					showEmptyState(showProgress, type, keyword, page, filterData);
				} else if (CommonUtils2.isEmptyCollection(searchBossInfo.getList())) {
					showEmptyState(showProgress, type, keyword, page, filterData);
				} else {
					for (SearchBossInfo.ListDTO module : searchBossInfo.getList()
						 ) {

						SearchDetailAllInfo detailData = new SearchDetailAllInfo();
						detailData.module_type = 2;
						detailData.object = module;
						resultInfos.add(detailData);
					}
					if (isViewAttached()) {
						getView().showSearchResult(searchBossInfo.getTotal(), searchBossInfo.getNext_page(), resultInfos);
					}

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
			public void onDataReceived(int errcode, String errmsg, SearchBossInfo bean) {
				super.onDataReceived(errcode, errmsg, bean);
				showErrorState(errcode, bean.getTotal(), bean.next_quota, bean.permission_key, showProgress, type, keyword, page, filterData);
			}

		});

	}

	/**
	 * Follows the same flow as searchBidding, with rows tagged module_type 3.
	 */
	private void searchRisk(boolean showProgress, int type, String keyword, int page, FilterData filterData) {
		if (isViewAttached() && showProgress) {
			getView().showProgress(true);
		}
		RequestApi.getInstance().searchByTypeRx(type, keyword, page, filterData, new SingleDataCallback<SearchRiskInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchRiskInfo bean) {
				if (SearchParamHelper.differsFromResponseParams(SearchCommonPresenter.this.keyword, filterData, data)) return;
				List<SearchDetailAllInfo> resultInfos = new ArrayList<>();
				if (bean == null) {
					showEmptyState(showProgress, type, keyword, page, filterData);
				} else if (CommonUtils2.isEmptyCollection(bean.getList())) {
					showEmptyState(showProgress, type, keyword, page, filterData);
				} else {
					for (SearchRiskInfo.ListDTO module : bean.getList()
						 ) {

						SearchDetailAllInfo detailAllInfo = new SearchDetailAllInfo();
						detailAllInfo.module_type = 3;
						detailAllInfo.object = module;
						resultInfos.add(detailAllInfo);
					}
					if (isViewAttached()) {
						getView().showSearchResult(bean.getTotal(), bean.getNext_page(), resultInfos);
					}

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
			public void onDataReceived(int errcode, String errmsg, SearchRiskInfo bean) {
				super.onDataReceived(errcode, errmsg, bean);
				showErrorState(errcode, bean.getTotal(), bean.next_quota, bean.permission_key, showProgress, type, keyword, page, filterData);
			}

		});
	}

	/**
	 * Unlike the three methods above, this does not turn progress on itself; the indicator comes
	 * only from dispatchSearch. Rows are tagged module_type 7.
	 */
	private void searchTrademark(boolean showProgress, int type, String keyword, int pageIndex, FilterData filterData) {
		RequestApi.getInstance().searchByTypeRx(type, keyword, pageIndex, filterData, new SingleDataCallback<SearchTrademarkInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchTrademarkInfo bean) {
				if (SearchParamHelper.differsFromResponseParams(SearchCommonPresenter.this.keyword, filterData, data)) return;
				List<SearchDetailAllInfo> resultInfos = new ArrayList<>();
				if (bean == null) {
					showEmptyState(showProgress, type, keyword, pageIndex, filterData);
				} else if (CommonUtils2.isEmptyCollection(bean.getList())) {
					showEmptyState(showProgress, type, keyword, pageIndex, filterData);
				} else {
					for (SearchTrademarkInfo.TrademarkItem module : bean.getList()
						 ) {
						SearchDetailAllInfo detailData = new SearchDetailAllInfo();
						detailData.module_type = 7;
						detailData.object = module;
						resultInfos.add(detailData);
					}
					if (isViewAttached()) {
						getView().showSearchResult(bean.getTotal(), bean.getNext_page(), resultInfos);
					}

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
			public void onDataReceived(int errcode, String errmsg, SearchTrademarkInfo bean) {
				super.onDataReceived(errcode, errmsg, bean);
				showErrorState(errcode, bean.getTotal(), bean.next_quota, bean.permission_key, showProgress, type, keyword, pageIndex, filterData);
			}

		});
	}

	private void searchCopyRight(boolean showProgress, int type, String keyword, int pageIndex, FilterData filterData) {
		RequestApi.getInstance().searchByTypeRx(type, keyword, pageIndex, filterData, new SingleDataCallback<SearchCopyRightInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchCopyRightInfo bean) {
				if (SearchParamHelper.differsFromResponseParams(SearchCommonPresenter.this.keyword, filterData, data)) return;
				List<SearchDetailAllInfo> resultInfos = new ArrayList<>();
				if (bean == null) {
					showEmptyState(showProgress, type, keyword, pageIndex, filterData);
				} else if (CommonUtils2.isEmptyCollection(bean.getItems())) {
					showEmptyState(showProgress, type, keyword, pageIndex, filterData);
				} else {
					for (SearchCopyRightInfo.ItemsDTO module : bean.getItems()
						 ) {
						SearchDetailAllInfo detailData = new SearchDetailAllInfo();
						detailData.module_type = 4;
						detailData.object = module;
						resultInfos.add(detailData);
					}
					if (isViewAttached()) {
						// The whole reply is handed to updateCopyRightData before
						// showSearchResult, so the view already holds it when the rows arrive.
						getView().updateCopyRightData(bean);
						getView().showSearchResult(bean.getTotal(), bean.getNext_page(), resultInfos);
					}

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
			public void onDataReceived(int errcode, String errmsg, SearchCopyRightInfo bean) {
				super.onDataReceived(errcode, errmsg, bean);
				showErrorState(errcode, bean.getTotal(), bean.next_quota, bean.permission_key, showProgress, type, keyword, pageIndex, filterData);
			}

		});
	}

	private void searchPatent(boolean showProgress, int type, String keyword, int pageIndex, FilterData filterData) {
		RequestApi.getInstance().searchByTypeRx(type, keyword, pageIndex, filterData, new SingleDataCallback<SearchPatentInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchPatentInfo bean) {
				if (SearchParamHelper.differsFromResponseParams(SearchCommonPresenter.this.keyword, filterData, data)) return;
				List<SearchDetailAllInfo> resultInfos = new ArrayList<>();
				if (bean == null) {
					showEmptyState(showProgress, type, keyword, pageIndex, filterData);
				} else {
					// is_latest is stored whenever a body arrives, even when its list is empty, so
					// the next patent request carries it (see dispatchSearch).
					patentLatest = bean.getIs_latest();
					if (CommonUtils2.isEmptyCollection(bean.getList())) {
						showEmptyState(showProgress, type, keyword, pageIndex, filterData);
					} else {
						for (SearchPatentInfo.PatentItem module : bean.getList()
							 ) {
							SearchDetailAllInfo detailData = new SearchDetailAllInfo();
							detailData.module_type = 6;
							detailData.object = module;
							resultInfos.add(detailData);
						}
						if (isViewAttached()) {
							getView().showSearchResult(bean.getTotal(), bean.getNext_page(), resultInfos);
						}

					}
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
			public void onDataReceived(int errcode, String errmsg, SearchPatentInfo bean) {
				super.onDataReceived(errcode, errmsg, bean);
				showErrorState(errcode, bean.getTotal(), bean.next_quota, bean.permission_key, showProgress, type, keyword, pageIndex, filterData);

			}


		});
	}


	private Unit fillItem(Object item, boolean gotoDetail, int searchType, String keyWord) {
		if (!isViewAttached()) {
			return null;
		}
		String companyId = null;
		String companyName = null;
		String companyLogo = null;
		String registeredNo = null;
		String registeredType = null;
		if (item instanceof SearchCopyRightInfo.ItemsDTO) {
			SearchCopyRightInfo.ItemsDTO searchModule = (SearchCopyRightInfo.ItemsDTO) item;
			if (searchModule.getSource() != null) {
				registeredNo = searchModule.getSource().getRegister_num();
				registeredType = searchModule.getSource().getType();
				companyName = searchModule.getSource().getName();
				companyId = searchModule.getSource().getRegister_num();
			}

		} else if (item instanceof SearchPatentInfo.PatentItem) {
			SearchPatentInfo.PatentItem searchModule = (SearchPatentInfo.PatentItem) item;
			companyId = StringHelper.orEmpty(searchModule.getApplication_number());
			companyName = StringHelper.orEmpty(searchModule.getPatent_name());
			// For patent, trademark, risk, boss and bidding rows, the id also serves as the
			// registered number that navigation needs.
			registeredNo = companyId;
		} else if (item instanceof SearchTrademarkInfo.TrademarkItem) {
			SearchTrademarkInfo.TrademarkItem searchModule = (SearchTrademarkInfo.TrademarkItem) item;
			companyId = StringHelper.orEmpty(searchModule.getKey());
			companyName = StringHelper.orEmpty(searchModule.getTrademark_name());
			// An empty trademark name is replaced with a fixed label, so the saved history entry
			// always has a title.
			companyName = CommonUtils2.isEmptyString(companyName) ? "未公开" : companyName;
			companyLogo = searchModule.getTrademark_logo();
			registeredNo = companyId;
		} else if (item instanceof SearchRiskInfo.ListDTO) {
			SearchRiskInfo.ListDTO searchModule = (SearchRiskInfo.ListDTO) item;
			companyId = searchModule.getOrg_id();
			companyName = searchModule.getName();
			companyLogo = searchModule.getLogo();
			registeredNo = companyId;
		} else if (item instanceof SearchBossInfo.ListDTO) {
			SearchBossInfo.ListDTO searchModule = (SearchBossInfo.ListDTO) item;
			companyId = StringHelper.orEmpty(searchModule.getIfind_psnl_id());
			companyName = StringHelper.orEmpty(searchModule.getPsnl_name());
			// normalizeHttpUrl is applied only to the boss image; trademark and risk logos are
			// kept as received.
			companyLogo = CommonUtils2.normalizeHttpUrl(searchModule.getPsnl_image());
			registeredNo = companyId;
		} else if (item instanceof SearchBiddingInfo.BiddingItemDTO) {
			SearchBiddingInfo.BiddingItemDTO searchModule = (SearchBiddingInfo.BiddingItemDTO) item;
			companyId = StringHelper.orEmpty(searchModule.getUrl_id());
			companyName = StringHelper.orEmpty(searchModule.getTitle());
			registeredNo = companyId;
		}
		if (gotoDetail && !CommonUtils2.isEmptyString(registeredNo)) {
			AppNavigator.openSearchByType(getView().getContext(), searchType, registeredNo, registeredType);
		}
		// The module code is worked out from the view's filter at click time, not from the filter
		// the rows were loaded with.
		String moduleCode = SearchParamHelper.getSearchModuleCode(searchType, getView().getFilterData());
		saveSearchWithExt(searchType, companyName, companyId, registeredNo, companyLogo, moduleCode);
		// Two records are written: one describing the clicked item through saveSearchWithExt, and
		// one holding just the search type and keyword.
		saveSearch(searchType, keyWord);
		return null;
	}

	/**
	 * Exports only on the bidding tab; on any other tab, or with no view attached, it does
	 * nothing. The three fixed string keys, the filter's content DTO and exportSource are passed
	 * to ExportHelper.
	 */
	public void exportData(FilterData filterData) {
		// 9: bidding search
		if (isViewAttached() && getView().getSearchType() == 9) {
			EventTracker.trackAction(TrackingKeys.CZB_EXPORT, "导出数据", EventAction.CLICK);
			ExportHelper.export(getView().getContext(), "boolean_export_tender_search", "search_tender", "business_quota_export_tender_search", filterData.getContentDTO(),exportSource);
		}
	}

	/**
	 * Returns early for a null item, a negative position or a detached view. Otherwise it reads
	 * the search type and keyword from the view, records one click event for that type, and passes
	 * the item, gotoDetail, type and keyword to ErrorRetryAction through
	 * LoginHelper.requireLoginWithCallback.
	 */
	public <T> void trackClick(int position, final T item, final boolean gotoDetail) {
		if (item == null || !isViewAttached() ||position<0){
			return;
		}
		int searchType = getView().getSearchType();
		String keyWord = getView().getKeyword2();
		// Types outside 1, 2, 3, 4, 5 and 9 record no event but still go on to the login step
		// below.
		if (searchType == 3) {
			EventTracker.trackAction(TrackingKeys.TRADEMARK_SEARCH_RESULT, keyWord, EventAction.CLICK);
		} else if (searchType == 5) {
			EventTracker.trackAction(TrackingKeys.COPYRIGHT_SEARCH_RESULT, keyWord, EventAction.CLICK);
		} else if (searchType == 4) {
			EventTracker.trackAction(TrackingKeys.PATENT_SEARCH_RESULT, keyWord, EventAction.CLICK);
		} else if (searchType == 2) {
			EventTracker.trackAction(TrackingKeys.RISK_SEARCH_RESULT, keyWord, EventAction.CLICK);
		} else if (searchType == 1) {
			EventTracker.trackAction(TrackingKeys.BOSS_SEARCH_RESULT, keyWord, EventAction.CLICK);
		} else if (searchType == 9) {
			EventTracker.trackAction(TrackingKeys.CZB_RESULT_SEARCH, keyWord, EventAction.CLICK);
		}
		LoginHelper.requireLoginWithCallback(getView().getContext(), new ErrorRetryAction(this, item, gotoDetail, searchType, keyWord));
	}




	/**
	 * Only patent (4) and trademark (3) have filter groups; every other type returns without a
	 * request. Groups are fetched with the keyword and filter but no page number.
	 */
	public void loadGroups(boolean showProgress, int type, String keyword, FilterData filter) {
		if (type == 4) {
			loadPatentGroups(showProgress, keyword, filter);
		} else if (type == 3) {
			loadTrademarkGroups(showProgress, keyword, filter);
		}
	}

	/**
	 * A missing body or group list passes null to applyFilterGroupSelection, along with the
	 * caller's progress flag.
	 */
	private void loadPatentGroups(boolean showProgress, String keyword, FilterData filter) {
		RequestApi.getInstance().searchPatentsRx(keyword, filter, new SingleDataCallback<SearchPatentInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchPatentInfo bean) {
				// Group responses are not checked with differsFromResponseParams, so a late reply can
				// overwrite groups from a newer search.
				if (isViewAttached()) {
					if (bean == null || bean.getGroup_items() == null) {
						getView().applyFilterGroupSelection(null, showProgress);
					} else {
						getView().applyFilterGroupSelection(bean.getGroup_items(), showProgress);
					}
				}
			}

			// On failure, null is passed with the progress flag set to true, whatever showProgress
			// was.
			@Override
			public void onFailure(int errCode, String errorMsg, String innerMsg) {
				super.onFailure(errCode, errorMsg, innerMsg);
				if (isViewAttached()) {
					getView().applyFilterGroupSelection(null, true);
				}

			}
		});
	}

	/**
	 * Uses the same pattern as loadPatentGroups, but with the trademark aggregation request and
	 * applyFilterGroupReset; it likewise does no stale-reply check.
	 */
	private void loadTrademarkGroups(boolean showProgress, String keyword, FilterData filter) {
		RequestApi.getInstance().fetchTrademarkAggsRx(keyword, filter, new SingleDataCallback<SearchTrademarkInfo>() {
			@Override
			protected void onDataParsed(JSONObject data, SearchTrademarkInfo bean) {
				if (isViewAttached()) {
					if (bean == null || bean.getGroup_items() == null) {
						getView().applyFilterGroupReset(null, showProgress);
					} else {
						getView().applyFilterGroupReset(bean.getGroup_items(), showProgress);
					}
				}
			}

			@Override
			public void onFailure(int errCode, String errorMsg, String innerMsg) {
				super.onFailure(errCode, errorMsg, innerMsg);
				if (isViewAttached()) {
					getView().applyFilterGroupReset(null, true);
				}

			}
		});
	}

	/**
	 * Behaves like doSearch, except that the progress flags for the result request and the group
	 * request are chosen independently.
	 */
	public void searchAll(boolean showSearchProgress, boolean showGroupProgress, int type, String keyword, int pageIndex, FilterData filterData) {
		dispatchSearch(showSearchProgress, type, keyword, pageIndex, filterData);
		loadGroups(showGroupProgress, type, keyword, filterData);
	}


	/**
	 * Public entry to fillItem. Its result is discarded and null is returned as the Unit value.
	 */
	public Unit fillItemDelegate(Object data, boolean gotoDetail, int searchType, String keyWord) {
		fillItem(data, gotoDetail, searchType, keyWord);
		return null;
	}

	/**
	 * Overrides the value that the next patent request copies into its filter, and that a later
	 * patent reply with a body will replace.
	 */
	public void setPatentLatest(Integer patentLatest) {
		this.patentLatest = patentLatest;
	}

}

/*
 * Builds the enterprise detail page as one RecyclerView list of mixed modules. Each
 * EnterpriseDetailAllInfo item carries a module_type, which getItemViewType turns into a view
 * type. onCreateViewHolder inflates the layout and builds the holder for that type.
 * onBindViewHolder checks that the item's payload object has the expected class before casting the
 * holder and handing the payload to it. Callbacks, the page source and the display mode given to
 * the constructor go only to the holders that use them. Shareholder, survey and related modules
 * are also told whether the rows next to them share their view type.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.AtlasAllinfo;
import com.evtanix.yuqing.bean.DeepAnalysisAllInfo;
import com.evtanix.yuqing.bean.EnterDetailDynamicInfo;
import com.evtanix.yuqing.bean.EnterpriseBasicInfo;
import com.evtanix.yuqing.bean.EnterpriseDetailAllInfo;
import com.evtanix.yuqing.bean.EnterpriseDetailFinancialInfo;
import com.evtanix.yuqing.bean.EnterpriseDetailHeader;
import com.evtanix.yuqing.bean.EnterpriseEexternalInfo;
import com.evtanix.yuqing.bean.RelaCompanyAllInfo;
import com.evtanix.yuqing.bean.RelatedAllInfo;
import com.evtanix.yuqing.bean.RiskAllInfo;
import com.evtanix.yuqing.bean.ShareHolderAllInfo;
import com.evtanix.yuqing.bean.StockInfo;
import com.evtanix.yuqing.bean.StockNewInfo;
import com.evtanix.yuqing.bean.SurveryAllInfo;
import com.evtanix.yuqing.bean.enterprise.EnterpriseDetailGonggeList;
import com.evtanix.yuqing.view.adapter.enterdetail.EnterpriseGongGeListViewHolder;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;

import java.util.List;

public class EnterpriseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<EnterpriseDetailAllInfo> items;
    private ItemClickListener<EnterpriseBasicInfo> basicInfoCallback;
    /**
     * Second basic-info callback; it goes, together with the first callback and the display mode,
     * to the basic-info holder only.
     */
    private ItemClickListener<EnterpriseBasicInfo> basicInfoCallbackAlt;
    /**
     * Click callback given to the external-info holder.
     */
    private ItemClickListener<EnterpriseEexternalInfo.EnterpriseEexternalListInfo> externalInfoCallback;
    private String pageSource;
    /**
     * Display mode value passed only to the basic-info holder.
     */
    private int displayMode;
    /**
     * WebView used by the finance-analysis holder. It must be assigned before a type-14 row is
     * created; otherwise that row gets a DefaultViewHolder.
     */
    public HXJsBridgeWebView webView = null;

    public EnterpriseDetailAdapter(Context context, String pageSource, List<EnterpriseDetailAllInfo> items,
                                   int displayMode,
                                   ItemClickListener<EnterpriseBasicInfo> basicInfoCallback,
                                   ItemClickListener<EnterpriseEexternalInfo.EnterpriseEexternalListInfo> externalInfoCallback,
                                   ItemClickListener<EnterpriseBasicInfo> basicInfoCallbackAlt) {
        this.context = context;
        // Stored by reference, so the caller's later changes to this list show up here and need an
        // adapter notify to be drawn.
        this.items = items;
        this.basicInfoCallback = basicInfoCallback;
        this.basicInfoCallbackAlt = basicInfoCallbackAlt;
        this.externalInfoCallback = externalInfoCallback;
        this.pageSource = pageSource;
        this.displayMode = displayMode;
    }

    //下一个列表项的布局是否与当前项一致
    private boolean isSameTypeAsNext(int currentPosition) {
        // Example with view types [-1, 2, 2, -2]: position 1 gives true because position 2 is also
        // type 2, and position 2 gives false because position 3 is -2. The last position always
        // gives false.
        int nextPos = currentPosition + 1;
        //是否到达最后一项
        if (nextPos < getItemCount()) {
            int nextViewType = getItemViewType(nextPos);
            int itemViewType = getItemViewType(currentPosition);
            return (itemViewType == nextViewType);
        }
        return false;
    }

    //上一个列表项的布局是否与当前项一致
    private boolean isSameTypeAsPrevious(int currentPosition) {
        // Mirror of isSameTypeAsNext. With types [-1, 2, 2, -2], position 2 gives true, and
        // position 1 gives false because position 0 is -1. Position 0 always gives false.
        int preNextPos = currentPosition - 1;
        //是否到达第一项
        if (preNextPos >= 0) {
            int preViewType = getItemViewType(preNextPos);
            int itemViewType = getItemViewType(currentPosition);
            return (itemViewType == preViewType);
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Recognised module_type values are returned unchanged as the view type. Any other value
        // falls to the base implementation, which returns 0, and type 0 gets the default holder in
        // onCreateViewHolder; for example, module_type 9 becomes view type 0 and shows
        // item_default_view. Adding a module means extending this chain, onCreateViewHolder and
        // onBindViewHolder together.
        int viewType = items.get(position).module_type;
        if (viewType == 1) {
            return 1;
        } else if (viewType == 2) {
            return 2;
        } else if (viewType == 11) {
            return 11;
        } else if (viewType == 4) {
            return 4;
        } else if (viewType == 5) {
            return 5;
        }else if (viewType == 6) {
            return 6;
        }else if (viewType == 7) {
            return 7;
        }else if (viewType == -2) {
            return -2;
        } else if (viewType == -3) {
            return -3;
        } else if (viewType == -1) {
            return -1;
        } else if (viewType == 10) {
            return 10;
        } else if (viewType == 12) {
            return 12;
        } else if (viewType == 13) {
            return 13;
        } else if (viewType == 14) {
            return 14;
        } else if (viewType == 15) {
            return 15;
        } else if (viewType == 16) {
            return 16;
        }else if (viewType == 18) {
            return 18;
        } else {
            return super.getItemViewType(position);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EnterpriseDetailAllInfo item = items.get(position);

        switch (getItemViewType(position)) {
            case 1:
                // Each case casts only after an instanceof check on the payload, so an item whose
                // object has the wrong class leaves the holder unbound.
                if (item.object instanceof EnterpriseBasicInfo) {
                    EnterpriseBasicInfo basicInfo = (EnterpriseBasicInfo) item.object;
                    EnterpriseBasicInfoViewHolder enterpriseBasicInfoVH = (EnterpriseBasicInfoViewHolder) holder;
                    enterpriseBasicInfoVH.bind(basicInfo);
                }
                break;
            case 2:
                if (item.object instanceof ShareHolderAllInfo) {
                    ShareHolderAllInfo shareHolderAllInfo = (ShareHolderAllInfo) item.object;
                    EnterpriseShareHolderViewHolder enterpriseShareHolderViewHolder = (EnterpriseShareHolderViewHolder) holder;
                    // The two flags tell the holder whether the row above and the row below are
                    // the same module type.
                    enterpriseShareHolderViewHolder.bind(shareHolderAllInfo,isSameTypeAsPrevious(position), isSameTypeAsNext(position));
                }
                break;
            case 4:
                if (item.object instanceof AtlasAllinfo) {
                    AtlasAllinfo atlasAllinfo = (AtlasAllinfo) item.object;
                    EnterpriseAtlasViewHolder enterpriseAtlasViewHolder = (EnterpriseAtlasViewHolder) holder;
                    enterpriseAtlasViewHolder.bind(atlasAllinfo);
                }
                break;
            case 5:
                if (item.object instanceof SurveryAllInfo) {
                    SurveryAllInfo surveryAllInfo = (SurveryAllInfo) item.object;
                    EnterpriseSurveyViewHolder enterpriseSurveyViewHolder = (EnterpriseSurveyViewHolder) holder;
                    enterpriseSurveyViewHolder.bind(surveryAllInfo,isSameTypeAsPrevious(position), isSameTypeAsNext(position));
                }
                break;
            case 6:
                if (item.object instanceof StockInfo) {
                    StockInfo stockInfo = (StockInfo) item.object;
                    EnterpriseStockViewHolder enterpriseStockVH = (EnterpriseStockViewHolder) holder;
                    enterpriseStockVH.bind(stockInfo);
                }
                break;
            case 7:
                if (item.object instanceof EnterpriseDetailGonggeList) {
                    EnterpriseDetailGonggeList gongGeList = (EnterpriseDetailGonggeList) item.object;
                    EnterpriseGongGeListViewHolder enterpriseGongGeList = (EnterpriseGongGeListViewHolder) holder;
                    enterpriseGongGeList.bindData(gongGeList);
                }
                break;
            case 11:
                if (item.object instanceof RiskAllInfo) {
                    RiskAllInfo riskAllInfo = (RiskAllInfo) item.object;
                    EnterpriseRiskViewHolder enterpriseRiskVH = (EnterpriseRiskViewHolder) holder;
                    enterpriseRiskVH.bind(riskAllInfo);
                }
                break;
            case -1:
                if (item.object instanceof EnterpriseDetailHeader) {
                    EnterpriseDetailHeader header = (EnterpriseDetailHeader) item.object;
                    EnterPriseHeaderViewHolder enterPriseHeaderVH = (EnterPriseHeaderViewHolder) holder;
                    enterPriseHeaderVH.bind(header);
                }
                break;
            // Divider rows have nothing to bind.
            case -2:
            case -3:
                break;
            case 10:
                if (item.object instanceof RelaCompanyAllInfo) {
                    RelaCompanyAllInfo relaCompanyAllInfo = (RelaCompanyAllInfo) item.object;
                    EnterpriseRelationViewHolder enterpriseRelaVH = (EnterpriseRelationViewHolder) holder;
                    enterpriseRelaVH.bind(relaCompanyAllInfo);
                }
                break;
            case 12:
                if (item.object instanceof StockNewInfo) {
                    StockNewInfo stockNewInfo = (StockNewInfo) item.object;
                    EnterpriseStockViewNewHolder enterpriseStockNewVH = (EnterpriseStockViewNewHolder) holder;
                    enterpriseStockNewVH.bindData(stockNewInfo);
                }
                break;
            case 13:
                if (item.object instanceof EnterpriseEexternalInfo) {
                    EnterpriseEexternalInfo externalInfo = (EnterpriseEexternalInfo) item.object;
                    EnterpriseExternalInfoHolder enterpriseExternalInfoHolder = (EnterpriseExternalInfoHolder) holder;
                    enterpriseExternalInfoHolder.bindInfo(externalInfo);
                }
                break;
            case 14:
                // The holder is checked as well, because a type-14 row can be served by a
                // DefaultViewHolder when webView was null at creation. RecyclerView may reuse that
                // holder for later type-14 rows.
                if (item.object instanceof EnterpriseDetailFinancialInfo && holder instanceof EnterpriseFinanceAnalysisViewHolder) {
                    EnterpriseDetailFinancialInfo financialInfo = (EnterpriseDetailFinancialInfo) item.object;
                    EnterpriseFinanceAnalysisViewHolder enterpriseFinanceAnalysisViewHolder = (EnterpriseFinanceAnalysisViewHolder) holder;
                    enterpriseFinanceAnalysisViewHolder.bind(financialInfo);
                }
                break;
            case 15:
                if (item.object instanceof DeepAnalysisAllInfo) {
                    DeepAnalysisAllInfo analysisInfo = (DeepAnalysisAllInfo) item.object;
                    EnterpriseDeepAnalysisViewHolder deepAnalysisViewHolder = (EnterpriseDeepAnalysisViewHolder) holder;
                    deepAnalysisViewHolder.setData(analysisInfo);
                }
                break;
            case 16:
                if (item.object instanceof RelatedAllInfo) {
                    RelatedAllInfo relatedAllInfo = (RelatedAllInfo) item.object;
                    EnterpriseRelatedViewHolder enterpriseRelatedViewHolder = (EnterpriseRelatedViewHolder) holder;
                    enterpriseRelatedViewHolder.bind(relatedAllInfo,isSameTypeAsPrevious(position), isSameTypeAsNext(position));
                }
                break;
            case 18: //动态浮层
                if (item.object instanceof EnterDetailDynamicInfo) {
                    EnterDetailDynamicInfo enterDetailDynamicInfo = (EnterDetailDynamicInfo) item.object;
                    EnterpriseDynamicViewHolder enterpriseDynamicViewHolder = (EnterpriseDynamicViewHolder) holder;
                    enterpriseDynamicViewHolder.bind(enterDetailDynamicInfo);
                }
                break;
            // Unrecognised types, including 0, use the default holder and get no binding.
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches item views itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_basic_info, parent, false);
            // Only the basic-info holder receives both basic-info callbacks and the display mode.
            return new EnterpriseBasicInfoViewHolder(view, pageSource, basicInfoCallback,displayMode,basicInfoCallbackAlt);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_shareholder, parent, false);
            return new EnterpriseShareHolderViewHolder(view,pageSource);
        } else if (viewType == 11) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_risk, parent, false);
            return new EnterpriseRiskViewHolder(view,pageSource);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_atlas, parent, false);
            return new EnterpriseAtlasViewHolder(view,pageSource);
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_survey, parent, false);
            return new EnterpriseSurveyViewHolder(view,pageSource);
        }else if (viewType == 6) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_stock_info, parent, false);
            return new EnterpriseStockViewHolder(view);
        } else if (viewType == 7) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_gongge, parent, false);
            return new EnterpriseGongGeListViewHolder(view, pageSource);
        } else if (viewType == -2) {
            // Types -2 and -3 share DividingLineViewHolder but inflate different divider layouts.
            View view = inflater.inflate(R.layout.item_gray_8dp_dividing_line, parent, false);
            return new DividingLineViewHolder(view);
        } else if (viewType == -3) {
            View view = inflater.inflate(R.layout.item_white_12dp_dividing_line, parent, false);
            return new DividingLineViewHolder(view);
        } else if (viewType == -1) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_header, parent, false);
            return new EnterPriseHeaderViewHolder(view, pageSource);
        } else if (viewType == 10) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_relation, parent, false);
            return new EnterpriseRelationViewHolder(view, pageSource);
        } else if (viewType == 12) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_new_stock_info, parent, false);
            return new EnterpriseStockViewNewHolder(view,pageSource);
        } else if (viewType == 13) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_external_info, parent, false);
            // The external-info holder receives its click callback here.
            return new EnterpriseExternalInfoHolder(view,pageSource,externalInfoCallback);
        } else if (viewType == 14) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_finance, parent, false);
            // Without a webView this row falls back to DefaultViewHolder, still using the finance
            // layout.
            if (webView!=null) {
                return new EnterpriseFinanceAnalysisViewHolder(view, pageSource,webView);
            } else {
                return new DefaultViewHolder(view);
            }
        }else if (viewType == 15) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_deep_analysis, parent, false);
            return new EnterpriseDeepAnalysisViewHolder(view,pageSource);
        } else if (viewType == 16) {
            View view = inflater.inflate(R.layout.item_enterprise_detail_related, parent, false);
            return new EnterpriseRelatedViewHolder(view,pageSource);
        } else if (viewType==18){
            View view=inflater.inflate(R.layout.item_enterprise_detail_dynamic, parent, false);
            return new EnterpriseDynamicViewHolder(view,pageSource);
        } else {
            // Fallback for view type 0, which getItemViewType returns for any unrecognised
            // module_type.
            View view = inflater.inflate(R.layout.item_default_view, parent, false);
            return new DefaultViewHolder(view);
        }
    }


}

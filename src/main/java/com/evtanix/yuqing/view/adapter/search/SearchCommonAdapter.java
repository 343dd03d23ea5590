/*
 * Shows one search-result list whose rows are SearchDetailAllInfo items; each row's module_type is
 * its view type. onCreateViewHolder builds a holder per type: result types 1 to 8 inflate a layout
 * each, and negative or unknown types build status rows, mostly through ErrorViewHelper.
 * onBindViewHolder then casts the row's object to the DTO for that type and binds it. The add
 * methods also store the keyword, the keyword list and the coordinates, which binding reads later,
 * so they apply to every row bound after the call. The click listeners and converter are handed to
 * holders when the holders are created, so they must be set before the list first lays out.
 * searchType, fixed in the constructor, picks the module that hasItemsForType looks for and
 * changes the layout of status rows when it is 0.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchBiddingInfo;
import com.evtanix.yuqing.bean.search.SearchBossInfo;
import com.evtanix.yuqing.bean.search.SearchCopyRightInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.bean.search.SearchPatentInfo;
import com.evtanix.yuqing.bean.search.SearchRiskInfo;
import com.evtanix.yuqing.bean.search.SearchTrademarkInfo;
import com.evtanix.yuqing.data.firstpage.BusinessErrorData;
import com.evtanix.yuqing.data.firstpage.DataLimitLoginErrorData;
import com.evtanix.yuqing.data.firstpage.DataLimitVipErrorData;
import com.evtanix.yuqing.data.firstpage.EmptyData;
import com.evtanix.yuqing.data.firstpage.NeedLoginErrorData;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.widget.errorview.ErrorViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchCommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order. The add methods append to it, clearItems empties it, and
     * removeVipLimitItem drops at most one row.
     */
    private List<SearchDetailAllInfo> dataList = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so a holder built before a setter call keeps the value the
     * field had then.
     */
    private OnItemActionListener itemClickListener;
    private OnItemActionListener secondaryClickListener;
    private SchemeListener converter;
    /**
     * Fixed per adapter. 0 adds a start-search block to the empty row and sizes status rows to
     * their content.
     */
    private int searchType;
    private String keyword;
    private List<String> keywordList;
    /**
     * Stays 0 until addItemsWithLocation sets it; only type-5 rows read latitude and longitude.
     */
    private double latitude = 0d;
    private double longitude = 0d;
    private Context context;

    public SearchCommonAdapter(Context context, int searchType) {
        this.context = context;
        this.searchType = searchType;
    }

    /**
     * Taps that RateLimiter.allow turns down are dropped without opening the filter screen.
     */
    private void onStartSearchClick(View view) {
        if (RateLimiter.allow()) {
            AppNavigator.openAdvancedFilter(context);
        }
    }

    /**
     * The keyword is replaced even when item is null. Because binding reads the field, earlier
     * rows show the new highlight after the full refresh.
     */
    public void addItem(SearchDetailAllInfo item, String keyword) {
        if (item != null) {
            dataList.add(item);
        }
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * keywordList is left as it was, so enterprise rows keep highlighting with the last list
     * passed to addItemsWithKeywords.
     */
    public void addItems(List<SearchDetailAllInfo> items, String keyword) {
        if (items != null) {
            dataList.addAll(items);
        }
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void addItemsWithLocation(List<SearchDetailAllInfo> items, String keyword, double latitude, double longitude) {
        // Set before addItems because the refresh that addItems triggers is what binds nearby rows
        // with these coordinates.
        this.latitude = latitude;
        this.longitude = longitude;
        addItems(items, keyword);
    }

    /**
     * Only type-1 enterprise rows are handed keywordList; the other holders ignore it.
     */
    public void addItemsWithKeywords(List<SearchDetailAllInfo> items,
                                     String keyword,
                                     List<String> keywordList) {
        if (items != null) {
            dataList.addAll(items);
        }
        this.keyword = keyword;
        this.keywordList = keywordList;
        notifyDataSetChanged();
    }

    /**
     * Only rows are cleared; keyword, keywordList and coordinates survive until the next add call.
     */
    public void clearItems() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns true on the first row whose module_type matches the one tied to searchType. Any
     * searchType not listed, such as 5, 6 or 8, falls to the last branch and looks for module 4.
     * For example, searchType 9 with rows of types -1 and 8 returns true at the second row.
     */
    public boolean hasItemsForType() {
        if (dataList == null) {
            return false;
        }
        for (SearchDetailAllInfo item : dataList) {
            int moduleType = item.module_type;
            if (searchType == 0) {
                if (moduleType == 1) {//企业
                    return true;
                }
            } else if (searchType == 7) {
                if (moduleType == 5) {//附近企业
                    return true;
                }
            } else if (searchType == 1) {
                if (moduleType == 2) {//高管
                    return true;
                }
            } else if (searchType == 2) {
                if (moduleType == 3) {//风险
                    return true;
                }
            } else if (searchType == 4) {
                if (moduleType == 6) {//专利
                    return true;
                }
            } else if (searchType == 3) {
                if (moduleType == 7) {//商标
                    return true;
                }
            } else if (searchType == 9) {
                if (moduleType == 8) {//招投标
                    return true;
                }
            } else {
                if (moduleType == 4) {//版权
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any row is a login status row, either -3 or -5, whichever comes first.
     */
    public boolean hasNeedLoginItems() {
        if (dataList == null) {
            return false;
        }
        for (SearchDetailAllInfo item : dataList) {
            int moduleType = item.module_type;
            if (moduleType == -3 || moduleType == -5) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's module_type is passed straight through, so every value needs a branch in
        // onCreateViewHolder; values without one get the business-error holder.
        return dataList == null ? -1 : dataList.get(position).module_type;
    }

    /**
     * True if any row has type -4, the row that removeVipLimitItem targets.
     */
    public boolean hasVipLimitItem() {
        if (dataList == null) {
            return false;
        }
        for (SearchDetailAllInfo item : dataList) {
            if (item.module_type == -4) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // Each branch checks the object's type before casting, so a row whose object does not
        // match its module_type has nothing bound.
        SearchDetailAllInfo item = dataList.get(position);
        if (getItemViewType(position) == 4) {
            if (item.object instanceof SearchCopyRightInfo.ItemsDTO) {
                SearchCopyRightInfo.ItemsDTO itemsDTO = (SearchCopyRightInfo.ItemsDTO) item.object;
                // The holder cast depends on onCreateViewHolder having built this holder class for
                // the same view type.
                SearchCopyRightItemViewHolder viewHolder = (SearchCopyRightItemViewHolder) holder;
                viewHolder.bind(itemsDTO, position, keyword);
            }
        } else if (getItemViewType(position) == 8) {
            if (item.object instanceof SearchBiddingInfo.BiddingItemDTO) {
                SearchBiddingInfo.BiddingItemDTO itemsDTO = (SearchBiddingInfo.BiddingItemDTO) item.object;
                SearchBiddingItemViewHolder viewHolder = (SearchBiddingItemViewHolder) holder;
                viewHolder.bind(itemsDTO, position);
            }
        } else if (getItemViewType(position) == 7) {
            if (item.object instanceof SearchTrademarkInfo.TrademarkItem) {
                SearchTrademarkInfo.TrademarkItem itemsDTO = (SearchTrademarkInfo.TrademarkItem) item.object;
                SearchTradeMarkItemViewHolder viewHolder = (SearchTradeMarkItemViewHolder) holder;
                viewHolder.bind(itemsDTO, position);
            }
        } else if (getItemViewType(position) == 6) {
            if (item.object instanceof SearchPatentInfo.PatentItem) {
                SearchPatentInfo.PatentItem itemsDTO = (SearchPatentInfo.PatentItem) item.object;
                SearchPatentItemViewHolder viewHolder = (SearchPatentItemViewHolder) holder;
                viewHolder.bind(itemsDTO, position);
            }
        } else if (getItemViewType(position) == 1) {
            if (item.object instanceof SearchEnterpriseInfo.ListDTO) {
                SearchEnterpriseInfo.ListDTO itemsDTO = (SearchEnterpriseInfo.ListDTO) item.object;
                SearchEnterpriseItemViewHolder viewHolder = (SearchEnterpriseItemViewHolder) holder;
                // Only enterprise rows receive keywordList besides the keyword.
                viewHolder.bind(itemsDTO, position, keyword, keywordList);
            }
        } else if (getItemViewType(position) == 5) {
            if (item.object instanceof SearchEnterpriseInfo.ListDTO) {
                SearchEnterpriseInfo.ListDTO itemsDTO = (SearchEnterpriseInfo.ListDTO) item.object;
                SearchNearbyEnterpriseItemViewHolder viewHolder = (SearchNearbyEnterpriseItemViewHolder) holder;
                // Nearby rows receive the coordinates stored by addItemsWithLocation.
                viewHolder.bind(itemsDTO, position, keyword, latitude, longitude);
            }
        } else if (getItemViewType(position) == 2) {
            if (item.object instanceof SearchBossInfo.ListDTO) {
                SearchBossInfo.ListDTO itemsDTO = (SearchBossInfo.ListDTO) item.object;
                SearchBossItemViewHolder viewHolder = (SearchBossItemViewHolder) holder;
                viewHolder.bind(itemsDTO, position, keyword);
            }
        } else if (getItemViewType(position) == 3) {
            if (item.object instanceof SearchRiskInfo.ListDTO) {
                SearchRiskInfo.ListDTO itemsDTO = (SearchRiskInfo.ListDTO) item.object;
                SearchRiskItemViewHolder viewHolder = (SearchRiskItemViewHolder) holder;
                viewHolder.bind(itemsDTO, position, keyword);
            }
        } else if (getItemViewType(position) == -1) {//空数据
            // The retry button runs the row's own action. In searchType 0 the holder is the
            // stacked layout from onCreateViewHolder, so start_search can be found and wired as
            // well.
            if (item.object instanceof EmptyData) {
                EmptyData data = (EmptyData) item.object;
                holder.itemView.findViewById(R.id.tvErrorBtn).setOnClickListener(v -> {
                    if (data != null) {
                        data.getOnClickAction().invoke();
                    }
                });
                if (searchType == 0) {
                    holder.itemView.findViewById(R.id.start_search).setOnClickListener(this::onStartSearchClick);
                }
            }
        } else if (getItemViewType(position) == -2) {//网络错误
            if (item.object instanceof NetworkErrorData) {
                NetworkErrorData data = (NetworkErrorData) item.object;
                holder.itemView.findViewById(R.id.tvErrorBtn).setOnClickListener(v -> {
                    if (data != null) {
                        data.getOnClickAction().invoke();
                    }
                });
            }
        } else if (getItemViewType(position) == -3) {//需要登录
            if (item.object instanceof NeedLoginErrorData) {
                NeedLoginErrorData data = (NeedLoginErrorData) item.object;
                holder.itemView.findViewById(R.id.tvErrorBtn).setOnClickListener(v -> {
                    if (data != null) {
                        data.getOnClickAction().invoke();
                    }
                });
            }
        } else if (getItemViewType(position) == -4) {//VIP数据限制
            // The holder shows the data first, then the whole row is made clickable instead of a
            // tvErrorBtn button.
            if (item.object instanceof DataLimitVipErrorData) {
                DataLimitVipErrorData data = (DataLimitVipErrorData) item.object;
                DataLimitVipErrorHolder viewHolder = (DataLimitVipErrorHolder) holder;
                viewHolder.bindData(data);
                holder.itemView.setOnClickListener(v -> {
                    if (data != null) {
                        data.getOnClickAction().invoke();
                    }
                });
            }
        } else if (getItemViewType(position) == -5) {//登录数据限制
            // This holder gets no bindData call; only the whole-row click runs the action.
            if (item.object instanceof DataLimitLoginErrorData) {
                DataLimitLoginErrorData data = (DataLimitLoginErrorData) item.object;
                holder.itemView.setOnClickListener(v -> {
                    if (data != null) {
                        data.getOnClickAction().invoke();
                    }
                });
            }
        } else {
            // This branch covers every view type not matched above and expects BusinessErrorData.
            if (item.object instanceof BusinessErrorData) {
                BusinessErrorData data = (BusinessErrorData) item.object;
                holder.itemView.findViewById(R.id.tvErrorBtn).setOnClickListener(v -> {
                    if (data != null) {
                        data.getOnClickAction().invoke();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Inflates with the adapter's context, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_search_copyright_info, parent, false);
            return new SearchCopyRightItemViewHolder(view, itemClickListener);
        } else if (viewType == 8) {
            View view = inflater.inflate(R.layout.item_search_bidding_info, parent, false);
            return new SearchBiddingItemViewHolder(view, itemClickListener);
        } else if (viewType == 7) {
            View view = inflater.inflate(R.layout.item_search_trademark_info, parent, false);
            return new SearchTradeMarkItemViewHolder(view, itemClickListener, secondaryClickListener);
        } else if (viewType == 6) {
            View view = inflater.inflate(R.layout.item_search_patent_info, parent, false);
            return new SearchPatentItemViewHolder(view, itemClickListener, secondaryClickListener);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_search_enterprise, parent, false);
            return new SearchEnterpriseItemViewHolder(view, itemClickListener, converter);
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.item_search_nearby_enterprise, parent, false);
            return new SearchNearbyEnterpriseItemViewHolder(view, itemClickListener, secondaryClickListener);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_search_boss_info, parent, false);
            return new SearchBossItemViewHolder(view, itemClickListener);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.item_search_risk, parent, false);
            return new SearchRiskItemViewHolder(view, itemClickListener, converter);
        } else if (viewType == -1) {
            // For searchType 0, a vertical LinearLayout stacks the empty-state view above
            // search_enterprise_empty_view. That is why binding finds both tvErrorBtn and
            // start_search inside one holder.
            if (searchType == 0) {
                LinearLayout rootLayout = new LinearLayout(context);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                rootLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                View errorView = ErrorViewHelper.create(
                        context,
                        17,
                        null,
                        rootLayout,
                        null);
                // Resized to full width and content height before it is added, so the start-search
                // layout can sit below it.
                ViewGroup.LayoutParams params = errorView.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                errorView.setLayoutParams(params);
                rootLayout.addView(errorView);
                View startSearchView = inflater.inflate(R.layout.search_enterprise_empty_view,
                        rootLayout, false);
                rootLayout.addView(startSearchView);
                return new SearchCommonHolder.EmptyHolder(rootLayout);
            } else {
                // Other search types use the ErrorViewHelper view on its own, sized as the helper
                // returns it.
                View view = ErrorViewHelper.create(
                        context,
                        17,
                        null,
                        parent,
                        null);
                return new SearchCommonHolder.EmptyHolder(view);
            }
        } else if (viewType == -2) {
            View view = ErrorViewHelper.create(
                    context,
                    32,
                    null,
                    parent,
                    null);
            // Only searchType 0 overrides the helper's size with full width and content height;
            // other types keep it as returned.
            if (searchType == 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);
            }
            return new SearchCommonHolder.NetworkErrorHolder(view);
        } else if (viewType == -3) {
            View view = ErrorViewHelper.create(
                    context,
                    48,
                    null,
                    parent,
                    null);
            if (searchType == 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);
            }
            return new SearchCommonHolder.NeedLoginErrorHolder(view);
        } else if (viewType == -4) {
            // Types -4 and -5 inflate fixed layouts rather than using ErrorViewHelper.
            View view = inflater.inflate(R.layout.item_search_enterprise_vip, parent, false);
            return new DataLimitVipErrorHolder(view);
        } else if (viewType == -5) {
            View view = inflater.inflate(R.layout.item_search_enterprise_login, parent, false);
            return new SearchCommonHolder.DataLimitLoginErrorHolder(view);
        } else {
            // Fallback for every view type not matched above, including any unknown module_type.
            View view = ErrorViewHelper.create(
                    context,
                    0,
                    null,
                    parent,
                    null);
            if (searchType == 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);
            }
            return new SearchCommonHolder.BusinessErrorHolder(view);
        }
    }

    /**
     * Scans from the end and removes only the last -4 row. It refreshes even when no such row is
     * found.
     */
    public void removeVipLimitItem() {
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (dataList.get(i).module_type == -4) {
                dataList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The type parameter is not kept because the field is raw, so the listener gets whatever DTO a
     * holder passes.
     */
    public <T> void setItemClickListener(OnItemActionListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Passed to the trademark, patent and nearby-enterprise holders only.
     */
    public <T> void setSecondaryClickListener(OnItemActionListener<T> listener) {
        this.secondaryClickListener = listener;
    }

    /**
     * Passed to the enterprise and risk holders only.
     */
    public <T, R> void setConverter(SchemeListener<T, R> schemeListener) {
        this.converter = schemeListener;
    }
}

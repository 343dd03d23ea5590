/*
 * Shows a paged, pull-to-refresh list of attention items for one type string, requesting pages
 * through an AttentionPresenter. inflateRootView builds the list and a footer view and wires the
 * listeners, and onFirstLoad then requests page 1. loadData records page, type and mode in fields
 * that the refresh and load-more listeners reuse, so every later request repeats the last type and
 * mode. onDataLoaded appends a MonitorData page to the adapter and shows the footer once the data
 * reports no next page. onListLoaded applies a plain list instead and can roll the page counter
 * back. Both methods stop the refresh and load-more indicators.
 */
package com.evtanix.yuqing.view.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.attention.MonitorData;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.view.adapter.attention.AttentionMemberAdapter;
import com.evtanix.yuqing.view.adapter.attention.MyAttentionItemDecoration;
import com.evtanix.yuqing.view.base.BaseMVPFragment;
import com.evtanix.yuqing.mvp.presenter.AttentionPresenter;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class MyAttentionFragment extends
    BaseMVPFragment<MyAttentionFragment, AttentionPresenter> {

  public static final Companion Companion = new Companion(null);
  /**
   * Read from the "type" argument and null when that is absent. It is passed unchanged to every
   * request.
   */
  private String attentionType;
  private AttentionMemberAdapter adapter;
  /**
   * Only loadData changes this. It stays 0 for the first load, because onFirstLoad passes the
   * current field.
   */
  private int mode;
  private SwipRefreshRecyclerView recyclerView;
  /**
   * The footer shown below the list when no further pages exist. It is null if the inflater was
   * null, and then it is never added.
   */
  private View footView;
  /**
   * The page last requested, starting at 1. Load-more increments it before asking, and a rejected
   * append in onListLoaded steps it back.
   */
  private int page = 1;

  private final void setupRecyclerView() {
    Context context = this.mContext;
    Intrinsics.checkNotNullExpressionValue(context, "mContext");
    // The adapter is created even when the list view is missing, so later calls that touch the
    // adapter still find it.
    this.adapter = new AttentionMemberAdapter(context, null);
    SwipRefreshRecyclerView swipRefreshRecyclerView = this.recyclerView;
    if (swipRefreshRecyclerView != null) {
      swipRefreshRecyclerView.addItemDecoration(new MyAttentionItemDecoration(this.mContext));
      swipRefreshRecyclerView.setPullToRefreshEnabled(true);
      swipRefreshRecyclerView.setLoadMoreListener(() -> onLoadMore(this));
      swipRefreshRecyclerView.setPullToRefreshListener(() -> onPullToRefresh(this));
      swipRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
      // The item adapter is wrapped before being set on the list. Data changes are still signalled
      // on the inner adapter in onDataLoaded and onListLoaded.
      swipRefreshRecyclerView.setAdapter(new ExtendedRecyclerAdapter(this.adapter));
    }
  }

  private static final void onLoadMore(MyAttentionFragment myAttentionFragment) {
    Intrinsics.checkNotNullParameter(myAttentionFragment, "this$0");
    // Advances the page before the request, e.g. from 3 to 4, and reuses the last type and mode.
    int nextPage = myAttentionFragment.page + 1;
    myAttentionFragment.page = nextPage;
    myAttentionFragment.loadData(nextPage, myAttentionFragment.attentionType, myAttentionFragment.mode);
  }

  private static final void onPullToRefresh(MyAttentionFragment myAttentionFragment) {
    Intrinsics.checkNotNullParameter(myAttentionFragment, "this$0");
    // A refresh always restarts from page 1, so the old items are dropped when its result arrives.
    myAttentionFragment.loadData(1, myAttentionFragment.attentionType, myAttentionFragment.mode);
  }

  public final void loadData(int page, String attentionType, int mode) {
    this.mode = mode;
    this.attentionType = attentionType;
    this.page = page;
    // A first-page request resets the list's paging state before the request goes out.
    if (page == 1) {
      SwipRefreshRecyclerView swipRefreshRecyclerView = this.recyclerView;
      if (swipRefreshRecyclerView != null) {
        swipRefreshRecyclerView.resetState();
      }
    }
    AttentionPresenter attentionPresenter = getPresenter();
    if (attentionPresenter != null) {
      // With no presenter the request is skipped, but the fields above have already been updated.
      attentionPresenter.requestData(this.page, attentionType, mode);
    }
  }

  public final void onDataLoaded(MonitorData monitorData) {
    Intrinsics.checkNotNullParameter(monitorData, "data");
    boolean footViewShown = false;
    if (this.recyclerView != null) {
      // The footer is taken off first so it never sits above newly appended items. It is put back
      // below only when no next page follows.
      if (this.recyclerView.hasFootView(this.footView)) {
        footViewShown = true;
      }
    }
    if (footViewShown) {
      SwipRefreshRecyclerView swipRefreshRecyclerView = this.recyclerView;
      if (swipRefreshRecyclerView != null) {
        swipRefreshRecyclerView.removeFootView(this.footView);
      }
    }
    // Page 1 replaces the list. Clearing here makes the copy below start empty instead of with the
    // old items.
    if (this.page == 1) {
      AttentionMemberAdapter attentionMemberAdapter = this.adapter;
      if (attentionMemberAdapter != null) {
        attentionMemberAdapter.setItems(null);
      }
    }
    AttentionMemberAdapter attentionMemberAdapter2 = this.adapter;
    if (attentionMemberAdapter2 != null) {
      // The new list holds the old items followed by the new page, e.g. 20 shown plus 10 received
      // gives 30. After the clear, getItems may return null, and the check below skips it.
      ArrayList arrayList = new ArrayList();
      AttentionMemberAdapter attentionMemberAdapter3 = this.adapter;
      List<Object> items = attentionMemberAdapter3 == null ? null : attentionMemberAdapter3.getItems();
      if (items != null) {
        arrayList.addAll(items);
      }
      List<MonitorData.ListDTO> list = monitorData.getList();
      // The check throws if getList returns null, so each page must carry a list, even an empty
      // one.
      Intrinsics.checkNotNullExpressionValue(list, "data.list");
      arrayList.addAll(list);
      Unit unit = Unit.INSTANCE;
      attentionMemberAdapter2.setItems(arrayList);
    }
    // Only an explicit false adds the footer. A null next_page does not add it, although it still
    // counts as no more items further down.
    if (Intrinsics.areEqual(monitorData.getNext_page(), Boolean.FALSE)) {
      boolean footViewAdded = false;
      if (this.recyclerView != null) {
        if (this.recyclerView.hasFootView(this.footView)) {
          footViewAdded = true;
        }
      }
      // The hasFootView check keeps the footer from being added twice.
      if (!footViewAdded && this.footView != null) {
        SwipRefreshRecyclerView swipRefreshRecyclerView2 = this.recyclerView;
        if (swipRefreshRecyclerView2 != null) {
          swipRefreshRecyclerView2.addFootView(this.footView);
        }
      }
    }
    SwipRefreshRecyclerView swipRefreshRecyclerView3 = this.recyclerView;
    if (swipRefreshRecyclerView3 != null) {
      Boolean bool = monitorData.getNext_page();
      boolean hasMore = false;
      if (bool != null) {
        hasMore = bool.booleanValue();
      }
      // A null next_page maps to false here, which stops further load-more requests.
      swipRefreshRecyclerView3.setHasMoreItems(hasMore);
    }
    SwipRefreshRecyclerView swipRefreshRecyclerView4 = this.recyclerView;
    if (swipRefreshRecyclerView4 != null) {
      // Both indicators are stopped, whichever action started the request.
      swipRefreshRecyclerView4.finishRefresh();
    }
    SwipRefreshRecyclerView swipRefreshRecyclerView5 = this.recyclerView;
    if (swipRefreshRecyclerView5 != null) {
      swipRefreshRecyclerView5.finishLoadMore();
    }
    RecyclerView.Adapter adapter = this.adapter;
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public final void onListLoaded(List<? extends Object> list) {
    Intrinsics.checkNotNullParameter(list, "mutableList");
    if (this.recyclerView != null) {
      if (this.recyclerView.hasFootView(this.footView)) {
        SwipRefreshRecyclerView swipRefreshRecyclerView = this.recyclerView;
        if (swipRefreshRecyclerView != null) {
          swipRefreshRecyclerView.removeFootView(this.footView);
        }
      }
    }
    SwipRefreshRecyclerView swipRefreshRecyclerView2 = this.recyclerView;
    if (swipRefreshRecyclerView2 != null) {
      swipRefreshRecyclerView2.finishRefresh();
    }
    SwipRefreshRecyclerView swipRefreshRecyclerView3 = this.recyclerView;
    if (swipRefreshRecyclerView3 != null) {
      swipRefreshRecyclerView3.finishLoadMore();
    }
    AttentionMemberAdapter attentionMemberAdapter = this.adapter;
    if (attentionMemberAdapter != null) {
      if (this.page == 1) {
        attentionMemberAdapter.setItems(null);
      }
      // When the adapter holds no monitor items, the list replaces its contents outright rather
      // than being appended.
      if (!attentionMemberAdapter.hasMonitorItems()) {
        attentionMemberAdapter.setItems(list);
        attentionMemberAdapter.notifyDataSetChanged();
        return;
      }
      SwipRefreshRecyclerView swipRefreshRecyclerView4 = this.recyclerView;
      if (swipRefreshRecyclerView4 != null) {
        // The append is refused because monitor items are present, so the list shows a load-more
        // error instead.
        swipRefreshRecyclerView4.showLoadMoreError();
      }
      // Steps the page back so a retry asks for the same page again, e.g. 4 drops to 3 and the
      // next load-more requests 4.
      this.page--;
      ToastUtils.show(R.string.load_failed_reset);
    }
  }

  @Override
  protected void parseArguments() {
    super.parseArguments();
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Bundle.getString returns null for a missing key, and that null is passed through to the
      // requests.
      this.attentionType = arguments.getString("type");
    }
  }

  @Override
  protected void onFirstLoad() {
    super.onFirstLoad();
    // Starts at page 1 with the parsed type and the current mode, which is 0 unless loadData has
    // already run.
    loadData(1, this.attentionType, this.mode);
  }

  @Override
  protected View inflateRootView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View inflate = layoutInflater == null ? null : layoutInflater.inflate(R.layout.fragment_my_attention, viewGroup, false);
    this.recyclerView = inflate == null ? null : (SwipRefreshRecyclerView) inflate.findViewById(R.id.recycleView);
    // The footer gets layout parameters from the list but is not attached to it. It is added and
    // removed later as a foot view.
    this.footView = layoutInflater == null ? null : layoutInflater.inflate(R.layout.search_recycle_footview, this.recyclerView, false);
    // Must run after recyclerView is assigned; with a null list only the adapter is created and
    // nothing is wired.
    setupRecyclerView();
    return inflate;
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * The type string is stored under "type", which parseArguments reads back into attentionType.
     */
    public final MyAttentionFragment newInstance(String str) {
      Bundle bundle = new Bundle();
      bundle.putString("type", str);
      MyAttentionFragment myAttentionFragment = new MyAttentionFragment();
      myAttentionFragment.setArguments(bundle);
      return myAttentionFragment;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}

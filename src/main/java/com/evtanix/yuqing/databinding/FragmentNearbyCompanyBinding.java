/*
 * Gives typed access to the views of the fragment_nearby_company layout: a Baidu MapView, a
 * draggable list area, a filter tab, a search field and loading indicators. inflate creates the
 * layout and passes its root to bind. bind checks the required IDs in order and throws with the
 * first missing one's resource name; otherwise it passes them to the private constructor. The root
 * view is stored twice, as rootLayout and as contentLayout, so both fields refer to the same
 * ConstraintLayout.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.customview.YQSearchLayout;
import com.evtanix.yuqing.widget.scrolllayout.ContentLinearLayout;
import com.evtanix.yuqing.widget.scrolllayout.ContentSwipRecyclerView;
import com.evtanix.yuqing.widget.scrolllayout.ScrollLayout;
import com.evtanix.yuqing.widget.select.view.SearchNearbyFilterTabView;

public final class FragmentNearbyCompanyBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootLayout;
	@NonNull
	public final RelativeLayout backLayout;
	/**
	 * Not looked up by ID. bind fills it with the root view itself, so it is the same object that
	 * getRoot returns.
	 */
	@NonNull
	public final ConstraintLayout contentLayout;
	@NonNull
	public final TextView exitTipView;
	/**
	 * Filled from R.id.dingwei.
	 */
	@NonNull
	public final AppCompatImageView locationButton;
	@NonNull
	public final ContentLinearLayout dragContent;
	@NonNull
	public final SearchNearbyFilterTabView filterTabView;
	/**
	 * A FrameLayout filled from R.id.flLoadingParent, while loadView comes from R.id.load_view, so
	 * the two loading-related views are separate.
	 */
	@NonNull
	public final FrameLayout progressView;
	@NonNull
	public final LinearLayout loadView;
	@NonNull
	public final TextView locationText;
	@NonNull
	public final MapView mapView;
	@NonNull
	public final ContentSwipRecyclerView recyclerView;
	/**
	 * Filled from R.id.serarchview, while the YQSearchLayout searchLayout comes from
	 * R.id.tv_search.
	 */
	@NonNull
	public final ScrollLayout scrollLayout;
	@NonNull
	public final RelativeLayout topBar;
	@NonNull
	public final YQSearchLayout searchLayout;

	private FragmentNearbyCompanyBinding(@NonNull ConstraintLayout rootLayout, @NonNull RelativeLayout backLayout,
										@NonNull ConstraintLayout contentLayout, @NonNull TextView exitTipView,
										@NonNull AppCompatImageView locationButton,
										@NonNull ContentLinearLayout dragContent,
										@NonNull SearchNearbyFilterTabView filterTabView,
										@NonNull FrameLayout progressView, @NonNull LinearLayout loadView,
										@NonNull TextView locationText, @NonNull MapView mapView,
										@NonNull ContentSwipRecyclerView recyclerView, @NonNull ScrollLayout scrollLayout,
										@NonNull RelativeLayout topBar, @NonNull YQSearchLayout searchLayout) {
		this.rootLayout = rootLayout;
		this.backLayout = backLayout;
		this.contentLayout = contentLayout;
		this.exitTipView = exitTipView;
		this.locationButton = locationButton;
		this.dragContent = dragContent;
		this.filterTabView = filterTabView;
		this.progressView = progressView;
		this.loadView = loadView;
		this.locationText = locationText;
		this.mapView = mapView;
		this.recyclerView = recyclerView;
		this.scrollLayout = scrollLayout;
		this.topBar = topBar;
		this.searchLayout = searchLayout;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	/**
	 * id carries the ID being checked. Any null lookup breaks out of missingId, and the code after
	 * the block reports that ID.
	 */
	@NonNull
	public static FragmentNearbyCompanyBinding bind(@NonNull View view) {
		int id;
		missingId:
		{
			// The first lookup, so a missing R.id.back is reported before anything else is
			// checked.
			id = R.id.back;
			RelativeLayout backLayout = (RelativeLayout) view.findViewById(id);
			if (backLayout == null) {
				break missingId;
			}

			// The root is cast here, after the first lookup but before the rest, so a root of
			// another type throws ClassCastException once R.id.back has been found.
			ConstraintLayout contentLayout = (ConstraintLayout) view;

			// Filled from R.id.desc_1 and stored as exitTipView.
			id = R.id.desc_1;
			TextView exitTipView = (TextView) view.findViewById(id);
			if (exitTipView == null) {
				break missingId;
			}

			id = R.id.dingwei;
			AppCompatImageView locationButton = (AppCompatImageView) view.findViewById(id);
			if (locationButton == null) {
				break missingId;
			}

			id = R.id.dragView;
			ContentLinearLayout dragContent = (ContentLinearLayout) view.findViewById(id);
			if (dragContent == null) {
				break missingId;
			}

			id = R.id.filter_tab;
			SearchNearbyFilterTabView filterTabView = (SearchNearbyFilterTabView) view.findViewById(id);
			if (filterTabView == null) {
				break missingId;
			}

			id = R.id.flLoadingParent;
			FrameLayout progressView = (FrameLayout) view.findViewById(id);
			if (progressView == null) {
				break missingId;
			}

			id = R.id.load_view;
			LinearLayout loadView = (LinearLayout) view.findViewById(id);
			if (loadView == null) {
				break missingId;
			}

			id = R.id.location;
			TextView locationText = (TextView) view.findViewById(id);
			if (locationText == null) {
				break missingId;
			}

			id = R.id.mapview;
			// The cast ties this layout to the Baidu map SDK's MapView class; a different view
			// type at R.id.mapview throws ClassCastException rather than the missing-ID error.
			MapView mapView = (MapView) view.findViewById(id);
			if (mapView == null) {
				break missingId;
			}

			id = R.id.recycleView;
			ContentSwipRecyclerView recyclerView = (ContentSwipRecyclerView) view.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.serarchview;
			ScrollLayout scrollLayout = (ScrollLayout) view.findViewById(id);
			if (scrollLayout == null) {
				break missingId;
			}

			id = R.id.title_layout;
			RelativeLayout topBar = (RelativeLayout) view.findViewById(id);
			if (topBar == null) {
				break missingId;
			}

			id = R.id.tv_search;
			YQSearchLayout searchLayout = (YQSearchLayout) view.findViewById(id);
			if (searchLayout == null) {
				break missingId;
			}

			// The root is passed both as the root and as contentLayout, which was cast from the
			// same view above.
			return new FragmentNearbyCompanyBinding((ConstraintLayout) view, backLayout, contentLayout, exitTipView,
					locationButton, dragContent, filterTabView, progressView, loadView, locationText, mapView,
					recyclerView, scrollLayout, topBar, searchLayout);
		}
		// getResourceName gives the full package, type and entry name, so the message identifies
		// which required view was absent.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Inflates with attachToRoot false, so parent only supplies layout parameters. When
	 * attachToParent is true, parent must be non-null because addView is called on it. The root is
	 * bound after it is attached.
	 */
	@NonNull
	public static FragmentNearbyCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_nearby_company, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}

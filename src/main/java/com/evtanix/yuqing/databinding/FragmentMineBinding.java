/*
 * Gives typed access to the views of the fragment_mine layout, so callers need no lookups of their
 * own. inflate builds the layout and passes its root to bind. bind finds each required child by
 * ID, builds nested bindings for the three included sections, and passes everything to the private
 * constructor, which stores the references and resolves one more view itself. If a required ID is
 * absent, bind throws with that ID's resource name, so a binding is returned only when every
 * checked view was found.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 * The constructor is private, so instances come only from bind, which inflate also calls.
 */
public final class FragmentMineBinding implements ViewBinding {
	/**
	 * The view passed to bind, cast to FrameLayout. getRoot returns it, and the constructor uses
	 * it to look up clStatusBar.
	 */
	@NonNull
	private final FrameLayout rootFrame;
	@NonNull
	public final AppCompatImageView bottomBannerFirst;
	@NonNull
	public final AppCompatImageView bottomBannerSecond;
	@NonNull
	public final ConstraintLayout clCheckIn;
	@NonNull
	public final ConstraintLayout clNoVipCenter;
	@NonNull
	public final ConstraintLayout userLayout;
	@NonNull
	public final Guideline userIconGuideline;
	@NonNull
	public final ImageView ivBecomeVip;
	@NonNull
	public final AppCompatImageView ivCheckIn;
	/**
	 * Filled from R.id.iv_scan. The similarly named ivScan field below comes from R.id.white_scan
	 * instead.
	 */
	@NonNull
	public final ImageView ivTopScan;
	@NonNull
	public final ImageView settingIcon;
	/**
	 * Filled from R.id.iv_title. ivTopLeftTitle comes from R.id.white_setting and tvTopLeftTitle
	 * from R.id.white_user_name, so field names do not track their IDs.
	 */
	@NonNull
	public final ImageView ivTopLeft;
	@NonNull
	public final ImageView ivVipStatus;
	@NonNull
	public final ImageView vipTitleIcon;
	/**
	 * Nested binding over the view included as R.id.layout_common_use_function. layMyBusiness uses
	 * the same binding class over R.id.layout_my_function, so the two cover different subtrees.
	 */
	@NonNull
	public final MineFunctionLayoutBinding layEveryDayTools;
	@NonNull
	public final MineFunctionLayoutBinding layMyBusiness;
	@NonNull
	public final LinearLayout scanLayout;
	/**
	 * Looked up from R.id.mine_white_top and cast to LinearLayout.
	 */
	@NonNull
	public final LinearLayout clTopBar;

	/** The status bar spacer at the top; MineFragment sets its top margin. */
	@NonNull
	public final View clStatusBar;
	@NonNull
	public final AppCompatTextView noVipButton;
	@NonNull
	public final NestedScrollView scrollView;
	@NonNull
	public final AppCompatImageView ivAvator;
	@NonNull
	public final TextView tvName;
	@NonNull
	public final TextView vipDescText;
	@NonNull
	public final TextView tvVipDeadline;
	@NonNull
	public final AppCompatImageView ivMineBg;
	@NonNull
	public final ConstraintLayout vipCenter;
	@NonNull
	public final ConstraintLayout clVipCenter;
	@NonNull
	public final TextView vipDescLabel;
	/**
	 * Nested binding rooted at the R.id.vip_function_area view, whose own bind casts that view to
	 * LinearLayout.
	 */
	@NonNull
	public final FragmentMineVipAreaBinding mVipArea;
	@NonNull
	public final ImageView ivScan;
	@NonNull
	public final ImageView ivTopLeftTitle;
	@NonNull
	public final TextView tvTopLeftTitle;
	@NonNull
	public final ImageView xufeiIcon;
	@NonNull
	public final ImageView ivPromoAction;
	@NonNull
	public final ImageView ivPromoClose;

	/**
	 * Stores views that bind has already found and null-checked. Adding a view means adding a
	 * field, a parameter here, an assignment below and an argument in the same position in bind's
	 * constructor call.
	 */
	private FragmentMineBinding(@NonNull FrameLayout rootFrame,
							   @NonNull AppCompatImageView bottomBannerFirst,
							   @NonNull AppCompatImageView bottomBannerSecond,
							   @NonNull ConstraintLayout clCheckIn,
							   @NonNull ConstraintLayout clNoVipCenter,
							   @NonNull ConstraintLayout userLayout,
							   @NonNull Guideline userIconGuideline,
							   @NonNull ImageView ivBecomeVip,
							   @NonNull AppCompatImageView ivCheckIn,
							   @NonNull ImageView ivTopScan,
							   @NonNull ImageView settingIcon,
							   @NonNull ImageView ivTopLeft,
							   @NonNull ImageView ivVipStatus,
							   @NonNull ImageView vipTitleIcon,
							   @NonNull MineFunctionLayoutBinding layEveryDayTools,
							   @NonNull MineFunctionLayoutBinding layMyBusiness,
							   @NonNull LinearLayout scanLayout,
							   @NonNull LinearLayout clTopBar,
							   @NonNull AppCompatTextView noVipButton,
							   @NonNull NestedScrollView scrollView,
							   @NonNull AppCompatImageView ivAvator,
							   @NonNull TextView tvName,
							   @NonNull TextView vipDescText,
							   @NonNull TextView tvVipDeadline,
							   @NonNull AppCompatImageView ivMineBg,
							   @NonNull ConstraintLayout vipCenter,
							   @NonNull ConstraintLayout clVipCenter,
							   @NonNull TextView vipDescLabel,
							   @NonNull FragmentMineVipAreaBinding mVipArea,
							   @NonNull ImageView ivScan,
							   @NonNull ImageView ivTopLeftTitle,
							   @NonNull TextView tvTopLeftTitle,
							   @NonNull ImageView xufeiIcon,
							   @NonNull ImageView ivPromoAction,
							   @NonNull ImageView ivPromoClose) {
		this.rootFrame = rootFrame;
		this.bottomBannerFirst = bottomBannerFirst;
		this.bottomBannerSecond = bottomBannerSecond;
		this.clCheckIn = clCheckIn;
		this.clNoVipCenter = clNoVipCenter;
		this.userLayout = userLayout;
		this.userIconGuideline = userIconGuideline;
		this.ivBecomeVip = ivBecomeVip;
		this.ivCheckIn = ivCheckIn;
		this.ivTopScan = ivTopScan;
		this.settingIcon = settingIcon;
		this.ivTopLeft = ivTopLeft;
		this.ivVipStatus = ivVipStatus;
		this.vipTitleIcon = vipTitleIcon;
		this.layEveryDayTools = layEveryDayTools;
		this.layMyBusiness = layMyBusiness;
		this.scanLayout = scanLayout;
		this.clTopBar = clTopBar;
		// Resolved here from rootFrame rather than passed in by bind, so it sits outside bind's
		// labeled missing-ID check.
		this.clStatusBar = rootFrame.findViewById(R.id.clStatusBar);
		this.noVipButton = noVipButton;
		this.scrollView = scrollView;
		this.ivAvator = ivAvator;
		this.tvName = tvName;
		this.vipDescText = vipDescText;
		this.tvVipDeadline = tvVipDeadline;
		this.ivMineBg = ivMineBg;
		this.vipCenter = vipCenter;
		this.clVipCenter = clVipCenter;
		this.vipDescLabel = vipDescLabel;
		this.mVipArea = mVipArea;
		this.ivScan = ivScan;
		this.ivTopLeftTitle = ivTopLeftTitle;
		this.tvTopLeftTitle = tvTopLeftTitle;
		this.xufeiIcon = xufeiIcon;
		this.ivPromoAction = ivPromoAction;
		this.ivPromoClose = ivPromoClose;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootFrame;
	}

	/**
	 * Looks up each required child in a fixed order inside the missingId block. A null result
	 * breaks out of the block with id still holding the failed ID, and the code after the block
	 * turns it into an exception. The return inside the block runs only when every lookup has
	 * succeeded.
	 */
	@NonNull
	public static FragmentMineBinding bind(@NonNull View view) {
		// Declared outside the block so that after a break it still names the lookup that failed.
		int id;
		missingId:
		{
			id = R.id.bottomBanner01;
			// findViewById searches the view and its descendants. Because the cast comes before
			// the null check, a view of the wrong type throws ClassCastException rather than the
			// missing-ID error.
			AppCompatImageView bottomBannerFirst = (AppCompatImageView) view.findViewById(id);
			if (bottomBannerFirst == null) {
				break missingId;
			}

			id = R.id.bottomBanner02;
			AppCompatImageView bottomBannerSecond = (AppCompatImageView) view.findViewById(id);
			// For example, if R.id.bottomBanner01 is found but R.id.bottomBanner02 is not, this
			// check breaks with id equal to R.id.bottomBanner02, and the message names that entry.
			if (bottomBannerSecond == null) {
				break missingId;
			}

			id = R.id.clCheckIn;
			ConstraintLayout clCheckIn = (ConstraintLayout) view.findViewById(id);
			if (clCheckIn == null) {
				break missingId;
			}

			id = R.id.cl_no_vip_center;
			ConstraintLayout clNoVipCenter = (ConstraintLayout) view.findViewById(id);
			if (clNoVipCenter == null) {
				break missingId;
			}

			id = R.id.cl_user;
			ConstraintLayout userLayout = (ConstraintLayout) view.findViewById(id);
			if (userLayout == null) {
				break missingId;
			}

			id = R.id.gl_user_icon;
			Guideline userIconGuideline = (Guideline) view.findViewById(id);
			if (userIconGuideline == null) {
				break missingId;
			}

			id = R.id.iv_become_vip;
			ImageView ivBecomeVip = (ImageView) view.findViewById(id);
			if (ivBecomeVip == null) {
				break missingId;
			}

			id = R.id.ivCheckIn;
			AppCompatImageView ivCheckIn = (AppCompatImageView) view.findViewById(id);
			if (ivCheckIn == null) {
				break missingId;
			}

			id = R.id.iv_scan;
			ImageView ivTopScan = (ImageView) view.findViewById(id);
			if (ivTopScan == null) {
				break missingId;
			}

			id = R.id.iv_setting;
			ImageView settingIcon = (ImageView) view.findViewById(id);
			if (settingIcon == null) {
				break missingId;
			}

			id = R.id.iv_title;
			ImageView ivTopLeft = (ImageView) view.findViewById(id);
			if (ivTopLeft == null) {
				break missingId;
			}

			id = R.id.iv_vip_status;
			ImageView ivVipStatus = (ImageView) view.findViewById(id);
			if (ivVipStatus == null) {
				break missingId;
			}

			id = R.id.iv_vip_title;
			ImageView vipTitleIcon = (ImageView) view.findViewById(id);
			if (vipTitleIcon == null) {
				break missingId;
			}

			id = R.id.layout_common_use_function;
			// The include's root is fetched as a plain View and handed to
			// MineFunctionLayoutBinding.bind, which builds the nested binding from its subtree.
			View commonFunctionLayoutView = view.findViewById(id);
			if (commonFunctionLayoutView == null) {
				break missingId;
			}
			MineFunctionLayoutBinding layEveryDayTools = MineFunctionLayoutBinding.bind(commonFunctionLayoutView);

			id = R.id.layout_my_function;
			View myFunctionLayoutView = view.findViewById(id);
			if (myFunctionLayoutView == null) {
				break missingId;
			}
			MineFunctionLayoutBinding layMyBusiness = MineFunctionLayoutBinding.bind(myFunctionLayoutView);

			id = R.id.ll_scan;
			LinearLayout scanLayout = (LinearLayout) view.findViewById(id);
			if (scanLayout == null) {
				break missingId;
			}

			id = R.id.mine_white_top;
			LinearLayout clTopBar = (LinearLayout) view.findViewById(id);
			if (clTopBar == null) {
				break missingId;
			}

			id = R.id.no_vip_button;
			AppCompatTextView noVipButton = (AppCompatTextView) view.findViewById(id);
			if (noVipButton == null) {
				break missingId;
			}

			id = R.id.scroll_view;
			NestedScrollView scrollView = (NestedScrollView) view.findViewById(id);
			if (scrollView == null) {
				break missingId;
			}

			id = R.id.sdv_user_icon;
			AppCompatImageView ivAvator = (AppCompatImageView) view.findViewById(id);
			if (ivAvator == null) {
				break missingId;
			}

			id = R.id.tv_user_name;
			TextView tvName = (TextView) view.findViewById(id);
			if (tvName == null) {
				break missingId;
			}

			id = R.id.tv_vip_desc;
			TextView vipDescText = (TextView) view.findViewById(id);
			if (vipDescText == null) {
				break missingId;
			}

			id = R.id.tv_vip_expire_time;
			TextView tvVipDeadline = (TextView) view.findViewById(id);
			if (tvVipDeadline == null) {
				break missingId;
			}

			id = R.id.view_bg;
			AppCompatImageView ivMineBg = (AppCompatImageView) view.findViewById(id);
			if (ivMineBg == null) {
				break missingId;
			}

			id = R.id.vip_center;
			ConstraintLayout vipCenter = (ConstraintLayout) view.findViewById(id);
			if (vipCenter == null) {
				break missingId;
			}

			id = R.id.vip_center_layout;
			ConstraintLayout clVipCenter = (ConstraintLayout) view.findViewById(id);
			if (clVipCenter == null) {
				break missingId;
			}

			id = R.id.vip_desc;
			TextView vipDescLabel = (TextView) view.findViewById(id);
			if (vipDescLabel == null) {
				break missingId;
			}

			id = R.id.vip_function_area;
			View vipFunctionAreaView = view.findViewById(id);
			if (vipFunctionAreaView == null) {
				break missingId;
			}
			// FragmentMineVipAreaBinding.bind throws its own missing-ID error if a child inside
			// vip_function_area is absent. That ends this bind before the lookups that follow.
			FragmentMineVipAreaBinding mVipArea = FragmentMineVipAreaBinding.bind(vipFunctionAreaView);

			id = R.id.white_scan;
			ImageView ivScan = (ImageView) view.findViewById(id);
			if (ivScan == null) {
				break missingId;
			}

			id = R.id.white_setting;
			ImageView ivTopLeftTitle = (ImageView) view.findViewById(id);
			if (ivTopLeftTitle == null) {
				break missingId;
			}

			id = R.id.white_user_name;
			TextView tvTopLeftTitle = (TextView) view.findViewById(id);
			if (tvTopLeftTitle == null) {
				break missingId;
			}

			id = R.id.xufei;
			ImageView xufeiIcon = (ImageView) view.findViewById(id);
			if (xufeiIcon == null) {
				break missingId;
			}

			// The two promo views are checked last, so one of them is reported missing only when
			// every earlier ID was found.
			id = R.id.iv_promo_action;
			ImageView ivPromoAction = (ImageView) view.findViewById(id);
			if (ivPromoAction == null) {
				break missingId;
			}

			id = R.id.iv_promo_close;
			ImageView ivPromoClose = (ImageView) view.findViewById(id);
			if (ivPromoClose == null) {
				break missingId;
			}

			// The cast means the root must be a FrameLayout; any other root type throws
			// ClassCastException at this point.
			return new FragmentMineBinding((FrameLayout) view, bottomBannerFirst, bottomBannerSecond, clCheckIn,
					clNoVipCenter, userLayout, userIconGuideline, ivBecomeVip, ivCheckIn, ivTopScan, settingIcon,
					ivTopLeft, ivVipStatus, vipTitleIcon, layEveryDayTools, layMyBusiness, scanLayout,
					clTopBar, noVipButton, scrollView, ivAvator, tvName, vipDescText,
					tvVipDeadline, ivMineBg, vipCenter, clVipCenter, vipDescLabel, mVipArea,
					ivScan, ivTopLeftTitle, tvTopLeftTitle, xufeiIcon, ivPromoAction, ivPromoClose);
		}
		// getResourceName gives the full name of the failed ID, including package, type and entry,
		// so the message identifies the absent layout entry.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Inflates fragment_mine with attachToRoot false, so a non-null parent only supplies layout
	 * parameters. The root is then added by hand when attachToParent is true, which requires
	 * parent to be non-null. The root is bound in both cases, so a layout that lacks a required
	 * view fails here.
	 */
	@NonNull
	public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_mine, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// Binding after any addView means the root is already attached when a missing-ID exception
		// is thrown.
		return bind(root);
	}
}

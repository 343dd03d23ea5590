/*
 * Gives typed access to four image views and four text views inside a LinearLayout.
 * FragmentMineBinding.bind calls bind here with the view included as R.id.vip_function_area. bind
 * checks the eight IDs in order and throws on the first one that is missing. No inflate method
 * exists here, so an instance always wraps a view that was already inflated elsewhere.
 */
package com.evtanix.yuqing.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class FragmentMineVipAreaBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	public final ImageView ivIcon1;
	@NonNull
	public final ImageView ivIcon2;
	@NonNull
	public final ImageView ivIcon3;
	@NonNull
	public final ImageView ivIcon4;
	@NonNull
	public final TextView tvTitle1;
	@NonNull
	public final TextView tvTitle2;
	@NonNull
	public final TextView tvTitle3;
	@NonNull
	public final TextView tvTitle4;

	/**
	 * Private, so bind is the only way to build an instance, and it passes only non-null views.
	 */
	private FragmentMineVipAreaBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivIcon1,
									  @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3,
									  @NonNull ImageView ivIcon4, @NonNull TextView tvTitle1,
									  @NonNull TextView tvTitle2, @NonNull TextView tvTitle3,
									  @NonNull TextView tvTitle4) {
		this.rootLayout = rootLayout;
		this.ivIcon1 = ivIcon1;
		this.ivIcon2 = ivIcon2;
		this.ivIcon3 = ivIcon3;
		this.ivIcon4 = ivIcon4;
		this.tvTitle1 = tvTitle1;
		this.tvTitle2 = tvTitle2;
		this.tvTitle3 = tvTitle3;
		this.tvTitle4 = tvTitle4;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootLayout;
	}

	/**
	 * Same labeled-block scheme as the enclosing screen's binding: id keeps the last ID tried, so
	 * a break leaves the name of the missing view for the exception.
	 */
	@NonNull
	public static FragmentMineVipAreaBinding bind(@NonNull View view) {
		int id;
		missingId:
		{
			// The four images are checked before the four texts. If both R.id.no_vip_image_3 and
			// R.id.no_vip_text_1 are absent, the message names no_vip_image_3.
			id = R.id.no_vip_image_1;
			ImageView ivIcon1 = (ImageView) view.findViewById(id);
			if (ivIcon1 == null) {
				break missingId;
			}

			id = R.id.no_vip_image_2;
			ImageView ivIcon2 = (ImageView) view.findViewById(id);
			if (ivIcon2 == null) {
				break missingId;
			}

			id = R.id.no_vip_image_3;
			ImageView ivIcon3 = (ImageView) view.findViewById(id);
			if (ivIcon3 == null) {
				break missingId;
			}

			id = R.id.no_vip_image_4;
			ImageView ivIcon4 = (ImageView) view.findViewById(id);
			if (ivIcon4 == null) {
				break missingId;
			}

			id = R.id.no_vip_text_1;
			TextView tvTitle1 = (TextView) view.findViewById(id);
			if (tvTitle1 == null) {
				break missingId;
			}

			id = R.id.no_vip_text_2;
			TextView tvTitle2 = (TextView) view.findViewById(id);
			if (tvTitle2 == null) {
				break missingId;
			}

			id = R.id.no_vip_text_3;
			TextView tvTitle3 = (TextView) view.findViewById(id);
			if (tvTitle3 == null) {
				break missingId;
			}

			id = R.id.no_vip_text_4;
			TextView tvTitle4 = (TextView) view.findViewById(id);
			if (tvTitle4 == null) {
				break missingId;
			}

			// The root must be a LinearLayout, so binding any other view type throws
			// ClassCastException here, after all eight lookups have succeeded.
			return new FragmentMineVipAreaBinding((LinearLayout) view, ivIcon1, ivIcon2, ivIcon3,
					ivIcon4, tvTitle1, tvTitle2, tvTitle3, tvTitle4);
		}
		// Reached only through a break, when id holds the first ID that was not found.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

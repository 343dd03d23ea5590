package com.evtanix.yuqing.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 * Binds the four image and four text views of the no-VIP area. Its root must be a LinearLayout.
 */
public final class FragmentMineVipAreaBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	public final ImageView noVipImageOne;
	@NonNull
	public final ImageView noVipImageTwo;
	@NonNull
	public final ImageView noVipImageThree;
	@NonNull
	public final ImageView noVipImageFour;
	@NonNull
	public final TextView noVipTextOne;
	@NonNull
	public final TextView noVipTextTwo;
	@NonNull
	public final TextView noVipTextThree;
	@NonNull
	public final TextView noVipTextFour;

	private FragmentMineVipAreaBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView noVipImageOne,
									  @NonNull ImageView noVipImageTwo, @NonNull ImageView noVipImageThree,
									  @NonNull ImageView noVipImageFour, @NonNull TextView noVipTextOne,
									  @NonNull TextView noVipTextTwo, @NonNull TextView noVipTextThree,
									  @NonNull TextView noVipTextFour) {
		this.rootLayout = rootLayout;
		this.noVipImageOne = noVipImageOne;
		this.noVipImageTwo = noVipImageTwo;
		this.noVipImageThree = noVipImageThree;
		this.noVipImageFour = noVipImageFour;
		this.noVipTextOne = noVipTextOne;
		this.noVipTextTwo = noVipTextTwo;
		this.noVipTextThree = noVipTextThree;
		this.noVipTextFour = noVipTextFour;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootLayout;
	}

	/**
	 * Checks all images first and then all texts, each in numeric order. The first null stops the
	 * lookups, and that view's ID is reported. This runs both on a standalone root and on the
	 * subtree passed in by FragmentMineBinding.bind.
	 */
	@NonNull
	public static FragmentMineVipAreaBinding bind(@NonNull View view) {
		int id;
		missingId:
		{
			id = R.id.no_vip_image_1;
			ImageView noVipImageOne = (ImageView) view.findViewById(id);
			if (noVipImageOne == null) {
				break missingId;
			}

			id = R.id.no_vip_image_2;
			ImageView noVipImageTwo = (ImageView) view.findViewById(id);
			if (noVipImageTwo == null) {
				break missingId;
			}

			id = R.id.no_vip_image_3;
			ImageView noVipImageThree = (ImageView) view.findViewById(id);
			if (noVipImageThree == null) {
				break missingId;
			}

			id = R.id.no_vip_image_4;
			ImageView noVipImageFour = (ImageView) view.findViewById(id);
			if (noVipImageFour == null) {
				break missingId;
			}

			id = R.id.no_vip_text_1;
			TextView noVipTextOne = (TextView) view.findViewById(id);
			if (noVipTextOne == null) {
				break missingId;
			}

			id = R.id.no_vip_text_2;
			TextView noVipTextTwo = (TextView) view.findViewById(id);
			if (noVipTextTwo == null) {
				break missingId;
			}

			id = R.id.no_vip_text_3;
			TextView noVipTextThree = (TextView) view.findViewById(id);
			if (noVipTextThree == null) {
				break missingId;
			}

			id = R.id.no_vip_text_4;
			TextView noVipTextFour = (TextView) view.findViewById(id);
			if (noVipTextFour == null) {
				break missingId;
			}

			// Throws ClassCastException if the root is not a LinearLayout, even when all eight
			// children were found.
			return new FragmentMineVipAreaBinding((LinearLayout) view, noVipImageOne, noVipImageTwo, noVipImageThree,
					noVipImageFour, noVipTextOne, noVipTextTwo, noVipTextThree, noVipTextFour);
		}
		// id still holds the failed lookup's ID, so the message names that view.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

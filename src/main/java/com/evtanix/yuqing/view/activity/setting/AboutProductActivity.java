/*
 * Builds the about-product settings screen: trackPage finds the views and wires the click
 * handlers, and setupViews fills in the version text and the update label. UpdateChecker is
 * consulted in three places: to hide the rate-the-app row, to pick the update label and arrow, and
 * again when the update row is tapped, so the dialog opens only while an update is reported. Every
 * click handler here runs its action only when RateLimiter.tryPass(1000) returns true.
 */
package com.evtanix.yuqing.view.activity.setting;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.appconfig.UpdateChecker;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.dialog.UpdateDialog;

import kotlin.Unit;

public final class AboutProductActivity extends BaseActivity {

    /**
     * The three view fields are filled in trackPage and read in setupViews; each use is
     * null-checked, so a layout missing one of these views just skips that step.
     */
    private AppCompatTextView versionNameView;

    private AppCompatTextView versionUpdateView;

    private AppCompatImageView rightArrowView;

    @Override
    protected void trackPage() {
        showTitle(R.string.about_product);

        this.versionNameView = findViewById(R.id.version_name);
        this.versionUpdateView = findViewById(R.id.version_update);
        this.rightArrowView = findViewById(R.id.right_img22);

        View givaboutView = findViewById(R.id.give_about);
        if (null != givaboutView) {
            // The give_about row is hidden whenever UpdateChecker.isExamineMatched() returns true,
            // and shown otherwise.
            givaboutView.setVisibility(UpdateChecker.isExamineMatched() ? View.GONE : View.VISIBLE);
        }

        if (this.versionUpdateView != null) {
            this.versionUpdateView.setOnClickListener(v -> {
                if (RateLimiter.tryPass(1000)) {
                    showUpdateDialog();
                }
            });
        }

        findViewById(R.id.give_about).setOnClickListener(v -> {
            if (RateLimiter.tryPass(1000)) {
                // The click is logged with its tracking key and code before the app store is
                // opened.
                EventTracker.trackClickFrom(TrackingKeys.KC_DA_ASO_SYSTEM_HAOPING_LOG, TrackingKeys.CODE_4);
                AppNavigator.openAppStore(requireContext());
            }
        });

        findViewById(R.id.about_user).setOnClickListener(v -> {
            if (RateLimiter.tryPass(1000)) {
                AppNavigator.openActivity(AboutProductActivity.this, AboutUsActivity.class, true);
            }
        });

        findViewById(R.id.icp).setOnClickListener(v -> {
            if (RateLimiter.tryPass(1000)) {
                AppNavigator.openUrl(requireContext(), getString(R.string.icp_address));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_product;
    }

    @Override
    protected void setupViews() {
        // The label is the current_version string with the version name appended directly, so a
        // resource text of "Version " and a version name of "2.3.1" gives "Version 2.3.1".
        String version = requireContext().getResources().getString(R.string.current_version)
                + KeyboardUtils.getVersionName(requireContext());

        if (null != this.versionNameView) {
            this.versionNameView.setText(version);
        }

        final boolean hasUpdate = UpdateChecker.hasUpdate();

        // With an update available the row shows the go-update label and the right arrow;
        // otherwise it shows the already-latest label and the arrow is removed from layout with
        // GONE.
        if (hasUpdate) {
            if (null != this.versionUpdateView) {
                this.versionUpdateView.setText("去更新");
            }
            if (null != this.rightArrowView) {
                this.rightArrowView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != this.versionUpdateView) {
                this.versionUpdateView.setText("当前为最新版本");
            }
            if (null != this.rightArrowView) {
                this.rightArrowView.setVisibility(View.GONE);
            }
        }
    }

    private void showUpdateDialog() {
        // hasUpdate is checked again at tap time, so tapping the row when no update is reported
        // does nothing.
        if (UpdateChecker.hasUpdate()) {
            UpdateDialog dialog = UpdateDialog.Companion.newInstance();
            // The listener is a Kotlin function, hence the Unit return; on confirm it starts the
            // APK download with the given URL and then closes the dialog.
            dialog.setUpdateListener((updateUrl) -> {
                AppNavigator.downloadApk(AboutProductActivity.this, updateUrl);
                dialog.dismiss();
                return Unit.INSTANCE;
            });
            dialog.show(getSupportFragmentManager(), "updateDialog");
        }
    }

}

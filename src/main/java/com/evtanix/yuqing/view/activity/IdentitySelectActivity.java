/*
 * Lets the user pick identities from a two-column grid, or skip the choice. The grid is first
 * filled from a JSON asset, and setDatas can replace the list later. Each selection change runs
 * SelectionChangeListener, which reaches the label and upload button through the static getters.
 * Confirming saves the selected keys. The skip button starts a five-second countdown on a
 * main-thread Handler, and a later tap skips. Both paths mark identity as selected, post a
 * MessageEvent and finish.
 */
package com.evtanix.yuqing.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.IdentityData;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.config.IdentityConfig;
import com.evtanix.yuqing.presenter.IdentitySelectPresenter;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.utils.JsonAssetUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.view.adapter.identity.IdentityAdapter;
import com.evtanix.yuqing.view.adapter.identity.IdentityItemDecoration;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IdentitySelectActivity extends BaseMVPActivity<IdentitySelectActivity, IdentitySelectPresenter> {

    private RecyclerView recyclerView;
    private IdentityAdapter adapter;

    private ImageView uploadButton; // 上传按钮
    private TextView selectTextView;
    private TextView skipButton; // 跳过按钮
    private CircularProgressIndicator skipProgress; // 圆形进度条
    /**
     * Seconds left on the skip countdown; set to 5 when the countdown starts and again when it
     * ends.
     */
    private int countdown = 5; // 倒计时时间（秒）
    /**
     * Bound to the main looper, so countdown steps run on the UI thread and can touch the views
     * directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lets SelectionChangeListener, a separate class, reach these private views. Either may be
     * null before initView runs or if findViewById found nothing.
     */
    public static final TextView getSelectTextView(IdentitySelectActivity activity) {
        return activity.selectTextView;
    }

    public static final ImageView getUploadButton(IdentitySelectActivity activity) {
        return activity.uploadButton;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity;
    }

    @Override
    protected int setupStatusBar() {
        SystemBarUtils.setStatusBarStyle(this, NightModeUtils.getStatusBarStyle(this));
        return 1;
    }

    @Override
    protected void initData() {
        IdentitySelectPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    protected void initView() {
        initRecycler();

        uploadButton = findViewById(R.id.upload_button);
        selectTextView = findViewById(R.id.select);

        // 初始化圆形进度条和跳过按钮
        skipProgress = findViewById(R.id.skipCircle);
        skipButton = findViewById(R.id.skip_button);

        if (skipButton != null) {
            class SkipClickAction extends Lambda implements Function1 {
                public final void onClick(View it) {
                    TextView button = skipButton;
                    CharSequence text = button != null ? button.getText() : null;
                    // The button text decides the step. While it reads 跳过, a tap hides the upload
                    // button and starts the countdown. Any other text, such as 直接跳过 set by
                    // showSkipReady, skips at once.
                    if (Objects.equals(text, "跳过")) {
                        if (uploadButton != null) {
                            SafeClickUtil.hide(uploadButton);
                        }
                        startCountdown();
                        return;
                    }

                    skipAndFinish();
                }

                @Override
                public Object invoke(Object value) {
                    this.onClick((View) value);
                    return Unit.INSTANCE;
                }

                SkipClickAction() {
                    super(1);
                }
            }

            SafeClickUtil.setOnClick(skipButton, new SkipClickAction());
        }

        if (uploadButton != null) {
            class UploadClickAction extends Lambda implements Function1 {
                public final void onClick(View it) {
                    // Nothing happens without an adapter or with an empty selection.
                    // SelectionChangeListener also disables the button in that state.
                    IdentityAdapter currentAdapter = IdentitySelectActivity.this.adapter;
                    if (currentAdapter == null) {
                        return;
                    }

                    List<IdentityData> selectedItems = currentAdapter.getSelectedItems();
                    if (selectedItems == null || selectedItems.isEmpty()) {
                        return;
                    }

                    IdentityAdapter trackAdapter = IdentitySelectActivity.this.adapter;
                    EventTracker.trackClickWithContent(TrackingKeys.KC_DA_IDENTITY_SELECT_SHENFEN_XUANZE, null, trackAdapter == null ? null : trackAdapter.getSelectedNames());
                    IdentityAdapter saveAdapter = IdentitySelectActivity.this.adapter;
                    IdentityConfig.INSTANCE.saveIdentity(saveAdapter != null ? saveAdapter.getSelectedKeys() : null, true);
                    IdentityConfig.INSTANCE.setSelected(true);
                    EventBus.post(new MessageEvent(11));
                    // Unlike skipAndFinish, this path reloads the config before finishing.
                    ConfigHolder.reloadConfig();
                    finish();
                }

                @Override
                public Object invoke(Object value) {
                    this.onClick((View) value);
                    return Unit.INSTANCE;
                }

                UploadClickAction() {
                    super(1);
                }
            }

            SafeClickUtil.setOnClick(uploadButton, new UploadClickAction());
        }

    }


    private final void initRecycler() {
        recyclerView = findViewById(R.id.recycleView);
        if (recyclerView != null) {
            GridLayoutManager manager = new GridLayoutManager(requireContext(), 2);
            recyclerView.setLayoutManager(manager);

            int spanCount = 2;
            recyclerView.addItemDecoration(new IdentityItemDecoration(ScreenUtils.dp2px(requireContext(), 21f), ScreenUtils.dp2px(requireContext(), 30f), spanCount));

            // The asset fills the grid at once, so entries show before any list arrives through
            // setDatas.
            List<IdentityData> defaultData = JsonAssetUtils.parseAssetList(requireContext(), "default_identity.json", IdentityData.class);
            IdentityAdapter localAdapter = new IdentityAdapter();
            localAdapter.setDatas(defaultData);
            // The listener holds both the adapter and this activity, so it can recount the
            // selection and update the label and upload button.
            localAdapter.setItemClickListener(new SelectionChangeListener(localAdapter, this));
            adapter = localAdapter;
            recyclerView.setAdapter(localAdapter);
        }

    }


    /**
     * If the adapter has not been created yet, the list is dropped.
     */
    public final void setDatas(List<IdentityData> datalist) {
        IdentityAdapter currentAdapter = IdentitySelectActivity.this.adapter;
        if (currentAdapter != null) {
            currentAdapter.setDatas(datalist);
        }
    }

    private final void skipAndFinish() {
        // Stores the literal key "skip" in place of selected keys. Here the event is posted before
        // the selected flag is set, the reverse of the upload path.
        IdentityConfig.INSTANCE.saveIdentity("skip", true);
        EventBus.post(new MessageEvent(11));
        IdentityConfig.INSTANCE.setSelected(true);
        finish();
    }

    private final void startCountdown() {
        if (skipButton != null) {
            // The button stays disabled for the whole countdown, so taps are ignored until
            // showSkipReady enables it again.
            skipButton.setEnabled(false);
        }
        countdown = 5;
        // 初始化显示
        if (skipButton != null) {
            skipButton.setText("5s");
        }
        if (skipProgress != null) {
            skipProgress.setVisibility(View.VISIBLE);
            skipProgress.setProgress(0);
        }
        // The first run is immediate and already counts one second off. The label goes from 5s to
        // 4s at once, reaches 0s four seconds later, and the ready state follows one second after
        // that.
        handler.post(countdownRunnable);

    }

    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each step lowers countdown by one and sets progress to 5 minus it, so progress
            // climbs from 1 to 5. The run after countdown reaches 0 calls showSkipReady instead of
            // posting again.
            if (countdown > 0) {
                countdown--;
                if (skipProgress != null) {
                    skipProgress.setProgress(5 - countdown);
                }
                if (skipButton != null) {
                    skipButton.setText(countdown + "s");
                }
                handler.postDelayed(this, 1000);
            } else {
                showSkipReady();
            }
        }
    };

    private final void showSkipReady() {
        countdown = 5;
        if (skipButton != null) {
            // This text differs from 跳过, so the next tap goes to skipAndFinish.
            skipButton.setText("直接跳过");
        }
        if (skipButton != null) {
            skipButton.setEnabled(true);
        }
        // 隐藏进度条
        if (skipProgress != null) {
            skipProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String eventName = TrackingKeys.KC_DA_IDENTITY_SELECT_SHOW;
        EventTracker.trackShow(eventName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown step so it cannot run against the views of a destroyed
        // screen.
        handler.removeCallbacks(countdownRunnable);
    }
}

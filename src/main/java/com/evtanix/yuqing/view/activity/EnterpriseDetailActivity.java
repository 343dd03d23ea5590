/*
 * Shows one organization, identified by the launching intent, in a two-page pager whose pages are
 * an EnterpriseDetailFragment and an EnterDynamicFragment, with a tab indicator bound to it.
 * trackPage reads the starting page, registers for bus events, builds the pager and then the
 * indicator before binding the two, and wires the icons. The currentPage field is shared by the
 * page listener, the share icon's visibility and the share click, so the share action only works
 * on page 0. Bus events can switch pages or refresh the dynamic page. Back requests go through
 * BackDialogRouter behind a rate limiter, and QQ share results are passed to the Tencent SDK.
 */
package com.evtanix.yuqing.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.reactnative.BaseIUiListener;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.appconfig.ShareWebDialogHelper;
import com.evtanix.yuqing.utils.backdialog.BackDialogRouter;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.fragment.enterprisedetail.EnterDynamicFragment;
import com.evtanix.yuqing.view.fragment.enterprisedetail.EnterpriseDetailFragment;
import com.evtanix.yuqing.widget.FixedViewPager;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import org.json.JSONObject;

import kotlin.Unit;

public class EnterpriseDetailActivity extends BaseActivity implements View.OnClickListener {

    private MagicIndicator indicator;
    private FixedViewPager viewPager;
    /**
     * Index of the page on screen. It starts from the intent's "index" extra and is then kept
     * current by the pager's page-change listener.
     */
    private int currentPage;
    private String orgId;
    private View shareView;
    /**
     * Passed unchanged to EnterpriseDetailFragment.newInstance. It is 0 when the intent has no
     * "actionType" extra.
     */
    private int actionType;
    /**
     * Cached by pagerAdapter.getItem the first time page 0 is requested. It stays null until then,
     * which is why onClick checks it.
     */
    private EnterpriseDetailFragment enterpriseFragment;
    /**
     * Cached by pagerAdapter.getItem for page 1. Refresh events are ignored while it is still
     * null.
     */
    private EnterDynamicFragment dynamicFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_detail;
    }

    @Override
    protected void setupViews() {
        orgId = getIntent().getStringExtra("orgId");
        actionType = getIntent().getIntExtra("actionType", 0);
    }

    @Override
    protected void trackPage() {
        // A missing extra gives 0, which opens the enterprise page.
        currentPage = getIntent().getIntExtra("index", 0);
        EventBus.register(this);
        // Order matters here: ViewPagerHelper.bind needs both viewPager and indicator to be
        // assigned, so both init methods must run before it.
        initViewPager();
        initTabIndicator();
        ViewPagerHelper.bind(indicator, viewPager);
        initClickListeners();
    }

    private void initClickListeners() {
        shareView = findViewById(R.id.ivshareBlack);
        // This matches the page-change listener: the share icon shows only on page 0 and is
        // hidden, not just disabled, on page 1.
        shareView.setVisibility(currentPage == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ivbackBlck).setOnClickListener(this);
        shareView.setOnClickListener(this);
        findViewById(R.id.ivDetailBlackLogo).setOnClickListener(this);
    }

    private void initTabIndicator() {
        indicator = findViewById(R.id.enter_detail_tablayout);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Must stay equal to pagerAdapter.getCount() so that every tab has a page.
                return 2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(20f);
                indicator.setColors(getResources().getColor(R.color.color_F0330D));
                // The 3dp offset is converted to pixels for the current screen density.
                indicator.setYOffset(ScreenUtils.dp2px(EnterpriseDetailActivity.this.context, 3.0F));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int i) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.text_two_color_85000000));
                titleView.setSelectedColor(getResources().getColor(R.color.text_one_color_D1000000));
                // Position 0 gets the enterprise title, and every other position gets the dynamic
                // title.
                titleView.setText(i == 0 ? "\u4f01\u4e1a" : "\u52a8\u6001");
                titleView.setTextSize(17);
                // The same 20dp value pads both sides of each title.
                int dp20 = ScreenUtils.dp2px(EnterpriseDetailActivity.this.context, 20.0F);
                titleView.setPadding(dp20, 0, dp20, 0);
                // Tapping a title only moves the pager. The indicator's highlight then follows
                // through the ViewPagerHelper binding.
                titleView.setOnClickListener(view -> selectTab(i, view));
                return titleView;
            }

            private void selectTab(int tabIndex, View view) {
                viewPager.setCurrentItem(tabIndex);
            }

        });
        indicator.setNavigator(commonNavigator);
        // Marks the starting tab so that the indicator agrees with the item the pager was set to
        // in initViewPager.
        indicator.onPageSelected(currentPage);
    }

    /**
     * Only the visible page's fragment is moved to the resumed state. The other page stays at most
     * started, so its onResume runs only when it is shown.
     */
    @SuppressLint("WrongConstant")
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Each position returns one cached instance, created on first use. Share and refresh
            // calls therefore reach the same fragments the pager shows. Any position other than 0
            // or 1 returns null, but with a count of 2 the pager never asks for one.
            switch (position) {
                case 0:
                    if (enterpriseFragment == null) {
                        enterpriseFragment = EnterpriseDetailFragment.newInstance(orgId, actionType);
                    }
                    return enterpriseFragment;
                case 1:
                    if (dynamicFragment == null) {
                        dynamicFragment = EnterDynamicFragment.newInstance(orgId);
                    }
                    return dynamicFragment;
                default:
                    return null;
            }
        }
        @Override
        public Parcelable saveState() {
            return null;
        }
    };

    private void initViewPager() {
        viewPager = (FixedViewPager) findViewById(R.id.enter_detail_viewpage);
        viewPager.setAdapter(pagerAdapter);
        // The starting item is set before the listener is added, so this first selection does not
        // reach onPageSelected. Share visibility for it is set in initClickListeners instead.
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // For example, swiping to position 1 hides the share icon, and swiping back to 0
                // shows it again.
                shareView.setVisibility(currentPage == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * If ShareWebDialogHelper says its dialog should be shown, this opens the helper's URL as an
     * app scheme. Otherwise it closes the activity. It returns null rather than Unit.INSTANCE.
     */
    private Unit jumpIfLoggedIn() {
        if (ShareWebDialogHelper.shouldShowShareDialog()) {
            String jumpTarget = ShareWebDialogHelper.getShareWebDialogUrl();
            AppNavigator.openScheme(context, jumpTarget);
        } else {
            finish();
        }
        return null;
    }

    /**
     * Same as jumpIfLoggedIn, except that the scheme is opened with this activity instead of the
     * inherited context field.
     */
    private Unit jumpIfLoggedInHere() {
        if (ShareWebDialogHelper.shouldShowShareDialog()) {
            String jumpTarget = ShareWebDialogHelper.getShareWebDialogUrl();
            AppNavigator.openScheme(this, jumpTarget);
        } else {
            finish();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only QQ share requests are handed to the Tencent SDK. Any other request code just gets
        // the base handling.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseIUiListener());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivshareBlack:
                // Both checks are needed: the icon is only meant for page 0, and the fragment
                // exists only after the pager has requested it.
                if (currentPage == 0 && enterpriseFragment != null) {
                    enterpriseFragment.shareEnterprise();
                }
                break;
            case R.id.ivDetailBlackLogo:
                AppNavigator.openHome(this);
                break;
            case R.id.ivbackBlck:
                // RateLimiter.allow drops repeated taps. The back-icon callback is then given to
                // BackDialogRouter.showOrRun.
                if (RateLimiter.allow()) {
                    BackDialogRouter.showOrRun(this, new EnterpriseDetailBackIconCallback(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus.register call in trackPage, so this activity stops getting
        // events after it is destroyed.
        EventBus.unregister(this);
        enterpriseFragment = null;
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // Events that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        switch (messageEvent.type) {
            // switch to the tab given by "index" in the JSON payload
            case 13:
                try {
                    // The payload has to be a JSON string. For example, {"index":1} selects the
                    // dynamic page, while a payload without "index" selects page 0. A cast or
                    // parse failure is swallowed and leaves the page unchanged.
                    String value = (String) messageEvent.data;
                    JSONObject object = new JSONObject(value);
                    int index = object.optInt("index", 0);
                    viewPager.setCurrentItem(index);
                } catch (Exception e) {
                }
                break;
            // reload the dynamic tab
            case 4:
                // Refresh has no effect if the dynamic page has never been created.
                if (dynamicFragment != null) {
                    dynamicFragment.refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A public entry point that returns jumpIfLoggedIn's result, so it also returns null.
     */
    public Unit onLoginJump() {
        return jumpIfLoggedIn();
    }

    /**
     * A public entry point for jumpIfLoggedInHere, the variant that opens the scheme with this
     * activity.
     */
    public Unit onLoginJumpHere() {
        return jumpIfLoggedInHere();
    }

    @Override
    public void onBackPressed() {
        // Uses the same rate-limited BackDialogRouter path as the back icon, but with its own
        // back-press callback.
        if (RateLimiter.allow()) {
            BackDialogRouter.showOrRun(this, new EnterpriseDetailBackPressCallback(this));
        }
    }
}

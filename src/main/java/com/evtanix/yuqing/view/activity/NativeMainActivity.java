/*
 * Runs the bottom tab bar and swaps tab fragments in one content container. buildTabs inflates one
 * tab view for each entry of the three parallel arrays. selectTab hides every other tab fragment,
 * shows or adds the chosen one under a tag built from its position, then recolours the bar from
 * currentPosition. The chosen position comes from saved state, the launch intent or a new intent,
 * and onSaveInstanceState stores it back. The screen also listens on the EventBus for the update
 * event, reads the clipboard on each resume for a copied password, and rebuilds the tab bar when
 * the remote tab config arrives.
 */
package com.evtanix.yuqing.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.bean.PasswordParseDTO;
import com.evtanix.yuqing.bean.SdkDialogConfig;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.push.YQPushInfoModel;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.ClipboardUtils;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.utils.appconfig.AgreementUpdateHelper;
import com.evtanix.yuqing.utils.appconfig.UpdateChecker;
import com.evtanix.yuqing.view.dialog.PasswordParseDialog;
import com.evtanix.yuqing.view.dialog.SdkSourceDialog;
import com.evtanix.yuqing.view.dialog.UpdateDialog;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The native main screen: hosts the tab fragments of view/fragment/main and stays at the bottom of
 * the stack. The int extra "position" picks the tab (0 home, 3 all services, as AppNavigator's
 * "AllService" page opens it).
 */
public class NativeMainActivity extends AppCompatActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_SERVICE = 3;
    public static final int TAB_MINE = 4;
    /**
     * TAB_POSITIONS, TAB_TITLES and TAB_FRAGMENTS are parallel: index i gives one tab's position,
     * title and fragment class. buildTabs adds the tab views in this order, so updateTabState can
     * pair child i with TAB_POSITIONS[i]. Positions are not indexes: position 4 is index 2.
     */
    private static final int[] TAB_POSITIONS = {TAB_HOME, TAB_SERVICE, TAB_MINE};
    private static final int[] TAB_TITLES = {R.string.main_tab_home, R.string.main_tab_service, R.string.main_tab_mine};
    private static final String[] TAB_FRAGMENTS = {
            "com.evtanix.yuqing.view.fragment.main.MainFragment",
            "com.evtanix.yuqing.view.fragment.main.ServiceFragment",
            "com.evtanix.yuqing.view.fragment.main.MineFragment"};

    /** Called with the push a user opened, for the RN side that registered it (UserModule). */
    public interface OnClickPushListener {
        void onClickPush(YQPushInfoModel model);
    }

    private OnClickPushListener clickPushListener;
    /**
     * -1 matches no tab, so the first selectTab never returns early, and no tab is highlighted
     * until then.
     */
    private int currentPosition = -1;
    private ViewGroup tabBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_main);
        tabBar = findViewById(R.id.ll_main_tabs);
        // buildTabs runs before selectTab because selectTab's updateTabState walks the tab views.
        // On this first pass no tab is highlighted, since currentPosition is still -1.
        buildTabs();
        // a rebuild (e.g. after a theme change) comes back on the tab that was shown
        selectTab(savedInstanceState != null ? savedInstanceState.getInt("position", TAB_HOME)
                : getIntent().getIntExtra("position", TAB_HOME));
        // Paired with the unregister call in onDestroy.
        EventBus.register(this);
        // The same intent handling runs again in onNewIntent for launches that reach this existing
        // instance.
        SplashActivity.handleLaunchIntent(this, getIntent());
        // When the config loads, NativeMainTabConfigCallback calls onTabConfigLoaded, which
        // rebuilds the tab bar.
        ConfigHolder.loadConfig(new NativeMainTabConfigCallback(this));
        AgreementUpdateHelper.checkAndShowDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not just at creation, so text copied while the app was in the
        // background is also picked up.
        ClipboardUtils.INSTANCE.getClipboardText(this, new NativeMainStringCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as the position (0, 3 or 4), not the index; onCreate reads it back with TAB_HOME
        // as default. If no tab was ever selected this stores -1, which selectTab maps to home.
        outState.putInt("position", currentPosition);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    /** Event 10: the update check finished; offer the update when there is one. */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Only type 10 is handled. The isFinishing check keeps the dialog from being shown over a
        // closing activity.
        if (event.type == 10 && UpdateChecker.hasUpdate() && !isFinishing()) {
            UpdateDialog dialog = UpdateDialog.Companion.newInstance();
            dialog.setUpdateListener(new UpdateDialogCallback(this, dialog));
            dialog.show(getSupportFragmentManager(), "update");
        }
    }

    /** The user chose to update: download the APK at url. */
    public void onUpdateConfirm(UpdateDialog dialog, String url) {
        AppNavigator.downloadApk(this, url);
        dialog.dismiss();
    }

    /** A password copied to the clipboard: ask the server what it names and show it. */
    public void onPasswordResult(String password) {
        // A null or empty clipboard text makes no request.
        if (password == null || password.isEmpty()) {
            return;
        }
        RequestApi.getInstance().parsePassword(password, new ResponseCallback() {
            @Override
            public void onSuccess(String data, JSONObject json) {
                // The response body is mapped straight onto PasswordParseDTO with Gson. A null
                // result, or an activity that is finishing, shows nothing.
                PasswordParseDTO dto = new Gson().fromJson(data, PasswordParseDTO.class);
                if (dto != null && !isFinishing()) {
                    PasswordParseDialog.newInstance(dto).show(getSupportFragmentManager(), "password");
                }
            }

            // Failures and start are ignored, so a password that fails to parse shows neither a
            // dialog nor an error.
            @Override
            public void onFailure(int errCode, @Nullable String errMsg, @Nullable String json) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /** The hidden gesture that opens the config page. */
    public void onSecretCallback() {
        ConfigPageActivity.launcher.start(this);
    }

    /** Shows the dialog that names the app a launch came from. */
    public class SdkDialogHandler {
        /**
         * An inner class, so it uses this activity's fragment manager. It passes empty strings as
         * the factory's second and third arguments.
         */
        public void showSdkDialog(SdkDialogConfig config, String title, String comeFrom) {
            SdkSourceDialog.FACTORY.create(title, "", "", comeFrom, config)
                    .show(getSupportFragmentManager(), "sdk_source");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest launch. A new intent without a
        // position keeps the current tab.
        setIntent(intent);
        if (intent.hasExtra("position")) {
            selectTab(intent.getIntExtra("position", TAB_HOME));
        }
        SplashActivity.handleLaunchIntent(this, intent);
    }

    private void buildTabs() {
        tabBar.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_POSITIONS.length; i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.view_main_tab, tabBar, false);
            tab.setText(TAB_TITLES[i]);
            final int position = TAB_POSITIONS[i];
            tab.setOnClickListener(v -> selectTab(position));
            tabBar.addView(tab);
        }
        updateTabState();
    }

    /** Shows the tab at position (one of TAB_POSITIONS; any other value shows the home tab). */
    public void selectTab(int position) {
        // Normalises first. Position 3 gives index 1 and stays 3; position 2 gives index -1, then
        // index 0, so position 0 (home). Because of this, reselecting the shown tab, or passing an
        // unknown value while home is shown, returns early below.
        int index = indexOf(position);
        if (index < 0) {
            index = 0;
        }
        position = TAB_POSITIONS[index];
        if (position == currentPosition) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every other tab fragment already added is hidden, not removed, so only the target stays
        // visible and the others keep their fragment instances.
        for (int i = 0; i < TAB_POSITIONS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(tag(TAB_POSITIONS[i]));
            if (fragment != null && i != index) {
                transaction.hide(fragment);
            }
        }
        // Found by tag main_tab_<position>, which also matches fragments the FragmentManager
        // restored after a rebuild, so none is added twice.
        Fragment target = fm.findFragmentByTag(tag(position));
        if (target == null) {
            // When createTab gives null, no fragment is added, but the tab still counts as
            // selected below.
            target = createTab(index);
            if (target != null) {
                transaction.add(R.id.fl_main_content, target, tag(position));
            }
        } else {
            transaction.show(target);
        }
        // Runs the transaction at once, so the fragment is in place when selectTab returns, and
        // does not throw if state was already saved.
        transaction.commitNowAllowingStateLoss();
        currentPosition = position;
        updateTabState();
    }

    /** The tab fragment, or null while its class is not in the build. */
    @Nullable
    private Fragment createTab(int index) {
        try {
            // The class is named by string and built by the FragmentManager's factory, so a tab
            // class absent from the build raises InstantiationException, which is caught below.
            return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), TAB_FRAGMENTS[index]);
        } catch (Fragment.InstantiationException e) {
            return null;
        }
    }

    private void updateTabState() {
        // Children are in TAB_POSITIONS order, as buildTabs added them. The selected tab gets
        // start_accent and the others main_tab_normal.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            boolean selected = TAB_POSITIONS[i] == currentPosition;
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(this, selected ? R.color.start_accent : R.color.main_tab_normal));
        }
    }

    /**
     * Linear search mapping a position to its array index; -1 when the position is not a tab.
     */
    private static int indexOf(int position) {
        for (int i = 0; i < TAB_POSITIONS.length; i++) {
            if (TAB_POSITIONS[i] == position) {
                return i;
            }
        }
        return -1;
    }

    private static String tag(int position) {
        // For example, position 3 gives main_tab_3.
        return "main_tab_" + position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The home tab finished a refresh (MainFragment). */
    public void onHomeRefresh() {
        // Only recolours the tabs; the shown tab does not change.
        updateTabState();
    }

    /** The remote tab config arrived: rebuild the tab bar. */
    public void onTabConfigLoaded() {
        // Removes and re-inflates the tab views, then recolours them from currentPosition. The
        // fragments and the shown tab are left as they are.
        buildTabs();
    }

    public void setClickPushListener(OnClickPushListener listener) {
        this.clickPushListener = listener;
    }
}

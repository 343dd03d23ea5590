/*
 * Confirms a PC login for a scanned QR id. onPreInit reads the id from the intent, and trackPage
 * sets up the title, the button listeners and a PcLoginViewModel holding that id. On first display
 * a scene-A request is submitted with no loading dialog, and the login button submits scene B with
 * one. ScanLoginCallback posts the loading state and, for scene B only, the outcome to the
 * ViewModel's LiveData. The observers here toggle the progress bar and finish the screen, with a
 * toast when the login succeeded.
 */
package com.evtanix.yuqing.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.PcLoginResult;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.databinding.ActivityPcLoginBinding;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.base.BaseBindingActivity;
import com.evtanix.yuqing.view.base.TitleViewKt;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PcLoginActivity extends BaseBindingActivity<ActivityPcLoginBinding> {

    public static final PcLoginLauncher LAUNCHER = new PcLoginLauncher();
    private PcLoginViewModel viewModel;
    private String qrId;

    /**
     * Set in getBinding; trackPage checks it for null, and if it is null the buttons get no
     * listeners.
     */
    private ActivityPcLoginBinding binding;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        final var intent = getIntent();
        // qrId is null when there is no intent or no QRID_DATA extra, and submitScanLogin then
        // sends nothing.
        qrId = intent == null ? null : intent.getStringExtra("QRID_DATA");
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        TitleViewKt.initTitleView(this, null);
        showTitle(R.string.scan_str_pc);
        TitleViewKt.setGoHomeVisible(this, false);

        // 登陆
        final var activity = PcLoginActivity.this;
        if (binding != null) {
            SafeClickUtil.setSafeClickListener(binding.loginPc, new LoginClick(activity));
            SafeClickUtil.setSafeClickListener(binding.pcCancel, new CancelClick(activity));
        }

        // 创建ViewModel
        viewModel = new ViewModelProvider(this).get(PcLoginViewModel.class);
        viewModel.setQrId(qrId);
        if (viewModel != null) {
            // 登录Loading通知
            final var stateObs = new LoadingState(activity);
            final LiveData<Boolean> loginState = viewModel.getLoginState();
            if (loginState != null)
                loginState.observe(PcLoginActivity.this, stateObs);

            // 页面第一次显示，自动扫码登录
            viewModel.submitScanLogin(viewModel.getSceneTypeA(), false);

            // 扫码登录的结果通知
            final var resultObs = new ResultListener(activity);
            final LiveData<Boolean> resultState = viewModel.getResultLiveData();
            if (resultState != null)
                resultState.observe(PcLoginActivity.this, resultObs);
        }
    }

    @Override
    protected int applyStatusBarStyle() {
        // The status bar mode follows the current night-mode setting.
        SystemBarUtils.setStatusBarMode(this, NightModeUtils.isNightMode(this));
        return 1;
    }

    @Override
    public ActivityPcLoginBinding getBinding() {
        // The inflated binding is also kept in the field so trackPage can reach its buttons.
        final var inflate = ActivityPcLoginBinding.inflate(getLayoutInflater());
        binding = inflate;
        return inflate;
    }

    // 启动Launcher
    public static final class PcLoginLauncher {

        private PcLoginLauncher() {
        }

        public final void start(Context context, String qrId) {
            // A null context is ignored; the QR id extra is added only when it is non-null.
            if (context != null) {
                Intent intent = new Intent(context, PcLoginActivity.class);
                if (qrId != null)
                    intent.putExtra("QRID_DATA", qrId);
                context.startActivity(intent);
            }
        }
    }

    // 扫码登录的结果通知
    private static class ResultListener implements Observer<Boolean> {

        final PcLoginActivity activity;

        ResultListener(PcLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(Boolean success) {
            if (success) {
                ToastUtils.showToast(activity.getString(R.string.scan_str_pc_result));
            }
            // The screen closes on both outcomes; only success shows the result toast.
            activity.finish();
        }
    }

    // 登录Loading通知
    private static class LoadingState implements Observer<Boolean> {

        final PcLoginActivity activity;

        LoadingState(PcLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(Boolean isLoading) {
            // Driven by ScanLoginCallback: it posts dialogVisible at start and false at completion
            // when the dialog was shown.
            activity.showProgressBar(isLoading);
        }
    }

    // 用户点击“登录”按钮
    private static class LoginClick extends Lambda<Unit> implements Function1<View, Unit> {
        final PcLoginActivity activity;

        LoginClick(PcLoginActivity activity) {
            super(1);
            this.activity = activity;
        }

        @Override
        public Unit invoke(View view) {
            if (activity.viewModel != null) {
                // The user's confirmation is sent as scene B with the loading dialog shown, so its
                // outcome reaches ResultListener.
                activity.viewModel.submitScanLogin(activity.viewModel.getSceneTypeB(), true);
            }
            return Unit.INSTANCE;
        }
    }

    // 用户点击“返回”按钮
    private static class CancelClick extends Lambda<Unit> implements Function1<View, Unit> {
        final PcLoginActivity activity;

        CancelClick(PcLoginActivity activity) {
            super(1);
            this.activity = activity;
        }

        @Override
        public Unit invoke(View view) {
            // Closes the screen without sending anything.
            activity.finish();
            return Unit.INSTANCE;
        }
    }

    // 提交扫码登录的回调
    static final class ScanLoginCallback extends SingleDataCallback<PcLoginResult> {

        final String sceneType;
        /**
         * Whether this request shows the loading dialog; it decides both the value posted in
         * onStart and whether onComplete clears it.
         */
        final boolean dialogVisible;
        final PcLoginViewModel viewModel;

        ScanLoginCallback(PcLoginViewModel viewModel, String sceneType, boolean visible) {
            this.viewModel = viewModel;
            this.sceneType = sceneType;
            this.dialogVisible = visible;
        }

        @Override
        public void onStart() {
            super.onStart();
            // For a scene-A request this posts false, so no progress bar appears.
            viewModel.getLoginState().postValue(dialogVisible);
        }

        @Override
        protected void onDataParsed(JSONObject json, PcLoginResult data) {
            // Only scene B publishes a result: true when the parsed code is "0", false for any
            // other code or missing data.
            if (viewModel.getSceneTypeB().equals(sceneType)) {
                final var liveData = viewModel.getResultLiveData();
                liveData.postValue(data != null && "0".equals(data.getCode()));
            }
        }

        @Override
        protected void onComplete() {
            super.onComplete();
            // The loading state is cleared only if onStart turned it on.
            if (this.dialogVisible) {
                viewModel.getLoginState().postValue(false);
            }
        }

        @Override
        public void onFailure(int code, String msg, String url) {
            super.onFailure(code, msg, url);
            // A failed scene-B request posts false, which closes the screen without the success
            // toast.
            if (viewModel.getSceneTypeB().equals(sceneType)) {
                viewModel.getResultLiveData().postValue(false);
            }
        }
    }
}

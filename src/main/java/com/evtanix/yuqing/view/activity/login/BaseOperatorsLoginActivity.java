/*
 * Builds the one-tap carrier login screen. trackPage shows the masked phone number and carrier
 * name, wires the consent checkbox and its text, and binds the login buttons. Tapping login with
 * the box ticked, or agreeing in the dialog, shows a progress bar and starts OperatorLoginManager.
 * The returned token then goes through UserInfoCallback and SessionBindCallback, which end in
 * onLoginSuccess. The checkbox's selected state is the only record of consent, and all the click
 * handlers read it.
 */
package com.evtanix.yuqing.view.activity.login;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.bean.OperatorInfo;
import com.evtanix.yuqing.bean.user.OperatorLoginResultDTO;
import com.evtanix.yuqing.bean.user.OperatorsInfoDTO;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.operator.OperatorLoginManager;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SpanUtils2;
import com.evtanix.yuqing.view.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Date;

public abstract class BaseOperatorsLoginActivity extends BaseLoginActivity {
    /**
     * Checks the carrier info held by LoginHelper in a fixed order and returns its name, terms
     * title and terms page. When the info is null or matches none of the checks, the last branch
     * returns a generic name with the first branch's terms.
     */
    private final OperatorInfo resolveOperatorInfo() {
        LoginHelper helper = LoginHelper.INSTANCE;
        OperatorsInfoDTO cmccInfo = helper.getOperatorsInfo();
        if (cmccInfo != null && cmccInfo.isCMCC()) {
            return new OperatorInfo("移动", "《中国移动认证服务条款》", "https://wap.cmpassport.com/resources/html/contract.html");
        }
        OperatorsInfoDTO cuccInfo = helper.getOperatorsInfo();
        if (cuccInfo != null && cuccInfo.isCUCC()) {
            return new OperatorInfo("联通", "《中国联通认证服务协议》", "https://wap.cmpassport.com/uni-access/contactCu.html");
        }
        OperatorsInfoDTO ctccInfo = helper.getOperatorsInfo();
        if (ctccInfo != null && ctccInfo.isCTCC()) {
            return new OperatorInfo("电信", "中国电信天翼账号服务条款", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
        } else {
            return new OperatorInfo("通信", "《中国移动认证服务条款》", "https://wap.cmpassport.com/resources/html/contract.html");
        }
    }

    /**
     * Builds the consent line under the checkbox: a grey lead text, then the privacy policy, user
     * agreement and carrier terms as red links joined by the given separators. The arguments
     * follow SpanUtils2's parameter order, so swapping two of them puts text or colors in the
     * wrong slot.
     */
    private final CharSequence buildPrivacyText() {
        return SpanUtils2.buildSpannableWithDefaults(
                " 、 ",
                "",
                " 和 ",
                0f,
                0f,
                0f,
                "《隐私政策》",
                "《用户协议》",
                0f,
                0f,
                null,
                R.color.color_E93030,
                new PrivacyPolicyRedClick(),
                null,
                R.color.color_E93030,
                new UserAgreementRedClick(),
                null,
                resolveOperatorInfo().getOperatorPrivacyName(),
                0f,
                0f,
                null,
                0,
                null,
                null,
                R.color.color_E93030,
                new OperatorPrivacyRedClick(),
                "我已阅读并同意",
                " ",
                0f,
                0f,
                null,
                R.color.text_three_color_52000000,
                null,
                0,
                1895638840,
                3,
                null
        );
    }

    /**
     * resolveOperatorInfo is called again at click time, so the opened page matches the carrier
     * info LoginHelper holds when the link is tapped.
     */
    public final class OperatorPrivacyRedClick extends Lambda<Unit> implements Function0<Unit> {
        public OperatorPrivacyRedClick() {
            super(0);
        }

        @Override
        public Unit invoke() {
            open();
            return Unit.INSTANCE;
        }

        public final void open() {
            AppNavigator.openWebPageWithParams(BaseOperatorsLoginActivity.this, BaseOperatorsLoginActivity.getOperatorInfo(BaseOperatorsLoginActivity.this).getOperatorPrivacyUrl(), BaseOperatorsLoginActivity.getOperatorInfo(BaseOperatorsLoginActivity.this).getOperatorPrivacyName(), false);
        }
    }

    /**
     * Same layout as buildPrivacyText, but with blue links, a lead asking the user to read and
     * agree before logging in, and a darker lead color. It is the message of the dialog shown when
     * login is tapped without consent.
     */
    private final CharSequence buildLoginPrivacyText() {
        return SpanUtils2.buildSpannableWithDefaults(
                " 、 ",
                "",
                " 和 ",
                0f,
                0f,
                0f,
                "《隐私政策》",
                "《用户协议》",
                0f,
                0f,
                null,
                R.color.color_005DD0,
                new PrivacyPolicyBlueClick(),
                null,
                R.color.color_005DD0,
                new UserAgreementBlueClick(),
                null,
                resolveOperatorInfo().getOperatorPrivacyName(),
                0f,
                0f,
                null,
                0,
                null,
                null,
                R.color.color_005DD0,
                new OperatorPrivacyBlueClick(),
                "登录前，请阅读并同意",
                " ",
                0f,
                0f,
                null,
                R.color.text_one_color_D1000000,
                null,
                0,
                1895638840,
                3,
                null
        );
    }

    /**
     * Each Red handler has a Blue twin with the same body, so each span builder creates its own
     * handler instances. Both user-agreement handlers open RequestApi's help page.
     */
    public final class UserAgreementRedClick extends Lambda<Unit> implements Function0<Unit> {
        public UserAgreementRedClick() {
            super(0);
        }

        @Override
        public Unit invoke() {
            open();
            return Unit.INSTANCE;
        }

        public final void open() {
            AppNavigator.openWebPageWithParams(BaseOperatorsLoginActivity.this, RequestApi.getInstance().getHelpPageUrl(), "用户协议", false);
        }
    }

    public final class OperatorPrivacyBlueClick extends Lambda<Unit> implements Function0<Unit> {
        public OperatorPrivacyBlueClick() {
            super(0);
        }

        @Override
        public Unit invoke() {
            open();
            return Unit.INSTANCE;
        }

        public final void open() {
            AppNavigator.openWebPageWithParams(BaseOperatorsLoginActivity.this, BaseOperatorsLoginActivity.getOperatorInfo(BaseOperatorsLoginActivity.this).getOperatorPrivacyUrl(), BaseOperatorsLoginActivity.getOperatorInfo(BaseOperatorsLoginActivity.this).getOperatorPrivacyName(), false);
        }
    }

    /**
     * Both privacy-policy handlers open RequestApi's rules page under the same title.
     */
    public final class PrivacyPolicyRedClick extends Lambda<Unit> implements Function0<Unit> {
        public PrivacyPolicyRedClick() {
            super(0);
        }

        @Override
        public Unit invoke() {
            open();
            return Unit.INSTANCE;
        }

        public final void open() {
            AppNavigator.openWebPageWithParams(BaseOperatorsLoginActivity.this, RequestApi.getInstance().getRulesPageUrl(), "隐私政策", false);
        }
    }

    public final class PrivacyPolicyBlueClick extends Lambda<Unit> implements Function0<Unit> {
        public PrivacyPolicyBlueClick() {
            super(0);
        }

        @Override
        public Unit invoke() {
            open();
            return Unit.INSTANCE;
        }

        public final void open() {
            AppNavigator.openWebPageWithParams(BaseOperatorsLoginActivity.this, RequestApi.getInstance().getRulesPageUrl(), "隐私政策", false);
        }
    }

    public final class UserAgreementBlueClick extends Lambda<Unit> implements Function0<Unit> {
        public UserAgreementBlueClick() {
            super(0);
        }

        @Override
        public Unit invoke() {
            open();
            return Unit.INSTANCE;
        }

        public final void open() {
            AppNavigator.openWebPageWithParams(BaseOperatorsLoginActivity.this, RequestApi.getInstance().getHelpPageUrl(), "用户协议", false);
        }
    }

    /**
     * Login goes ahead at once only when the checkbox is selected. Otherwise the privacy dialog is
     * shown, and agreeing in it both starts login and ticks the box.
     */
    private final void bindLoginButtons(AppCompatImageView ivAgree) {
        ((AppCompatTextView) findViewById(R.id.tvLogin)).setOnClickListener(v -> {
            if (ivAgree.isSelected()) {
                doOperatorLogin();
            } else {
                LoginHelper.INSTANCE.showPrivacyDialog(this, buildLoginPrivacyText(), R.color.color_005DD0, new AgreeLoginAction(ivAgree));
            }
        });
        // Whether the ThsLoginActivity link is shown is decided once, from the network state at
        // bind time.
        if (ResourceUtils.isNetworkConnected()) {
            ((AppCompatTextView) findViewById(R.id.tvLoginByThs)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) findViewById(R.id.tvLoginByThs)).setOnClickListener(v -> {
                if (RateLimiter.tryPass()) {
                    ThsLoginActivity.LAUNCHER.start(this);
                }
            });
        } else {
            ((AppCompatTextView) findViewById(R.id.tvLoginByThs)).setVisibility(View.GONE);
        }
        ((AppCompatTextView) findViewById(R.id.tvLoginByVerification)).setOnClickListener(v -> {
            // Each alternative button launches only when RateLimiter.tryPass returns true. The two
            // UPassLoginActivity buttons differ only in the value passed, 3 or 10, and both pass
            // the current time in milliseconds.
            if (RateLimiter.tryPass()) {
                UPassLoginActivity.launcher.launch(this, 3, new Date().getTime());
            }
        });
        ((AppCompatTextView) findViewById(R.id.tvLoginByPassword)).setOnClickListener(v -> {
            if (RateLimiter.tryPass()) {
                UPassLoginActivity.launcher.launch(this, 10, new Date().getTime());
            }
        });
    }

    private final class AgreeLoginAction extends Lambda<Unit> implements Function0<Unit> {
        private final AppCompatImageView ivAgree;

        public AgreeLoginAction(AppCompatImageView ivAgree) {
            super(0);
            this.ivAgree = ivAgree;
        }

        @Override
        public Unit invoke() {
            invokeAgree();
            return Unit.INSTANCE;
        }

        /**
         * Login is requested before the box is ticked. The tick records consent, so a later tap on
         * login skips the dialog.
         */
        public final void invokeAgree() {
            BaseOperatorsLoginActivity.requestOperatorLogin(BaseOperatorsLoginActivity.this);
            ivAgree.setSelected(true);
        }
    }

    private final void bindPrivacy(AppCompatImageView ivAgree) {
        // The checkbox and the consent text both toggle the same selected state.
        // LinkMovementMethod makes the link spans clickable, and the transparent highlight hides
        // the tap color on links.
        ivAgree.setOnClickListener(v -> ivAgree.setSelected(!ivAgree.isSelected()));
        TextView privacyView = (AppCompatTextView) findViewById(R.id.tvPrivacy);
        privacyView.setText(buildPrivacyText());
        privacyView.setHighlightColor(Color.TRANSPARENT);
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyView.setOnClickListener(v -> ivAgree.setSelected(!ivAgree.isSelected()));
    }

    private final void doOperatorLogin() {
        // The progress bar shown here is hidden by OperatorLoginFailCallback when the carrier step
        // fails, or by UserInfoCallback.onComplete after the token exchange.
        BaseActivity.showProgressBarDefaults(this, true, null, 2, null);
        OperatorLoginManager.loginWithCallbacks(
                new OperatorLoginResultCallback(),
                new OperatorLoginFailCallback()
        );
    }

    private final class OperatorLoginResultCallback extends Lambda<Unit> implements Function1<OperatorLoginResultDTO, Unit> {
        public OperatorLoginResultCallback() {
            super(1);
        }

        /**
         * Passes the carrier token to loginWithToken. UserInfoCallback then requests the session
         * cookie, and SessionBindCallback calls onLoginSuccess once that request is answered.
         */
        public final void onLoginResult(OperatorLoginResultDTO operatorLoginResult) {
            String token = operatorLoginResult.getToken();
            OperatorLoginManager.instance.loginWithToken(token, new UserInfoCallback(BaseOperatorsLoginActivity.this));
        }

        @Override
        public Unit invoke(OperatorLoginResultDTO operatorLoginResultDTO) {
            onLoginResult(operatorLoginResultDTO);
            return Unit.INSTANCE;
        }
    }

    @Override
    protected void trackPage() {
        // The screen is filled and its listeners bound here, after super.trackPage.
        // BaseLoginActivity's setupViews is empty. A missing operator info leaves the masked phone
        // text null.
        super.trackPage();
        TextView secretPhoneView = (AppCompatTextView) findViewById(R.id.tvSecretPhoneNum);
        OperatorsInfoDTO operatorsInfo = LoginHelper.INSTANCE.getOperatorsInfo();
        secretPhoneView.setText(operatorsInfo == null ? null : operatorsInfo.getSecurityphone());
        AppCompatImageView ivAgree = (AppCompatImageView) findViewById(R.id.ivAgree);
        ((AppCompatTextView) findViewById(R.id.tvPhoneFrom)).setText("中国" + resolveOperatorInfo().getOperatorName() + "提供认证服务");
        bindPrivacy(ivAgree);
        bindLoginButtons(ivAgree);
    }

    /**
     * These static bridges let the inner click and callback classes reach the private methods
     * through an activity reference.
     */
    public static final OperatorInfo getOperatorInfo(BaseOperatorsLoginActivity $this) {
        return $this.resolveOperatorInfo();
    }

    public static final void requestOperatorLogin(BaseOperatorsLoginActivity $this) {
        $this.doOperatorLogin();
    }

    private final class OperatorLoginFailCallback extends Lambda<Unit> implements Function0<Unit> {
        public OperatorLoginFailCallback() {
            super(0);
        }

        @Override
        public Unit invoke() {
            handleFailure();
            return Unit.INSTANCE;
        }

        /**
         * Hides the progress bar from doOperatorLogin and shows the cancelled-authorization toast.
         */
        public final void handleFailure() {
            BaseActivity.showProgressBarDefaults(BaseOperatorsLoginActivity.this, false, null, 2, null);
            ToastUtils.showToastRes(R.string.cancel_auth);
        }
    }
}

/*
 * Shows a centered dialog announcing a VIP gift of some number of days, with that day count
 * highlighted. The count travels from the factory through the fragment arguments into the days
 * field in onCreate, which also logs a show event. createContentView then builds the text from the
 * field. Confirm logs a click event carrying the same count before dismissing; close just
 * dismisses. Both dismiss with state loss allowed.
 */
package com.evtanix.yuqing.view.dialog.vip;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.view.base.BaseDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VipSendDialog extends BaseDialog {

    public static final VipSendDialogFactory factory = new VipSendDialogFactory();
    private TextView nameView;
    /**
     * Default used until onCreate reads the arguments; it matches the fallback there, so a missing
     * argument and an unset field behave alike.
     */
    private int days = 3;

    /**
     * The click event reuses the show event's key and the same content value, so the two events
     * for one dialog carry the same day count.
     */
    private static final void onConfirmClick( VipSendDialog dialog,  View it ){
        String newUserVipPop = TrackingKeys.NEW_USER_VIP_POP;
        Map<String, Object> eventParams;
        {
            eventParams = new LinkedHashMap<>();
            eventParams.put("content", dialog.days);
        }
        EventTracker.trackClickRaw(newUserVipPop, eventParams);
        dialog.dismissAllowingStateLoss();
    }

    private static final void onCloseClick(VipSendDialog dialog,  View it ){
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Goes through the factory so the count is stored in the arguments instead of being set
     * directly on the field.
     */
    public static final VipSendDialog newInstance( int param ) {
        return factory.createWithDays(param);
    }

    @Override
    public void onContentViewCreated( View view){
        super.onContentViewCreated(view);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater != null ? inflater.inflate(R.layout.dialog_send_vip, container, false) : null;
        if (root != null) {
            nameView = root.findViewById(R.id.tvName);
            // For days = 5, "5天" is put into the vip_send_str template, and the same "5天" is
            // highlighted in the line below.
            String value = getString(R.string.vip_send_str, days + "天");

            TextView name = nameView ;
            if (name != null) {
                // The highlight color is applied to the substring "N天" within the formatted text.
                name.setText(SpanUtils.highlight(R.color.color_F0330D, days + "天", value));
            }
            Button button = root.findViewById(R.id.btnClickMore);
            if (button != null) {
                button.setOnClickListener(v -> onConfirmClick(VipSendDialog.this, v));

            }
            AppCompatImageView imageView = root.findViewById(R.id.ivClose);
            imageView.setOnClickListener(v -> onCloseClick(VipSendDialog.this, v));
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Bundle arguments =getArguments();
        // Without arguments, or without a "days" key, this falls back to 3. createContentView
        // reads this field, so it must run after this assignment.
        days = arguments != null ? arguments.getInt("days", 3) : 3;
        String newUserVipPop = TrackingKeys.NEW_USER_VIP_POP;
        Map<String, Object> eventParams;
        {
            eventParams = new LinkedHashMap<>();
            eventParams.put("content", days);
        }
        // The show event is sent from onCreate, so it fires whenever the fragment is created, not
        // only when the view is drawn.
        EventTracker.trackShowRaw(newUserVipPop, eventParams);
    }

    @Override
    public void onStart(){
        super.onStart();
        int[] value =ScreenUtils.getScreenSize(getContext());
        // For example, a screen 1080 wide gives 1080*0.74 = 799.2, truncated to 799. The -2 passed
        // as height equals ViewGroup.LayoutParams.WRAP_CONTENT.
        int width =(int) (value[0]* 0.74);
        setWindowLayout(width, -2, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    public static final class  VipSendDialogFactory {
        private VipSendDialogFactory() {}

        /**
         * Uses the same "days" key that onCreate reads. Because it is stored in the fragment
         * arguments, the count is still there if the fragment is recreated.
         */
        public final VipSendDialog createWithDays( int days) {
            Bundle bundles = new Bundle();
            bundles.putInt("days", days);
            VipSendDialog vipSendDialog = new VipSendDialog();
            vipSendDialog.setArguments(bundles);
            return vipSendDialog;
        }

    }

}

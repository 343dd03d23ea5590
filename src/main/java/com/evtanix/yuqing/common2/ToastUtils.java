/*
 * Shows short, centred toasts in a custom layout from any thread; every public name ends in
 * ToastHelper.show2 with the application context. show2 keeps the last toast in a static field and
 * cancels it before showing the next one. Rapid calls therefore replace each other instead of
 * queueing.
 */
package com.evtanix.yuqing.common2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.schedule.ScheduleHelper;
import com.evtanix.yuqing.schedule.mode.ThreadMode;

/**
 * 自定义样式的 Toast，可在任意线程调用
 */
public class ToastUtils {

    public static void showToastRes(@StringRes int resId) {
        // The string is resolved before show2 runs, so this needs getApplication() to be non-null.
        // showToast, by contrast, lets show2 drop the call when no context can be found.
        ToastHelper.show2(AppUtils.getApplication(), AppUtils.getApplication().getString(resId));
    }

    public static void showToast(CharSequence cs) {
        ToastHelper.show2(AppUtils.getApplication(), cs);
    }

    // The names other callers use for showToast / showToastRes.
    public static void show(CharSequence cs) {
        showToast(cs);
    }

    public static void show(@StringRes int resId) {
        showToastRes(resId);
    }

    public static void showShort(CharSequence cs) {
        showToast(cs);
    }

    public static void showText(CharSequence cs) {
        showToast(cs);
    }

    public static void showToastSingleton(CharSequence cs) {
        showToast(cs);
    }

    private static class ToastHelper {
        /**
         * Assigned only inside the show runnable. That runnable runs on the calling thread when it
         * is the main looper; otherwise it is handed to ScheduleHelper with
         * ThreadMode.MAIN_THREAD.
         */
        private static Toast currentToast;

        private static Toast createToast(Context context, CharSequence cs) {
            Toast toast;
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with a null parent, so any layout parameters on the root of
                // toast_layout are not applied.
                View rootView = inflater.inflate(R.layout.toast_layout, null);
                TextView textView = rootView.findViewById(R.id.message_text);
                textView.setText(cs);
                toast = new Toast(context.getApplicationContext());
                toast.setView(rootView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                // 创建自定义的toast失败时，退回系统默认样式
                toast = Toast.makeText(context.getApplicationContext(), cs, Toast.LENGTH_SHORT);
            }
            return toast;
        }

        static void show2(Context context, CharSequence cs) {
            // Null or empty text shows nothing and leaves any current toast on screen.
            if (TextUtils.isEmpty(cs)) {
                return;
            }
            Context ctx = context != null ? context : AppUtils.getApplication();
            if (ctx == null) {
                return;
            }
            final Context toastContext = ctx;
            Runnable showToast = () -> {
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = createToast(toastContext, cs);
                currentToast.show();
            };

            boolean isUiThread = Looper.myLooper() == Looper.getMainLooper();
            if (!isUiThread) {
                ScheduleHelper.schedule(null, ThreadMode.MAIN_THREAD, showToast);
            } else {
                showToast.run();
            }
        }
    }
}

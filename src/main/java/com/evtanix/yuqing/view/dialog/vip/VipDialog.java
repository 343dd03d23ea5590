/*
 * Presents a membership purchase dialog: the user switches between grade tabs built from the
 * passed Popup list, picks one of up to three products for the selected grade, chooses one of two
 * payment channels and starts an order through NativePayHelper. onCreate reads the arguments
 * Bundle. createContentView then inflates the binding, wires the clicks and runs initPopupViews,
 * whose updateGradeUi call rebuilds the product slots, price text and reduce-price countdown from
 * selectedPopup. Click handlers change the shared fields selectedPopup, selectedProduct,
 * payChannel and reducePrice, and the UI methods read them. The latest PayResult is kept and
 * handed to the callback when the dialog is dismissed.
 */
package com.evtanix.yuqing.view.dialog.vip;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.user.MemberGrade;
import com.evtanix.yuqing.bean.user.MemberPermissionConfig;
import com.evtanix.yuqing.bean.user.Popup;
import com.evtanix.yuqing.bean.user.Product;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.databinding.DialogVipBinding;
import com.evtanix.yuqing.databinding.IncludePayModeAlipayViewBinding;
import com.evtanix.yuqing.databinding.IncludePayModeViewBinding;
import com.evtanix.yuqing.databinding.IncludePayPriceViewBinding;
import com.evtanix.yuqing.pay.NativePayHelper;
import com.evtanix.yuqing.pay.PayResult;
import com.evtanix.yuqing.pay.PayResultListener;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.SpanUtils2;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.appconfig.MemberConfigManager;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.image.ImageLoader;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VipDialog extends BaseDialog {
    public static final Companion Companion = new Companion();
    /**
     * Set in createContentView and cleared in onDestroyView. While it is null, every view update
     * below is skipped through its null checks, so the countdown task or a late call touches no
     * views.
     */
    private DialogVipBinding binding;

    /**
     * Read from the arguments in onCreate and used for event tracking and as an order parameter.
     * Tracking gets an empty string in place of null, but the order call receives it as is.
     */
    private String permissionKey;

    // 传入的 grade（可为空）
    private String grade;

    // 传入的 popupList
    private List<Popup> popupList = CollectionsKt.emptyList();

    /**
     * startCountdown sets both of these fields and stopCountdown clears both, so a non-null task
     * means a countdown is running on the main looper.
     */
    private Handler timerHandler;
    private Runnable timerTask;
    /**
     * Milliseconds left until the next midnight. tickCountdown lowers it by a fixed 1000 per tick
     * instead of re-reading the clock.
     */
    private long countdownMillis;
    /**
     * bindProducts sets this to the reduce-price text of the last shown product with a positive
     * reduce value and an active flag. When it is null or empty, no countdown runs and
     * updatePriceInfo hides the countdown layout.
     */
    private String reducePrice;

    // 支付渠道
    private String payChannel = "wxpay_app_qdc"; // 默认微信支付

    /**
     * Set when the content view is created. reportStayTime measures the time on screen from this
     * value.
     */
    private long openTime;

    /**
     * Replaced by each payment result and read only by onDismiss.
     */
    private PayResult payResult;

    /**
     * Starts as a PayResult with code 202 and kind 0. onDismiss reports this value if no payment
     * callback ever arrives, for example when the user simply closes the dialog.
     */
    public VipDialog() {
        PayResult result = new PayResult(202);
        result.kind = 0;
        payResult = result;
    }


    /**
     * Same as Companion.newInstance. Dialogs must be built through it, because onCreate reads
     * grade, permissionKey and popupList only from the arguments Bundle.
     */
    public static VipDialog newInstance(String grade, String permissionKey, List<Popup> list) {
        return Companion.newInstance(grade, permissionKey, list);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Copies the list into a new ArrayList before storing it as Serializable, so a null list
         * becomes an empty ArrayList and matches the ArrayList check in onCreate. Later changes to
         * the caller's list do not reach the dialog's arguments.
         */
        public final VipDialog newInstance(String grade, String permissionKey, List<Popup> list) {
            Bundle bundle = new Bundle();
            bundle.putString("grade", grade);
            bundle.putString("permissionKey", permissionKey);
            ArrayList<Popup> arrayList;
            if (list == null) {
                arrayList = new ArrayList<>(CollectionsKt.<Popup>emptyList());
            } else {
                arrayList = new ArrayList<>(list);
            }
            bundle.putSerializable("popupList", arrayList);
            VipDialog vipDialog = new VipDialog();
            vipDialog.setArguments(bundle);
            return vipDialog;
        }
    }

    /**
     * Both channel handlers only switch payChannel and the selection state. The pay button reads
     * the channel at click time.
     */
    private void onWxPayClick(View view) {
        selectPayChannel("wxpay_app_qdc");
    }

    private void onAlipayClick(View view) {
        selectPayChannel("alipay_app_qdc");
    }

    // 有立减活动时，倒计时到次日零点
    private void startCountdown() {
        // Cancels any running countdown first. updateGradeUi and createContentView both call this
        // method, and without the stop two repeating tasks would tick in parallel, lowering the
        // time twice per second.
        stopCountdown();
        CharSequence charSequence = this.reducePrice;
        // With no reduce price there is no countdown, and the timer fields stay null after the
        // stop above.
        if (charSequence == null || charSequence.length() == 0) {
            return;
        }
        // Builds the next local midnight. Calendar field 5 (DATE) moves one day ahead, then fields
        // 11, 12, 13 and 14 (HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND) are zeroed. At 22:30:00.000
        // the difference below is 5,400,000 ms.
        Calendar instance = Calendar.getInstance();
        instance.add(5, 1);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        this.countdownMillis = instance.getTimeInMillis() - System.currentTimeMillis();
        this.timerHandler = new Handler(Looper.getMainLooper());
        // Each run ticks once and reschedules itself one second later. The handler is re-read from
        // the field, so once stopCountdown nulls it, a task that is already running stops
        // rescheduling.
        this.timerTask = new Runnable() {
            @Override
            public void run() {
                tickCountdown();
                Handler handler = timerHandler;
                if (handler != null) {
                    handler.postDelayed(this, 1000L);
                }
            }
        };
        Runnable runnable = this.timerTask;
        if (runnable != null) {
            Handler handler = this.timerHandler;
            if (handler != null) {
                // Uses post rather than postDelayed, so the first tick runs right away and the
                // digits appear at once instead of after a second.
                handler.post(runnable);
            }
        }
    }

    /**
     * Removes pending runs of the task from the handler and drops both references. When no
     * countdown is running, it only sets the already-null fields again.
     */
    private final void stopCountdown() {
        Runnable runnable = this.timerTask;
        if (runnable != null) {
            Handler handler = this.timerHandler;
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }
        this.timerHandler = null;
        this.timerTask = null;
    }

    private final void tickCountdown() {
        // Decrements before drawing. With 3,723,500 ms at entry, remaining becomes 3,722,500, and
        // the fields below show 01, 02 and 02.
        long remaining = this.countdownMillis - 1000;
        this.countdownMillis = remaining;
        // At zero or below, the countdown layout is hidden (visibility 8 is View.GONE) and the
        // timer is stopped. The digit views keep their last values.
        if (remaining <= 0) {
            DialogVipBinding viewBinding = this.binding;
            View countdownView = viewBinding == null ? null : viewBinding.countdownLayout;
            if (countdownView != null) {
                countdownView.setVisibility(8);
            }
            stopCountdown();
            return;
        }
        // Hours are taken modulo 24, minutes and seconds modulo 60, each from the whole remaining
        // milliseconds.
        long hours = remaining / 3600000 % 24;
        long minutes = remaining / 60000 % 60;
        long seconds = remaining / 1000 % 60;
        DialogVipBinding viewBinding2 = this.binding;
        TextView hourView = viewBinding2 == null ? null : viewBinding2.tvHour;
        if (hourView != null) {
            // Each part is zero-padded to two digits, so 5 shows as 05.
            String format = String.format("%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours)}, 1));
            hourView.setText(format);
        }
        DialogVipBinding viewBinding3 = this.binding;
        TextView minuteView = viewBinding3 == null ? null : viewBinding3.tvMinute;
        if (minuteView != null) {
            String format2 = String.format("%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes)}, 1));
            minuteView.setText(format2);
        }
        DialogVipBinding viewBinding4 = this.binding;
        AppCompatTextView secondView = viewBinding4 == null ? null : viewBinding4.tvSecond;
        if (secondView != null) {
            String format3 = String.format("%02d", Arrays.copyOf(new Object[]{Long.valueOf(seconds)}, 1));
            secondView.setText(format3);
        }
    }

    /**
     * Looks the products up in MemberConfigManager by the selected popup's required grade, passing
     * null when no popup is selected. The lookup runs again on every call.
     */
    private final List<Product> getPopupProducts() {
        Popup popup = this.selectedPopup;
        return MemberConfigManager.getProductsByType(popup == null ? null : popup.getRequired_grade());
    }

    /**
     * Wires the close button, the more link, both payment channels, the pay button and the three
     * product slots. It runs once right after inflation and also selects the default payment
     * channel through bindPayChannelClicks.
     */
    private final void bindClickListeners() {
        DialogVipBinding viewBinding = this.binding;
        if (viewBinding != null && viewBinding.closeLayout != null) {
            viewBinding.closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClick(v);
                }
            });
        }
        DialogVipBinding viewBinding2 = this.binding;
        if (viewBinding2 != null && viewBinding2.tvMore != null) {
            SafeClickUtil.setOnSafeClick(viewBinding2.tvMore, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    handleClick(view);
                    return Unit.INSTANCE;
                }

                public void handleClick(View view) {
                    Context context = mContext;
                    Popup popup = selectedPopup;
                    // Opens the member page for the COMMON grade when the selected popup requires
                    // VIP. It opens the page for the VIP grade in every other case, including SVIP
                    // or no popup.
                    VipRestrictionUtils.openMemberPage(context, Intrinsics.areEqual(popup == null ? null : popup.getRequired_grade(), MemberGrade.VIP.getValue()) ? MemberGrade.COMMON.getValue() : MemberGrade.VIP.getValue());
                }
            });
        }
        bindPayChannelClicks();
        DialogVipBinding viewBinding3 = this.binding;
        if (viewBinding3 != null && viewBinding3.payButton != null) {
            SafeClickUtil.setOnSafeClick(viewBinding3.payButton, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    handleClick(view);
                    return Unit.INSTANCE;
                }

                public void handleClick(View view) {
                    // When the channel is the wx one and the wx API reports that its app is not
                    // installed, only the toast is shown. No tracking, stay-time report or order
                    // follows.
                    if (Intrinsics.areEqual(payChannel, "wxpay_app_qdc") && !MainApplication.getWxApi().isWXAppInstalled()) {
                        ToastUtils.showToast("\u672a\u68c0\u6d4b\u5230\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5\uff01");
                        return;
                    }
                    String key = permissionKey;
                    if (key == null) {
                        key = "";
                    }
                    EventTracker.trackClickDetail(TrackingKeys.KC_DA_KCFUFEITANCHUANG_NOWPAY_GOUMAI, key, null);
                    // Tracking, the stay-time report and the progress toast all come before the
                    // product check. A click with no selected product is still reported and
                    // toasted but creates no order.
                    reportStayTime();
                    ToastUtils.showToast(Intrinsics.areEqual(payChannel, "alipay_app_qdc") ? "\u6b63\u5728\u8df3\u8f6c\u652f\u4ed8\u5b9d\u652f\u4ed8,\u8bf7\u7a0d\u540e..." : "\u6b63\u5728\u8df3\u8f6c\u5fae\u4fe1\u652f\u4ed8,\u8bf7\u7a0d\u540e...");
                    Product product = selectedProduct;
                    if (product != null) {
                        String channel = payChannel;
                        Integer pid = product.getPid();
                        // A null pid becomes 0, and the price is sent as its string form. Each
                        // result replaces payResult. Only code 204 dismisses the dialog, which
                        // then passes that result on through onDismiss.
                        NativePayHelper.createOrderAndPayWithDefaults(channel, pid == null ? 0 : pid.intValue(), permissionKey, String.valueOf(product.getPrice()), null, null, null, null, result -> {
                            payResult = result;
                            if (result.code == 204) {
                                dismiss();
                            }
                        }, 240, null);
                    }
                }
            });
        }
        DialogVipBinding viewBinding4 = this.binding;
        // The three slot roots are captured once and shared by the listener, so onProductClick
        // compares the clicked view against exactly these objects. A null entry gets no listener.
        FrameLayout[] frameLayoutArr = {
                (viewBinding4 == null || viewBinding4.payPriceFirst == null) ? null : viewBinding4.payPriceFirst.getRoot(),
                (viewBinding4 == null || viewBinding4.payPriceSecond == null) ? null : viewBinding4.payPriceSecond.getRoot(),
                (viewBinding4 == null || viewBinding4.payPriceThird == null) ? null : viewBinding4.payPriceThird.getRoot()};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductClick(frameLayoutArr, v);
            }
        };
        for (int i = 0; i < frameLayoutArr.length; i++) {
            if (frameLayoutArr[i] != null) {
                frameLayoutArr[i].setOnClickListener(listener);
            }
        }
    }

    /**
     * closeAction runs before dismiss. The PayResult callback and onDismissCallback then follow
     * from onDismiss.
     */
    private void onCloseClick(View view) {
        EventTracker.trackClick(TrackingKeys.KC_DA_KCFUFEITANCHUANG_GUANBI_CLICKOFF);
        Function0<Unit> action = getCloseAction();
        if (action != null) {
            action.invoke();
        }
        dismiss();
    }

    /**
     * Marks only the clicked slot and its tvPerPrice view as selected and clears the others. The
     * clicked slot's Product tag becomes selectedProduct, and updatePriceInfo redraws the button
     * price. reducePrice is not recomputed here, so the countdown keeps the value set by
     * bindProducts.
     */
    private void onProductClick(FrameLayout[] payViews, View view) {
        for (FrameLayout layout : payViews) {
            if (Intrinsics.areEqual(view, layout)) {
                if (layout != null) {
                    layout.setSelected(true);
                }
                TextView perPriceView = layout == null ? null : (AppCompatTextView) layout.findViewById(R.id.tvPerPrice);
                if (perPriceView != null) {
                    perPriceView.setSelected(true);
                }
                Object tag = layout == null ? null : layout.getTag();
                this.selectedProduct = tag instanceof Product ? (Product) tag : null;
                updatePriceInfo();
                // The tracking event is chosen by the clicked view's id. An id that is none of the
                // three year ids is not tracked.
                switch (view.getId()) {
                    case R.id.include_one_years:
                        EventTracker.trackClick(TrackingKeys.KC_DA_HUIYUANTAOCAN_PAGEMID_1YEAR);
                        break;
                    case R.id.include_three_years:
                        EventTracker.trackClick(TrackingKeys.KC_DA_HUIYUANTAOCAN_PAGEMID_3YEAR);
                        break;
                    case R.id.include_two_years:
                        EventTracker.trackClick(TrackingKeys.KC_DA_HUIYUANTAOCAN_PAGEMID_2YEAR);
                        break;
                    default:
                        break;
                }
            } else {
                if (layout != null) {
                    layout.setSelected(false);
                }
                TextView perPriceView = layout == null ? null : (AppCompatTextView) layout.findViewById(R.id.tvPerPrice);
                if (perPriceView != null) {
                    perPriceView.setSelected(false);
                }
            }
        }
    }

    /**
     * Ends by selecting the default channel, so the shown selection state matches payChannel from
     * the first bind.
     */
    private void bindPayChannelClicks() {
        DialogVipBinding viewBinding = this.binding;
        if (viewBinding != null && viewBinding.payModeWx != null) {
            ViewGroup root = viewBinding.payModeWx.getRoot();
            if (root != null) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onWxPayClick(v);
                    }
                });
            }
        }
        DialogVipBinding viewBinding2 = this.binding;
        if (viewBinding2 != null && viewBinding2.payModeAlipay != null) {
            ViewGroup root = viewBinding2.payModeAlipay.getRoot();
            if (root != null) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAlipayClick(v);
                    }
                });
            }
        }
        selectPayChannel("wxpay_app_qdc");
    }

    /**
     * Fills the three price slots in order from the selected grade's products. Products after the
     * third are not shown, and a slot with no matching product is hidden and its tag is cleared.
     */
    private final void bindProducts() {
        // Slot roots are collected in display order: first, second, third. A missing include
        // binding leaves a null entry, which the loop skips for drawing and selection.
        FrameLayout[] frameLayoutArr = new FrameLayout[3];
        DialogVipBinding viewBinding = this.binding;
        IncludePayPriceViewBinding priceBinding;
        frameLayoutArr[0] = (viewBinding != null && (priceBinding = viewBinding.payPriceFirst) != null) ? priceBinding.getRoot() : null;
        DialogVipBinding viewBinding2 = this.binding;
        frameLayoutArr[1] = (viewBinding2 != null && (priceBinding = viewBinding2.payPriceSecond) != null) ? priceBinding.getRoot() : null;
        DialogVipBinding viewBinding3 = this.binding;
        frameLayoutArr[2] = (viewBinding3 != null && (priceBinding = viewBinding3.payPriceThird) != null) ? priceBinding.getRoot() : null;
        // Cleared before the loop, so switching grades does not keep a reduce price from the
        // previous grade's products.
        this.reducePrice = null;
        int i = 0;
        int index = 0;
        // i and index always advance together, so slot i shows product i. With two products, slots
        // 0 and 1 are filled and slot 2 is hidden.
        while (i < 3) {
            FrameLayout frameLayout = frameLayoutArr[i];
            int nextIndex = index + 1;
            if (index < getPopupProducts().size()) {
                Product product = getPopupProducts().get(index);
                if (frameLayout != null) {
                    frameLayout.setVisibility(0);
                    TextView timeView = (AppCompatTextView) frameLayout.findViewById(R.id.tvTime);
                    if (timeView != null) {
                        timeView.setText(product.getProduct_desc());
                    }
                    TextView priceView = (AppCompatTextView) frameLayout.findViewById(R.id.tvPrice);
                    if (priceView != null) {
                        priceView.setText(CommonUtils2.formatDecimal(product.getPrice()));
                    }
                    AppCompatTextView discountView = (AppCompatTextView) frameLayout.findViewById(R.id.zhekou_view);
                    if (discountView != null) {
                        String left_top_corner = product.getLeft_top_corner();
                        // The corner label is hidden (8 is View.GONE) when left_top_corner is null
                        // or blank, and is shown otherwise.
                        discountView.setVisibility(left_top_corner == null || StringsKt.isBlank(left_top_corner) ? 8 : 0);
                    }
                    if (discountView != null) {
                        discountView.setText(product.getLeft_top_corner());
                    }
                    frameLayout.setTag(product);
                    // Only products with a positive reduce value and is_activity equal to TRUE set
                    // reducePrice, and a later slot overwrites an earlier one. With reduce values
                    // 0, 10 and 5, all active, the third product's reduce price is kept.
                    if (product.getReduce_price_value() > 0.0d && Intrinsics.areEqual(product.is_activity(), Boolean.TRUE)) {
                        this.reducePrice = product.getReduce_price();
                    }
                    TextView perPriceView = (AppCompatTextView) frameLayout.findViewById(R.id.tvPerPrice);
                    if (perPriceView != null) {
                        // Shows the reduce message whenever the reduce value is positive, even
                        // without an activity flag. Otherwise it shows the daily price.
                        perPriceView.setText(product.getReduce_price_value() > 0.0d
                                ? getString(R.string.search_reduce_msg, product.getReduce_price())
                                : product.getDaily_price());
                    }
                }
            } else if (frameLayout != null) {
                // Clearing the tag keeps a product from an earlier grade out of the slot. Slot 0's
                // tag is read into selectedProduct just below, and onProductClick reads tags too.
                frameLayout.setTag(null);
                frameLayout.setVisibility(8);
            }
            if (frameLayout != null) {
                // Slot 0 is always preselected, and selectedProduct comes from its tag. With no
                // products, that tag is null, so selectedProduct is null and the pay button
                // creates no order.
                frameLayout.setSelected(index == 0);
            }
            TextView perPriceView = (frameLayout == null) ? null : (AppCompatTextView) frameLayout.findViewById(R.id.tvPerPrice);
            if (perPriceView != null) {
                perPriceView.setSelected(index == 0);
            }
            if (index == 0) {
                Object tag = frameLayout == null ? null : frameLayout.getTag();
                this.selectedProduct = tag instanceof Product ? (Product) tag : null;
            }
            i++;
            index = nextIndex;
        }
    }

    /**
     * Sets the selection on both channel roots and both ivSelect icons. Any channel string other
     * than the two literals is still stored but deselects everything.
     */
    private final void selectPayChannel(String channel) {
        this.payChannel = channel;
        DialogVipBinding viewBinding = this.binding;
        IncludePayModeViewBinding wxBinding;
        ConstraintLayout wxRoot = (viewBinding != null && (wxBinding = viewBinding.payModeWx) != null) ? wxBinding.getRoot() : null;
        setSelectedState(wxRoot, Intrinsics.areEqual(channel, "wxpay_app_qdc"));
        DialogVipBinding viewBinding2 = this.binding;
        IncludePayModeAlipayViewBinding alipayBinding;
        ConstraintLayout alipayRoot = (viewBinding2 != null && (alipayBinding = viewBinding2.payModeAlipay) != null) ? alipayBinding.getRoot() : null;
        setSelectedState(alipayRoot, Intrinsics.areEqual(channel, "alipay_app_qdc"));

        DialogVipBinding viewBinding3 = this.binding;
        AppCompatImageView wxSelectView;
        if (viewBinding3 != null && (wxBinding = viewBinding3.payModeWx) != null) {
            wxSelectView = wxBinding.ivSelect;
        } else {
            wxSelectView = null;
        }
        setSelectedState(wxSelectView, Intrinsics.areEqual(channel, "wxpay_app_qdc"));
        AppCompatImageView alipaySelectView = null;
        DialogVipBinding viewBinding4 = this.binding;
        if (viewBinding4 != null && (alipayBinding = viewBinding4.payModeAlipay) != null) {
            alipaySelectView = alipayBinding.ivSelect;
        }
        setSelectedState(alipaySelectView, Intrinsics.areEqual(channel, "alipay_app_qdc"));
    }

    private void setSelectedState(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * Finds which grade tabs exist in the popup list and defaults selectedPopup to the first
     * popup, or null for an empty list. It then calls updateGradeUi, which needs that selection to
     * pick the products. It also builds the agreement text.
     */
    private final void initPopupViews() {
        List<Popup> list = this.popupList;
        boolean hasVip = false;
        // Sets hasVip when any popup requires the VIP grade. The next loop does the same for SVIP.
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<Popup> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (Intrinsics.areEqual(iterator.next().getRequired_grade(), MemberGrade.VIP.getValue())) {
                    hasVip = true;
                    break;
                }
            }
        }
        List<Popup> list2 = this.popupList;
        boolean hasSvip = false;
        if (!(list2 instanceof Collection) || !list2.isEmpty()) {
            Iterator<Popup> iterator2 = list2.iterator();
            while (true) {
                if (!iterator2.hasNext()) {
                    break;
                } else if (Intrinsics.areEqual(iterator2.next().getRequired_grade(), MemberGrade.SVIP.getValue())) {
                    hasSvip = true;
                    break;
                }
            }
        }
        DialogVipBinding viewBinding = this.binding;
        View tabLayout = viewBinding == null ? null : viewBinding.gradeTabLayout;
        if (tabLayout != null) {
            // The tab row is shown only with more than one popup. Two popups of the same grade
            // still show it, but each tab selects the first popup of its grade.
            tabLayout.setVisibility(this.popupList.size() > 1 ? 0 : 8);
        }
        this.selectedPopup = CollectionsKt.firstOrNull(this.popupList);
        DialogVipBinding viewBinding2 = this.binding;
        View vipTab = viewBinding2 == null ? null : viewBinding2.vipTab;
        if (vipTab != null) {
            vipTab.setVisibility(hasVip ? 0 : 8);
        }
        DialogVipBinding viewBinding3 = this.binding;
        View svipTab = viewBinding3 == null ? null : viewBinding3.svipTab;
        if (svipTab != null) {
            svipTab.setVisibility(hasSvip ? 0 : 8);
        }
        DialogVipBinding viewBinding4 = this.binding;
        if (viewBinding4 != null && viewBinding4.vipTab != null) {
            viewBinding4.vipTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    onVipClick(v);
                }
            });
        }
        DialogVipBinding viewBinding5 = this.binding;
        if (viewBinding5 != null && viewBinding5.svipTab != null) {
            viewBinding5.svipTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    onSvipClick(v);
                }
            });
        }
        updateGradeUi();
        DialogVipBinding viewBinding6 = this.binding;
        TextView agreementView = viewBinding6 == null ? null : viewBinding6.tvAgreement;
        if (agreementView != null) {
            String string = getString(R.string.pay_desc_after);
            String string2 = getString(R.string.pay_desc_xieyi);
            // AgreementLinkAction is the click action of the linked agreement part.
            // LinkMovementMethod lets that span receive taps, and highlight color 0 removes the
            // tap highlight.
            agreementView.setText(SpanUtils2.buildSpannableWithDefaults(string, null, null, 0.0f, 0.0f, 0.0f, null, string2, 0.0f, 0.0f, null, 0, null, null, R.color.text_black_no_dark_D1000000, new AgreementLinkAction(), null, null, 0.0f, 0.0f, null, 0, null, null, 0, null, null, null, 0.0f, 0.0f, null, 0, null, 0, -49282, 3, null));
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementView.setHighlightColor(0);
        }
    }

    /**
     * Selects the first popup requiring VIP, or null if there is none, then rebuilds the whole
     * grade UI, including the products and the countdown.
     */
    private void onVipClick(View view) {
        Popup found = null;
        for (Popup popup : this.popupList) {
            if (Intrinsics.areEqual(popup.getRequired_grade(), MemberGrade.VIP.getValue())) {
                found = popup;
                break;
            }
        }
        this.selectedPopup = found;
        updateGradeUi();
    }

    /**
     * Same as onVipClick, but for the SVIP grade.
     */
    private void onSvipClick(View view) {
        Popup found = null;
        for (Popup popup : this.popupList) {
            if (Intrinsics.areEqual(popup.getRequired_grade(), MemberGrade.SVIP.getValue())) {
                found = popup;
                break;
            }
        }
        this.selectedPopup = found;
        updateGradeUi();
    }

    /**
     * Writes the button text from selectedProduct's price and the selected grade only when a
     * product is selected. The countdown layout visibility and the reduce text are updated either
     * way from reducePrice.
     */
    private final void updatePriceInfo() {
        Product product = this.selectedProduct;
        if (product != null) {
            DialogVipBinding viewBinding = this.binding;
            TextView payPriceView = viewBinding == null ? null : viewBinding.tvPayPrice;
            if (payPriceView != null) {
                Object[] args = new Object[2];
                args[0] = CommonUtils2.formatDecimal(product.getPrice());
                Popup popup = this.selectedPopup;
                args[1] = popup == null ? null : popup.getRequired_grade();
                payPriceView.setText(getString(R.string.vip_bottom_button_str, args));
            }
        }
        DialogVipBinding viewBinding2 = this.binding;
        View countdownView = viewBinding2 == null ? null : viewBinding2.countdownLayout;
        if (countdownView != null) {
            CharSequence charSequence = this.reducePrice;
            countdownView.setVisibility(!(charSequence == null || charSequence.length() == 0) ? 0 : 8);
        }
        DialogVipBinding viewBinding3 = this.binding;
        TextView reduceView = viewBinding3 == null ? null : viewBinding3.tvReduce;
        if (reduceView != null) {
            reduceView.setText(getString(R.string.vip_reduce_str, this.reducePrice));
        }
    }

    /**
     * Any grade other than VIP, including SVIP or no popup, gets the svip colors, drawables and
     * content image. Only the SVIP tab's selected state checks for SVIP explicitly.
     */
    private final void updateGradeUi() {
        DialogVipBinding viewBinding = this.binding;
        AppCompatTextView moreView = viewBinding == null ? null : viewBinding.tvMore;
        if (moreView != null) {
            if (Intrinsics.areEqual(this.selectedPopup == null ? null : this.selectedPopup.getRequired_grade(), MemberGrade.VIP.getValue())) {
                moreView.setTextColor(ResourceUtils.getColor(R.color.color_860d0c, null, 2, null));
                moreView.setBackgroundResource(R.drawable.bg_20dp_vip_more);
            } else {
                moreView.setTextColor(ResourceUtils.getColor(R.color.color_3C31AA, null, 2, null));
                moreView.setBackgroundResource(R.drawable.bg_20dp_svip_more);
            }
        }
        DialogVipBinding viewBinding2 = this.binding;
        ImageView headerIcon = viewBinding2 == null ? null : viewBinding2.ivHeaderIcon;
        if (headerIcon != null) {
            headerIcon.setImageResource(Intrinsics.areEqual(this.selectedPopup == null ? null : this.selectedPopup.getRequired_grade(), MemberGrade.VIP.getValue()) ? R.drawable.vip_dialog_vip_header_icon : R.drawable.vip_dialog_svip_header_icon);
        }
        DialogVipBinding viewBinding3 = this.binding;
        ImageView headerBg = viewBinding3 == null ? null : viewBinding3.ivHeaderBg;
        if (headerBg != null) {
            headerBg.setImageResource(Intrinsics.areEqual(this.selectedPopup == null ? null : this.selectedPopup.getRequired_grade(), MemberGrade.VIP.getValue()) ? R.drawable.vip_dialog_vip_header_bg : R.drawable.vip_dialog_svip_header_bg);
        }
        DialogVipBinding viewBinding4 = this.binding;
        TextView displayNameView = viewBinding4 == null ? null : viewBinding4.tvDisplayName;
        if (displayNameView != null) {
            CharSequence displayName = selectedPopup == null ? null : selectedPopup.getDisplay_name();
            // A null or empty display name falls back to the vip_dialog_fun_vip_desc string.
            displayNameView.setText(displayName == null || displayName.length() == 0 ? getString(R.string.vip_dialog_fun_vip_desc) : (selectedPopup == null ? null : selectedPopup.getDisplay_name()));
        }
        DialogVipBinding viewBinding5 = this.binding;
        TextView displayNameView2 = viewBinding5 == null ? null : viewBinding5.tvDisplayName;
        if (displayNameView2 != null) {
            displayNameView2.setTextColor(ResourceUtils.getColor(Intrinsics.areEqual(this.selectedPopup == null ? null : this.selectedPopup.getRequired_grade(), MemberGrade.VIP.getValue()) ? R.color.color_6C0000 : R.color.color_FFEBCB, null, 2, null));
        }
        DialogVipBinding viewBinding6 = this.binding;
        View displayMsgView = viewBinding6 == null ? null : viewBinding6.tvDisplayMsg;
        if (displayMsgView != null) {
            CharSequence displayMsg = selectedPopup == null ? null : selectedPopup.getDisplay_msg();
            displayMsgView.setVisibility(displayMsg == null || displayMsg.length() == 0 ? 8 : 0);
        }
        DialogVipBinding viewBinding7 = this.binding;
        TextView displayMsgView2 = viewBinding7 == null ? null : viewBinding7.tvDisplayMsg;
        if (displayMsgView2 != null) {
            displayMsgView2.setText(selectedPopup == null ? null : selectedPopup.getDisplay_msg());
        }
        DialogVipBinding viewBinding8 = this.binding;
        LinearLayout vipTab = viewBinding8 == null ? null : viewBinding8.vipTab;
        if (vipTab != null) {
            vipTab.setSelected(Intrinsics.areEqual(this.selectedPopup == null ? null : this.selectedPopup.getRequired_grade(), MemberGrade.VIP.getValue()));
        }
        DialogVipBinding viewBinding9 = this.binding;
        LinearLayout svipTab = viewBinding9 == null ? null : viewBinding9.svipTab;
        if (svipTab != null) {
            svipTab.setSelected(Intrinsics.areEqual(this.selectedPopup == null ? null : this.selectedPopup.getRequired_grade(), MemberGrade.SVIP.getValue()));
        }
        // Order matters: bindProducts sets selectedProduct and reducePrice, which updatePriceInfo
        // and then startCountdown read.
        bindProducts();
        updatePriceInfo();
        startCountdown();
        if (Intrinsics.areEqual(this.selectedPopup == null ? null : this.selectedPopup.getRequired_grade(), MemberGrade.VIP.getValue())) {
            DialogVipBinding viewBinding10 = this.binding;
            AppCompatImageView contentView = viewBinding10 == null ? null : viewBinding10.ivContent;
            MemberPermissionConfig config = MemberConfigManager.getMemberPermissionConfig();
            // For VIP, the image source is getVipDialogImageC2V from the permission config, or
            // null when getMemberPermissionConfig returns null. Other grades use
            // getVipDialogImageV2S. Each passes a drawable of the matching grade to loadUrlOrRes.
            ImageLoader.loadUrlOrRes(contentView, config == null ? null : config.getVipDialogImageC2V(), R.drawable.vip_dialog_vip_content);
            return;
        }
        DialogVipBinding viewBinding11 = this.binding;
        AppCompatImageView contentView2 = viewBinding11 == null ? null : viewBinding11.ivContent;
        MemberPermissionConfig config2 = MemberConfigManager.getMemberPermissionConfig();
        ImageLoader.loadUrlOrRes(contentView2, config2 == null ? null : config2.getVipDialogImageV2S(), R.drawable.vip_dialog_svip_content);
    }

    /**
     * The popup whose grade is shown. It is null when popupList is empty or when a tab finds no
     * popup of its grade.
     */
    private Popup selectedPopup;

    /**
     * The product bound to the selected slot. The pay button and updatePriceInfo read it.
     */
    private Product selectedProduct;

    /**
     * Receives payResult from onDismiss.
     */
    private PayResultListener callback;

    /**
     * Invoked in onDismiss after the PayResult callback.
     */
    private Function0<Unit> onDismissCallback;

    /**
     * Invoked only from the close button, before dismiss.
     */
    private Function0<Unit> closeAction;

    public final PayResultListener getCallback() {
        return this.callback;
    }

    public final void setCallback(PayResultListener callback) {
        this.callback = callback;
    }

    public final Function0<Unit> getCloseAction() {
        return this.closeAction;
    }

    public final void setCloseAction(Function0<Unit> action) {
        this.closeAction = action;
    }

    public final void setOnDismissCallback(Function0<Unit> action) {
        this.onDismissCallback = action;
    }

    /**
     * bindClickListeners runs first, so the default pay channel is set. initPopupViews then
     * selects a popup and fills the products. The startCountdown call after it restarts the
     * countdown that updateGradeUi already started. The show event and openTime are recorded last.
     */
    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNull(layoutInflater);
        this.binding = DialogVipBinding.inflate(layoutInflater, viewGroup, false);
        bindClickListeners();
        initPopupViews();
        startCountdown();

        String str = this.permissionKey;
        EventTracker.trackShowFrom(TrackingKeys.KC_DA_KCFUFEITANCHUANG, null, str == null ? "" : str);
        this.openTime = System.currentTimeMillis();
        DialogVipBinding viewBinding = this.binding;
        return viewBinding != null ? viewBinding.getRoot() : null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, popupList keeps its empty default and permissionKey and grade stay
        // null. A popupList value that is not an ArrayList is replaced by an empty list.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.permissionKey = arguments.getString("permissionKey");
            this.grade = arguments.getString("grade");
            Serializable serializable = arguments.getSerializable("popupList");
            List<Popup> list = serializable instanceof ArrayList ? (ArrayList<Popup>) serializable : null;
            if (list == null) {
                list = CollectionsKt.emptyList();
            }
            this.popupList = list;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the repeating task before the binding is dropped, since the handler would
        // otherwise keep posting every second. With the binding null, later calls skip their view
        // updates.
        stopCountdown();
        this.binding = null;
    }

    // 按停留时长分档上报
    private void reportStayTime() {
        String valueOf;
        // Buckets the time since openTime: up to 3000 ms gives 1, up to 10000 gives 2, up to 30000
        // gives 3, up to 60000 gives 4, and anything beyond gives 5. For 45,000 ms the value is 4.
        // The membership type is empty when no popup is selected.
        long stayMillis = System.currentTimeMillis() - this.openTime;
        Map<String, Object> map = new LinkedHashMap<>();
        if (stayMillis <= 3000) {
            valueOf = "1";
        } else if (stayMillis <= 10000) {
            valueOf = "2";
        } else if (stayMillis <= 30000) {
            valueOf = "3";
        } else {
            valueOf = stayMillis <= 60000 ? "4" : "5";
        }
        map.put("stayTime", valueOf);
        Popup popup = this.selectedPopup;
        String required_grade = popup != null ? popup.getRequired_grade() : null;
        if (required_grade == null) {
            required_grade = "";
        }
        map.put("membershipType", required_grade);
        EventTracker.trackClickRaw(TrackingKeys.KC_DA_HUIYUANTAOCAN_PAGEBOT_GOUMAI, map);
    }

    /**
     * Runs on every dismissal, whether from the close button or from a 204 payment result. It
     * delivers the latest payResult before invoking onDismissCallback.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        PayResult result = this.payResult;
        PayResultListener callback = getCallback();
        if (callback != null) {
            callback.onResult(result);
        }
        Function0<Unit> action = this.onDismissCallback;
        if (action != null) {
            action.invoke();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes -1, 85 percent of the second getScreenSize value, 80 and the
        // share_dialog_animation style to setWindowLayout. With a value of 2000, the height passed
        // is 1700. It runs on every start.
        setWindowLayout(-1, (int) (ScreenUtils.getScreenSize(this.mContext)[1] * 0.85), 80, R.style.share_dialog_animation);
    }

    /**
     * Click action for the agreement link in tvAgreement. As an inner class it reaches the
     * dialog's mContext when invoke opens the VIP_AGREEMENT page through AppNavigator.
     */
    private class AgreementLinkAction implements Function0<Unit> {
        public AgreementLinkAction() {
        }

        public final void openAgreement() {
            AppNavigator.jumpToPage(mContext, AppNavigator.VIP_AGREEMENT, 2);
        }

        @Override
        public Unit invoke() {
            openAgreement();
            return Unit.INSTANCE;
        }
    }
}

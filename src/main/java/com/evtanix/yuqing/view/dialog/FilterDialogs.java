/*
 * Builds and shows two bottom-anchored picker dialogs for search filters with the pickerview
 * library. One is a three-column picker for a finance item's year, report type and comparator. The
 * other is a year-month-day picker bounded by optional dates. Both methods configure a builder,
 * restyle the built dialog's container and window the same way, then call show, and both send any
 * exception to the log. onOptionsSelected takes the three chosen indices and writes them into the
 * FilterBean's finance item and the row's views; a picked date reaches the caller as a formatted
 * string through onDatePicked.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FinanceItem;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static helpers and no fields besides INSTANCE, so no state carries over between
 * calls.
 */
public final class FilterDialogs {
    public static final FilterDialogs INSTANCE = new FilterDialogs();

    private FilterDialogs() {}

    /**
     * 弹出筛选选择器
     */
    public static final void showFilterPicker(
            Context context,
            TextView textview,
            FilterBean bean,
            FinanceItem item,
            BaseAdapter.SelectListener onItemClickListener,
            int position,
            TextView value,
            LinearLayout year_select) {
        // Each of the three columns preselects the first entry whose value matches the current
        // item. If nothing matches, it falls back to index 0. Any exception, including a
        // non-numeric quarter id, is logged and ends the method, and no picker is shown.
        try {
            List<FilterBean> option1ItemList = bean.getChildList(); //获取一级菜单
            int option1 = 0;
            for (int i = 0; i < option1ItemList.size(); i++) {
                // Objects.equals lets a null annual match a child whose value is also null.
                if (Objects.equals(option1ItemList.get(i).getNode().getValue(), item.getAnnual())) {
                    option1 = i;
                    break;
                }
            }
            List<FilterBean> option2ItemList = FilterUtils.getReportTypeFilters(); //获取二级菜单
            int option2 = 0;
            for (int i = 0; i < option2ItemList.size(); i++) {
                // Report types are matched by parsing each item id as an int and comparing it with
                // the stored quarter number.
                if (Integer.parseInt(option2ItemList.get(i).getNode().getItemId()) == item.getQuarter()) {
                    option2 = i;
                    break;
                }
            }

            List<FilterBean> option3ItemList = FilterUtils.getNumericComparators(); //获取三级菜单
            int option3 = 0;
            for (int i = 0; i < option3ItemList.size(); i++) {
                if (Objects.equals(option3ItemList.get(i).getNode().getValue(), item.getOperator())) {
                    option3 = i;
                    break;
                }
            }

            //返回的分别是三个级别的选中位置
            OptionsPickerView<FilterBean> pvOptions = new OptionsPickerBuilder(context, new FilterClickListener(option1ItemList, option2ItemList,
                    option3ItemList, bean, textview, value, year_select, onItemClickListener, position))
                    .setSelectOptions(option1, option2, option3)
                    .isDialog(true)
                    .build();

            // The listener was handed the same three lists given to setNPicker, so the indices it
            // receives point into these lists.
            if (pvOptions != null) {
                // Sets the three columns as separate lists, each indexed on its own.
                pvOptions.setNPicker(option1ItemList, option2ItemList, option3ItemList);

                // Styling applies only when a dialog exists; if it is null the picker is still
                // shown, just without these changes.
                Dialog dialog = pvOptions.getDialog();
                if (dialog != null) {
                    ViewGroup container = pvOptions.getDialogContainerLayout();
                    if (container != null) {
                        // White background behind the wheels.
                        container.setBackgroundResource(R.color.main_front_color_ffffff);
                    }

                    ViewGroup view = pvOptions.getDialogContainerLayout();
                    if (view != null) {
                        // Full width, content height, pinned to the bottom of the frame, with side
                        // margins zeroed so the sheet spans edge to edge.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        view.setLayoutParams(params);
                    }

                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Slide animation plus bottom gravity make the window rise from the bottom
                        // edge like a sheet.
                        window.setWindowAnimations(R.style.picker_view_slide_anim);
                        window.setGravity(Gravity.BOTTOM);
                    }
                }

                pvOptions.show();
            }
        } catch (Exception e) {
            // Callers get no return value or callback on failure; this log line is the only trace.
            Log.e("FilterDialogs", "showFilterPicker failed", e);
        }
    }

    /**
     * Applies a three-level choice of the filter picker: the label, the finance item and the
     * row's highlight, then tells the listener.
     */
    static void onOptionsSelected(List<FilterBean> option1ItemList, List<FilterBean> option2ItemList,
            List<FilterBean> option3ItemList, FilterBean bean, TextView textview, TextView value,
            LinearLayout year_select, BaseAdapter.SelectListener onItemClickListener, int position,
            int options1, int options2, int options3, View v) {
        // Each index must lie within its list. The label joins the year's picker text, the report
        // type's name and the comparator's item id with no separators, so texts A, B and C give
        // ABC.
        String tx = option1ItemList.get(options1).getPickerViewText()
                + option2ItemList.get(options2).getNode().getItemName()
                + option3ItemList.get(options3).getNode().getItemId();
        // This reads the operator stored before the new choice, so it must run ahead of
        // setOperator below. Switching into BETWEEN from any other operator clears the typed value
        // and resets the unit to 万, while picking BETWEEN when it was already BETWEEN keeps them.
        if (!Objects.equals(bean.getNode().getFinanceItem().getOperator(), "BETWEEN")
                && Objects.equals(option3ItemList.get(options3).getNode().getValue(), "BETWEEN")) {
            value.setText("");
            bean.getNode().getFinanceItem().setValue("");
            bean.getNode().getFinanceItem().setUnit("万");
        }
        // Stores node values rather than display text: year value, quarter number and operator
        // code.
        bean.getNode().getFinanceItem().setAnnual(option1ItemList.get(options1).getNode().getValue());
        // parseInt throws on a non-numeric item id; by then the annual is already stored and
        // nothing below runs.
        bean.getNode().getFinanceItem().setQuarter(
                Integer.parseInt(option2ItemList.get(options2).getNode().getItemId()));
        bean.getNode().getFinanceItem().setOperator(option3ItemList.get(options3).getNode().getValue());
        textview.setText(tx);
        // Marks the row as having a chosen value before the listener learns the position.
        year_select.setBackgroundResource(R.drawable.bg_edittext_price_select);
        onItemClickListener.onItemSelected(position);
    }

    /**
     * 弹出日期选择器
     */
    public static final void showDatePicker(
            Context context,
            String defaultDate,
            String minDate,
            String maxDate,
            Function1<? super String, Unit> callback) {
        try {
            // skip when the context can no longer show a dialog or on repeated calls
            if (ScreenUtils.isContextInvalid(context) || !RateLimiter.tryPass$default(0L, 1, null)) {
                return;
            }
            // The initial selection starts at now. defaultDate overrides it, and a non-empty
            // maxDate overrides it again, so maxDate wins when given.
            Calendar selectedDate = Calendar.getInstance();
            if (!TextUtils.isEmpty(defaultDate)) {
                Date parseDate = DateUtils.parseDate(defaultDate);
                selectedDate.setTime(parseDate);
            }
            Calendar startDate = Calendar.getInstance();
            // Unlike defaultDate and maxDate, minDate has no empty check and is always parsed.
            startDate.setTime(DateUtils.parseDate(minDate));
            // With no maxDate the upper bound is the current moment, so later days cannot be
            // picked.
            Calendar endDate = Calendar.getInstance();
            if (!TextUtils.isEmpty(maxDate)) {
                Date parseDate = DateUtils.parseDate(maxDate);
                endDate.setTime(parseDate);
                selectedDate.setTime(parseDate);
            }
            // The lambda forwards the picked date to onDatePicked. The setType flags show only
            // year, month and day wheels, and isCyclic(false) keeps the wheels from wrapping past
            // the range ends.
            TimePickerView pvTime =
                    new TimePickerBuilder(context, (date, view) -> onDatePicked(
                            callback,
                            date,
                            view
                    ))
                            .setSubmitText("确定")
                            .setCancelText("取消")
                            .setCancelColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context))
                            .setSubmitColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context))
                            .setBgColor(ResourceUtils.getColor(R.color.main_front_color_ffffff, context))
                            .setTitleBgColor(ResourceUtils.getColor(R.color.save_filter_item_bg_f5f5f5, context))
                            .setTextColorCenter(ResourceUtils.getColor(R.color.text_one_color_D1000000, context))
                            .setContentTextSize(16)
                            .setRangDate(
                                    startDate,
                                    endDate
                            )
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .isCyclic(false)
                            .isDialog(true)
                            .build();
            if (pvTime != null) {
                // The builder got no selected date, so setDate after build positions the wheels.
                pvTime.setDate(selectedDate);

                // Same bottom-sheet styling as in showFilterPicker, and again show runs even when
                // the dialog is null.
                Dialog dialog = pvTime.getDialog();
                if (dialog != null) {
                    ViewGroup container = pvTime.getDialogContainerLayout();
                    if (container != null) {
                        container.setBackgroundResource(R.color.main_front_color_ffffff);
                    }

                    ViewGroup view = pvTime.getDialogContainerLayout();
                    if (view != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        view.setLayoutParams(params);
                    }

                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setWindowAnimations(R.style.picker_view_slide_anim);
                        window.setGravity(Gravity.BOTTOM);
                    }
                }

                pvTime.show();
            }
        } catch (Exception e) {
            Log.e("FilterDialogs", "showDatePicker failed", e);
        }
    }

    private static final void onDatePicked(
            Function1<? super String, Unit> callback, Date date, View view) {
        // The pattern gives a four-digit year and a zero-padded two-digit month and day joined by
        // hyphens, formatted in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A null date or a null callback ends the call without invoking anything.
        if (date == null) {
            return;
        }

        if (callback != null) {
            callback.invoke(sdf.format(date));
        }
    }
}

/*
 * Holds the data for an enterprise label dialog and fills an already inflated dialog layout from
 * it. The caller passes the layout root and a dismiss callback to bind. bind sets the title and
 * appends one row view for each row with non-blank content. It then picks one footer: the honor
 * footer (close button and an optional more-honor link) or the plain footer (acknowledge button
 * and divider). Every button in the footer calls the dismiss callback, and equals, hashCode and
 * toString cover all four fields.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.SafeClickUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class EnterpriseLabelDialogContent implements Serializable {
    private final String title;
    private final List<EnterpriseLabelDialogRow> rows;
    /**
     * Picks the footer. True shows the close button and may show the more-honor link; false shows
     * the acknowledge button and the divider instead.
     */
    private final boolean isHonor;
    /**
     * Scheme opened by the more-honor link. A null value, or one made only of whitespace, hides
     * the link.
     */
    private final String moreHonorScheme;

    public EnterpriseLabelDialogContent(String title, List<EnterpriseLabelDialogRow> rows, boolean isHonor, String moreHonorScheme) {
        this.title = title;
        this.rows = rows;
        this.isHonor = isHonor;
        this.moreHonorScheme = moreHonorScheme;
    }

    // bit 4: isHonor defaults to false, bit 8: moreHonorScheme defaults to null
    public EnterpriseLabelDialogContent(String title, List<EnterpriseLabelDialogRow> rows, boolean isHonor, String moreHonorScheme,
                                        int defaultsMask, DefaultConstructorMarker marker) {
        this(title, rows, (defaultsMask & 4) != 0 ? false : isHonor, (defaultsMask & 8) != 0 ? null : moreHonorScheme);
    }

    public final void bind(View root, Function0<Unit> dismiss) {
        Context context = root.getContext();

        TextView tvTitle = root.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        // Rows are appended without clearing the container first, so bind is meant to run once per
        // inflated root; a second call would add every row again.
        LinearLayout rowsView = root.findViewById(R.id.enterprise_label_rows);
        // rows without content are not shown
        List<EnterpriseLabelDialogRow> visibleRows = new ArrayList<>();
        for (EnterpriseLabelDialogRow row : rows) {
            String content = row.getContent();
            // Whitespace-only content counts as empty too, so a row whose content is "  " is
            // skipped like a null one.
            if (content != null && !StringsKt.isBlank(content)) {
                visibleRows.add(row);
            }
        }
        // Counts only visible rows, so the 8dp gap sits between shown rows and never above the
        // first one, even when dropped rows came before it.
        int rowIndex = 0;
        for (EnterpriseLabelDialogRow rowItem : visibleRows) {
            View rowView = rowItem.createRow(rowsView);
            // New params on every row make it fill the container width, whatever createRow set on
            // the view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            if (rowIndex > 0) {
                params.topMargin = ScreenUtils.dp2px(8);
            }
            rowsView.addView(rowView, params);
            rowIndex++;
        }

        TextView tvMore = root.findViewById(R.id.enterprise_label_more_honor);
        View close = root.findViewById(R.id.enterprise_label_close);
        TextView enterpriseLabelAcknowledge = root.findViewById(R.id.enterprise_label_acknowledge);
        close.setVisibility(isHonor ? View.VISIBLE : View.GONE);
        enterpriseLabelAcknowledge.setVisibility(isHonor ? View.GONE : View.VISIBLE);
        View enterpriseLabelDivider = root.findViewById(R.id.enterprise_label_divider);
        enterpriseLabelDivider.setVisibility(isHonor ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> dismiss.invoke());
        enterpriseLabelAcknowledge.setOnClickListener(v -> dismiss.invoke());

        // Trimming makes a scheme of only spaces count as empty, which hides the link.
        String normalizedScheme = moreHonorScheme == null ? null : StringsKt.trim((CharSequence) moreHonorScheme).toString();
        if (normalizedScheme != null && !normalizedScheme.isEmpty()) {
            final String scheme = normalizedScheme;
            tvMore.setVisibility(isHonor ? View.VISIBLE : View.GONE);
            // The listener is attached whenever a scheme exists, but the link is only visible for
            // honor content. The click dismisses first and then opens the scheme with the context
            // taken from root.
            SafeClickUtil.setOnClick(tvMore, it -> {
                dismiss.invoke();
                AppNavigator.openScheme(context, scheme);
                return Unit.INSTANCE;
            });
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EnterpriseLabelDialogContent)) {
            return false;
        }
        EnterpriseLabelDialogContent content = (EnterpriseLabelDialogContent) other;
        if (!Objects.equals(title, content.title)) {
            return false;
        }
        if (!Objects.equals(rows, content.rows)) {
            return false;
        }
        if (isHonor != content.isHonor) {
            return false;
        }
        if (!Objects.equals(moreHonorScheme, content.moreHonorScheme)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with the usual multiplier of 31, covering the same
        // fields that equals compares.
        int result = (title.hashCode() * 31 + rows.hashCode()) * 31;
        result = (result + (isHonor ? 1 : 0)) * 31;
        return result + (moreHonorScheme == null ? 0 : moreHonorScheme.hashCode());
    }

    @Override
    public String toString() {
        return "EnterpriseLabelDialogContent(title=" + title + ", rows=" + rows + ", isHonor=" + isHonor
                + ", moreHonorScheme=" + moreHonorScheme + ")";
    }
}

/*
 * Wrapping layout for search-history chips, limited to maxLines rows. setSearchRecords inflates
 * one item per record that has content. onMeasure packs the visible children left to right into
 * Line rows and stops once maxLines rows are full. onLayout then places the rows stored by the
 * latest measure, optionally stretching items to fill each row. Children that were measured but
 * never put in a row are not laid out. An optional listener is told during each measure whether
 * content overflowed.
 */
package com.evtanix.yuqing.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends LinearLayout {

    /**
     * Computed once, at class initialisation, from the application context as 10dp.
     */
    public static final int DEFAULT_SPACING = ScreenUtils.dpToPx(MainApplication.getApplication(), 10.0F);
    private OnItemClickListener itemClickListener;

    private int horizontalSpacing = DEFAULT_SPACING;
    private int verticalSpacing = DEFAULT_SPACING;
    /**
     * Starts true: the first layout pass that arrives with changed false is skipped. After one
     * pass runs, this stays false and every later pass lays out.
     */
    boolean needsLayout = true;
    private boolean isAverageInRow = false;
    /**
     * Running width of the row being filled, including the spacing after each placed item.
     */
    private int currentLineWidth = 0;

    private final List<Line> lines = new ArrayList<>();
    private Line currentLine = null;

    private int maxLines = Integer.MAX_VALUE;
    private boolean editMode= false;
    //超出最大行数的回调
    private OnOverflowListener onOverflowListener;
    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * index is the position in the source list, so it can differ from the child index when earlier
     * records were skipped. The delete button follows editMode as it stands at inflate time.
     */
    private void addItemView(int index, SearchRecordAndVisLogInfo.SearchRecordsDTO data) {

        if (data == null || CommonUtils2.isEmptyString(data.getContent())) return;
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_search_log_flex, this, false);
        TextView text = root.findViewById(R.id.tvLabel);
        text.setText(data.getContent());
        root.findViewById(R.id.tvLabel_layout).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data,root,index);
            }
        });
        root.findViewById(R.id.del_search_button).setVisibility(editMode?View.VISIBLE:View.GONE);
        addView(root);
    }
    /**
     * Stores the current row, then opens a new one only while fewer than maxLines rows are stored.
     * With maxLines 2, the first call leaves 1 stored and returns true; the second leaves 2 and
     * returns false, which ends measuring.
     */
    private boolean startNewLine() {
        lines.add(currentLine);
        if (lines.size() < maxLines) {
            currentLine = new Line();
            currentLineWidth = 0;
            return true;
        }
        return false;
    }
    private void clearLines() {
        lines.clear();
        currentLine = new Line();
        currentLineWidth = 0;
    }
    /**
     * Appends to the existing children without removing any; a null or empty list leaves the
     * layout unchanged.
     */
    public void setSearchRecords(List<SearchRecordAndVisLogInfo.SearchRecordsDTO> list) {
        if (CommonUtils2.isEmptyCollection(list)) return;
        for (int i = 0; i < list.size(); i++) {
            SearchRecordAndVisLogInfo.SearchRecordsDTO tagInfo = list.get(i);
            addItemView(i,tagInfo);
        }

    }
    public boolean isEdit() {
        return editMode;
    }
    public interface OnItemClickListener {
        void onItemClick(SearchRecordAndVisLogInfo.SearchRecordsDTO data, View view, int pos);
    }

    public int getLines() {
        return lines == null ? 0 : lines.size();
    }

    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (needsLayout && !changed) {
            return;
        }
        needsLayout = false;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Rows are stacked with verticalSpacing between them, and every row starts again at the
        // left padding.
        for (int i = 0, size = lines.size(); i < size; ++i) {
            Line line = lines.get(i);
            line.layoutViews(left, top);
            top += line.maxHeight + verticalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidth = sizeWidth - getPaddingRight() - getPaddingLeft();
        int maxHeight = sizeHeight - getPaddingTop() - getPaddingBottom();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY becomes AT_MOST so children wrap their content instead of being forced to the
        // full width.
        int measureModeWidth = modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeWidth;

        clearLines();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View directChild = getChildAt(i);
            int directChildVisibility = directChild.getVisibility();
            if (directChildVisibility == View.GONE) {
                continue;
            }

            int measureModeHeight = modeHeight == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeHeight;
            final int distributedMaxWidth = maxWidth;
            directChild.measure(MeasureSpec.makeMeasureSpec(distributedMaxWidth, measureModeWidth), MeasureSpec.makeMeasureSpec(maxHeight, measureModeHeight));

            if (currentLine == null) {
                currentLine = new Line();
            }

            int childWidth = directChild.getMeasuredWidth();
            // The width is added before the fit test, but spacing only after a child fits.
            // Example: maxWidth 300, spacing 20, children 140 and 140: 140 gives 160, adding 140
            // gives 300, which still fits, then 320 reaches 300 and starts a new row.
            currentLineWidth += childWidth;
            if (currentLineWidth <= maxWidth) {
                currentLine.addView2(directChild);
                currentLineWidth += horizontalSpacing;

                if (currentLineWidth >= maxWidth) {
                    if (!startNewLine()) {
                        break;
                    }
                }
            } else {    // 换行
                // A child wider than the row gets a row of its own instead of being dropped.
                if (currentLine.getViewCount() == 0) {  // 当前行一个view都没有
                    currentLine.addView2(directChild);
                    if (!startNewLine()) {
                        break;
                    }
                } else {
                    // The child moves to a fresh row; if the row limit is already reached it is
                    // left out of every row.
                    if (!startNewLine()) {
                        break;
                    }
                    currentLine.addView2(directChild);
                    currentLineWidth += childWidth + horizontalSpacing;
                }
            }
        }

        // Adds the final partial row; the contains check avoids storing it twice when the loop
        // broke after startNewLine had already stored it.
        if (currentLine != null && currentLine.getViewCount() > 0 && !lines.contains(currentLine)) {
            lines.add(currentLine);
        }

        // The width is always the spec size, whatever the mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int lineSize = lines.size();
        int viewSize = 0;
        for (int i = 0; i < lineSize; ++i) {
            height += lines.get(i).maxHeight;
            viewSize+=lines.get(i).getViewCount();
        }
        height += verticalSpacing * Math.max(0, lineSize - 1);

        if (onOverflowListener != null) {
            // With maxLines 2, overflow means some children were not placed; childCount also
            // counts GONE children, so 5 children with 4 placed reports true. For other limits it
            // means more than two rows.
            if (maxLines == 2) {
                onOverflowListener.onOverflow(childCount != viewSize);
            } else {
                onOverflowListener.onOverflow(lineSize > 2);
            }
        }

        height += getPaddingTop() + getPaddingBottom();
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Updates the delete buttons of existing items and sets the mode for items inflated later.
     */
    public void setEdit(boolean editMode) {
        try {
            this.editMode=editMode;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i); // 获取每个孩子视图
                if (childAt != null) {
                    View del_Search_Button = childAt.findViewById(R.id.del_search_button); // 获取每个孩子视图的删除按钮
                    if (del_Search_Button != null) {
                        del_Search_Button.setVisibility(editMode ? VISIBLE : GONE);
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * These setters request a new layout only when the value actually changes.
     */
    public void setHorizontalSpacing(int spacing) {
        if (horizontalSpacing != spacing) {
            horizontalSpacing = spacing;
            requestLayout();
        }
    }

    public void setIsAverageInRow(boolean average) {
        if (isAverageInRow != average) {
            isAverageInRow = average;

            requestLayout();
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;

            requestLayout();
        }
    }

    public void setVerticalSpacing(int spacing) {
        if (verticalSpacing != spacing) {
            verticalSpacing = spacing;
            requestLayout();
        }
    }

    public void setonEvent(OnOverflowListener listener) {
        onOverflowListener = listener;
    }

    /**
     * One row: totalWidth is the sum of measured widths without spacing, and maxHeight is the
     * tallest child, used to centre the shorter ones.
     */
    class Line {
        int totalWidth = 0;
        int maxHeight = 0;
        List<View> views = new ArrayList<>();

        public void addView2(View view) {
            views.add(view);
            totalWidth += view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            maxHeight = maxHeight < height ? height : maxHeight;
        }

        public int getViewCount() {

            return views.size();
        }
        public void layoutViews(int l, int t) {
            int size = getViewCount();       // 每一行的ChildView个数
            // Leftover inner width after items and gaps. Example: inner width 300, two items of
            // 100, spacing 20 gives 80, and each item may gain 80 / 2 = 40.
            int surplusWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - totalWidth - horizontalSpacing * (size - 1);
            if (surplusWidth >= 0) {
                int itemAddWidth = (int) (surplusWidth / size + 0.5);
                for (int i = 0; i < size; i++) {
                    View view = views.get(i);
                    int childWidth = view.getMeasuredWidth();
                    int childHeight = view.getMeasuredHeight();
                    // Vertical centring: maxHeight 50 and a child of 40 give (10 / 2 + 0.5)
                    // truncated to 5.
                    int cT = (int) (1.0 * (this.maxHeight - childHeight) / 2 + 0.5);
                    if (cT < 0) {
                        cT = 0;
                    }

                    if (isAverageInRow) {
                        childWidth += itemAddWidth;
                    }
                    view.getLayoutParams().width = childWidth;

                    if (isAverageInRow && itemAddWidth > 0)  {
                        // Remeasured at the widened size so the child's content lays out to the
                        // width it is given.
                        view.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    }
                    view.layout(l, cT + t, l + childWidth, t + cT + childHeight);
                    l += childWidth + horizontalSpacing;
                }
            } else if (size == 1) {    // 当行的surplusWidth<0 且只有一个view时，按其测量宽度布局
                View view = views.get(0);
                view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
            }
        }
    }

    public interface OnOverflowListener {
        void onOverflow(boolean isOverFlow);
    }
}

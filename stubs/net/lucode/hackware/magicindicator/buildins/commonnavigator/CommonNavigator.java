// Stand-in for the MagicIndicator tab library (net.lucode.hackware.magicindicator), which no registry
// serves: a row of the adapter's titles with its indicator below, marking the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's titles in one row above its indicator, recolours them on each selection and,
 * after every layout, hands the indicator each title's bounds and its first text line's span;
 * unlike the real library, this stub keeps the titles in no horizontal scroll view outside adjust
 * mode.
 */
public class CommonNavigator extends LinearLayout implements IPagerNavigator {
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;

    public CommonNavigator(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titles = new LinearLayout(context);
        addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                titles.addView((View) title, adjustMode ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // the indicator takes the height the titles leave, and draws its line in it
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        onPageSelected(0);
    }

    /**
     * The real library also moves its indicator while the pager scrolls; this stub tells the
     * indicator only of the page finally selected.
     */
    @Override
    public void onPageSelected(int position) {
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    /** Hands the indicator where each title and its text now lie, in this navigator's coordinates. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (indicator == null) {
            return;
        }
        List<Rect> bounds = new ArrayList<>();
        List<Rect> contents = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View title = titles.getChildAt(i);
            Rect rect = new Rect(titles.getLeft() + title.getLeft(), titles.getTop() + title.getTop(),
                    titles.getLeft() + title.getRight(), titles.getTop() + title.getBottom());
            bounds.add(rect);
            Layout text = title instanceof TextView ? ((TextView) title).getLayout() : null;
            if (text == null || text.getLineCount() == 0) {
                contents.add(rect);
            } else {
                int left = rect.left + ((TextView) title).getCompoundPaddingLeft();
                contents.add(new Rect(left + (int) text.getLineLeft(0), rect.top, left + (int) Math.ceil(text.getLineRight(0)), rect.bottom));
            }
        }
        indicator.onTitlesPlaced(bounds, contents);
    }

    /** Spreads the titles evenly over the whole width instead of wrapping them. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        titles.setLayoutParams(new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}

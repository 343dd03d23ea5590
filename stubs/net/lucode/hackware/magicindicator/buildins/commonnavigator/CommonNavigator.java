// Stand-in for the MagicIndicator tab library (net.lucode.hackware.magicindicator), which no registry
// serves: a row of the adapter's titles with its indicator below, marking the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends LinearLayout implements IPagerNavigator {
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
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
        IPagerIndicator indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator);
        }
        onPageSelected(0);
    }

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
    }

    /** Spreads the titles evenly over the whole width instead of wrapping them. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        titles.setLayoutParams(new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}

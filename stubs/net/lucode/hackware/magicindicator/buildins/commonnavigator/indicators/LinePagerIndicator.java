// Stand-in for the MagicIndicator tab library (net.lucode.hackware.magicindicator), which no registry
// serves: a coloured line under the selected tab, as wide as its text (mode 1) or as the tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private int mode;
    private float roundRadius;
    private float yOffset;
    private final float lineHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> titles = new ArrayList<>();
    private List<Rect> contents = new ArrayList<>();
    private int selected;

    public LinePagerIndicator(Context context) {
        super(context);
        setMinimumHeight(6);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    private float xOffset;

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    @Override
    public void onTitlesPlaced(List<Rect> titles, List<Rect> contents) {
        this.titles = titles;
        this.contents = contents;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected < 0 || selected >= titles.size()) {
            return;
        }
        // Mode 1 wraps the line to the title's text; xOffset takes it in at both ends, yOffset lifts it off the bottom.
        Rect under = mode == 1 ? contents.get(selected) : titles.get(selected);
        float bottom = Math.max(getHeight() - yOffset, Math.min(lineHeight, getHeight()));
        line.set(under.left + xOffset, bottom - lineHeight, under.right - xOffset, bottom);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}

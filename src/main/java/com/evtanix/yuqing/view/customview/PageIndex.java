/*
 * Custom view that draws a row of page indicator marks, one per page, with the mark at
 * currentIndex stretched by selectScale. onDraw works out the starting x from the alignment code,
 * then walks the count marks left to right. Each mark is drawn through drawGraph as a rectangle,
 * circle or rounded bar according to type, and x advances by the mark's width plus space. Sizes
 * start at the content_2dp dimension and colours at white. The index, scale and spacing setters
 * request a redraw; the count, type, position and colour setters do not.
 */
package com.evtanix.yuqing.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.yuqing.R;

public class PageIndex extends View {
    private int count;
    private int currentIndex;
    //选中状态和默认状态的宽
    private float width = getResources().getDimensionPixelSize(R.dimen.content_2dp);
    //高
    private float height = getResources().getDimensionPixelSize(R.dimen.content_2dp);
    //间距
    private float space = getResources().getDimensionPixelSize(R.dimen.content_2dp);
    //选中状态画笔
    private Paint mCurrentPaint = new Paint();
    //默认状态画笔
    private Paint mDefaultPaint = new Paint();
    //选中状态为默认状态的倍数
    private float selectScale = 3;
    //对齐方式，1.居中，2.左边，3.右边
    private int position = 1;
    //指示器类型，1.矩形，2.圆形，3.椭圆
    private int type = 3;

    public PageIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PageIndex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndex(Context context) {
        this(context, null);
    }

    private void init() {
        mCurrentPaint.setColor(Color.WHITE);
        mDefaultPaint.setColor(Color.WHITE);
        mCurrentPaint.setAntiAlias(true);
        mDefaultPaint.setAntiAlias(true);
    }

    public void setPosition(int position){
        this.position = position;
    }

    public void setIndexRate(float selectScale){
        this.selectScale = selectScale;
        invalidate();
    }

    public void setCircleSpace(int space){
        this.space = space;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float beginX = 0;

        //根据对齐方式计算开始绘制的位置
        if (position == 1){
            // Centre alignment takes the row width as (count-1) normal marks plus one selected
            // mark plus (count-1) gaps, and uses half the leftover width as the margin. Example:
            // view 100, count 3, width 2, scale 3, space 2 gives a row of 4+6+4=14, so beginX=43.
            beginX = (getWidth() - width * (count - 1) -
                    width * selectScale - space * (count - 1)) / 2;
        } else if (position == 2){
            // Left alignment leaves one gap of space as the left margin.
            beginX = space;
        } else if (position == 3){
            // Right alignment uses the same row width as centre but puts all the leftover width on
            // the left, so the row ends flush with the right edge. Any other position value leaves
            // beginX at 0.
            beginX = getWidth() - width * (count - 1) -
                    width * selectScale - space * (count - 1);
        }

        // The centre line sits half a mark height below the top, so the marks hug the top edge
        // whatever the view height is.
        float beginY = height / 2;

        // 这些参数没有考虑canvas的padding, 使用时注意
        for (int i = 0; i < count; i++) {
            // If currentIndex is outside 0..count-1, no mark is selected and every mark is drawn
            // at the default width.
            if (i == currentIndex) {
                //绘制选中的区域
                drawGraph(type, beginX, beginY, width * selectScale, height, canvas, mCurrentPaint);
                beginX += width * selectScale + space;
            } else {
                //绘制默认的区域
                drawGraph(type, beginX, beginY, width, height, canvas, mDefaultPaint);
                beginX += width + space;
            }
        }
    }

    private void drawGraph(int type, float x, float y, float width, float height, Canvas canvas, Paint paint){
        switch (type){
            //矩形
            case 1:
                // The rectangle uses y as its top edge, so it sits half a height lower than the
                // rounded bar, which is centred on y.
                canvas.drawRect(x, y, x + width, y + height, paint);
                break;
            //圆形
            case 2:
                // The circle's diameter follows the mark width, not its height, so a selected
                // circle grows with the scale: with width 2 and scale 3, the radius is 3 against
                // 1.
                canvas.drawCircle(x + width / 2, y , width / 2, paint);
                break;
            //矩形圆角
            case 3:
                // A corner radius of half the height gives pill-shaped ends. A type other than 1,
                // 2 or 3 draws nothing.
                canvas.drawRoundRect(x, y - height / 2, x + width, y + height / 2, height / 2, height / 2, paint);
                break;
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // 请求重新绘制并在onDraw中进行绘制
        postInvalidate();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCurrentColor(int color){
        mCurrentPaint.setColor(color);
    }

    public void setDefaultColor(int color){
        mDefaultPaint.setColor(color);
    }
}

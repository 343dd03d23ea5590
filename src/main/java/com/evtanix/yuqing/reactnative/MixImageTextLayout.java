/*
 * Shows a text with an optional tag icon and picks the layout from how many lines the text takes.
 * updateText adds a throwaway measuring TextView at the top, and once it has a layout,
 * updateRealView reads its line count. Text that fits on one line goes into firstText with the
 * icon drawn inline after it. Longer text is split at the end of its first line into firstText and
 * a second row made of secondText and secondImage. The measuring view is then removed; updateImg
 * stores the icon tag and reruns the same steps, and a click on any of the three visible views
 * goes to the OnMixClickListener.
 */
package com.evtanix.yuqing.reactnative;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;

/**
 * 混合文本自定义View 根据字数判断是否使用标签图文混排
 */
public class MixImageTextLayout extends LinearLayout implements View.OnClickListener {

  private TextView firstText;
  private View layout_mix_second;
  private TextView secondText;
  private ImageView secondImage;

  private TextView text_mix_test;
  private Context context;
  /**
   * -1 means no icon; getImgId maps 0 to 3 to drawables and anything else to -1.
   */
  private int imgTag = -1;
  /**
   * The last non-empty text passed to updateText, kept so updateImg can redo the layout.
   */
  private String textContent;
  /**
   * The measuring view currently attached, or null; at most one exists because updateText removes
   * the old one before adding a new one.
   */
  private View parentTestView;

  public MixImageTextLayout(Context mContext) {
    this(mContext, null);
  }

  public MixImageTextLayout(Context mContext, @Nullable AttributeSet mAttributeSet) {
    super(mContext, mAttributeSet);
    initeView(mContext);
  }

  private OnMixClickListener mOnMixClickListener;

  private void initeView(Context mContext) {
    context = mContext;
    // Inflated without a parent, so the layout params given to addView below decide its size: full
    // width, and the height of its content.
    View mView = LayoutInflater.from(mContext).inflate(
        R.layout.layout_mix_img_text_second, null);
    firstText = mView.findViewById(R.id.text_mix_first);
    firstText.setOnClickListener(this);

    layout_mix_second = mView.findViewById(R.id.layout_mix_second);
    secondText = mView.findViewById(R.id.text_mix_second);
    secondText.setOnClickListener(this);
    secondImage = mView.findViewById(R.id.image_mix);
    secondImage.setOnClickListener(this);
    addView(mView, new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.text_mix_first:
      case R.id.text_mix_second:
      case R.id.image_mix:
        if (mOnMixClickListener != null) {
          mOnMixClickListener.onClick();
        }
        break;
    }
  }

  /**
   * 通过计算字符串长度更新ImageText,隐藏的textview如果想要做textview的计算则必须在布局中
   * @param text
   */
  public void updateText(String text) {
    // Null or empty text is ignored and the previous content stays; this also makes updateImg
    // before any text only store the tag.
    if (TextUtils.isEmpty(text)) {
      return;
    }
    textContent = text;
    if (parentTestView != null) {
      removeView(parentTestView);
    }
    // Measuring works only while the TextView is attached; it is added at index 0 so it sits
    // before the real content while it is measured.
    parentTestView = LayoutInflater.from(context).inflate(R.layout.layout_mix_text, null);
    text_mix_test = parentTestView.findViewById(R.id.text_mix_test);
    text_mix_test.setText(text);
    LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(parentTestView,0,textParams);

    // Posted so it runs after the measure and layout that addView's requestLayout schedules
    // through measureAndLayout, by which time text_mix_test has a Layout to read.
    text_mix_test.post(() -> updateRealView());
  }



  private void updateRealView() {
    // A null layout counts as -1 lines and falls into the single-line branch.
    if (getLineCount(text_mix_test) > 1) {
      // getLineEnd(0) is a character offset: if "abcdefgh" wraps after "abcde" it returns 5,
      // giving first "abcde" and second "fgh".
      int firstEnd = getFirstLineNumber(text_mix_test);
      String first = "";
      String second = "";
      // If the offset does not fit textContent, both parts stay empty instead of throwing.
      try {
        first = textContent.substring(0, firstEnd);
        second = textContent.substring(firstEnd);
      } catch (Exception e) {
        e.printStackTrace();
      }
      firstText.setMaxLines(1);
      firstText.setText(first);
      layout_mix_second.setVisibility(View.VISIBLE);
      secondText.setText(second);

      // With tag -1 no new image is set, and secondImage keeps whatever it showed before.
      int secondImageResId = getImgId(imgTag);
      if (secondImageResId != -1){
        secondImage.setImageResource(secondImageResId);
      }
    } else {
      layout_mix_second.setVisibility(View.GONE);
      firstText.setMaxLines(2);
      // Two spaces are appended and the icon replaces the last one, leaving the first as a gap:
      // "news" becomes "news  " (length 6), with the span over index 5 to 6.
      String spanText = textContent + "  ";
      SpannableString mSpannableString = new SpannableString(spanText);
      //设置图标
      VerticalImageSpan imageSpan = null;
      if (getImgId(imgTag) != -1){
        imageSpan = new VerticalImageSpan(context, getImgId(imgTag));
      }
      try {
        if (imageSpan != null) {
          mSpannableString.setSpan(imageSpan, spanText.length()-1, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        firstText.setText(mSpannableString);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Removed in both branches, so the measuring view never stays on screen once the real views
    // are filled.
    removeView(parentTestView);
  }

  public void updateImg(int imgTag) {
    this.imgTag = imgTag;
    updateText(textContent);
  }

  private int getLineCount(TextView textView){
    Layout layout = textView.getLayout();
    if (layout == null){
      return  -1;
    }else {
      return layout.getLineCount();
    }
  }

  private int getFirstLineNumber(TextView textView){
    Layout layout = textView.getLayout();
    if (layout == null){
      return  0;
    }else {
      return layout.getLineEnd(0);
    }
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
    // Each layout request also posts measureAndLayout, which re-measures at the current width and
    // height with EXACTLY and lays out at the current position, so the children are measured and
    // placed by this view itself.
    post(measureAndLayout);
  }

  private final Runnable measureAndLayout = () -> {
    measure(
        MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    layout(getLeft(), getTop(), getRight(), getBottom());
  };

  public void setmOnMixClickListener(
      OnMixClickListener mOnMixClickListener) {
    this.mOnMixClickListener = mOnMixClickListener;
  }

  private class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(@NonNull Context context, int resourceId) {
      super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas,CharSequence text, int start, int end,
        float x, int top, int y, int bottom, @NonNull Paint paint) {
      Drawable drawable = getDrawable();
      if (null != drawable && null != canvas) {
        canvas.save();
        // Centres the icon in the line box: with top 0, bottom 60 and a drawable 40 high, transY
        // is (60 - 0 - 40) / 2 + 0 = 10.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
      }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
        @Nullable Paint.FontMetricsInt fm) {
      // Reserves the icon's width and, when metrics are requested, sets ascent and descent so that
      // the icon is centred a quarter of the font height above the baseline. A drawable 40 high
      // with font height 48 gives half 20 and quarter 12, so top becomes -32 and bottom 8,
      // spanning exactly 40.
      Drawable d = getDrawable();
      Rect rect = null;
      if (d != null) {
        rect = d.getBounds();
      }
      if (fm != null && rect != null) {
        Paint.FontMetricsInt fmPaint = null;
        if (paint != null) {
          fmPaint = paint.getFontMetricsInt();
        }
        if (fmPaint != null) {
          int fontHeight = fmPaint.bottom - fmPaint.top;
          int halfDrHeight = (rect.bottom - rect.top) / 2;
          int quarterFontHeight = fontHeight / 4;

          // 图标相对文字垂直居中
          int r = halfDrHeight - quarterFontHeight;
          fm.top = fm.ascent = -(halfDrHeight + quarterFontHeight);
          fm.bottom = fm.descent = r;
        }
      }
      if (rect != null) {
        // The width is the bounds' right edge, which equals the drawable's width when its bounds
        // start at 0.
        return rect.right;
      }
      return 0;
    }
  }

  private int getImgId(int imgTag){
    int imgId;
    switch (imgTag) {
      case 0:
        imgId = R.drawable.icon_hot_event_new;
        break;
      case 1:
        imgId = R.drawable.icon_hot_event_re;
        break;
      case 2:
        imgId = R.drawable.icon_hot_event_bao;
        break;
      case 3:
        imgId = R.drawable.icon_hot_event_fei;
        break;
      default:
        imgId = -1;
    }
    return imgId;
  }


  public interface OnMixClickListener {

    void onClick();
  }

}

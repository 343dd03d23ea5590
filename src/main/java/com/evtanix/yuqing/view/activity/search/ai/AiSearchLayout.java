/*
 * Displays a streamed AI search answer. updateSseData receives chunks tagged with a state and, for
 * each state, switches the title, the loading animation, the generating indicator, the two bottom
 * buttons and the content text, rendering the Markdown through renderContent. The view binding
 * comes from a Lazy, which the constructor forces at once, so the layout is inflated into this
 * view during construction. The deep-thinking button either cancels the running query or opens a
 * chat with it, and the two bottom buttons call whatever callbacks the host set through
 * setShowAiDialog and setRefresh.
 */
package com.evtanix.yuqing.view.activity.search.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.AiSearchSseContent;
import com.evtanix.yuqing.common2.AppLog;
import com.evtanix.yuqing.databinding.SearchAiLayoutBinding;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.aisearch.AiSearchManager;
import com.evtanix.yuqing.utils.htmlspan.MarkdownRenderer;
import com.evtanix.yuqing.view.aime.ChatLauncher;
import com.evtanix.yuqing.widget.image.ImageLoader;

import io.noties.markwon.Markwon;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class AiSearchLayout extends LinearLayout {
    /**
     * Called by bottomCancelButton, which is shown only in the cancel state.
     */
    private Function0<Unit> refreshCallback;
    /**
     * Called by bottomButton, which is shown at finish only when the content has filled its
     * maximum height.
     */
    private Function0<Unit> showAiDialogCallback;
    /**
     * Shared across the streamed chunks of one answer. A data_query state clears it, so the first
     * partial chunk of a new query builds a fresh renderer.
     */
    private Markwon renderer;
    /**
     * Created with BindingLazyInitializer, so the binding is inflated once and then reused.
     */
    private final Lazy bindingLazy;

    public AiSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindingLazy = LazyKt.lazy(new BindingLazyInitializer(context, this));
        // Taps are gated by RateLimiter.tryPass(1000L). While AiSearchManager reports a query in
        // progress, a tap cancels it; otherwise the tap opens a chat seeded with the current
        // query.
        getBinding().deepThinkingButton.setOnClickListener(view -> {
            if (RateLimiter.tryPass(1000L)) {
                if (AiSearchManager.isQuerying) {
                    AiSearchManager.cancelCall();
                } else {
                    ChatLauncher.openChat(context, AiSearchManager.INSTANCE.getCurrentQuery(), "AiSearch", Boolean.TRUE);
                }
            }
        });
        ImageLoader.loadResource(getBinding().loading, R.drawable.thinking_loading);
        // The callback is read at click time, so it may be set after construction; while it is
        // null, a tap does nothing.
        SafeClickUtil.setSafeClickListener(getBinding().bottomButton, new Function1() {
            public final void a(View it) {
                Function0<Unit> showAiDialog = getShowAiDialog();
                if (showAiDialog != null) {
                    showAiDialog.invoke();
                }
            }

            @Override
            public Object invoke(Object view) {
                a((View) view);
                return Unit.INSTANCE;
            }
        });
        SafeClickUtil.setSafeClickListener(getBinding().bottomCancelButton, new Function1() {
            public final void a(View it) {
                Function0<Unit> refresh = AiSearchLayout.this.getRefresh();
                if (refresh != null) {
                    refresh.invoke();
                }
            }

            @Override
            public Object invoke(Object view) {
                a((View) view);
                return Unit.INSTANCE;
            }
        });
    }

    private final void renderContent(String item, boolean isFullContent) {
        // A full answer always gets a new renderer built with flag true. Partial chunks reuse the
        // existing renderer and create one with flag false only when none exists.
        if (isFullContent) {
            Context context = getContext();
            renderer = MarkdownRenderer.getInstance(context, true);
        } else {
            if (renderer == null) {
                Context context = getContext();
                renderer = MarkdownRenderer.getInstance(context, false);
            }
        }
        AppCompatTextView appCompatTextViewText = getBinding().tvDeepContent;
        appCompatTextViewText.setVisibility(View.VISIBLE);
        try {
            if (renderer != null) {
                // A null item is rendered as an empty string, and each call replaces the whole
                // text rather than appending to it.
                renderer.setParsedMarkdown(appCompatTextViewText, renderer.render(renderer.parse(item == null ? "" : item)));
            }
            // 内容超出可见高度时滚动到底部
            int overflow = appCompatTextViewText.getLayout().getHeight() - appCompatTextViewText.getHeight();
            if (overflow > 0) {
                appCompatTextViewText.scrollTo(0, overflow);
            } else {
                appCompatTextViewText.scrollTo(0, 0);
            }
        } catch (Exception e) {
            // Any exception here, including a null text layout before the first layout pass, is
            // printed and the chunk is dropped without crashing.
            e.printStackTrace();
        }

    }


    public final void updateSseData(AiSearchSseContent data) {
        AppLog.debug("AiSearchSseUtil", "updateSseData data = " + (data == null ? null : data.toString()));
        // Null data, a null state or an unknown state leaves the view unchanged.
        if (data != null) {
            String state = data.getState();
            if (state != null) {
                switch (state) {
                    // Start of a new query: the title takes the result, the content and both
                    // bottom buttons are hidden, the renderer is cleared, and the loading
                    // animation and the stop icon are shown.
                    case "kuaicha_search_data_query":
                        getBinding().tvTitle.setText(data.getResult());
                        AppCompatImageButton appCompatImageButtonBottom = getBinding().bottomButton;
                        appCompatImageButtonBottom.setVisibility(View.GONE);
                        AppCompatTextView appCompatTextViewDeep2 = getBinding().tvDeepContent;
                        appCompatTextViewDeep2.setVisibility(View.GONE);
                        View appCompatTextViewShengcheng = getBinding().shengchenging;
                        appCompatTextViewShengcheng.setVisibility(View.GONE);
                        renderer = null;
                        AppCompatImageButton appCompatImageButtonBottomCancel = getBinding().bottomCancelButton;
                        appCompatImageButtonBottomCancel.setVisibility(View.GONE);
                        getBinding().deepThinkingButton.setImageResource(R.drawable.deep_thinking_stop);
                        View progressBarProgressBar = getBinding().loading;
                        progressBarProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case "kuaicha_search_result":
                    case "kuaicha_search_result_end":
                        View progressBarProgressBar2 = getBinding().loading;
                        progressBarProgressBar2.setVisibility(View.GONE);
                        // Measured before renderContent, so it reflects the previous chunk. The
                        // generating indicator is GONE until the content reaches its max
                        // height, then VISIBLE.
                        boolean less = getBinding().tvDeepContent.getHeight() < getBinding().tvDeepContent.getMaxHeight();
                        View appCompatTextViewShengcheng2 = getBinding().shengchenging;
                        appCompatTextViewShengcheng2.setVisibility(less ? View.GONE : View.VISIBLE);
                        AppCompatImageButton appCompatImageButtonBottomCancel2 = getBinding().bottomCancelButton;
                        appCompatImageButtonBottomCancel2.setVisibility(View.GONE);
                        getBinding().deepThinkingButton.setImageResource(R.drawable.deep_thinking_stop);

                        // Only the _end state counts as full content, so it is rendered with a
                        // fresh renderer built with flag true.
                        renderContent(data.getResult(), Intrinsics.areEqual(data.getState(), "kuaicha_search_result_end") ? true : false);
                        break;
                    // After a stop, the title shows a fixed message, the partial answer is
                    // rendered as full content, and the cancel button (which calls refresh) is
                    // offered.
                    case "kuaicha_search_cancel":
                        View progressBarProgressBar3 = getBinding().loading;
                        progressBarProgressBar3.setVisibility(View.GONE);
                        getBinding().tvTitle.setText("答案停止生成");
                        AppCompatImageButton appCompatImageButtonBottom3 = getBinding().bottomButton;
                        appCompatImageButtonBottom3.setVisibility(View.GONE);
                        View appCompatTextViewShengcheng3 = getBinding().shengchenging;
                        appCompatTextViewShengcheng3.setVisibility(View.GONE);
                        AppCompatImageButton appCompatImageButtonBottomCancel3 = getBinding().bottomCancelButton;
                        appCompatImageButtonBottomCancel3.setVisibility(View.VISIBLE);
                        getBinding().deepThinkingButton.setImageResource(R.drawable.deep_thinking_button);
                        renderContent(data.getResult(), true);
                        break;
                    // Finish does not render any content. It sets the title from the result and
                    // shows bottomButton only when the content is at least its maximum height, for
                    // example when the height equals maxHeight.
                    case "kuaicha_search_finish":
                        View progressBarProgressBar4 = getBinding().loading;
                        progressBarProgressBar4.setVisibility(View.GONE);
                        AppCompatImageButton appCompatImageButtonBottom4 = getBinding().bottomButton;
                        appCompatImageButtonBottom4.setVisibility(getBinding().tvDeepContent.getHeight() < getBinding().tvDeepContent.getMaxHeight() ? View.GONE : View.VISIBLE);
                        View appCompatTextViewShengcheng4 = getBinding().shengchenging;
                        appCompatTextViewShengcheng4.setVisibility(View.GONE);
                        getBinding().tvTitle.setText(data.getResult());
                        AppCompatImageButton appCompatImageButtonBottomCancel4 = getBinding().bottomCancelButton;
                        appCompatImageButtonBottomCancel4.setVisibility(View.GONE);
                        getBinding().deepThinkingButton.setImageResource(R.drawable.deep_thinking_button);
                        break;
                }
            }

        }

    }

    private final SearchAiLayoutBinding getBinding() {
        // The first call inflates the layout and attaches it to this view; later calls return the
        // same binding.
        return (SearchAiLayoutBinding) bindingLazy.getValue();
    }

    public final Function0<Unit> getRefresh() {
        return refreshCallback;
    }

    public final Function0<Unit> getShowAiDialog() {
        return showAiDialogCallback;
    }

    public final void setRefresh(Function0<Unit> refresh) {
        refreshCallback = refresh;
    }

    public final void setShowAiDialog(Function0<Unit> showAiDialog) {
        showAiDialogCallback = showAiDialog;
    }
}

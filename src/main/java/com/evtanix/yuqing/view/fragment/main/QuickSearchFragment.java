/*
 * Shows the voice-assistant SDK view for quick search and binds it to the shared
 * YQVoiceAssistantInstance, so assistant replies can be posted through it. The view is created,
 * registered and initialised in createContentView. The binding is restored in onResume and cleared
 * in onPause, and event-bus registration lasts from onViewCreated to onDestroyView. A global
 * layout listener recomputes keyboardVisible on each layout pass, and message events of type 0 or
 * 1 reload the web page.
 */
package com.evtanix.yuqing.view.fragment.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.android.voiceassistant.ui.VASdkView;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.databinding.FragmentQuickSearchBinding;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.view.base.BaseFragment;
import com.evtanix.yuqing.voiceassistant.YQVoiceAssistantInstance;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

public class QuickSearchFragment extends BaseFragment {
    private VASdkView sdkView;
    private boolean keyboardVisible;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public QuickSearchFragment() {
        this.keyboardVisible = false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentQuickSearchBinding binding = FragmentQuickSearchBinding.inflate(inflater, container, false);
        this.sdkView = binding.sdkView;
        YQVoiceAssistantInstance.getInstance().setSdkView(binding.sdkView);
        VoiceAssistantSDK.addVAInterface(YQVoiceAssistantInstance.getInstance());
        this.sdkView.init();
        // The listener is kept in a field so onDestroyView can remove this same instance from the
        // view tree observer.
        this.layoutListener = () -> checkKeyboardVisibility();
        this.sdkView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        // Removing the listener before the view goes away stops layout callbacks for a fragment
        // whose view is gone; nulling it makes a second call skip the removal.
        if (this.sdkView != null && this.layoutListener != null) {
            this.sdkView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.layoutListener = null;
        }
        viewCreated = false;
        super.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        Logger.getLogger().debug(TAG, "onMessageEvent: " + event.type);
        // Events that arrive after onDestroyView has cleared viewCreated are dropped.
        if (!viewCreated) {
            return;
        }
        int type = event.type;
        // Types 0 and 1 both reload the page; any other type is only logged.
        if (type == 0) {
            VASdkView view = sdkView;
            if (view != null) {
                view.reloadPage();
            }
        } else if (type == 1) {
            VASdkView view = sdkView;
            if (view != null) {
                view.reloadPage();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible fragment clears the shared view, so the assistant stops posting replies
        // to it while paused; onResume puts it back.
        if (isVisible()) {
            YQVoiceAssistantInstance.getInstance().setSdkView(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.sdkView != null) {
            YQVoiceAssistantInstance.getInstance().setSdkView(this.sdkView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Treats a gap of more than 200px between root height and visible frame as an open soft keyboard
    private void checkKeyboardVisibility() {
        Rect visibleBounds = new Rect();
        // Example: a root height of 2340, a visible frame of 1400 and a navigation bar of 126 give
        // 2340 - 1400 - 126 = 814, which is above 200, so keyboardVisible becomes true; a gap of
        // 150 would set it back to false.
        this.sdkView.getWindowVisibleDisplayFrame(visibleBounds);
        int navHeight = SystemBarUtils.getNavigationBarHeight(activity);
        int visibleHeight = visibleBounds.bottom - visibleBounds.top;
        if (this.sdkView.getRootView().getHeight() - visibleHeight - navHeight > 200) {
            if (!this.keyboardVisible) {
                this.keyboardVisible = true;
            }
        } else if (this.keyboardVisible) {
            this.keyboardVisible = false;
        }
    }
}

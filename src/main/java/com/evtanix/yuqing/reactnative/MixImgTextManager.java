/*
 * Exposes MixImageTextLayout to React Native as RCTMixImgTextView: the content and imgTag props
 * feed updateText and updateImg, and taps on the view come back to JS as the direct event
 * onMixClick.
 */
package com.evtanix.yuqing.reactnative;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class MixImgTextManager extends SimpleViewManager<MixImageTextLayout> {

  public static final String EVENT_NAME_CLICK = "onMixClick";

  @Override
  protected MixImageTextLayout createViewInstance(@NonNull ThemedReactContext mThemedReactContext) {
    MixImageTextLayout mixImageTextLayout = new MixImageTextLayout(mThemedReactContext);
    //添加点击事件
    mixImageTextLayout.setmOnMixClickListener(() -> {
      // Every tap sends the same payload, a map with message "1", addressed to this view's React
      // tag through getId.
      WritableMap event = Arguments.createMap();
      event.putString("message", "1");
      mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
          mixImageTextLayout.getId(),
          EVENT_NAME_CLICK,
          event);
    });
    return mixImageTextLayout;
  }

  @NonNull
  @Override
  public String getName() {
    return "RCTMixImgTextView";
  }

  @ReactProp(name = "content")
  public void updateContent(MixImageTextLayout mixImageTextLayout, String content) {
    mixImageTextLayout.updateText(content);
  }

  @ReactProp(name = "imgTag")
  public void updateImg(MixImageTextLayout mixImageTextLayout, int imgTag) {
    // If imgTag arrives before content, updateImg only stores the tag, because updateText ignores
    // the still-null text; the icon appears once content is set.
    mixImageTextLayout.updateImg(imgTag);
  }

  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    //注册JS事件
    return MapBuilder.of(EVENT_NAME_CLICK, MapBuilder.of("registrationName", EVENT_NAME_CLICK));
  }
}

/*
 * Adapts the Kotlin one-argument callback used by the file dialog so that the chosen files reach
 * the owning view. It pairs that view with the WebView ValueCallback captured when the chooser
 * opened.
 */
package com.evtanix.yuqing.view.aime;

import android.webkit.ValueCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FileChooserCallback implements Function1 {
    public final AimeAssistantView assistantView;
    public final ValueCallback callback;

    public FileChooserCallback(AimeAssistantView assistantView, ValueCallback callback) {
        this.assistantView = assistantView;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object files) {
        // The argument is cast to List, so anything else throws ClassCastException.
        assistantView.onFileChosen(callback, (List) files);
        return null;
    }
}

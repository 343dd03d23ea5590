package com.zenvivo.android.b2c.libandroid.Other.Listener;

/**
 * Told by BaseGuide when a guide is shown and when it is dismissed.
 */
public interface IGuideChangedListener {

    void show();

    void dismiss(boolean isDismissByTouchOutside);
}

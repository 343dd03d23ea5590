package device.passport;

import androidx.annotation.Nullable;

/**
 * appId may be null. The outcome is delivered through PassportListener.onResult.
 */
public interface PassportCallback {

    /**
     * 请求设备ID.
     *
     * @param appId 申请appId
     * @param listener callback result.
     */
    void requestPassport(@Nullable String appId, PassportListener listener);
}

/*
 * Callback interface that receives one possibly null ApiResult from a passport request.
 */
package device.passport;

import androidx.annotation.Nullable;

import device.passport.model.ApiResult;

public interface PassportListener {

    /**
     * 结果回调.
     *
     * @param result 返回的结果.
     */
    void onResult(@Nullable ApiResult result);
}

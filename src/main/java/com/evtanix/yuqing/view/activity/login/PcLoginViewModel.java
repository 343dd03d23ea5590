/*
 * Holds the state of the PC login screen: the QR id, a loading flag, a result flag and the two
 * scene codes. submitScanLogin checks its inputs, then sends verifyScanLogin with a
 * PcLoginActivity.ScanLoginCallback, which writes back into this ViewModel's LiveData.
 */
package com.evtanix.yuqing.view.activity.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtanix.yuqing.api.RequestApi;

public final class PcLoginViewModel extends ViewModel {

    private final MutableLiveData<Boolean> loginStateLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getLoginState() {
        return loginStateLiveData;
    }

    private final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }

    private String qrId;

    /**
     * Scene A is used for the automatic request when the screen first appears, and scene B for the
     * user's confirmation.
     */
    private final String sceneTypeA = "2";

    private final String sceneTypeB = "3";

    public final String getSceneTypeA() {
        return sceneTypeA;
    }

    public final String getSceneTypeB() {
        return sceneTypeB;
    }

    public final void setQrId(String id) {
        qrId = id;
    }

    public final void submitScanLogin(String sceneType, boolean dialogVisible) {
        // 条件不满足
        if (qrId == null || qrId.length() == 0 || sceneType == null || sceneType.length() == 0)
            return;

        // 请求扫码登录
        final var callback = new PcLoginActivity.ScanLoginCallback(PcLoginViewModel.this, sceneType, dialogVisible);

        RequestApi.getInstance().verifyScanLogin(qrId, sceneType, callback);
    }


}

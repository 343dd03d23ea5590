/*
 * Status observer that turns a worker id and status code into a localized message and writes it to
 * the info log. It does nothing else with the status.
 */
package com.zenvivo.synthesize.library.session;

import android.content.Context;

import tts.ResourceIds;
import tts.core.Logger;

public class ConnectionStatusLogger implements StatusObserver {
    /**
     * Used only to resolve string resources.
     */
    private Context context;

    public ConnectionStatusLogger(Context context) {
        this.context = context;
    }

    private void logStatus(int workerId, int status) {
        String connectionStatus = "";
        String name = "";
        // Only worker 0 gets a display name. For other ids the formatted messages get an empty
        // name.
        if (workerId == 0) {
            name = context.getString(ResourceIds.hx_speech_synthesis);
        }
        // Codes here follow the observer numbering. SessionManager.connect reports only 6, before
        // the session starts. Codes not listed log an empty message.
        switch (status) {
            case 1:
                connectionStatus = context.getString(ResourceIds.hx_status_network_disable);
                break;
            case 6:
                connectionStatus = context.getString(ResourceIds.hx_status_server_connecting, name);
                break;
            case 5:
                connectionStatus = context.getString(ResourceIds.hx_status_data_receiver_fail);
                break;
            case 3:
                connectionStatus = context.getString(ResourceIds.hx_status_connect_and_auth_success, name);
                break;
            case 2:
                connectionStatus = context.getString(ResourceIds.hx_status_connect_fail, name);
                break;
            case 4:
                connectionStatus = context.getString(ResourceIds.hx_status_data_send_fail);
                break;
            default:
                break;
        }
        Logger.logInfo("ConnectionManager connectionStatus：" + connectionStatus);
    }

    @Override
    public void onStatusChanged(int workerId, int status) {
        logStatus(workerId, status);
    }
}

/*
 * Callback that receives a recognition session together with an integer status.
 */
package com.zenvivo.recognize.library.session.callback;

import com.zenvivo.recognize.library.session.RecognitionSession;

public interface StatusListener {
    void onStatusChanged(RecognitionSession session, int status);
}

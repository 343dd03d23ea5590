/*
 * Maps the exception stored on a step bean to a stage label by its Java type. An unknown host
 * gives dns, SSL handshake or protocol failures give ssl, and connect, no-route, port-unreachable
 * or HTTP-retry failures give tcp.
 */
package com.evtanix.android.monitor.http.aggregator.stage;

import com.evtanix.android.monitor.http.monitor.HxOkHttpStepBean;

import kotlin.jvm.internal.Intrinsics;

import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public final class ExceptionJudgeStage extends BaseJudgeStage {

    private final HxOkHttpStepBean stepBean;

    public ExceptionJudgeStage(HxOkHttpStepBean stepBean) {
        Intrinsics.checkNotNullParameter(stepBean, "stepBean");
        this.stepBean = stepBean;
    }

    @Override
    public String getErrorStage() {
        Exception exception = stepBean.getException();
        if (exception != null) {
            // instanceof also matches subclasses, so subclasses of these exceptions receive the
            // same label.
            if (exception instanceof UnknownHostException) {
                return "dns";
            } else if (exception instanceof SSLHandshakeException
                    || exception instanceof SSLProtocolException) {
                return "ssl";
            } else if ((exception instanceof ConnectException)
                    || (exception instanceof NoRouteToHostException)
                    || (exception instanceof PortUnreachableException
                    || (exception instanceof HttpRetryException))) {
                return "tcp";
            } else {
                // Any other exception type yields null, as does a bean without an exception, so
                // callers must handle null instead of a default label.
                return null;
            }
        } else {
            return null;
        }
    }
}

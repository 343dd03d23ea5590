/*
 * Singleton facade that forwards event, init, user-id and debug-dialog calls to the
 * IHxCbasAgentApi implementation that ServiceLoader finds when the class loads. The service is
 * held in one static field shared by all callers, so every method reaches the same instance. Each
 * method does nothing when that field is null, and init then returns 0. The two doEvent overloads
 * route a CbasEvent to processUnifiedCbasEvent and a DawnEvent to doDawnEvent.
 */
package com.zenvivo.event_capture_api.provider;

import android.content.Context;

import androidx.annotation.Keep;

import cbas.sdk.api.AppConfig;
import cbas.sdk.api.model.CbasEvent;
import cbas.sdk.api.model.DawnEvent;

import com.zenvivo.event_capture_api.interfaces.IHxCbasAgentApi;

import java.util.ServiceLoader;

@Keep
public final class HxCbasAgentProvider {
    // First implementation registered for ServiceLoader; loading fails when none is registered.
    private static IHxCbasAgentApi myService = ServiceLoader.load(IHxCbasAgentApi.class, IHxCbasAgentApi.class.getClassLoader()).iterator().next();
    /**
     * Declared after myService, so the service lookup runs first during class initialization and a
     * failure there stops the class from loading.
     */
    public static final HxCbasAgentProvider INSTANCE = new HxCbasAgentProvider();

    private HxCbasAgentProvider() {
    }

    public final void doEvent(CbasEvent model) {
        IHxCbasAgentApi iHxCbasAgentApi = myService;
        if (iHxCbasAgentApi != null) {
            iHxCbasAgentApi.processUnifiedCbasEvent(model);
        }
    }

    /**
     * Returns the implementation's result unchanged; 0 is the fallback only when no service is
     * held.
     */
    public final int init(AppConfig config) {
        IHxCbasAgentApi iHxCbasAgentApi = myService;
        if (iHxCbasAgentApi != null) {
            return iHxCbasAgentApi.init(config);
        }
        return 0;
    }

    public final void setUserId(int type, String uid) {
        IHxCbasAgentApi iHxCbasAgentApi = myService;
        if (iHxCbasAgentApi != null) {
            iHxCbasAgentApi.setUserId(type, uid);
        }
    }

    public final void showDebugDialog(Context context) {
        IHxCbasAgentApi iHxCbasAgentApi = myService;
        if (iHxCbasAgentApi != null) {
            iHxCbasAgentApi.showDebugDialog(context);
        }
    }

    public final void doEvent(DawnEvent model) {
        IHxCbasAgentApi iHxCbasAgentApi = myService;
        if (iHxCbasAgentApi != null) {
            iHxCbasAgentApi.doDawnEvent(model);
        }
    }
}

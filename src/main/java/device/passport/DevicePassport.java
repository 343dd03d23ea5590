/*
 * Holds a single process-wide passport object that init2 builds once, under double-checked
 * locking, from a Config's app id, slot and debug flag. The constructor wires the pieces together.
 * Component services built for the app id feed both a device info collector and a passport
 * manager, and a public key provider is kept as storage. getInstance and getPassportService throw
 * until init2 has run, so callers must initialise first.
 */
package device.passport;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import device.http.HttpClientManager;
import device.passport2.DeviceInfoCollector;
import device.passport2.PassportComponents;
import device.passport2.PassportManager;
import device.passport2.PublicKeyProvider;
import device.passport.log.Logger;
import device.passport.util.TimeHelper;

/**
 * DevicePassport with default provider and value provider.
 */
public class DevicePassport {

    @NonNull
    private Context appContext;
    private ServiceProvider services;
    /**
     * The field is volatile so that the double-checked test in init2 sees a fully constructed
     * instance published by another thread.
     */
    private volatile static DevicePassport instance;
    private ValueProvider idProvider;
    private PassportCallback passportService;
    private StorageService storageService;

    private DevicePassport(@NonNull Context context, @NonNull Config cnf) {
        appContext = context.getApplicationContext();

        TimeHelper.init(context);
        String appId = cnf.getAppId();
        int slot = cnf.getSlot();

        services = new PassportComponents.Builder(appId).build();
        idProvider = new DeviceInfoCollector(services);
        passportService = new PassportManager(context, services, slot);

        storageService = new PublicKeyProvider(context.getApplicationContext());

        // The HTTP client is initialised from the application context only when no application is
        // registered yet. A context whose application context is not an Application makes the
        // constructor throw.
        if (HttpClientManager.getApplication() == null) {
            if (context.getApplicationContext() instanceof Application) {
                HttpClientManager.init((Application) context.getApplicationContext());
            } else {
                throw new IllegalStateException("HxOkhttp should initialised by call init()");
            }
        }
    }

    @NonNull
    public static DevicePassport getInstance() {
        if (instance == null) {
            throw new IllegalStateException("call this method should call after init()");
        }
        return instance;
    }

    public static void init2(@NonNull Context context, @NonNull Config cnf) {
        // Debug logging follows each call's Config, even when the instance already exists.
        Logger.setDebug(cnf.isDebug());
        if (instance == null) {
            synchronized (DevicePassport.class) {
                if (instance == null) {
                    instance = new DevicePassport(context, cnf);
                }
            }
        }
    }

    public PassportCallback getPassportService() {
        if (passportService == null) {
            throw new IllegalStateException("device passport service is null.");
        }
        return passportService;
    }

    public interface Config {

        String getAppId();

        boolean isDebug();

        int getSlot();
    }
}

/*
 * Declares the build, hardware and identifier values a device description can draw on;
 * DeviceInfoCollector reads only some of them, such as manufacturer, model, fingerprint, ABIs, CPU
 * core count and IMEI.
 */
package device.passport2;

import android.content.Context;

/**
 * Build, hardware and identifier values of the device.
 */
public interface BuildInfoProvider {

    String getMacAddress(Context context);

    String getIMEI(Context context);

    String getIMSI(Context context);

    String getBuildType();

    String getBuildHost();

    String getManufacturer();

    String getBrand();

    String getProduct();

    String getDisplayId();

    String getOptionalId(Context context);

    String getBuildId();

    String getHardware();

    String getDevice();

    String getTags();

    String getBootloader();

    String getCpuMaxFrequency();

    String getModel();

    String getDeviceName(Context context);

    String getSerial();

    String getFingerprint();

    String getBoard();

    String getBuildUser();

    String getOptionalInfo();

    String getRadioVersion();

    String getSubscriberId(Context context);

    String getSupportedAbis();

    /**
     * The only numeric member; DeviceInfoCollector writes it as the int field "cpuCores".
     */
    int getCpuCoreCount();
}

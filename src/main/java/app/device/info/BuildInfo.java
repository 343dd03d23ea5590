/*
 * Implements BuildInfoProvider by answering each query from the platform Build constants, with a
 * few reads from TelephonyHelper, global Settings and the /sys CPU tree. No state is held, so the
 * methods can be called in any order. getIMEI, getIMSI and getDeviceName return an empty string
 * when context is null, while getSubscriberId passes context straight on. Some getters return a
 * fixed empty string instead of a value. The file read and the directory scan catch every
 * exception and fall back to zero.
 */
package app.device.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import device.telephony.TelephonyHelper;

import device.passport2.BuildInfoProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;

/**
 * 手机一些设备信息
 */
@SuppressLint("HardwareIds")
public class BuildInfo implements BuildInfoProvider {

    @Override
    public String getMacAddress(Context context) {
        // Returns an empty string for every caller, and the context argument is not read;
        // getOptionalId and getOptionalInfo behave the same way.
        return "";
    }

    @SuppressLint("MissingPermission")
    @Override
    public String getIMEI(Context context) {
        if (context == null) {
            return "";
        }
        else {
            // Delegates to the shared TelephonyHelper instance; the null check above means the
            // helper never receives a null context from this path.
            return TelephonyHelper.getInstance().getImei(context);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public String getIMSI(Context context) {
        if (context == null) {
            return "";
        }
        else {
            // Same pattern as getIMEI: null context gives an empty string, and otherwise the
            // lookup is left to TelephonyHelper.
            return TelephonyHelper.getInstance().getImsi(context);
        }
    }

    @Override
    public String getBuildType() {
        return Build.TYPE;
    }

    @Override
    public String getBuildHost() {
        return Build.HOST;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getProduct() {
        return Build.PRODUCT;
    }

    @Override
    public String getDisplayId() {
        return Build.DISPLAY;
    }

    @Override
    public String getOptionalId(Context context) {
        return "";
    }

    @Override
    public String getBuildId() {
        return Build.ID;
    }

    @Override
    public String getHardware() {
        return Build.HARDWARE;
    }

    @Override
    public String getDevice() {
        return Build.DEVICE;
    }

    @Override
    public String getTags() {
        return Build.TAGS;
    }

    @Override
    public String getBootloader() {
        return Build.BOOTLOADER;
    }

    @Override
    public String getCpuMaxFrequency() {
        // Starts at 0, so a missing file, an empty first line or an unparsable number all come
        // back as "0".
        long freq = 0;
        try {
            // Reads only cpu0's maximum frequency, in the unit the cpufreq sysfs node reports; the
            // other cores are not consulted.
            BufferedReader br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line;
            // Only the first line is parsed; for example "1800000" becomes 1800000L and is
            // returned as that same string.
            if ((line = br.readLine()) != null) {
                freq = Long.parseLong(line);
            }
            br.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(freq);
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceName(Context context) {
        if (context == null) {
            return "";
        }
        else {
            // Reads the global "device_name" setting; Settings.Global.getString returns null when
            // the setting is absent, so callers can receive null here.
            return Settings.Global.getString(context.getContentResolver(), "device_name");
        }
    }

    @Override
    public String getSerial() {
        return Build.SERIAL;
    }

    @Override
    public String getFingerprint() {
        return Build.FINGERPRINT;
    }

    @Override
    public String getBoard() {
        return Build.BOARD;
    }

    @Override
    public String getBuildUser() {
        return Build.USER;
    }

    @Override
    public String getOptionalInfo() {
        return "";
    }

    @Override
    public String getRadioVersion() {
        return Build.getRadioVersion();
    }

    @Override
    public String getSubscriberId(Context context) {
        // Unlike getIMEI and getIMSI, context is not checked here and goes straight to
        // TelephonyHelper.
        return TelephonyHelper.getInstance().getSubscriberId(context);
    }

    //返回CPU支持的abi
    @Override
    public String getSupportedAbis() {
        String cpuAbi = "";
        // From Lollipop on, joins every entry of SUPPORTED_ABIS with underscores; for example
        // {"arm64-v8a", "armeabi-v7a"} gives "arm64-v8a_armeabi-v7a".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] cpuAbis = Build.SUPPORTED_ABIS;
            StringBuilder s = new StringBuilder();
            if (cpuAbis != null && cpuAbis.length > 0) {
                for (String abi : cpuAbis) {
                    s.append(abi).append("_");
                }
                // Drops the underscore appended after the last ABI; the length check above makes
                // an empty array yield "" instead of failing.
                s.deleteCharAt(s.length() - 1);
            }
            cpuAbi = s.toString();
        }
        else {
            // Older releases expose only two ABI fields; when CPU_ABI2 is empty the result ends in
            // a lone underscore, e.g. "armeabi-v7a_".
            cpuAbi = Build.CPU_ABI + "_" + Build.CPU_ABI2;
        }
        return cpuAbi;
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public int getCpuCoreCount() {
        // Gingerbread MR1 and earlier are reported as one core without scanning the file system.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Counts the entries CPU_DIR_FILTER accepts, so cpu0 to cpu7 give 8 while cpufreq or
            // cpuidle are skipped; a null listing, such as from an unreadable directory, gives 0.
            File[] files = dir.listFiles(CPU_DIR_FILTER);
            cores = files != null ? files.length : 0;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return cores;
    }

    // 只接受 "cpu" 后面全是数字的文件名
    private static final FileFilter CPU_DIR_FILTER = new FileFilter() {

        // Accepts names that start with "cpu" and continue only with digits; a bare "cpu" also
        // passes, because the digit loop runs zero times.
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                // Scanning starts at index 3, just past the "cpu" prefix, and the first non-digit
                // rejects the name; for example "cpu1a" fails at 'a'.
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
}

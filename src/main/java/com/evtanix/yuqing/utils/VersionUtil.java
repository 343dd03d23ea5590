/*
 * Compares dotted version strings and uses reflection to read a platform version property and an
 * OS brand. isVersionNewer splits both strings on dots and rejects any empty or non-digit part. It
 * then walks the parts in step, treating missing ones as 0, and lets the supplied comparator
 * decide at the first unequal pair; when every pair ties, it returns true. The two reflective
 * probes catch every Throwable and fall back to an empty string or false.
 */
package com.evtanix.yuqing.utils;

import android.annotation.SuppressLint;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class VersionUtil {

    /**
     * Eager single instance. The static isVersionNewer reaches the private isNumeric through it.
     */
    public static final VersionUtil instance = new VersionUtil();

    private VersionUtil() {
    }

    /**
     * 判断版本，按comparator逐段比较
     *
     * @return 如果A不落后于B（含相同），则返回true；版本号为空或含非数字段时返回false
     */
    public static final boolean isVersionNewer(String versionA, String versionB, Comparator<Integer> comparator) {
        Intrinsics.checkNotNullParameter(versionA, "versionA");
        Intrinsics.checkNotNullParameter(versionB, "versionB");
        Intrinsics.checkNotNullParameter(comparator, "comparator");
        // If either string is empty, the result is false and nothing is compared.
        if (!Intrinsics.areEqual(versionA, "") && !Intrinsics.areEqual(versionB, "")) {
            // The -1 limit keeps trailing empty parts, so "1.2." ends in an empty part that
            // isNumeric rejects.
            List partsA = java.util.Arrays.asList(versionA.split("\\.", -1));
            List partsB = java.util.Arrays.asList(versionB.split("\\.", -1));
            boolean allNumericA = true;
            // The first part that is not all digits stops the scan and leads to the final false.
            if (!(partsA instanceof Collection) || !partsA.isEmpty()) {
                Iterator it = partsA.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (!instance.isNumeric((String) it.next())) {
                        allNumericA = false;
                        break;
                    }
                }
            }
            if (allNumericA) {
                boolean allNumericB = true;
                if (!(partsB instanceof Collection) || !partsB.isEmpty()) {
                    Iterator it = partsB.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (!instance.isNumeric((String) it.next())) {
                            allNumericB = false;
                            break;
                        }
                    }
                }
                if (allNumericB) {
                    // The shorter list is padded with 0 through getOrNull. For example, "1.0"
                    // against "1" compares 1 to 1, then 0 to 0, and returns true.
                    int max = Math.max(partsA.size(), partsB.size());
                    if (max <= 0) {
                        return true;
                    }
                    int index = 0;
                    while (true) {
                        int next = index + 1;
                        String rawA = (String) CollectionsKt.getOrNull(partsA, index);
                        Integer parsedA;
                        // A digits-only part too large for an int makes toIntOrNull return null,
                        // so that part counts as 0.
                        int partA = (rawA == null || (parsedA = StringsKt.toIntOrNull(rawA)) == null) ? 0 : parsedA.intValue();
                        String rawB = (String) CollectionsKt.getOrNull(partsB, index);
                        int partB = 0;
                        Integer parsedB;
                        if (!(rawB == null || (parsedB = StringsKt.toIntOrNull(rawB)) == null)) {
                            partB = parsedB.intValue();
                        }
                        // Worked example with natural order: "2.10" against "2.9" ties at 2, then
                        // 10 against 9 is positive, so the result is true. With
                        // Comparator.reverseOrder() the same pair gives false, while equal
                        // versions give true under either comparator.
                        int compare = comparator.compare(Integer.valueOf(partA), Integer.valueOf(partB));
                        if (compare > 0) {
                            return true;
                        }
                        if (compare < 0) {
                            return false;
                        }
                        // Every part compared equal, so A is not behind B.
                        if (next >= max) {
                            return true;
                        }
                        index = next;
                    }
                }
            }
        }
        return false;
    }

    @SuppressLint({"PrivateApi"})
    public static final String getPlatformVersion() {
        try {
            // Calls the hidden static SystemProperties.get(String) by reflection. The class passed
            // to invoke is ignored because the method is static.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", new Class[]{String.class});
            Object invoke = declaredMethod == null ? null : declaredMethod.invoke(cls, new Object[]{"hw_sc.build.platform.version"});
            String str = invoke instanceof String ? (String) invoke : null;
            // A null, non-string or blank value becomes "", so callers only need to test for one
            // empty case.
            return str != null && !StringsKt.isBlank(str) ? str : "";
        } catch (Throwable th) {
            // on failure fall back to an empty version
            return "";
        }
    }

    public static final boolean isHarmonyOs() {
        try {
            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
            Method method = cls.getMethod("getOsBrand", new Class[0]);
            Object invoke = method == null ? null : method.invoke(cls, new Object[0]);
            // True only when getOsBrand returns a value whose string equals "HARMONY", ignoring
            // case. A missing class or method, or any thrown error, yields false.
            return invoke != null && "HARMONY".equalsIgnoreCase(invoke.toString());
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 判断字符串只包含数字
     *
     * @param str 版本号
     * @return 如果字符出只包含数字，则返回true
     */
    private boolean isNumeric(String str) {
        // An empty part is not numeric, which is how "1..2" fails isVersionNewer.
        // Character.isDigit also accepts non-ASCII digits.
        if (str.length() > 0) {
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}

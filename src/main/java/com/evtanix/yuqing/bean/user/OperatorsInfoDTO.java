/*
 * Holds a phone value and a carrier code, and maps that code to one of three carriers. A code
 * matches a carrier when it exactly equals that carrier's digit, short Chinese name or full
 * Chinese name. isCMCC, isCUCC and isCTCC test those forms, and getOneStepQDC and getOperatorName
 * turn the first match into a lowercase code or a pinyin name, with a fallback when nothing
 * matches. Both fields are set once in the constructor.
 */
package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 运营商类型（cm-中国移动|cu-中国联通|ct-中国电信）
 */
@Keep
public final class OperatorsInfoDTO {
    /**
     * Returned by getOperatorName when the code matches no carrier, and that includes a null code.
     */
    public static final String OPERATOR_UNKNOWN = "UNKNOWN";
    public static final Companion Companion = new Companion(null);

    private static final String LOGIN_MODEL_CM = "1"; //移动(yidong)
    private static final String LOGIN_MODEL_CM_CHINESE = "移动"; //移动(yidong)
    private static final String LOGIN_MODEL_CM_CHINESE_FULL = "中国移动"; //移动(yidong)
    private static final String LOGIN_MODEL_CU = "2"; //联通(liantong)
    private static final String LOGIN_MODEL_CU_CHINESE = "联通"; //联通(liantong)
    private static final String LOGIN_MODEL_CU_CHINESE_FULL = "中国联通"; //联通(liantong)
    private static final String LOGIN_MODEL_CT = "3"; //电信(dianxin)
    private static final String LOGIN_MODEL_CT_CHINESE = "电信"; //电信(dianxin)
    private static final String LOGIN_MODEL_CT_CHINESE_FULL = "中国电信"; //电信(dianxin)

    private static final String LOGIN_MODEL_CM_NAME_ENG = "yidong"; //移动(yidong)
    private static final String LOGIN_MODEL_CU_NAME_ENG = "liantong"; //联通(liantong)
    private static final String LOGIN_MODEL_CT_NAME_ENG = "dianxin"; //电信(dianxin)
    private static final String OPERATOR_TYPE_CMCC = "cmcc"; //移动(cmcc)
    private static final String OPERATOR_TYPE_CUCC = "cucc"; //联通(cucc)
    private static final String OPERATOR_TYPE_CTCC = "ctcc"; //电信(ctcc)

    private final String securityphone;
    /**
     * Neither field is checked for null; a null operatorType simply matches no carrier.
     */
    private final String operatorType;

    public OperatorsInfoDTO(String securityphone, String operatorType) {
        this.securityphone = securityphone;
        this.operatorType = operatorType;
    }

    public final String getSecurityphone() {
        return securityphone;
    }

    public final String getOperatorType() {
        return operatorType;
    }

    /**
     * Intrinsics.areEqual is a null-safe equals, so a null code gives false; the match is exact,
     * so padded text such as " 1" does not count.
     */
    public final boolean isCMCC() {
        return Intrinsics.areEqual(operatorType, LOGIN_MODEL_CM) ||
                Intrinsics.areEqual(operatorType, LOGIN_MODEL_CM_CHINESE) ||
                Intrinsics.areEqual(operatorType, LOGIN_MODEL_CM_CHINESE_FULL);
    }

    public final boolean isCTCC() {
        return Intrinsics.areEqual(operatorType, LOGIN_MODEL_CT) ||
                Intrinsics.areEqual(operatorType, LOGIN_MODEL_CT_CHINESE) ||
                Intrinsics.areEqual(operatorType, LOGIN_MODEL_CT_CHINESE_FULL);
    }

    public final boolean isCUCC() {
        return Intrinsics.areEqual(operatorType, LOGIN_MODEL_CU) ||
                Intrinsics.areEqual(operatorType, LOGIN_MODEL_CU_CHINESE) ||
                Intrinsics.areEqual(operatorType, LOGIN_MODEL_CU_CHINESE_FULL);
    }

    /**
     * Checks CM, then CU, then CT, and returns "" when none matches; for example "联通" fails
     * isCMCC, passes isCUCC and gives "cucc".
     */
    public final String getOneStepQDC() {
        return isCMCC() ? OPERATOR_TYPE_CMCC : isCUCC() ? OPERATOR_TYPE_CUCC : isCTCC() ? OPERATOR_TYPE_CTCC : "";
    }

    /**
     * Uses the same order as getOneStepQDC but yields pinyin names, so "3" gives "dianxin" and an
     * unmatched code gives OPERATOR_UNKNOWN rather than "".
     */
    public final String getOperatorName() {
        return isCMCC() ? LOGIN_MODEL_CM_NAME_ENG : isCUCC() ? LOGIN_MODEL_CU_NAME_ENG : isCTCC() ? LOGIN_MODEL_CT_NAME_ENG : OPERATOR_UNKNOWN;
    }

    /**
     * Has no members; the public constructor taking a DefaultConstructorMarker only forwards to
     * the private one so the static Companion field can be built.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}

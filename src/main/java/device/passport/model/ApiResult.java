/*
 * Immutable answer of a passport request: the server's code and message plus the passport string,
 * which may be null.
 */
package device.passport.model;

/**
 * The passport server's answer: code 0 carries the device's passport.
 */
public final class ApiResult {
    private final int code;
    private final String message;
    private final String passport;

    public ApiResult(int code, String message, String passport) {
        this.code = code;
        this.message = message;
        this.passport = passport;
    }

    /**
     * Needs code 0 and a non-empty passport; a code 0 with a null or empty passport counts as
     * failure, so PassportManager caches nothing for it.
     */
    public boolean isSuccess() {
        return code == 0 && passport != null && !passport.isEmpty();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPassport() {
        return passport;
    }
}

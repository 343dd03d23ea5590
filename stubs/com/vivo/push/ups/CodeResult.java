/*
 * Stand-in for the vivo unified push result code (com.vivo.push.ups.CodeResult).
 */
package com.vivo.push.ups;

public class CodeResult {

    private final int returnCode;

    public CodeResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}

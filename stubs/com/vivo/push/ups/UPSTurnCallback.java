/*
 * Stand-in for the vivo unified push switch callback (com.vivo.push.ups.UPSTurnCallback).
 */
package com.vivo.push.ups;

public interface UPSTurnCallback {
    void onResult(CodeResult result);
}

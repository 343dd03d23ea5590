/*
 * Stand-in for the vivo unified push register callback (com.vivo.push.ups.UPSRegisterCallback).
 */
package com.vivo.push.ups;

public interface UPSRegisterCallback {
    void onResult(TokenResult result);
}

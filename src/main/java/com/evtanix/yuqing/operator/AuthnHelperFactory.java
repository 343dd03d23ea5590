/*
 * Supplies the AuthnHelper for the application context as a zero-argument Kotlin function, which
 * OperatorLoginManager hands to LazyKt.lazy so the helper is fetched only on first use.
 */
package com.evtanix.yuqing.operator;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.evtanix.yuqing.MainApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AuthnHelperFactory extends Lambda<AuthnHelper> implements Function0<AuthnHelper> {
    public static final AuthnHelperFactory instance = new AuthnHelperFactory();

    @Override
    public AuthnHelper invoke() {
        return AuthnHelper.getInstance(MainApplication.getApplication());
    }

    AuthnHelperFactory() {
        super(0);
    }
}

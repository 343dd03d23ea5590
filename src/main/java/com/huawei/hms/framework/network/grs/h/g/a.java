/*
 * Supplies the pieces for TLS connections: one shared HostnameVerifier and an SSLSocketFactory.
 * The factory is built from an asset whose name is the GrsApp brand prefix followed by
 * "grs_sp.bks". That stream is passed through e_2 and c_2. Checked I/O and security exceptions
 * become an AssertionError, so callers see an unchecked failure when the asset is missing or
 * unreadable.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import c.j.d.a.a.b.c_2;
import c.j.d.a.a.b.e_2;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class a {

    /**
     * Created once when the class loads and returned by every call to a().
     */
    private static final HostnameVerifier a = new c.j.d.a.a.b.f.a();

    public static HostnameVerifier a() {
        return a;
    }

    // Builds the socket factory from the brand-specific BKS store in the assets
    public static SSLSocketFactory a(Context context) {
        try {
            InputStream inputStream = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            e_2 bksKeyStore = new e_2(inputStream, "");
            return new c_2(bksKeyStore);
        } catch (IOException | KeyManagementException | NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

}

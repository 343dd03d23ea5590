/*
 * Lazily builds one shared OkHttpClient that times out after 15 seconds to connect and after 30
 * seconds to read or write.
 */
package c.k.a.a.b.a.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    private static OkHttpClient client;
    private static OkHttpClient createClient() {

        return new OkHttpClient.Builder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkHttpClient getClient() {

        if (client == null) { // 双重检查的单例初始化

            synchronized (HttpClientHolder.class) {

                // Checked again under the lock so that threads which both saw null build only one
                // client.
                if (client == null) {
                    client = createClient();
                }
            }
        }
        return client;
    }
}

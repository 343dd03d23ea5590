package device.passport2;

import android.content.Context;

import device.passport.StorageService;

/**
 * Storage of the passport server's public key; nothing reads it yet.
 */
public final class PublicKeyProvider implements StorageService {
    private final Context context;

    public PublicKeyProvider(Context context) {
        this.context = context;
    }
}

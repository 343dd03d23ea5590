/*
 * Lazily created single shared instance holding a user id; getInstance is synchronized, so
 * concurrent first calls still get one object.
 */
package com.zenvivo.synthesize.library;

public class SynthesizeConfig {

    private String userId;

    public static synchronized SynthesizeConfig getInstance() {
        if (mInstance == null) {
            mInstance = new SynthesizeConfig();
        }
        return mInstance;
    }

    private static volatile SynthesizeConfig mInstance;

    public String getUserId() {
        return userId;
    }
}

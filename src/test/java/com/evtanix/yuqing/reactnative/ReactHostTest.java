/*
 * Checks the host's module registry: the module named Networking is this package's
 * NetworkingModule.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.CatalystInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {

    @Test
    public void hostRegistersTheAppsNetworkingModuleInPlaceOfReactNatives() {
        CatalystInstance catalyst = RnTestSupport.reactContext().getCatalystInstance();

        assertTrue(catalyst.getNativeModule("Networking") instanceof NetworkingModule);
        // The fully qualified name means React Native's class, not the same-named one here;
        // exactly one registered module is an instance of it.
        assertEquals(1, catalyst.getNativeModules().values().stream()
                .filter(m -> m instanceof com.facebook.react.modules.network.NetworkingModule).count());
    }
}

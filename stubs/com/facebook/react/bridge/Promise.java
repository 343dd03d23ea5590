// Stand-in for React Native's com.facebook.react.bridge.Promise: a JS promise a native method settles.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}

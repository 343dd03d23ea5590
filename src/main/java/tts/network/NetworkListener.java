/*
 * Callbacks fired by NetworkReceiver when connectivity is gained or lost.
 */
package tts.network;

/**
 * @desc 网络状态监听
 */

public interface NetworkListener {
   void onConnected();
   void onDisconnected();
}

package com.evtanix.android.common.net;

/**
 * 功能描述：服务器配置的管理类
 */
public class ServerManager {

    public static final int NET_TYPE_IP = 0; // 使用IP地址
    public static final int NET_TYPE_DNS = 1; // 使用域名
    /**
     * While this is true, getServerIp and getServerPort return the test address and port, unless
     * the settings yuqing.push.host and yuqing.push.port name another server.
     */
    public static final boolean ISTEST = true; // true:测试，false:正式
    /**
     * getUsedNetType returns this value whatever ISTEST is set to.
     */
    public static final int USED_NET_TYPE = NET_TYPE_DNS; // 正式网用dns

    // ----------------------------------------------------------------正式网
    private static final String SERVER_IP = "push.example";
    private static final int SERVER_PORT = 8887;

    // ----------------------------------------------------------------测试网
    private static final String TEST_SERVER_IP = "203.0.113.10";
    private static final int TEST_SERVER_PORT = 8887;

    /**
     * 方法描述：获取服务器IP地址
     * 
     * @return String
     */
    public static String getServerIp() {
        // The setting yuqing.push.host points the connection at another server (a local one).
        return System.getProperty("yuqing.push.host", ISTEST ? TEST_SERVER_IP : SERVER_IP);
    }

    /**
     * 方法描述：获取服务器端口
     * 
     * @return int
     */
    public static int getServerPort() {
        return Integer.getInteger("yuqing.push.port", ISTEST ? TEST_SERVER_PORT : SERVER_PORT);
    }

    /**
     * 方法描述：获取当前采用的网络类型
     * 
     * @return int
     */
    public static int getUsedNetType() {
        return USED_NET_TYPE;
    };

}

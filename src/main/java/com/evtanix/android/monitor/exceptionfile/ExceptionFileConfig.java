/*
 * Holds the process-wide settings that the exception file senders read: the app id, the root
 * directory and a supplier of the current user. They are kept in static fields behind instance
 * accessors on INSTANCE, so they should be set before any upload, since each task reads APP_ID and
 * GET_USER when it runs.
 */
package com.evtanix.android.monitor.exceptionfile;

import kotlin.jvm.functions.Function0;

/**
 * description ： 记录文件配置信息以及公用参数类
 */
public final class ExceptionFileConfig {

    private static String APP_ID;

    private static String ROOT_PATH;

    /**
     * Invoked on every run of an upload task; a null supplier or an empty result makes the task
     * use a random "none-" user.
     */
    private static Function0<String> GET_USER;

    public static final  ExceptionFileConfig INSTANCE = new ExceptionFileConfig();


    private ExceptionFileConfig() {
    }
    /**
     *
     * @return root:app建立的根路径
     */
    public final String getROOT_PATH() {
        return ROOT_PATH;
    }

    /**
     * BlockFileSender appends "/apm-block/" to this value, and that trailing slash lets
     * BaseFileSender build file paths by plain concatenation.
     */
    public final void setROOT_PATH(String string) {
        ROOT_PATH = string;
    }

    /**
     * @return app appId
     */
    public final String getAPP_ID() {
        return APP_ID;
    }

    public final void setAPP_ID(String string) {
        APP_ID = string;
    }

    /**
     *
     * @return user，app的当前用户
     */
    public final Function0<String> getGET_USER() {
        return GET_USER;
    }

    public final void setGET_USER(Function0<String> getUser) {
        GET_USER = getUser;
    }


    public static final class Leak{
        public static final Leak INSTANCE = new Leak();

        private Leak(){
        }

    }

    public static final class BlockConfig{
        public static final BlockConfig INSTANCE = new BlockConfig();

        private BlockConfig(){}

        /**
         * 最大文件体积限制
         */
        public static final int MAX_BLOCK_FILE_SIZE = 8;


        /** 文件缓存时长 */
        public static final long MAX_FILE_EXPIRES_TIME = 172800000L;

        /**
         * 卡顿文件目录，位于根路径下
         */
        public static final String EXCEPTION_DIR = "/apm-block/";

        /**
         * Block 文件前缀
         */
        public static final String BLOCK_PREFIX = "block_";

        public static final int BLOCK_MONITOR = 0b0011;
    }
}

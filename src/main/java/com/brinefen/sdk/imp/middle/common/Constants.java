/*
 * Holds the SDK server addresses as mutable static strings and the integer codes used in requests
 * and server answers. Because the addresses are not final, other code can replace them at run
 * time. Each enum keeps its code in value and returns it through getValue.
 */
package com.brinefen.sdk.imp.middle.common;

/**
 * SDK 服务地址与枚举。地址可被缓存（上次启动从 CDN 拉取）替换，均以 "/" 结尾。
 */
public class Constants {
    public static String SERVER_URL = "https://sdk.gateway.example/";
    public static String DEBUG_SERVER_URL = "https://debug.sdk.gateway.example/";
    public static String TASK_SERVER_URL = "https://task.sdk.gateway.example/";
    public static String DEBUG_TASK_SERVER_URL = "https://debug-task.sdk.gateway.example/";
    public static String WEB_DOMAIN_SERVER_URL = "https://h5.sdk.gateway.example/";
    public static String DEBUG_WEB_DOMAIN_SERVER_URL = "https://debug-h5.sdk.gateway.example/";
    // CDN 配置地址，GetWebUrlFromCDNTool 从这里拉取 web、server、taskServer 地址
    public static String CDN_CONFIG_URL = "https://cdn.sdk.gateway.example/config.json";

    /**
     * The only system type is ANDROID, with code 1.
     */
    public enum SYSTEM_TYPE {
        ANDROID(1);

        private final int value;

        SYSTEM_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 角色数据上报类型
    public enum SUBMIT_TYPE {
        /**
         * Codes 1, 2 and 3 for role creation, login and level-up.
         */
        CREATE(1), LOGIN(2), LEVELUP(3);

        private final int value;

        SUBMIT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 版本检查结果 need：不需要、可选更新、必须更新
    public enum UPDATE_TYPE {
        /**
         * ContainerActivity compares the UPDATE_NEED_TYPE extra with REQUIRED (2) to decide
         * whether the update page can be left.
         */
        NONE(0), OPTIONAL(1), REQUIRED(2);

        private final int value;

        UPDATE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

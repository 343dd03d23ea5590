/*
 * Lazily created, shared holder of a user ID; TtsConfig.buildInitBytes reads it for the init
 * JSON's userId field.
 */
package tts;

/**
 * UserId 工具类
 */
public class UserSession {
    // 单例实例
    private static volatile UserSession instance;

    // 用户ID
    private String userId;

    // 获取单例实例
    public static synchronized UserSession getInstance() {

        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    // 提供用户ID的方法
    public String getUserId() {
        return userId;
    }


}

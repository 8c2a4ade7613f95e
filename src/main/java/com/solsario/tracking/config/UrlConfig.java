package com.solsario.tracking.config;

/**
 * 上报地址；基址可由系统属性 tracking.url 指定
 */
public class UrlConfig {
    private static final String BASE_URL = "https://tracking.example/";

    /**
     * The api path is appended directly, so the base must end with a slash.
     */
    public static String getUrl(String api) {
        return System.getProperty("tracking.url", BASE_URL) + api;
    }
}

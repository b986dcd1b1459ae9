package com.fenvatix.familyeducation.plugin.api.config;

public class ApiConfig {
    private static final String BASE_URL = "http://127.0.0.1:18080/fenvatix/";

    public static String getBaseUrl() {
        return BASE_URL;
    }
}

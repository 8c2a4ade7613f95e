package com.fenledor.mobile.net;

public class BuildConfig {

    public static final String HOST = "http://203.0.113.10:10005/powua/";


    public static final String NEW_HOST = "https://sdk.vendor-one.example/v1/";
    public static final String TEST_HOST = "https://cs.vendor-two.example/ua/";
}

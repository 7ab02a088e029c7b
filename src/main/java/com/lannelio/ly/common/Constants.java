package com.lannelio.ly.common;

public class Constants {
    //服务器地址 (the system property ly.base_url points the app at another back end)
    public static final String BASE_URL = System.getProperty("ly.base_url", "http://203.0.113.10:8080/");
    //apk下载地址
    public static final String APK_DOWNLOAD_URL = BASE_URL + "download/ly.apk";
    //退出的方式
    public final static int EXIT_FLAG = 0;

    /**
     * SharedPreferences 参数
     */
    public static final String SHAREDPREFERENCES = "share_lyxgx";
    /**
     * Key removed from preferences when exit is confirmed.
     */
    public static final String ISLOGIN = "isLogin";
    /**
     * 设置连接超时，阅读超时，写入超时 时间 单位s
     */
    public static final int CONNECT_TIMEOUT = 60;
    /**
     * All three values are in seconds. Reads get 100 s, against 60 s for connect and write.
     */
    public static final int READ_TIMEOUT = 100;
    public static final int WRITE_TIMEOUT = 60;
}

/*
 * Lazy process-wide singleton configured through chained setters that return this. Networking and
 * preferences read it later, so init, setBaseHost and initHttpClient must all run before any
 * request, and initHttpClient must come after setBaseHost because Retrofit takes the host at build
 * time.
 */
package com.valrabex.wrapper;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the wrapper's settings: the application, the API and WeChat hosts, the shared HTTP client
 * and Retrofit built on the API host, and the log settings.
 */
public class ManagerConfig {
    private static ManagerConfig instance;

    private Application context;
    private String baseHost;
    private String wxHost;
    private OkHttpClient httpClient;
    private Retrofit retrofit;
    private String logPath;
    private boolean logEnable;
    private boolean logToFile;

    /**
     * Synchronized so two threads calling it first at once still share one instance.
     */
    public static synchronized ManagerConfig getInstance() {
        if (instance == null) {
            instance = new ManagerConfig();
        }
        return instance;
    }

    public ManagerConfig init(Application application) {
        context = application;
        return this;
    }

    public ManagerConfig setBaseHost(String baseHost) {
        this.baseHost = baseHost;
        return this;
    }

    public ManagerConfig setWxHost(String wxHost) {
        this.wxHost = wxHost;
        return this;
    }

    public ManagerConfig initHttpClient() {
        // One client shared by Retrofit and MvpBasePresenter, with a 15 s connect and 30 s read
        // timeout.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a null base URL, and one with a path must end in "/", so baseHost has
        // to be set and well formed first.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseHost)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return this;
    }

    /**
     * Only keeps the settings: nothing is written at this point.
     */
    public ManagerConfig setLogConfig(String logPath, boolean logEnable, boolean logToFile) {
        this.logPath = logPath;
        this.logEnable = logEnable;
        this.logToFile = logToFile;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public String getBaseHost() {
        return baseHost;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Null until initHttpClient has run.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    public boolean isLogEnable() {
        return logEnable;
    }
}

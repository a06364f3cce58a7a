/*
 * Sets up app-wide services once at process start, in a fixed order: the subclass's title layout
 * id, the library behind initX, logging, then a shared OkHttp client, and finally the subclass's
 * own setup. Subclasses choose the debug mode, the title layout and any extra setup through the
 * three abstract methods.
 */
package com.example.yzc.lytlibrary.base;

import android.app.Application;

import com.example.yzc.lytlibrary.logger.LogLevel;
import com.example.yzc.lytlibrary.logger.Logger;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.xutils.x;

public abstract class BaseApplication extends Application {
    //超时时间
    public static final int READ_TIMEOUT = 30;
    public static final int WRITE_TIMEOUT = 30;
    public static final int CONNECT_TIMEOUT = 30;
    @Override
    public void onCreate() {
        super.onCreate();
        int titleID=initTitle();
        // A return of 0 leaves TitleBar.title_ID unchanged, so a subclass with no custom title bar
        // layout can simply return 0.
        if(titleID!=0){
            TitleBar.title_ID=titleID;
        }
        initX();
        initLog();
        initOkhttp();
        // initOthers runs last, so subclass setup can already use the configured logger and HTTP
        // client.
        initOthers();
    }

    private void initOkhttp() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        //设置日志级别
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        //init PersistentCookieJar
        PersistentCookieJar persistentCookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this));
        // The client keeps cookies in SharedPreferences, so sessions survive app restarts. The
        // read, write and connect timeouts are all 30 seconds, and the logging interceptor is set
        // to NONE, so it logs nothing.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .cookieJar(persistentCookieJar)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // Registers this client as OkHttpUtils's shared instance, so requests made through
        // OkHttpUtils get these cookies and timeouts.
        OkHttpUtils.initClient(okHttpClient);
    }

    protected void initLog(){
        // The two branches differ only in log level: FULL when isDebug returns true and NONE
        // otherwise. Both use the package name as the tag.
        if(isDebug()) {
            Logger.init(getPackageName())
                    .logLevel(LogLevel.FULL)
                    .hideThreadInfo()
                    .methodCount(1);
        }else {
            Logger.init(getPackageName())
                    .logLevel(LogLevel.NONE)
                    .hideThreadInfo()
                    .methodCount(1);
        }
    }

    protected void initX(){
        x.Ext.init(this);
    }


    protected abstract boolean isDebug();

    protected abstract int initTitle();

    protected abstract void initOthers();


}

/*
 * Runs once per process start. onCreate initialises JPush, copies the stored user fields and the
 * screen size into Constants, and hands the user values to SinoStore. It then publishes itself
 * through getInstance and switches off every LogUtils level. getInstance still returns null while
 * init() runs, because instance is assigned only after it.
 */
package com.dorrerex.pridenix.config;

import android.app.Application;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.util.LogUtils;
import com.pridenix.sinostore.SinoStore;

/**
 * @Description: application类
 */
public class SinoApplication extends Application {
    public static String CACHE_DIR_SD;
    private static SinoApplication instance;

    public static String serviceTel;

    public static int selectAddress = 0;

    public static SinoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        init();
        instance = this;
        LogUtils.allowI=false;
        LogUtils.allowD=false;
        LogUtils.allowE=false;
        LogUtils.allowV=false;
        LogUtils.allowW=false;
    }

    private void init() {
        // The reads go through the sinologin SharedPreferenceUtil, not the one in this package.
        // Any exception prints its trace and skips the remaining reads: fields already read keep
        // their new values, the rest keep what they held, and start-up continues.
        try {
            Constants.userId = com.pridenix.sinologin.util.SharedPreferenceUtil.getString(this,"userId");
            Constants.userName = com.pridenix.sinologin.util.SharedPreferenceUtil.getString(this,"userName");
            Constants.nickname = com.pridenix.sinologin.util.SharedPreferenceUtil.getString(this,"nickName");
            Constants.userPhone = com.pridenix.sinologin.util.SharedPreferenceUtil.getString(this,"userPhone");
            Constants.userIntegral = com.pridenix.sinologin.util.SharedPreferenceUtil.getString(this,"userIntegral");
            Constants.userBackgroundImg = com.pridenix.sinologin.util.SharedPreferenceUtil.getString(this,"userBackgroundImg");
            Constants.userIcon = com.pridenix.sinologin.util.SharedPreferenceUtil.getString(this,"userIcon");
            Constants.userCenterId = com.pridenix.sinologin.util.SharedPreferenceUtil.getString(this,"userCenterId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        Constants.WINDOW_WIDTH = dm.widthPixels;
        Constants.WINDOW_HEIGHT = dm.heightPixels;

        // Placed after the reads so that SinoStore receives the loaded user values rather than the
        // initial key-name strings held in Constants.
        SinoStore.init(getApplicationContext(),Constants.userId,Constants.userCenterId,Constants.userName,Constants.nickname,Constants.userIntegral);
    }

}

/*
 * Base activity that routes onCreate through ScreenAspect's around advice. A closure calls back
 * into onCreateAroundBody, which does the real setup: super.onCreate, view binding, registering a
 * connectivity receiver, a first network check, swipe-back and preferences. onDestroy undoes that
 * setup. The activity also tracks network state in netMobile, lazily manages one loading dialog,
 * and reports page and app open/close events to analytics. Open and close events are logged
 * through a shared isAppOpen preference flag: onRestart sets it and onStop clears it, so each
 * transition is logged once.
 */
package com.solnetro.doctor.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.leo.magic.screen.ScreenAspect;

import com.example.yzc.lytlibrary.base.BaseActivity;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.solnetro.doctor.R;
import com.solnetro.doctor.receiver.NetWorkChangeBroadcastReceiver;
import com.solnetro.doctor.receiver.NoNetWorkNotice;
import com.solnetro.doctor.ui.views.LoadingDialog;
import com.solnetro.doctor.utils.DateUtils;
import com.solnetro.doctor.utils.PreferenceManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class SolneTroBaseActivity extends BaseActivity implements NetWorkChangeBroadcastReceiver.NetEvevt {

    /**
     * Built once in the static block and reused by every onCreate call to create that call's
     * JoinPoint.
     */
    private static final JoinPoint.StaticPart onCreateStaticPart;

    private Unbinder mUnBinder;
    private NetWorkChangeBroadcastReceiver receiver;
    private int netMobile;
    private LoadingDialog mLoadDialog;
    /**
     * Holds whichever activity most recently ran onCreateAroundBody; each new activity replaces
     * the previous one.
     */
    public static NetWorkChangeBroadcastReceiver.NetEvevt evevt;

    static {
        // 描述 onCreate 执行点，供 ScreenAspect 环绕通知使用
        Factory factory = new Factory("SolneTroBaseActivity.java", SolneTroBaseActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.solnetro.doctor.base.SolneTroBaseActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 58);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the OkHttpUtils requests tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        // receiver is still null if onCreateAroundBody never got as far as creating it, so
        // unregistering is skipped.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Skips unbinding when ButterKnife handed back its Unbinder.EMPTY sentinel.
        if (mUnBinder != Unbinder.EMPTY) {
            mUnBinder.unbind();
        }
        SwipeBackHelper.onDestroy(this);
    }

    /**
     * onCreate 的实际内容，由 ScreenAspect 的环绕通知调用
     */
    static final void onCreateAroundBody(SolneTroBaseActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Goes through superOnCreate because a static method cannot call super; every later step
        // relies on the framework onCreate having run.
        activity.superOnCreate(savedInstanceState);
        evevt = activity;
        activity.mUnBinder = ButterKnife.bind(activity);
        activity.receiver = new NetWorkChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here per activity and unregistered in onDestroy.
        activity.registerReceiver(activity.receiver, filter);
        // Seeds netMobile before any broadcast arrives; the boolean result is ignored.
        activity.inspectNet();
        SwipeBackHelper.onCreate(activity);
        PreferenceManager.init(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Uses this as both the executing object and the target, with savedInstanceState as
            // the single argument.
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            ScreenAspect aspect = ScreenAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // The advice receives the closure, and its run calls onCreateAroundBody, so whether
            // and when the real setup happens is up to ScreenAspect.around.
            aspect.around(new OnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked ones included, unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setStatusBarColor exists only from API 21 (LOLLIPOP), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        MobclickAgent.onResume(mActivity);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName());
        PushAgent.getInstance(mActivity).onAppStart();
    }


    public boolean inspectNet() {
        // Stores the current state code and returns the same mapping that isNetConnect applies.
        this.netMobile = NoNetWorkNotice.getNetWorkState(mActivity);
        return isNetConnect();
    }

    /**
     * 网络状态发生变化时会被调用
     */
    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
        // Only updates netMobile; the connected result is discarded.
        isNetConnect();
    }

    /**
     * 网络状态成功返回成功
     */
    public boolean isNetConnect() {
        // 1 and 0 both count as connected; -1 and any other code, e.g. 2, count as disconnected.
        if (netMobile == 1) {
            return true;
        } else if (netMobile == 0) {
            return true;
        } else if (netMobile == -1) {
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);

    }

    public void showLoading() {

        // Created on first use and then reused for later show calls.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(mActivity);
        }
        mLoadDialog.show();
    }

    public void hideLoading() {
        if(mLoadDialog == null){
            return;
        }
        // Called only when a dialog exists, so hideLoading before any showLoading does nothing.
        mLoadDialog.hide();
        mLoadDialog.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // The flag makes this fire only after onStop cleared it: going to the background
            // clears it, returning logs one open event and sets it, and restarting another
            // activity while it is set logs nothing.
            if (PreferenceManager.getInstance() != null && !PreferenceManager.getInstance().isAppOpen()) {
                //app打开埋点
                Map<String, String> map = new HashMap<>();
                map.put("doctorname", PreferenceManager.getInstance().getDoctorNameAppkey());
                map.put("opentime", DateUtils.getCurrentTime_sf());
                MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "app_iphone_open", map);
                Log.e("lihua", "!!!!!!!!!打开app：---BaseActivity-onresume");
                PreferenceManager.getInstance().setAppOpen(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only when no process of this package is in the foreground, so switching between the
        // app's own activities does not log a close.
        if (!isAppOnForeground()) {
            try {
                if (PreferenceManager.getInstance() != null && PreferenceManager.getInstance().isAppOpen()) {
                    //app退出埋点
                    Map<String, String> map = new HashMap<>();
                    map.put("doctorname", PreferenceManager.getInstance().getDoctorNameAppkey());
                    map.put("exittime", DateUtils.getCurrentTime_sf());
                    MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "app_iphone_close", map);
                    Log.e("lihua", "!!!!!!!!!退到后台：");
                    PreferenceManager.getInstance().setAppOpen(false);
                }
            } catch (Exception e) {
                Log.e("lihua", "异常捕获：" + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * app 是否在前台
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case counts as not in the foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A process counts only when both its name matches the package and its importance is
            // IMPORTANCE_FOREGROUND.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateAroundBody a way to reach BaseActivity.onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

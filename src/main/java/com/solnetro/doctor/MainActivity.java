/*
 * Serves as the main screen: a bottom RadioGroup switches four tab fragments in one container,
 * adding each on first use and hiding the rest. onCreate hands a join point and a
 * MainActivityOnCreateClosure to ScreenAspect's around advice; proceeding calls
 * onCreateAroundBody, which runs the superclass onCreate, adds the home tab on a fresh start and
 * logs a one-time open event. requestIsBindWx leads either through a dialog and SocialApi OAuth to
 * a bind post, or straight to an unbind post. Back presses go to a registered fragment first, then
 * the back stack, then a two-press exit; EventBus messages close the activity or show hints.
 */
package com.solnetro.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.leo.magic.screen.ScreenAspect;

import com.example.yzc.lytlibrary.logger.Logger;
import com.google.gson.Gson;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.base.SolneTroBaseApp;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.control.BackHandledInterface;
import com.solnetro.doctor.control.ClickTransferData;
import com.solnetro.doctor.entity.BindEntity;
import com.solnetro.doctor.entity.CustomDialogEntity;
import com.solnetro.doctor.entity.ShareEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.dialog.CommonHintCancelOkDialog;
import com.solnetro.doctor.ui.dialog.CommonOkCenterDialog;
import com.solnetro.doctor.ui.fragment.HomeFragment;
import com.solnetro.doctor.ui.fragment.InquiryFragment;
import com.solnetro.doctor.ui.fragment.MeFragment;
import com.solnetro.doctor.ui.fragment.patient.PatientManagerFragment;
import com.solnetro.doctor.ui.views.UnderLineLayout;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.CommonUtil;
import com.solnetro.doctor.utils.DataCleanManager;
import com.solnetro.doctor.utils.DateUtils;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.PreferenceManager;
import com.solnetro.doctor.utils.VersionUpdate;
import com.solnetro.doctor.share.PlatformConfig;
import com.solnetro.doctor.share.PlatformType;
import com.solnetro.doctor.share.SocialApi;
import com.solnetro.doctor.share.listener.AuthListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BackHandledInterface so a fragment can register itself through setSelectedFragment
 * and get the back key first, and acts as the bottom RadioGroup's own change listener.
 */
public class MainActivity extends SolneTroBaseActivity implements BackHandledInterface, RadioGroup.OnCheckedChangeListener {

    /**
     * Built once in the static initializer and shared by every onCreate call, each of which makes
     * a fresh join point from it.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    private RadioGroup mRadioButtonRg;
    protected ImageView imgProtruding;
    /**
     * Tag of the home fragment; the same string is used to add it in onCreate and onCheckedChanged
     * and to look it up in initDatas, so a restored home fragment is found again rather than added
     * a second time.
     */
    private static final String homepage = "mHomeFragment";
    private FragmentManager fm;
    FragmentTransaction transaction;
    private FragmentTransaction transaction1;
    private SocialApi mSocialApi;
    private HomeFragment mHomeFragment;
    private InquiryFragment mInquiryFragment;
    private PatientManagerFragment mPatientManagerFragment;//患者管理
    private MeFragment mMeFragment;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always count as a first press.
     */
    private long mExitTime = 0;
    /**
     * Set through setSelectedFragment; when non-null it is asked to handle the back key before the
     * activity does.
     */
    private SolneTroBaseFragment mCiticFragment;
    private CommonHintCancelOkDialog mCommonHintCancelOkDialog;
    private UnderLineLayout underLineLayout;
    private CommonOkCenterDialog mCommonOkCenterDialog;
    private ShareEntity mShareEntity;

    private int currentState = 4;

    static {
        initOnCreateStaticPart();
    }

    /**
     * Describes onCreate's execution signature (name, declaring class, Bundle parameter, void
     * return) for the join points that ScreenAspect receives.
     */
    private static void initOnCreateStaticPart() {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.solnetro.doctor.MainActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 85);
    }

    /**
     * Real body of onCreate, reached only through MainActivityOnCreateClosure.run; being static,
     * it takes the activity as a parameter and reaches the superclass onCreate through
     * superOnCreate.
     */
    static final void onCreateAroundBody(MainActivity activity, Bundle bundle, JoinPoint point) {
        activity.superOnCreate(bundle);
        // A null bundle means a fresh start, so the home fragment is created here; after
        // recreation the fragment manager restores it under its tag, and adding it again would put
        // a second copy in the container.
        if (bundle == null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            activity.mHomeFragment = new HomeFragment();
            supportFragmentManager.beginTransaction().replace(R.id.fl, activity.mHomeFragment, homepage).commit();
        }
        // Any exception from the preference or analytics calls is printed and swallowed, so it
        // cannot stop activity creation.
        try {
            //app 未标记为已打开时上报友盟打开事件
            if (PreferenceManager.getInstance() != null && !PreferenceManager.getInstance().isAppOpen()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("doctorname", PreferenceManager.getInstance().getDoctorNameAppkey());
                map.put("opentime", DateUtils.getCurrentTime_sf());
                MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "app_iphone_open", map);
                Log.e(AppConfig.DEBUG_TAG, "!!!!!!!打开app：---MainActivity");
                // Storing the flag after sending the event means the open event is sent only while
                // the flag is false; later creations skip it.
                PreferenceManager.getInstance().setAppOpen(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreate 经 ScreenAspect 的环绕通知执行
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any Throwable from the aspect leaves through sneakyThrow unchanged, so checked exceptions
        // are neither wrapped nor declared.
        try {
            // The join point carries this activity as both this and target, with the saved-state
            // bundle as its single argument.
            JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            ScreenAspect aspect = ScreenAspect.aspectOf();
            // The order {activity, bundle, join point} must match the indices
            // MainActivityOnCreateClosure.run reads.
            Object[] state = {this, savedInstanceState, point};
            // The aspect decides whether to proceed; proceeding calls the closure's run, which is
            // what actually executes onCreateAroundBody.
            aspect.around(new MainActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected int setRootViews() {
        // Registration here is paired with the unregister in onDestroy; the onEvent subscriber
        // receives messages only between the two.
        EventBus.getDefault().register(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        mRadioButtonRg = (RadioGroup) findViewById(R.id.rg_bottom);
        imgProtruding = (ImageView) findViewById(R.id.img_protruding);
    }

    @Override
    protected void initDatas() {
        // onCheckedChanged relies on fm, and the listener below is attached only after fm is
        // assigned, so no tab change can reach it first.
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        // Each lookup returns the fragment held under that tag, or null if none; a null one is
        // created by onCheckedChanged the first time its tab is chosen.
        mHomeFragment = (HomeFragment) fm.findFragmentByTag(homepage);
        mInquiryFragment = (InquiryFragment) fm.findFragmentByTag("mInquiryFragment");
        mPatientManagerFragment = (PatientManagerFragment) fm.findFragmentByTag("mPatientManagerFragment");
        mMeFragment = (MeFragment) fm.findFragmentByTag("mMeFragment");
        mRadioButtonRg.setOnCheckedChangeListener(this);
        // This SocialApi instance is the one used by requestIsBindWx to start OAuth and by
        // onActivityResult to receive its result.
        mSocialApi = SocialApi.get(getApplicationContext());
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID");
    }

    /**
     * 微信 auth 授权回调
     */
    public class MyAuthListener implements AuthListener {

        /**
         * Every entry's value is sent to requestBindWx as a bind code and only the key is logged,
         * so a result map with two entries makes two bind requests.
         */
        @Override
        public void onComplete(PlatformType platform_name, Map<String, String> hashMap) {
            CiticToast.showKevinToast(mActivity, "授权成功");
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                Logger.v("System----->Key = " + entry.getKey());
                requestBindWx(entry.getValue());
            }
        }

        @Override
        public void onError(PlatformType platform_name, String action) {
            // Failure and cancellation only log and show a toast; no request is sent.
            Logger.v("System------->登录失败---->" + action);
            CiticToast.showKevinToast(mActivity, "授权错误");
        }

        @Override
        public void onCancel(PlatformType platform_name) {
            Logger.v("System------->登录取消---->" + platform_name.toString());
            CiticToast.showKevinToast(mActivity, "授权取消");
        }
    }

    /**
     * 提示绑定或解绑微信
     */
    public void requestIsBindWx(String weixin) {
        // Only the exact string "1" leads to the bind dialog; any other value, null included,
        // shows the unbind dialog.
        if ("1".equals(weixin)) {
            CustomDialogEntity entity = new CustomDialogEntity();
            entity.setTitle("绑定微信");
            entity.setCancel("取消");
            entity.setOk("确认");
            entity.setDes("授权绑定微信后您可以使用提现操作");
            mCommonHintCancelOkDialog = new CommonHintCancelOkDialog(mActivity, R.style.customDialog, entity);
            mCommonHintCancelOkDialog.show();
            if (mCommonHintCancelOkDialog != null) {
                mCommonHintCancelOkDialog.setmClickTransferData(new ClickTransferData() {
                    @Override
                    public void confirm() {
                        // The dialog is dismissed before OAuth starts; when WeChat is usable,
                        // doOauthVerify runs with a new MyAuthListener whose onComplete posts the
                        // code, otherwise only a toast is shown.
                        mCommonHintCancelOkDialog.dismiss();
                        //检测是否有微信客户端
                        if (CommonUtil.isWeixinAvilible(mActivity)) {
                            //验证授权
                            mSocialApi.doOauthVerify(mActivity, PlatformType.WEIXIN, new MyAuthListener());
                        } else {
                            Toast.makeText(mActivity, "未安装微信应用或版本过低", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void cancel() {
                        mCommonHintCancelOkDialog.dismiss();
                    }

                    @Override
                    public void onClickTransfer() {
                    }
                });
            }
        } else {
            CustomDialogEntity entity = new CustomDialogEntity();
            entity.setTitle("解绑微信");
            entity.setCancel("取消");
            entity.setOk("确认");
            entity.setDes("解除微信绑定操作，您将不能提现操作");
            mCommonHintCancelOkDialog = new CommonHintCancelOkDialog(mActivity, R.style.customDialog, entity);
            mCommonHintCancelOkDialog.show();
            if (mCommonHintCancelOkDialog != null) {
                mCommonHintCancelOkDialog.setmClickTransferData(new ClickTransferData() {
                    @Override
                    public void confirm() {
                        mCommonHintCancelOkDialog.dismiss();
                        // Confirming unbind posts at once; unlike binding there is no OAuth step.
                        requestUnBindWx();
                    }

                    @Override
                    public void cancel() {
                        mCommonHintCancelOkDialog.dismiss();
                    }

                    @Override
                    public void onClickTransfer() {
                    }
                });
            }
        }
    }

    /**
     * 绑定微信
     */
    private void requestBindWx(String mWxCode) {

        // The loading indicator shown here is hidden in both onError and onResponse.
        showLoading();
        UploadDoctorEntity mUploadDoctorEntity = new UploadDoctorEntity();
        // The OAuth value is wrapped in UploadDoctorEntity and posted as JSON to WX_BIND.
        mUploadDoctorEntity.setCode(mWxCode);
        HttpUtil.postJson(NetApi.WX_BIND)
                .content(new Gson().toJson(mUploadDoctorEntity))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // hideLoading runs first inside the try, so the indicator closes even
                            // when parsing the response fails.
                            hideLoading();
                            Logger.v("System-----------绑定微信是否成功----------->" + response);
                            BindEntity mWxBindEntity = new Gson().fromJson(response, BindEntity.class);

                            // Whether the code is "0" or not, the server's message is toasted; a
                            // missing code or message throws and ends in the catch's server-error
                            // toast.
                            if (mWxBindEntity.getCode().equals("0")) {
                                CiticToast.showKevinToast(mActivity, mWxBindEntity.getMessage().toString());
                            } else {
                                CiticToast.showKevinToast(mActivity, mWxBindEntity.getMessage().toString());
                            }

                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试！");
                        }
                    }
                });
    }

    /**
     * 解绑微信
     */
    private void requestUnBindWx() {
        showLoading();
        // Unbinding is a plain post with no request body.
        HttpUtil.post(NetApi.WX_UNBIND)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // As in requestBindWx, the indicator is hidden before parsing so a
                            // malformed response cannot leave it showing.
                            hideLoading();
                            Logger.v("System-----------绑定微信是否成功----------->" + response);
                            StateEntity mWxBindEntity = new Gson().fromJson(response, StateEntity.class);

                            // On code "0" the Me fragment, if it has been created, reloads user
                            // info; if the Me tab was never opened there is nothing to refresh.
                            if (mWxBindEntity.getCode().equals("0")) {
                                CiticToast.showKevinToast(mActivity, "解绑成功");
                                if (mMeFragment != null) {
                                    mMeFragment.requestUserInfo();
                                }
                            } else {
                                CiticToast.showKevinToast(mActivity, mWxBindEntity.getMessage().toString());
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试！");
                        }
                    }
                });
    }

    /**
     * check版本更新
     */
    private void checkVersionUpdate() {
        // The installed version code and name are passed to VersionUpdate, which performs the
        // check; a new VersionUpdate is made on each call.
        int appVersionCode = AppUtil.getVersionCode(mActivity);
        String appVersionName = AppUtil.getVersionName(mActivity);
        Log.e(AppConfig.DEBUG_TAG, "System----------->versionCode:" + appVersionCode + "---versionName:" + appVersionName);
        VersionUpdate mVersionUpdate = new VersionUpdate(mActivity);
        mVersionUpdate.checkVersionTask(appVersionCode, appVersionName);
    }

    /**
     * 实现双击退出功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default handling and return its result.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        //此处先交由 Fragment 处理返回事件
        if (mCiticFragment == null || !mCiticFragment.onBackPressed()) {
            // With an empty back stack the two-press exit applies; otherwise each press pops one
            // entry.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // A second press within 2000 ms exits. Example: press at 10000 with mExitTime 0
                // gives 10000 > 2000, so a toast shows and mExitTime becomes 10000; a press at
                // 11500 gives 1500, so the app leaves. A gap of exactly 2000 also counts as the
                // second press.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    CiticToast.showKevinToast(mActivity, "再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    //清空内部缓存并退到后台
                    DataCleanManager.cleanInternalCache(SolneTroBaseApp.getInstance());
                    // The internal cache is cleared first, then moveTaskToBack sends the whole
                    // task to the background instead of finishing the activity.
                    moveTaskToBack(true);
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
        // The back key is always reported as consumed.
        return true;
    }

    @Override
    public void setSelectedFragment(SolneTroBaseFragment selectedFragment) {
        // Replaces any earlier fragment; passing null gives back-key handling back to the
        // activity.
        this.mCiticFragment = selectedFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ENVIRONMENT is true, so every resume, including a return from another activity, starts a
        // new version check.
        if (BuildConfig.ENVIRONMENT) {
            //检测版本更新
            checkVersionUpdate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle mBundle = intent.getBundleExtra("datas");
        if (mBundle != null) {
            String action = mBundle.getString("home");
            if ("home".equals(action)) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.v("System---------回掉数据--------->" + data);
        // Every result is forwarded to SocialApi so the OAuth flow started by doOauthVerify can
        // receive its result; mSocialApi is set in initDatas.
        mSocialApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 底部导航点击事件
     *
     * @param group     值
     * @param checkedId id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //开启事务
        transaction1 = fm.beginTransaction();
        // Every fragment created so far is hidden, so after commit only the one shown or added
        // below is visible.
        if (mHomeFragment != null) {
            transaction1.hide(mHomeFragment);
        }
        if (mInquiryFragment != null) {
            transaction1.hide(mInquiryFragment);
        }
        if (mPatientManagerFragment != null) {
            transaction1.hide(mPatientManagerFragment);
        }
        if (mMeFragment != null) {
            transaction1.hide(mMeFragment);
        }
        // The group's third child is disabled on every change, whichever tab was checked.
        group.getChildAt(2).setEnabled(false);
        switch (checkedId) {
            // Each tab is created on its first selection and added under the tag that initDatas
            // looks up; later selections only show it. Example: the first tap on Me adds a new
            // MeFragment, and a second tap shows that same instance with its state.
            case R.id.rd_home:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction1.add(R.id.fl, mHomeFragment, homepage);
                } else {
                    transaction1.show(mHomeFragment);
                }
                break;
            case R.id.rd_xj_order:
                if (mInquiryFragment == null) {
                    // The inquiry tab is built with NetApi.BASEURL_H5.
                    mInquiryFragment = InquiryFragment.newInstance(NetApi.BASEURL_H5);
                    transaction1.add(R.id.fl, mInquiryFragment, "mInquiryFragment");
                } else {
                    transaction1.show(mInquiryFragment);
                }
                break;
            case R.id.rd_order:
                if (mPatientManagerFragment == null) {
                    mPatientManagerFragment = new PatientManagerFragment();
                    transaction1.add(R.id.fl, mPatientManagerFragment, "mPatientManagerFragment");
                } else {
                    transaction1.show(mPatientManagerFragment);
                }
                break;
            case R.id.rd_me:
                if (mMeFragment == null) {
                    mMeFragment = new MeFragment();
                    transaction1.add(R.id.fl, mMeFragment, "mMeFragment");
                } else {
                    transaction1.show(mMeFragment);
                }
                break;
            // An unknown id leaves every fragment hidden once the transaction commits.
            default:
                break;
        }

        //事务提交
        transaction1.commit();
    }

    public void closeActivty() {
        // Reached from onEvent when the message is "close_main".
        this.killSelf();
    }

    @Override
    public boolean isUseTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration made in setRootViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so dialogs can be shown directly; the message is checked against
     * four strings independently, unmatched messages are ignored, and a null message throws on the
     * first equals call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUtil mEventAction) {
        //关闭activity
        if (mEventAction.getMsg().equals("close_main")) {
            closeActivty();
        }
        //提现成功
        if (mEventAction.getMsg().equals("success_draw")) {
            showHint("提现成功");
        }
        //提现失败
        if (mEventAction.getMsg().equals("fail_draw")) {
            showHint("提现失败");
        }
        //认证成功
        if (mEventAction.getMsg().equals("success_auth")) {
            showHint("认证成功");
        }
    }

    private void showHint(String des) {
        // Each call builds a new dialog and overwrites the field, so confirm dismisses whichever
        // dialog the field refers to when clicked, which is the most recently shown hint.
        mCommonOkCenterDialog = new CommonOkCenterDialog(mActivity, R.style.customDialog, des);
        mCommonOkCenterDialog.show();

        if (mCommonOkCenterDialog != null) {
            mCommonOkCenterDialog.setmClickTransferData(new ClickTransferData() {
                @Override
                public void confirm() {
                    mCommonOkCenterDialog.dismiss();
                }

                @Override
                public void cancel() {
                }

                @Override
                public void onClickTransfer() {
                }
            });
        }
    }

    /**
     * T is erased, so the cast performs no check and the same Throwable object is thrown; the
     * RuntimeException return type is never produced and only lets callers write throw
     * sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateAroundBody reach the superclass onCreate, which it cannot call
     * through super itself.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

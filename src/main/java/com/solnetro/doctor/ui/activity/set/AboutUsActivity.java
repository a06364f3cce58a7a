/*
 * Shows the installed app's version name on an about screen and lets the user start an update
 * check by tapping one row. initViews looks up the views and fills the version label. initDatas
 * then sets the title, a back action that closes the screen, and the row's click handler, so it
 * relies on initViews having run first.
 */
package com.solnetro.doctor.ui.activity.set;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.VersionUpdate;

public class AboutUsActivity extends SolneTroBaseActivity {

    private TextView mTvVersionCode;
    private FrameLayout mFlVersionUpdate;
    private TextView mTvVersion;

    @Override
    protected int setRootViews() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {

        mTvVersionCode = (TextView) findViewById(R.id.tv_version_code);
        mFlVersionUpdate = (FrameLayout) findViewById(R.id.fl_version_update);
        mTvVersion = (TextView) findViewById(R.id.tv_version);

        // The version name is read for this app's own package name, so the label shows the build
        // that is installed.
        mTvVersionCode.setText(AppUtil.getApkVersionName(mActivity,AppUtil.getPackageName(mActivity)));
    }


    @Override
    protected void initDatas() {

        setTitleCenter("关于我们");

        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });

        mFlVersionUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkVersionUpdate();
            }
        });

    }


    /**
     * 检测版本更新
     */
    private void checkVersionUpdate() {
        // Both the version code and the version name go to a VersionUpdate that is built anew on
        // every tap. It is also handed mTvVersion, a label that this class never writes itself.
        int currentVersionCode = AppUtil.getVersionCode(mActivity);
        String currentVersionName = AppUtil.getVersionName(mActivity);
        Logger.v("system----------->App版本号:" + currentVersionCode);

        //检查版本接口
        VersionUpdate versionUpdate = new VersionUpdate(mActivity, mTvVersion);
        versionUpdate.checkVersionTask(currentVersionCode, currentVersionName);
    }


}

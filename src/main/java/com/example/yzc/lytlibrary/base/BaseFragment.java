/*
 * Base for fragments that inflate a subclass layout, by default under a shared title bar, and then
 * run the initViews and initDatas hooks in that order. Each fragment registers with
 * FragmentController when its view is created and is removed by class in onDestroy. Helpers start
 * activities, services and broadcasts with an optional Bundle nested under one fixed extra key,
 * and getDatas reads that Bundle back from the host activity's intent.
 */
package com.example.yzc.lytlibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yzc.lytlibrary.R;
import com.example.yzc.lytlibrary.control.FragmentController;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in init, so killSelf works only after onCreateView has run.
     */
    private FragmentManager mFragmentManager;
    public Activity mActivity;
    public View mRootView;
    public String mTag = getClass().getSimpleName();
    /**
     * The same key is used for writing in the goTo helpers and for reading in getDatas; both sides
     * must agree on it.
     */
    private static final String BUNLEKEY = "data";
    /**
     * These stay null when isUseTitle is false or the title layout lacks these ids, and each title
     * setter checks for null before using them.
     */
    private TextView mTitleLeft, mTitleCenter, mTitleRight;
    public View mViewGroupParent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens every time a view is created, but removal in onDestroy goes by
        // class rather than by instance.
        FragmentController.add(this);
        init(inflater, container);
        return mRootView;
    }

    /**
     * mRootView is assigned before initViews and initDatas run, so both hooks can use it;
     * initViews always runs before initDatas.
     */
    private void init(LayoutInflater inflater, ViewGroup container) {
        mFragmentManager = getFragmentManager();
        mActivity = getActivity();
        int rootID = setRootView();
        mViewGroupParent = container;
        if (isUseTitle()) {
            mRootView = addTitle(inflater, rootID);
        } else {
            mRootView = inflater.inflate(rootID, container, false);
        }
        initViews();
        initDatas();
    }

    /**
     * Wraps the title view and the content in a full-size vertical LinearLayout, title first so it
     * sits on top. Both views are inflated against the layout for their layout params without
     * being attached, then added in order. The left and right labels start invisible until their
     * setters show them.
     */
    private View addTitle(LayoutInflater inflater, int rootID) {
        View v;
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        mRootView = inflater.inflate(rootID, linearLayout, false);
        // Reads the layout id that BaseApplication overwrites when initTitle returns a nonzero
        // value.
        View t = inflater.inflate(TitleBar.title_ID, linearLayout, false);
        mTitleLeft = t.findViewById(R.id.title_left);
        mTitleCenter = t.findViewById(R.id.title_center);
        mTitleRight = t.findViewById(R.id.title_right);
        if (mTitleLeft != null)
            mTitleLeft.setVisibility(View.INVISIBLE);
        if (mTitleRight != null)
            mTitleRight.setVisibility(View.INVISIBLE);
        linearLayout.addView(t);
        linearLayout.addView(mRootView);
        v = linearLayout;
        return v;
    }

    protected abstract int setRootView();

    protected abstract void initDatas();

    protected abstract void initViews();


    /**
     * Override to return false to inflate the content straight into the container with no title
     * bar.
     */
    public boolean isUseTitle() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentController.remove(this.getClass());
    }

    public void killSelf() {
        // Removes this fragment through the manager captured in init; the transaction is only
        // scheduled, not run immediately.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    //设置左边文字
    public void setTitleLeft(String name, View.OnClickListener onClickListener) {
        // Does nothing without a title bar. A null listener keeps any listener set earlier, so the
        // label stays clickable.
        if (mTitleLeft != null) {
            mTitleLeft.setVisibility(View.VISIBLE);
            mTitleLeft.setClickable(true);
            if (onClickListener != null) {
                mTitleLeft.setOnClickListener(onClickListener);
            }
            mTitleLeft.setText(name);
        }
    }

    //设置中间文字
    public void setTitleCenter(String name) {
        if (mTitleCenter != null) {
            mTitleCenter.setVisibility(View.VISIBLE);
            mTitleCenter.setText(name);

        }
    }

    //设置右边文字
    public void setTitleRight(String name, View.OnClickListener onClickListener) {
        if (mTitleRight != null) {
            mTitleRight.setVisibility(View.VISIBLE);
            mTitleRight.setClickable(true);
            if (onClickListener != null) {
                mTitleRight.setOnClickListener(onClickListener);
            }
            mTitleRight.setText(name);
        }
    }

    //跳转activity并携带数据
    public void goTOActivity(Class clazz, Bundle bundle) {
        // The Bundle is nested as a single extra rather than merged into the intent; a null bundle
        // adds no extra.
        Intent intent = new Intent(mActivity, clazz);
        if (bundle != null)
            intent.putExtra(BUNLEKEY, bundle);
        startActivity(intent);
    }

    //跳转activity
    public void goTOActivity(Class clazz) {
        goTOActivity(clazz, null);
    }

    //启动service
    public void goTOService(Class clazz, Bundle bundle) {
        Intent intent = new Intent(mActivity, clazz);
        if (bundle != null)
            intent.putExtra(BUNLEKEY, bundle);
        mActivity.startService(intent);
    }

    //启动service
    public void goTOService(Class clazz) {
        goTOService(clazz, null);
    }

    //发送广播
    public void goToBrodCast(Class clazz, Bundle bundle) {
        // The intent names the given class explicitly, so only that receiver component gets the
        // broadcast.
        Intent intent = new Intent(mActivity, clazz);
        if (bundle != null)
            intent.putExtra(BUNLEKEY, bundle);
        mActivity.sendBroadcast(intent);
    }

    //发送广播
    public void goToBrodCast(Class clazz) {
        goToBrodCast(clazz, null);
    }


    public Bundle getDatas() {
        // Returns the Bundle sent to the host activity, or null if none was sent. mActivity must
        // already be set by onCreateView.
        return mActivity.getIntent().getBundleExtra(BUNLEKEY);
    }

}

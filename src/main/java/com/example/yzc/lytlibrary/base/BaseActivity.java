/*
 * Builds each screen's view in onCreate. When isUseTitle returns true, the layout named by
 * TitleBar.title_ID and the subclass layout are stacked in a new vertical LinearLayout; otherwise
 * the subclass layout is set as it is. initViews and then initDatas run only after setContentView,
 * so both can look up views. The title TextViews are found only in the title branch and stay null
 * otherwise, and each setter checks for that.
 */
package com.example.yzc.lytlibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yzc.lytlibrary.R;

/**
 * Base screen: sets the root layout given by setRootViews, under the title bar when isUseTitle is
 * true, then runs initViews and initDatas. The title setters do nothing without a title bar.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this at the start of onCreate and used as the Intent's context in goToActivity; it is
     * null before onCreate runs.
     */
    public Activity mActivity;
    protected LayoutInflater mInflater;
    private TextView mTitleLeft, mTitleCenter, mTitleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        int rootID = setRootViews();
        if (isUseTitle()) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Inflated against the wrapper without attaching, so the title root's layout params
            // are read as LinearLayout params; it is then added by hand.
            View t = getLayoutInflater().inflate(TitleBar.title_ID, linearLayout, false);
            mTitleLeft = t.findViewById(R.id.title_left);
            mTitleCenter = t.findViewById(R.id.title_center);
            mTitleRight = t.findViewById(R.id.title_right);
            // The side texts start invisible, still keeping their space, until a setter shows
            // them. The null checks cover a title layout that lacks these ids.
            if (mTitleLeft != null)
                mTitleLeft.setVisibility(View.INVISIBLE);
            if (mTitleRight != null)
                mTitleRight.setVisibility(View.INVISIBLE);
            linearLayout.addView(t);
            // Height 0 with weight 1 makes the content fill all the height left below the title
            // bar.
            linearLayout.addView(getLayoutInflater().inflate(rootID, linearLayout, false),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(linearLayout);
        } else {
            setContentView(rootID);
        }
        initViews();
        initDatas();
    }

    protected abstract int setRootViews();

    protected abstract void initViews();

    protected abstract void initDatas();

    public boolean isUseTitle() {
        return true;
    }

    //设置左边文字
    public void setTitleLeft(String name, View.OnClickListener onClickListener) {
        if (mTitleLeft != null) {
            mTitleLeft.setVisibility(View.VISIBLE);
            mTitleLeft.setClickable(true);
            // A null listener keeps whatever listener was set before, but the text still changes.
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

    //跳转activity
    public void goToActivity(Class clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    public void killSelf() {
        finish();
    }
}

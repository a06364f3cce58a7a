/*
 * Shows two message lists in a swipeable pager, each a MsgFragment built with "0" or "1", with two
 * text tabs and a sliding cursor image under the selected tab. initDatas depends on the views that
 * initViews looks up, so initViews must run first. initDatas also computes offset and pWidth. The
 * inner adapter's onPageSelected reads both values to move the cursor and shares currentIndex with
 * it. A page change from a swipe or a tab click recolours the tabs through setTvColor.
 */
package com.solnetro.doctor.ui.activity.msg;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.control.BackHandledInterface;
import com.solnetro.doctor.ui.fragment.msg.MsgFragment;
import com.solnetro.doctor.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends SolneTroBaseActivity implements View.OnClickListener, BackHandledInterface {

    private TextView mTv1;
    private TextView mTv2;
    private ImageView mCursor;
    private ViewPager mVp;

    /**
     * Tab labels in page order, so that index i here matches page i in mFragments.
     */
    private List<TextView> mTextViews;
    private List<Fragment> mFragments;
    private int currentIndex;
    /**
     * Left margin that centres the cursor within the first half of the screen; onPageSelected also
     * uses it to compute the per-tab step.
     */
    private int offset;
    private int pWidth;
    private MyPagerAdapter mAdapter;
    private OnAlterClickListener mOnEditClickListener;


    public interface OnAlterClickListener {  // 接口
        void onAlterClick(String str);
    }

    @Override
    protected void initViews() {

        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mCursor = (ImageView) findViewById(R.id.cursor);
        mVp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    protected void initDatas() {

        setTitleCenter("我的消息");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });

        mTextViews = new ArrayList<>();
        mTextViews.add(mTv1);
        mTextViews.add(mTv2);

        mFragments = new ArrayList<>();

        // Page 0 gets a fragment created with "0" and page 1 one created with "1"; each index adds
        // exactly one fragment.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                mFragments.add(MsgFragment.newInstance("0"));

            }
            if (i == 1) {
                mFragments.add(MsgFragment.newInstance("1"));
            }
        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments);
        mVp.setAdapter(mAdapter);
        mVp.setOnPageChangeListener(mAdapter);
        // Keeps one page on each side alive, so with two pages both fragments stay in memory while
        // switching.
        mVp.setOffscreenPageLimit(1);
        // The cursor's width is read from the bitmap's own pixel size so that the centring maths
        // matches the drawn line.
        pWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_blue_line).getWidth();
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        int screenW = dm.widthPixels;
        // Example: screenW 1080 and pWidth 100 give (540 - 100) / 2 = 220, placing the cursor in
        // the middle of the left half.
        offset = (screenW / 2 - pWidth) / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(offset, 0, 0, 0);
        mCursor.setLayoutParams(lp);
        // The first tab is coloured directly here, matching currentIndex's starting value of 0.
        mTextViews.get(0).setTextColor(Color.rgb(16, 174, 255));
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
    }

    /**
     * 公共启动activity
     */
    public static void start(Context context){
        context.startActivity(AppUtil.createActivityIntent(context, MessageActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Any view without a known tab id leaves -1, and the pager is then left untouched.
        int index = -1;
        switch (v.getId()) {
            case R.id.tv1:
                index = 0;
                break;
            case R.id.tv2:
                index = 1;
                break;
        }
        if (index != -1) {
            // Changing the pager's page is enough, because the page-change listener recolours the
            // tabs and moves the cursor.
            mVp.setCurrentItem(index);
        }
    }

    public void setOnAlterClickListener(OnAlterClickListener l) {
        this.mOnEditClickListener = l;
    }

    public void setTvColor(int position) {
        // Only the tab at position gets the highlight blue, and every other tab is reset to grey.
        for (int i = 0; i < mTextViews.size(); i++) {
            if (i == position){
                mTextViews.get(i).setTextColor(Color.rgb(16, 174, 255));
            }else{
                mTextViews.get(i).setTextColor(Color.rgb(100, 100, 100));
            }
        }

    }



    @Override
    public void setSelectedFragment(SolneTroBaseFragment selectedFragment) {

    }

    class MyPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private List<Fragment> mList;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // One step equals half the screen width; with the numbers above it is 220 * 2 + 100 =
            // 540, so moving from page 0 to page 1 translates the cursor from 0 to 540.
            int one = offset * 2 + pWidth;
            Animation animation = new TranslateAnimation(one * currentIndex, one * position, 0.0f, 0.0f);
            // currentIndex is updated only after the animation's start point has been taken from
            // the old value.
            currentIndex = position;
            animation.setDuration(301);
            // A view animation does not change the cursor's layout, so without fill-after the
            // cursor would snap back to tab 0 when the animation ends.
            animation.setFillAfter(true);
            mCursor.startAnimation(animation);
            setTvColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_message;
    }

}

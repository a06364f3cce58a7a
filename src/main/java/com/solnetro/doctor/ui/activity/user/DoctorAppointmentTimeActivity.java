/*
 * Shows seven DoctorTimeFragment pages in a ViewPager, one per tab label, with a cursor image
 * under the selected label. initDatas creates the pages with arguments "1" to "7", keeps all seven
 * alive, and centres the cursor in the first tab using the screen width. Tab clicks map to a page
 * index, and every page change, whether from a swipe or a click, reaches
 * MyPagerAdapter.onPageSelected. That method slides the cursor from currentIndex to the new page
 * and recolours the labels.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.control.BackHandledInterface;
import com.solnetro.doctor.ui.activity.msg.MessageActivity;
import com.solnetro.doctor.ui.fragment.DoctorTimeFragment;
import com.solnetro.doctor.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class DoctorAppointmentTimeActivity extends SolneTroBaseActivity implements View.OnClickListener, BackHandledInterface {
    private ViewPager mVp;
    private ImageView mCursor;
    private int pWidth;
    private int offset;
    /**
     * Ordered by page index: tv1 to tv6 take pages 0 to 5, and tv0 is last at page 6.
     */
    private List<TextView> mTextViews;

    private TextView mTv0;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTv5;
    private TextView mTv6;
    private MyPagerAdapter mAdapter;
    private MessageActivity.OnAlterClickListener mOnEditClickListener;
    private List<Fragment> mFragments;
    /**
     * Page the cursor last moved to; onPageSelected uses it as the start of the next slide.
     */
    private int currentIndex;

    @Override
    protected void initViews() {
        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mTv3 = (TextView) findViewById(R.id.tv3);
        mTv4 = (TextView) findViewById(R.id.tv4);
        mTv5 = (TextView) findViewById(R.id.tv5);
        mTv6 = (TextView) findViewById(R.id.tv6);
        mTv0 = (TextView) findViewById(R.id.tv0);
        mCursor = (ImageView) findViewById(R.id.cursor);
        mVp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_doctor_appointment_time;
    }

    @Override
    protected void initDatas() {
        setTitleCenter("预约问诊");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        mTextViews = new ArrayList<>();
        mTextViews.add(mTv1);
        mTextViews.add(mTv2);
        mTextViews.add(mTv3);
        mTextViews.add(mTv4);
        mTextViews.add(mTv5);
        mTextViews.add(mTv6);
        // tv0 goes last so it lines up with page 6, the fragment created with argument "7".
        mTextViews.add(mTv0);
        mFragments = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            mFragments.add(DoctorTimeFragment.newInstance(String.valueOf(i)));
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments);
        mVp.setAdapter(mAdapter);
        mVp.setOnPageChangeListener(mAdapter);
        // A limit of 7 keeps every page's fragment in memory, so switching tabs does not recreate
        // any of them.
        mVp.setOffscreenPageLimit(7);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_blue_line);
        //光标图片宽度
        pWidth = bitmap.getWidth();
        Display display_conder = getWindowManager().getDefaultDisplay();
        //解析分辨率

        DisplayMetrics outMetrics = new DisplayMetrics();
        display_conder.getMetrics(outMetrics);
        int widthPx = outMetrics.widthPixels;
        // Each tab is one seventh of the screen width, and the cursor is centred in it with
        // integer division; e.g. 1080 px wide and a 60 px image gives 1080/7 = 154 and (154 -
        // 60)/2 = 47 px.
        offset = ((widthPx / 7) - pWidth) / 2;   //可以解析当前cursor的轨迹
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(offset, 0, 0, 0);
        mCursor.setLayoutParams(ll);

        // The pager starts on page 0, so the first label starts highlighted to match.
        mTextViews.get(0).setTextColor(Color.rgb(16, 174, 255));
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTv3.setOnClickListener(this);
        mTv4.setOnClickListener(this);
        mTv5.setOnClickListener(this);
        mTv6.setOnClickListener(this);
        mTv0.setOnClickListener(this);
    }

    public static void start(Context context) {
        context.startActivity(AppUtil.createActivityIntent(context, DoctorAppointmentTimeActivity.class));
    }

    @Override
    public void onClick(View v) {
        // -1 marks an unmatched id, so the pager is left unchanged.
        int index = -1;
        switch (v.getId()) {
            case R.id.tv1:
                index = 0;
                break;
            case R.id.tv2:
                index = 1;
                break;
            case R.id.tv3:
                index = 2;
                break;
            case R.id.tv4:
                index = 3;
                break;
            case R.id.tv5:
                index = 4;
                break;
            case R.id.tv6:
                index = 5;
                break;
            case R.id.tv0:
                index = 6;
                break;
        }
        if (index != -1) mVp.setCurrentItem(index);
    }

    @Override
    public void setSelectedFragment(SolneTroBaseFragment selectedFragment) {

    }

    public interface OnAlterClickListener {
        void onAlterClick(String content);
    }

    public void setOnAlterClickListener(MessageActivity.OnAlterClickListener listener) {
        mOnEditClickListener = listener;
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
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // One step equals offset*2 + pWidth, about a tab width; e.g. 47*2 + 60 = 154 px, so
            // going from page 1 to page 3 slides from 154 to 462 px past the margin.
            int width = offset * 2 + pWidth;
            Animation animation = new TranslateAnimation(currentIndex * (width), width * arg0, 0.0F, 0.0F);
            currentIndex = arg0;
            animation.setDuration(301);
            // The view's real position never moves, so fill-after keeps the cursor drawn at the
            // end of the slide.
            animation.setFillAfter(true);
            mCursor.startAnimation(animation);
            setTvColor(arg0);
        }
    }

    /**
     * The label at the selected index turns blue and all the others grey.
     */
    public void setTvColor(int arg0) {
        for (int i = 0; i < mTextViews.size(); i++) {
            if (i == arg0) {
                mTextViews.get(i).setTextColor(Color.rgb(16, 174, 255));
            } else {
                mTextViews.get(i).setTextColor(Color.rgb(100, 100, 100));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows two pages of statement records in a ViewPager, each a DoctorDrawStatementFragment, with a
 * label per page and an image cursor under the labels. The "fromactiviry" extra picks the mode: 1
 * gives withdrawal titles and labels, and any other value gives income ones. The same value goes
 * to both fragments, with type "0" or "1". The adapter doubles as the page-change listener, so
 * selecting a page, by swiping or by tapping a label, slides the cursor to that page's slot and
 * recolours the labels. The cursor geometry comes from offset and pWidth, which initDatas computes
 * once.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.control.BackHandledInterface;
import com.solnetro.doctor.ui.fragment.DoctorDrawStatementFragment;
import com.solnetro.doctor.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class DoctorIncomeStatementActivity extends SolneTroBaseActivity implements View.OnClickListener, BackHandledInterface {

    private TextView mTv1;
    private TextView mTv2;
    private ImageView mCursor;
    private ViewPager mVp;
    private List<Fragment> mFragments;
    private MyPagerAdapter mAdapter;

    private List<TextView> mTextViews;

    private int offset = 0;// 动画图片偏移量
    private int currentIndex;// 当前页卡编号
    private OnAlterClickListener mOnEditClickListener;
    /**
     * Pixel width of the cursor bitmap, read once in initDatas; together with offset it sets the
     * cursor's start margin and every later move.
     */
    private int pWidth;
    private int fromActiviry;

    @Override
    protected int setRootViews() {
        return R.layout.activity_doctor_income_statement;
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

        setTitleCenter("收入明细");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                killSelf();
            }
        });

        mTextViews = new ArrayList<>();
        mTextViews.add(mTv1);
        mTextViews.add(mTv2);
        // Defaults to 0 when the extra is absent, which falls into the income branch below.
        fromActiviry = getIntent().getIntExtra("fromactiviry", 0);
        if (fromActiviry == 1) {
            setTitleCenter("提现明细");
            mTv1.setText("已提现");
            mTv2.setText("审核中");
        } else {
            setTitleCenter("收入明细");
            mTv1.setText("已入账");
            mTv2.setText("未入账");

        }

        mFragments = new ArrayList<>();
        // Adds the pages in order, so list index matches label index: index 0 gets type "0" and
        // index 1 gets type "1".
        for (int i = 0; i < 2; i++) {


            if (i == 0) {
                mFragments.add(DoctorDrawStatementFragment.newInstance("0", fromActiviry));
            }
            if (i == 1) {
                mFragments.add(DoctorDrawStatementFragment.newInstance("1", fromActiviry));

            }
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments);
        mVp.setAdapter(mAdapter);
        mVp.setOnPageChangeListener(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive instead of recreating them
        // when they leave the screen.
        mVp.setOffscreenPageLimit(2);

        pWidth = getImageWidth(R.mipmap.icon_blue_line);
        Display currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);

        // Centres the cursor within half the screen width. Example: a 1080 px screen and a 100 px
        // bitmap give (540 - 100) / 2 = 220, so the cursor sits 220 px from the left edge.
        this.offset = (dm.widthPixels / 2 - pWidth) / 2;

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This margin places the cursor under the first label; later moves are done only by
        // animation, so the margin never changes.
        linearLayoutParams.setMargins(offset, 0, 0, 0);
        mCursor.setLayoutParams(linearLayoutParams);
        // The pager starts on page 0, so the first label starts highlighted without waiting for
        // onPageSelected.
        mTextViews.get(0).setTextColor(Color.rgb(50, 135, 239));
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
    }

    private int getImageWidth(int ImageId) {
        // Decodes the whole bitmap just to read its width; decodeResource applies density scaling,
        // so the width is in device pixels and matches the display metrics used with it.
        Bitmap BitmapOrg = BitmapFactory.decodeResource(getResources(), ImageId);
        return BitmapOrg.getWidth();
    }

    @Override
    public void setSelectedFragment(SolneTroBaseFragment selectedFragment) {


    }


    /**
     * Serves the fixed fragment list by position and reacts to page selection by moving the cursor
     * and recolouring the labels.
     */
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
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int arg0) {

            // Each slot is pWidth + 2 * offset wide, about half the screen. Example with offset
            // 220 and pWidth 100: selecting page 1 targets X = 540.
            int moveto = (pWidth + offset * 2) * arg0;
            // The start X uses currentIndex before it is updated below, so the animation runs from
            // the old slot to the new one.
            TranslateAnimation ta = new TranslateAnimation(currentIndex
                    * (pWidth + offset * 2), moveto, 0, 0);

            currentIndex = arg0;
            ta.setDuration(301);
            // Fill-after keeps the cursor drawn at the end position, while its layout position
            // stays at slot 0; that is why both X values are measured from slot 0.
            ta.setFillAfter(true);
            mCursor.startAnimation(ta);
            setTvColor(arg0);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    public static void start(Context context) {

        Intent intent = AppUtil.createActivityIntent(context, DoctorIncomeStatementActivity.class);
        Bundle bundle = new Bundle();
        bundle.getInt("fromactiviry", 0);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        // -1 marks a click from any view other than the two labels, which leaves the pager
        // unchanged.
        int index = -1;
        switch (view.getId()) {

            case R.id.tv1:
                index = 0;
                break;
            case R.id.tv2:
                index = 1;
                break;
        }
        if (index != -1) {
            // Changing the item fires onPageSelected on the adapter, which moves the cursor and
            // recolours the labels, so this handler does neither itself.
            mVp.setCurrentItem(index);
        }
    }


    public void setOnAlterClickListener(OnAlterClickListener onAlterClickListener) {
        mOnEditClickListener = onAlterClickListener;
    }

    public interface OnAlterClickListener {
        void onAlterClick(String inputValue);
    }


    /**
     * Colours the label at index blue and the rest grey; an index outside the list greys every
     * label.
     */
    public void setTvColor(int index) {
        for (int i = 0; i < mTextViews.size(); i++) {
            if (i == index) {
                mTextViews.get(i).setTextColor(Color.rgb(50, 135, 239));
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

/*
 * Shows a four-page picture guide and, on the last page only, a start button that leads into the
 * app. initViews wires the button, and initDatas builds the pager before initPoint, which sizes
 * its array from the pager's view list. Tapping start saves the FIRSTIN flag as "nofirst" and then
 * opens login or the main screen, depending on whether a token is stored, before closing the
 * guide.
 */
package com.solnetro.doctor.ui.activity.set;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.GuidePageAdapter;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.ShareUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends SolneTroBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Returns false, opting out of the base activity's title.
     */
    @Override
    public boolean isUseTitle() {
        return false;
    }


    private ViewPager mVp;
    /**
     * Drawable ids of the pages; onPageSelected also uses the array's length to find the last
     * page.
     */
    private int[] mImageIdArray;
    private List<View> mViewList;
    private ImageView[] mImagvPointArray;
    private ImageView mIagv_point;
    private ImageButton mIb_start;
    private LinearLayout mLinearLayout;
    private RelativeLayout mRl;

    @Override
    protected int setRootViews() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews() {
        mIb_start = (ImageButton) findViewById(R.id.guide_ib_start);
        mRl = (RelativeLayout) findViewById(R.id.rl);

        mIb_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before routing, so it is written whichever screen opens next.
                ShareUtil.saveData(getApplicationContext(), "FIRSTIN", "nofirst");
                checkLogin();
            }
        });
    }

    /**
     * An empty stored token leads to LoginActivity and any other token to MainActivity. killSelf
     * runs in both cases, so going back does not return to the guide.
     */
    private void checkLogin() {
        //登陆检查
        String userToken = (String) ShareUtil.readData(mActivity, "token", "");
        if (StringEmptyUtil.isEmpty(userToken)) {

            goToActivity(LoginActivity.class);

        } else {

            goToActivity(MainActivity.class);

        }
        killSelf();
    }

    @Override
    protected void initDatas() {

        //第一步：初始ViewPager
        initViewPager();
        //第二步：初始化小圆点
        initPoint();
    }

    /**
     * 初始化小圆点
     */
    private void initPoint() {
        /**
         * 获取到容放圆点的线性布局
         */
        mLinearLayout = (LinearLayout) findViewById(R.id.guide_ll_point);
        // mViewList is built in initViewPager, so this must run after it; the array gets one slot
        // per page.
        mImagvPointArray = new ImageView[mViewList.size()];
    }

    private void initViewPager() {
        mVp = (ViewPager) findViewById(R.id.guide_vp);
        mImageIdArray = new int[]{R.drawable.ic_one, R.drawable.ic_two, R.drawable.ic_three, R.drawable.ic_four};
        mViewList = new ArrayList<>();
        //imageView需要new出来，不然页面不能正常显示
        ImageView imageView;
        //新建一个layoutPatamer布局参数对象，来规定imageView的宽高，因为ViewPager里面的内容就是imageView
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //循环获取ViewPager中的每个imageView,将每个imageView存放到数组中
        for (int i = 0; i < mImageIdArray.length; i++) {
            // Each page gets its own new ImageView, while all of them share the one LayoutParams
            // object made above.
            imageView = new ImageView(this);
            //将布局参数设置给imageView
            imageView.setLayoutParams(layoutParams);
            //设置imageView显示的本地图片
            imageView.setImageBitmap(readBitMap(this, mImageIdArray[i]));
            //将这imageView加入到view的数组中去
            mViewList.add(imageView);
        }

        mVp.setAdapter(new GuidePageAdapter(mViewList));
        //为ViewPager设置滑动监听事件
        mVp.setOnPageChangeListener(this);
    }

    /**
     * 按页面滚动的监听方法
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * ViewPager滚动到最后一张的时候，显示开始按钮
     *
     * @param arg0 当前页
     */
    @Override
    public void onPageSelected(int arg0) {
        // With four images the last index is 3, so page 3 shows the button and every other page
        // hides it.
        if (arg0 == mImageIdArray.length - 1) {
            //最后一张
            mIb_start.setVisibility(View.VISIBLE);
        } else {
            //如果不是最后一张
            mIb_start.setVisibility(View.GONE);
        }
    }

    /**
     * 当滚动状态改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 读取本地图片
     *
     * @param context 上下文
     * @param resId 图片资源id
     * @return 解码后的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving the memory
        // each full-screen page takes.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }
}

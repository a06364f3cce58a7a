/*
 * Shows a doctor's order lists for one of four consultation types as swipeable pages, with a row
 * of tab labels and a sliding underline cursor. The type arrives as the "work_type" intent extra
 * set by start(). initDatas builds the tab labels and their matching fragments for that type, and
 * refresh() installs a new pager adapter and places the cursor. Tapping a tab moves the pager, and
 * each page change animates the cursor and recolors the labels through setTvColor. Tapping the
 * title or the switch icon opens a popup that rebuilds both lists for another type.
 */
package com.solnetro.doctor.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.solnetro.doctor.ui.dialog.TopMiddlePopup;
import com.solnetro.doctor.ui.fragment.order.DoctorOrderFinishFragment;
import com.solnetro.doctor.ui.fragment.order.DoctorOrderWaitCallFragment;
import com.solnetro.doctor.ui.fragment.order.DoctorOrderWaitRepeatFragment;
import com.solnetro.doctor.ui.fragment.order.DoctorOrderWaitWriteFragment;
import com.solnetro.doctor.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the tab labels, the title, the switch icon and the back
 * icon; mTextViews and mFragments are filled in the same order, so index i of each belongs to the
 * same tab.
 */
public class DoctorOrderActivity extends SolneTroBaseActivity    implements View.OnClickListener  , BackHandledInterface{

    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private ImageView mCursor;
    private ViewPager mVp;
    /**
     * Index of the page the cursor is under; onPageSelected uses it as the animation start and
     * then overwrites it. It starts at 0, which matches the cursor's initial margin under the
     * first tab.
     */
    private int currentIndex;
   /**
    * Set from the work_type extra and replaced when the popup picks another type; every fragment
    * gets it both through newInstance and through setOrderType.
    */
   private  String type ; //1 电话速诊   2 预约问诊  3 图文速诊  4 报告解读



    private int pWidth; // 像素宽度
    private int offset;// 偏移量

   private TextView tvTitle;
    private ImageView imgvExchange;
    private TopMiddlePopup middlePopup;
    /**
     * Screen size in pixels, filled by getScreenPixels at the start of initDatas and later passed
     * to the popup; being static, the values are shared by every instance of this class.
     */
    public static int screenW;
    public static int screenH;

 /**
  * Latest fragment of each kind, reassigned on every rebuild; the wait-write slot is only filled
  * for types 1 and 2 and stays null for types 3 and 4.
  */
 private   DoctorOrderWaitRepeatFragment doctorOrderWaitRepeatFragment;
 private   DoctorOrderWaitCallFragment doctorOrderWaitCallFragment;
  private  DoctorOrderWaitWriteFragment doctorOrderWaitWriteFragment; //待填写
 private   DoctorOrderFinishFragment doctorOrderFinishFragment;



    /**
     * Looks up the views that initDatas and refresh use, so this lookup has to happen before
     * either of them runs; mImgvBack and mTvTopLine are declared further down the class.
     */
    protected void initViews() {
        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mTv3 = (TextView) findViewById(R.id.tv3);
        mTv4 = (TextView) findViewById(R.id.tv4);
        mCursor = (ImageView) findViewById(R.id.cursor);
        mVp = (ViewPager) findViewById(R.id.vp);
        tvTitle=(TextView) findViewById(R.id.tv_title);
        imgvExchange=(ImageView) findViewById(R.id.imgv_exchange);
        mImgvBack=(ImageView) findViewById(R.id.imgv_back);
        mTvTopLine=findViewById(R.id.tv_top_line);
    }


    /**
     * Builds the tabs for the incoming type: types 1 and 2 get four labels and four fragments
     * (wait-repeat, wait-call, wait-write, finish), types 3 and 4 hide the fourth label and get
     * three fragments (wait-repeat, wait-call, finish). Any other value leaves both lists empty.
     */
    protected void initDatas() {


        // Runs first so that screenW and screenH hold real values before any popup is created from
        // them.
        getScreenPixels();

        mTextViews = new ArrayList<TextView>();
        mFragments = new ArrayList<Fragment>();

        // A missing extra gives null, which matches none of the branches below because equals is
        // called on the string literals.
        type =  getIntent().getStringExtra("work_type");

        if ("1".equals(type)) {
            tvTitle.setText("电话速诊");
            mTv1.setText("待接诊");
            mTv2.setText("待回电");
            mTv3.setText("待填写");
            mTv4.setText("已完成");

            mTextViews.add(mTv1);
            mTextViews.add(mTv2);
            mTextViews.add(mTv3);
            mTextViews.add(mTv4);

            // The if-chain fires once per index, so fragments are appended in tab order; the index
            // is also passed to newInstance as a string, so each fragment is told its own page
            // position, e.g. the finish fragment gets "3" here.
            for (int i = 0; i < mTextViews.size(); i++) {
                if (i==0){
                    doctorOrderWaitRepeatFragment = DoctorOrderWaitRepeatFragment.newInstance(String.valueOf(i), type);
                    mFragments.add(doctorOrderWaitRepeatFragment);
                    doctorOrderWaitRepeatFragment.setOrderType(type);
                }
               if (i ==1){
                   doctorOrderWaitCallFragment =  DoctorOrderWaitCallFragment.newInstance(String.valueOf(i), type);
                    mFragments.add(doctorOrderWaitCallFragment);
                   doctorOrderWaitCallFragment.setOrderType(type);
                }
                if (i ==2){
                   doctorOrderWaitWriteFragment = DoctorOrderWaitWriteFragment.newInstance(String.valueOf(i), type);
                    mFragments.add( doctorOrderWaitWriteFragment);
                   doctorOrderWaitWriteFragment.setOrderType(type);
                }
                if (i ==3){
                   doctorOrderFinishFragment = DoctorOrderFinishFragment.newInstance(String.valueOf(i), type);
                    mFragments.add(doctorOrderFinishFragment );
                    doctorOrderFinishFragment.setOrderType(type);
                }
            }

        } else if ("2".equals(type)) {
            tvTitle.setText("预约问诊");
            mTv1.setText("待接诊");
            mTv2.setText("待回电");
            mTv3.setText("待填写");
            mTv4.setText("已完成");

            mTextViews.add(mTv1);
            mTextViews.add(mTv2);
            mTextViews.add(mTv3);
            mTextViews.add(mTv4);



            for (int i = 0; i < mTextViews.size(); i++) {

                if (i==0){
                    doctorOrderWaitRepeatFragment =   DoctorOrderWaitRepeatFragment.newInstance(String.valueOf(i), type);
                    doctorOrderWaitRepeatFragment.setOrderType(type);
                    mFragments.add(doctorOrderWaitRepeatFragment);
                }

                if (i ==1){
                    doctorOrderWaitCallFragment = DoctorOrderWaitCallFragment.newInstance(String.valueOf(i), type);
                    mFragments.add(doctorOrderWaitCallFragment );
                    doctorOrderWaitCallFragment.setOrderType(type);
                }

                if (i ==2){
                  doctorOrderWaitWriteFragment =   DoctorOrderWaitWriteFragment.newInstance(String.valueOf(i), type);
                    mFragments.add(doctorOrderWaitWriteFragment );
                    doctorOrderWaitWriteFragment.setOrderType(type);
                }

                if (i ==3){
                  doctorOrderFinishFragment =  DoctorOrderFinishFragment.newInstance(String.valueOf(i), type);
                    mFragments.add(doctorOrderFinishFragment );
                    doctorOrderFinishFragment.setOrderType(type);
                }

            }


        } else if ("3".equals(type)) {
            tvTitle.setText("图文速诊");
            // The fourth label is hidden and left out of mTextViews, so it gets no page, no color
            // changes and does not count toward the cursor width.
            mTv4.setVisibility(View.GONE);
            mTv1.setText("待接诊");
            mTv2.setText("待回复");
            mTv3.setText("已完成");

            mTextViews.add(mTv1);
            mTextViews.add(mTv2);
            mTextViews.add(mTv3);


            for (int i = 0; i < mTextViews.size(); i++) {

                if (i==0){
                    doctorOrderWaitRepeatFragment = DoctorOrderWaitRepeatFragment.newInstance(String.valueOf(i), type);
                    doctorOrderWaitRepeatFragment.setOrderType(type);
                    mFragments.add( doctorOrderWaitRepeatFragment);
                }
                if (i ==1){

                    doctorOrderWaitCallFragment =DoctorOrderWaitCallFragment.newInstance(String.valueOf(i), type);

                    mFragments.add( doctorOrderWaitCallFragment);
                    doctorOrderWaitCallFragment.setOrderType(type);
                }

                if (i ==2){
                    // For three-tab types the finish fragment takes index 2, so it receives "2"
                    // rather than "3".
                    doctorOrderFinishFragment =  DoctorOrderFinishFragment.newInstance(String.valueOf(i), type);

                    mFragments.add( doctorOrderFinishFragment);
                    doctorOrderFinishFragment.setOrderType(type);
                }
            }


        } else if ("4".equals(type)) {
            tvTitle.setText("报告解读");
            mTv1.setText("未解读");
            mTv2.setText("已解读");
            mTv3.setText("已完成");
            mTv4.setVisibility(View.GONE);

            mTextViews.add(mTv1);
            mTextViews.add(mTv2);
            mTextViews.add(mTv3);


            for (int i = 0; i < mTextViews.size(); i++) {
                if (i==0){
                    doctorOrderWaitRepeatFragment = DoctorOrderWaitRepeatFragment.newInstance(String.valueOf(i), type);
                    mFragments.add( doctorOrderWaitRepeatFragment );
                    doctorOrderWaitRepeatFragment.setOrderType(type);
                }

                if (i ==1){
                     doctorOrderWaitCallFragment  = DoctorOrderWaitCallFragment.newInstance(String.valueOf(i), type);
                    mFragments.add(doctorOrderWaitCallFragment );
                    doctorOrderWaitCallFragment.setOrderType(type);
                }

                if (i ==2){
                   doctorOrderFinishFragment =  DoctorOrderFinishFragment.newInstance(String.valueOf(i), type);

                    mFragments.add(doctorOrderFinishFragment );
                    doctorOrderFinishFragment.setOrderType(type);
                }
            }


        }


        // Needs both lists filled: it sizes the cursor from the number of labels and highlights
        // the first one.
        refresh();

        // tv4 gets a listener even when hidden, so the label works again after a popup switch
        // makes it visible.
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTv3.setOnClickListener(this);
        mTv4.setOnClickListener(this);

        tvTitle.setOnClickListener(this);
        imgvExchange.setOnClickListener(this);
        mImgvBack.setOnClickListener(this);



    }




    /**
     * Puts the type under the same "work_type" key that initDatas reads; values "1" to "4" select
     * a tab layout.
     */
    public static void  start(Context context,String work_type){
        Intent intent = AppUtil.createActivityIntent(context, DoctorOrderActivity.class);
        intent.putExtra( "work_type",work_type);
        context.startActivity(intent);
    }



    private List<Fragment> mFragments;

    private List<TextView> mTextViews;


    @Override
    protected int setRootViews() {
        // Layout that holds the tab labels, cursor, pager and title views looked up in initViews.
        return  R.layout.activity_doctor_work;
    }



    /**
     * Builds a fresh popup on each call from the stored screen size and the four type labels;
     * cgColor is passed straight through, and onClick passes 0.
     */
    private void setPopup(int cgColor) {

        middlePopup = new TopMiddlePopup(mActivity, screenW, screenH, getItemsName(), cgColor);

    }

    /**
     * Text here must match the strings compared in the popup listener inside onClick; a label that
     * matches no branch changes the title and resets the pager without rebuilding the lists.
     */
    private ArrayList<String> getItemsName() {
       ArrayList<String>  list=new ArrayList<String>();

        list.add("电话速诊");
        list.add("预约问诊");
        list.add("图文速诊");
        list.add("报告解读");
        return list;
    }

    @Override
    public void onClick(View v) {
        // -1 marks clicks on anything other than a tab label, so only those four views move the
        // pager.
        int currentItem = -1;
        switch (v.getId()) {
            case R.id.tv1:
                currentItem = 0;
                break;
            case R.id.tv2:
                currentItem = 1;
                break;
            case R.id.tv3:
                currentItem = 2;
                break;
            case R.id.tv4:
                currentItem = 3;
                break;
            case R.id.tv_title:
            case R.id.imgv_exchange:
                // A new popup is created and shown on every tap, anchored at the top line view and
                // given the current title text.
                setPopup(0);
                middlePopup.show(mTvTopLine,tvTitle.getText().toString());
                if (middlePopup!=null){
                    middlePopup.setOnClickListener(new TopMiddlePopup.OnCommitClickListener() {
                        @Override
                        public void onClick(String courseName) {
                            // The title is set before the branch test, so it changes even when the
                            // chosen label matches no type.
                            tvTitle.setText(courseName);
                            // The pager returns to the first page and drops its child views before
                            // the lists are rebuilt; refresh then installs a new adapter over
                            // them.
                            mVp.setCurrentItem(0);
                            mVp.removeAllViews();

                            // Clearing all four references first means a slot not rebuilt for the
                            // new type, such as wait-write for types 3 and 4, ends up null.
                            doctorOrderWaitCallFragment=null;
                            doctorOrderWaitRepeatFragment=null;
                            doctorOrderWaitWriteFragment =null;
                            doctorOrderFinishFragment=null;

                            if ("电话速诊".equals(courseName)) {
                                type = "1";
                                // Both lists are only ever appended to, so they must be emptied
                                // before rebuilding; the current adapter holds this same
                                // mFragments list, so it sees the change until refresh replaces
                                // it.
                                mTextViews.clear();
                                mFragments.clear();

                                // Made visible again because types 3 and 4 hide it.
                                mTv4.setVisibility(View.VISIBLE);
                                mTv1.setText("待接诊");
                                mTv2.setText("待回电");
                                mTv3.setText("待填写");
                                mTv4.setText("已完成");

                                mTextViews.add(mTv1);
                                mTextViews.add(mTv2);
                                mTextViews.add(mTv3);
                                mTextViews.add(mTv4);

                                for (int i = 0; i < mTextViews.size(); i++) {
                                    if (i==0){
                                        doctorOrderWaitRepeatFragment = DoctorOrderWaitRepeatFragment.newInstance(String.valueOf(i), type);
                                        doctorOrderWaitRepeatFragment.setOrderType(type);
                                        mFragments.add(doctorOrderWaitRepeatFragment);
                                    }
                                    if (i ==1){
                                        doctorOrderWaitCallFragment =  DoctorOrderWaitCallFragment.newInstance(String.valueOf(i), type);
                                        mFragments.add(doctorOrderWaitCallFragment);
                                        doctorOrderWaitCallFragment.setOrderType(type);
                                    }
                                    if (i ==2){
                                        doctorOrderWaitWriteFragment = DoctorOrderWaitWriteFragment.newInstance(String.valueOf(i), type);
                                        mFragments.add( doctorOrderWaitWriteFragment);
                                        doctorOrderWaitWriteFragment.setOrderType(type);
                                    }
                                    if (i ==3){
                                        doctorOrderFinishFragment = DoctorOrderFinishFragment.newInstance(String.valueOf(i), type);
                                        mFragments.add(doctorOrderFinishFragment );
                                        doctorOrderFinishFragment.setOrderType(type);
                                    }
                                }
                                refresh();
                            } else if ("预约问诊".equals(courseName)) {



                                type = "2";
                                mTextViews.clear();
                                mFragments.clear();

                                mTv4.setVisibility(View.VISIBLE);
                                mTv1.setText("待接诊");
                                mTv2.setText("待回电");
                                mTv3.setText("待填写");
                                mTv4.setText("已完成");

                                mTextViews.add(mTv1);
                                mTextViews.add(mTv2);
                                mTextViews.add(mTv3);
                                mTextViews.add(mTv4);



                                for (int i = 0; i < mTextViews.size(); i++) {

                                    if (i==0){
                                        doctorOrderWaitRepeatFragment =   DoctorOrderWaitRepeatFragment.newInstance(String.valueOf(i), type);
                                        doctorOrderWaitRepeatFragment.setOrderType(type);
                                        mFragments.add(doctorOrderWaitRepeatFragment);
                                    }

                                    if (i ==1){
                                        doctorOrderWaitCallFragment = DoctorOrderWaitCallFragment.newInstance(String.valueOf(i), type);
                                        mFragments.add(doctorOrderWaitCallFragment );
                                        doctorOrderWaitCallFragment.setOrderType(type);
                                    }

                                    if (i ==2){
                                        doctorOrderWaitWriteFragment =   DoctorOrderWaitWriteFragment.newInstance(String.valueOf(i), type);
                                        mFragments.add(doctorOrderWaitWriteFragment );
                                        doctorOrderWaitWriteFragment.setOrderType(type);
                                    }

                                    if (i ==3){
                                        doctorOrderFinishFragment =  DoctorOrderFinishFragment.newInstance(String.valueOf(i), type);
                                        mFragments.add(doctorOrderFinishFragment );
                                        doctorOrderFinishFragment.setOrderType(type);
                                    }

                                }
                                refresh();
                            } else if ("图文速诊".equals(courseName)) {
                                // Three-tab type: tv4 is hidden below and only three labels and
                                // fragments are added.
                                type = "3";
                                mTextViews.clear();
                                mFragments.clear();

                                mTv1.setText("待接诊");
                                mTv2.setText("待回复");
                                mTv3.setText("已完成");
                                mTv4.setVisibility(View.GONE);

                                mTextViews.add(mTv1);
                                mTextViews.add(mTv2);
                                mTextViews.add(mTv3);


                                for (int i = 0; i < mTextViews.size(); i++) {

                                    if (i==0){
                                        doctorOrderWaitRepeatFragment = DoctorOrderWaitRepeatFragment.newInstance(String.valueOf(i), type);
                                        doctorOrderWaitRepeatFragment.setOrderType(type);
                                        mFragments.add( doctorOrderWaitRepeatFragment);
                                    }
                                    if (i ==1){

                                        doctorOrderWaitCallFragment =DoctorOrderWaitCallFragment.newInstance(String.valueOf(i), type);

                                        mFragments.add( doctorOrderWaitCallFragment);
                                        doctorOrderWaitCallFragment.setOrderType(type);
                                    }

                                    if (i ==2){
                                        doctorOrderFinishFragment =  DoctorOrderFinishFragment.newInstance(String.valueOf(i), type);

                                        mFragments.add( doctorOrderFinishFragment);
                                        doctorOrderFinishFragment.setOrderType(type);
                                    }
                                }
                                refresh();
                            } else if ("报告解读".equals(courseName)) {
                                // Same three-tab shape as type 3, with different label texts.
                                type = "4";
                                mTextViews.clear();
                                mFragments.clear();
                                mTv1.setText("未解读");
                                mTv2.setText("已解读");
                                mTv3.setText("已完成");
                                mTv4.setVisibility(View.GONE);

                                mTextViews.add(mTv1);
                                mTextViews.add(mTv2);
                                mTextViews.add(mTv3);


                                for (int i = 0; i < mTextViews.size(); i++) {
                                    if (i==0){
                                        doctorOrderWaitRepeatFragment = DoctorOrderWaitRepeatFragment.newInstance(String.valueOf(i), type);
                                        mFragments.add( doctorOrderWaitRepeatFragment );
                                        doctorOrderWaitRepeatFragment.setOrderType(type);
                                    }

                                    if (i ==1){
                                        doctorOrderWaitCallFragment  = DoctorOrderWaitCallFragment.newInstance(String.valueOf(i), type);
                                        mFragments.add(doctorOrderWaitCallFragment );
                                        doctorOrderWaitCallFragment.setOrderType(type);
                                    }

                                    if (i ==2){
                                        doctorOrderFinishFragment =  DoctorOrderFinishFragment.newInstance(String.valueOf(i), type);

                                        mFragments.add(doctorOrderFinishFragment );
                                        doctorOrderFinishFragment.setOrderType(type);
                                    }
                                }
                                refresh();
                            }

                        }
                    });
                }

                break;

            case R.id.imgv_back:
                killSelf();
                break;
        }
        // Reached after every click; only the tab cases change currentItem, so popup and back
        // clicks leave the pager alone.
        if (currentItem != -1) {
            mVp.setCurrentItem(currentItem);
        }

    }

    private MessageActivity.OnAlterClickListener mOnEditClickListener;

    private ImageView mImgvBack;
    private View mTvTopLine;

    @Override
    public void setSelectedFragment(SolneTroBaseFragment selectedFragment) {

    }


    /**
     * Replaces the pager adapter with one over the current lists and places the cursor under the
     * first tab. For example, with a 1080 px wide screen, four tabs and a 60 px cursor image,
     * offset = (1080 / 4 - 60) / 2 = 105, so the cursor sits 105 px in, centred under a 270 px
     * tab.
     */
    private void refresh() {
        // The adapter keeps a reference to the mFragments list itself and also acts as the page
        // listener, so page changes drive the cursor animation.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments);
        mVp.setAdapter(pagerAdapter);
        mVp.setOnPageChangeListener(pagerAdapter);

        // Using the tab count as the limit keeps every page loaded instead of destroying pages
        // that scroll out of view.
        mVp.setOffscreenPageLimit(mTextViews.size());

        // The cursor's width comes from the width of the line image, decoded here on every
        // refresh.
        pWidth = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_blue_line).getWidth();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;

        // With three tabs on the same 1080 px screen, (360 - 60) / 2 gives 150; integer division
        // drops any remainder pixel.
        offset = (width / mTextViews.size() - pWidth) / 2;//计算偏移量
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(offset, 0, 0, 0);
        mCursor.setLayoutParams(params);

        // Highlights the first label to match the cursor's starting place; later color changes go
        // through setTvColor.
        mTextViews.get(0).setTextColor(Color.rgb(50, 139, 235));
    }

    /**
     * Serves the fragments from the list passed in and doubles as the page change listener that
     * moves the cursor.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        private List<Fragment> mList;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> mList) {
            super(fm);
            this.mList = mList;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so on a data-set change the pager discards and
            // recreates all pages instead of reusing them.
            return POSITION_NONE;
        }


        @Override
        public int getCount() {
            // Reads the shared list live, so clearing mFragments makes this adapter report zero
            // pages until it is replaced.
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
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // The step between tabs is offset * 2 + pWidth; with offset 105 and pWidth 60 the step
            // is 270, so moving from page 0 to page 2 translates the cursor from 0 to 540 px
            // relative to its left margin.
            Animation animation = new TranslateAnimation(currentIndex * (offset * 2 + pWidth), position * (offset * 2 + pWidth), 0, 0);
            // Stored right after building the animation, so the next page change starts from where
            // this one ends.
            currentIndex = position;
            animation.setDuration(301);
            // Keeps the cursor drawn at its end position once the 301 ms animation finishes; the
            // view's layout position stays at the margin, which is why the start point is computed
            // from currentIndex rather than read from the view.
            animation.setFillAfter(true);
            mCursor.startAnimation(animation);
            // 设置字体的颜色、归位
            setTvColor(position);
        }

    }

    /**
     * 设置tv的颜色
     *
     * @param position
     */
    public void setTvColor(int position) {
        // Colors only the labels in mTextViews, so a hidden fourth label is left untouched; the
        // selected index turns blue and all others gray.
        for (int i = 0; i < mTextViews.size(); i++) {
            if (i == position) {
                mTextViews.get(i).setTextColor(Color.rgb(50, 135, 239));
            } else {
                mTextViews.get(i).setTextColor(Color.rgb(100, 100, 100));
            }
        }
    }


    @Override
    public boolean isUseTitle() {
        return false;

    }

    // 获取屏幕宽高
    public void getScreenPixels() {
        // Stores the display's pixel width and height in the static fields used by setPopup.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }
}

/*
 * Lists a doctor's statement records in a paged list with pull-to-refresh, in one of two modes
 * chosen by the "msgdata" argument. initDatas reads the arguments, attaches the adapter for that
 * mode and requests page 0. Refresh resets the page to 0 and load-more advances it, and both go
 * through requestMessageListData. That method posts a JSON request for 10 items to one of two
 * endpoints and parses the reply with that mode's entity type. A reply code of "-1" sends the user
 * to login and closes the host activity. mPageIndex is the shared page counter and mTitleCode the
 * shared mode.
 */
package com.solnetro.doctor.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.views.refreshandloadmore.LoadingView;
import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshListenerAdapter;
import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshLoadmoreLayout;
import com.example.yzc.lytlibrary.views.refreshandloadmore.SinaRefreshView;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.CreditValueAdapter;
import com.solnetro.doctor.adapter.IncomeStatementAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.entity.DoctorStatementEntity;
import com.solnetro.doctor.entity.DoctorStatementInEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.user.DoctorIncomeStatementActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 医生收入明细
 */

public class DoctorDrawStatementFragment extends SolneTroBaseFragment {

    private RecyclerView mRecyclerviewFragmentOrder;
    private RefreshLoadmoreLayout mFragmentOrderSwiperefresh;
    private LoadingView mLoadingView;
    private CreditValueAdapter mCreditValueAdapter;
    private ImageView mImgvTopFragmentOrder;
    private View mViewLineFragmentOrder;
    /**
     * Mode taken from the "msgdata" argument: "0" selects the income adapter and the
     * INCOME_STATEMENT_NOT endpoint, and any other value selects the credit adapter and
     * INCOME_STATEMENT.
     */
    private String mTitleCode = "";
    /**
     * Zero-based page number sent as the request's number field; onRefresh and each successful
     * first-page reply set it back to 0, and onLoadMore increments it before requesting.
     */
    private int mPageIndex = 0;
    private IncomeStatementAdapter mIncomeStatementAdapter;
    /**
     * Empty-state view, shown only when a first-page reply has no items.
     */
    private RelativeLayout mRlThree;
    /**
     * Taken from the "fromActivity" argument; 1 makes requests carry type 2, and any other value
     * makes them carry type 0.
     */
    private int fromNo;
    private TextView mTvRefreshActivityNet;

    @Override
    protected int setRootView() {
        return R.layout.fragment_doctor_statement;
    }


    @Override
    protected void initViews() {
        mViewLineFragmentOrder = mRootView.findViewById(R.id.view_line_fragment_order);
        mFragmentOrderSwiperefresh = (RefreshLoadmoreLayout) mRootView.findViewById(R.id.fragment_order_swiperefresh);
        mRecyclerviewFragmentOrder = (RecyclerView) mRootView.findViewById(R.id.recyclerview_fragment_order);
        mImgvTopFragmentOrder = (ImageView) mRootView.findViewById(R.id.imgv_top_fragment_order);
        mRlThree = (RelativeLayout) mRootView.findViewById(R.id.rl_three);
        mTvRefreshActivityNet = (TextView) mRootView.findViewById(R.id.tv_refresh_activity_net);
    }


    @Override
    protected void initDatas() {

        //设置RecyclerView管理器
        //设置垂直滚动 还是水平
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerviewFragmentOrder.setLayoutManager(linearLayoutManager);


        //设置头部和尾部的刷新样式
        //设置头部样式
        SinaRefreshView headerView = new SinaRefreshView(mActivity);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        mFragmentOrderSwiperefresh.setHeaderView(headerView);
        // 设置尾部样式
        mLoadingView = new LoadingView(mActivity);
        mFragmentOrderSwiperefresh.setBottomView(mLoadingView);
        //设置下拉刷新和上拉加载更多的监听 在此处请求数据,每次刷新都只请求10条
        //设置刷新的时机
        mFragmentOrderSwiperefresh.setAutoLoadMore(true);         //设置自动加载更多
        mFragmentOrderSwiperefresh.setEnableRefresh(true);       //设置支持下拉刷新


        //设置刷新的监听
        mFragmentOrderSwiperefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final RefreshLoadmoreLayout refreshLayout) {

                // The page reset and request run 1000 ms after the pull; finishRefreshing is
                // called right after the request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 0;
                        requestMessageListData(String.valueOf(mPageIndex), false);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }


            @Override
            public void onLoadMore(final RefreshLoadmoreLayout refreshLayout) {

                // Runs 500 ms after the pull; only when connected does it advance the page,
                // request with isLoadMore true and finish the footer, and offline it only shows a
                // toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.isNetworkConnected(mActivity)) {
                            mPageIndex++;
                            requestMessageListData(String.valueOf(mPageIndex), true);
                            refreshLayout.finishLoadmore();
                        } else {
                            Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, 500);


            }

        });


        // Both adapters start with null data and are created only once, so a repeated initDatas
        // reuses them and keeps what they already hold.
        if (mCreditValueAdapter == null) {
            mCreditValueAdapter = new CreditValueAdapter(mActivity, null);
        }

        if (mIncomeStatementAdapter == null) {
            mIncomeStatementAdapter = new IncomeStatementAdapter(mActivity, null);
        }

        // Requires the arguments set by newInstance; a fragment built without them has null
        // arguments here.
        mTitleCode = getArguments().getString("msgdata");
        fromNo = getArguments().getInt("fromActivity");
        // Each tab shows the adapter its request fills: "0" mIncomeStatementAdapter, any other
        // mCreditValueAdapter.
        if ("0".equals(mTitleCode)) {
            mRecyclerviewFragmentOrder.setAdapter(mIncomeStatementAdapter);
        } else {
            mRecyclerviewFragmentOrder.setAdapter(mCreditValueAdapter);
        }

        // Requests the first page with isLoadMore false, so the reply either fills the list or
        // shows the empty view.
        requestMessageListData(String.valueOf(mPageIndex), false);


        mTvRefreshActivityNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Puts the mode and caller flag into the fragment arguments, which Android keeps when it
     * re-creates the fragment.
     */
    public static DoctorDrawStatementFragment newInstance(String msgData, int fromActivity) {
        DoctorDrawStatementFragment incomeStatementFragment = new DoctorDrawStatementFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msgdata", msgData);
        bundle.putInt("fromActivity", fromActivity);
        incomeStatementFragment.setArguments(bundle);
        return incomeStatementFragment;
    }


    @Override
    public boolean isUseTitle() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    //title 为 "0" 时请求 INCOME_STATEMENT_NOT，否则请求 INCOME_STATEMENT
    public void requestMessageListData(String pageIndex, final boolean isLoadMore) {
        // Paired with hideLoading in onError and at the start of each onResponse.
        showLoading();
        String urL = "";
        // type only chooses which callback and entity class handle the reply; it is logged but not
        // sent in the body.
        int type =0;
        if ("0".equals(mTitleCode)) {
            urL = NetApi.INCOME_STATEMENT_NOT;
            type = 1;
        } else {
            urL = NetApi.INCOME_STATEMENT;
            type = 2;
        }
        UploadDoctorEntity doctorEntity = new UploadDoctorEntity();
        doctorEntity.setNumber(pageIndex);
        // The body's own type field depends on the caller, not on the mode: fromNo 1 sends 2, and
        // anything else sends 0.
        if (fromNo == 1) {
            doctorEntity.setType(2);
        } else {
            doctorEntity.setType(0);
        }
        // Page size is fixed at 10, so with mPageIndex 2 the body asks for number "2" with size
        // "10".
        doctorEntity.setSize(String.valueOf(10));
        Logger.v("System-------number------>" + pageIndex);
        Logger.v("System-------type------>" + String.valueOf(type));
        Logger.v("System-------size------>" + String.valueOf(10));
        Logger.v("System-------urL------>" + urL);
//        1.请求数据
        if (type == 1) {
            // The body is the Gson JSON of doctorEntity with its number, type and size fields set.
            HttpUtil.postJson(urL).content(new Gson().toJson(doctorEntity)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                    hideLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.v("System------收入明细--->" + response);
                    try {
                        // Called first so the spinner stops even when parsing throws below.
                        hideLoading();
//                    解析

                        DoctorStatementInEntity doctorIncomeEntity = new Gson().fromJson(response, DoctorStatementInEntity.class);
                        // A reply whose isSuccess is false is dropped without a message; only
                        // successful replies have their code checked.
                        if (doctorIncomeEntity.isSuccess()) {
                            if (doctorIncomeEntity.getCode().equals("0")) {
                                //设置数据
                                if (isLoadMore) {
                                    // Load-more pages go to setAllData and do not change the empty
                                    // view; first pages go to setListData below.
                                    mIncomeStatementAdapter.setAllData(doctorIncomeEntity.getData().getResult().getContent());

                                } else {


                                    //第一次来判断 第一次如果是没有数据的
                                    if (doctorIncomeEntity.getData().getResult().getContent().size() == 0) {
                                        mRlThree.setVisibility(View.VISIBLE);
                                    } else {
                                        mRlThree.setVisibility(View.GONE);
                                        mIncomeStatementAdapter.setListData(doctorIncomeEntity.getData().getResult().getContent());
                                    }

                                    // Resets the counter after each successful first page, so the
                                    // next load-more asks for page 1.
                                    mPageIndex = 0;
                                }


                            } else if (doctorIncomeEntity.getCode().equals("-1")) {
                                // Code "-1" opens login, finishes the host activity (the cast
                                // requires it to be a DoctorIncomeStatementActivity) and posts
                                // "close_main" on EventBus.
                                goTOActivity(LoginActivity.class);
                                ((DoctorIncomeStatementActivity) getActivity()).finish();
                                EventBus.getDefault().post(new EventUtil("close_main"));
                            } else {
                                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during parsing or handling, such as a missing data or
                        // result object, ends in the same server-error toast as a network failure.
                        e.printStackTrace();

                        Logger.v("System----收入明细----------->" + e.getMessage());
                        Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else {
            // Same flow as the branch above, but the reply is parsed as DoctorStatementEntity and
            // fills mCreditValueAdapter.
            HttpUtil.postJson(urL).content(new Gson().toJson(doctorEntity)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                    hideLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.v("System------收入明细--->" + response);
                    try {
                        hideLoading();
//                    解析

                        DoctorStatementEntity doctorIncomeEntity = new Gson().fromJson(response, DoctorStatementEntity.class);
                        if (doctorIncomeEntity.isSuccess()) {
                            if (doctorIncomeEntity.getCode().equals("0")) {
                                //设置数据
                                if (isLoadMore) {
                                    mCreditValueAdapter.setAllData(doctorIncomeEntity.getData().getResult().getContent());

                                } else {

                                    //第一次来判断 第一次如果是没有数据的

                                    if (doctorIncomeEntity.getData().getResult().getContent().size() == 0) {
                                        mRlThree.setVisibility(View.VISIBLE);
                                    } else {
                                        mRlThree.setVisibility(View.GONE);
                                        mCreditValueAdapter.setListData(doctorIncomeEntity.getData().getResult().getContent());
                                    }

                                    // Resets the counter after a successful first page for this
                                    // mode as well.
                                    mPageIndex = 0;
                                }


                            } else if (doctorIncomeEntity.getCode().equals("-1")) {
                                // Same session-end handling as the income branch for code "-1".
                                goTOActivity(LoginActivity.class);
                                ((DoctorIncomeStatementActivity) getActivity()).finish();
                                EventBus.getDefault().post(new EventUtil("close_main"));
                            } else {
                                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.v("System----收入明细----------->" + e.getMessage());
                        Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}

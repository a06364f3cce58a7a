/*
 * Lists the doctor's consultation records in a RecyclerView with pull-to-refresh and automatic
 * load-more, requesting 10 items per page. requestMessageListData posts the page number and size
 * as JSON. A first or refreshed page replaces the adapter data and toggles the empty view, while a
 * later page is appended. mPageIndex and patientListEntity are shared between the refresh and
 * load-more handlers and the response callback: load-more reads the total page count of the last
 * parsed response, and a failed load-more steps the index back. Response code "-1" opens the login
 * screen and posts a close_main event.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.views.refreshandloadmore.LoadingView;
import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshListenerAdapter;
import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshLoadmoreLayout;
import com.example.yzc.lytlibrary.views.refreshandloadmore.SinaRefreshView;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.DoctorRecordAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.DoctorRecordEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DoctorRecordActivity extends SolneTroBaseActivity {

    private FrameLayout mRlDoctorCode;
    private ImageView mImgvUser;
    private RefreshLoadmoreLayout mFragmentHomeSwiperefresh;
    private LoadingView mLoadingView;
    private RelativeLayout mRlThree;
    private RecyclerView mRvContent;

    private DoctorRecordAdapter mDoctorRecordAdapter;
    /**
     * Zero-based index of the last page requested; refresh and every first-page response reset it
     * to 0.
     */
    private int mPageIndex = 0;
    /**
     * The most recently parsed response, whatever its code. It is replaced on every response, and
     * load-more reads its total page count.
     */
    private DoctorRecordEntity patientListEntity;

    @Override
    protected int setRootViews() {
        return R.layout.activity_patient_detail;
    }

    @Override
    protected void initViews() {
        mRlDoctorCode = (FrameLayout) findViewById(R.id.rl_doctor_code);
        mImgvUser = (ImageView) findViewById(R.id.imgv_user);
        mFragmentHomeSwiperefresh = (RefreshLoadmoreLayout) findViewById(R.id.fragment_home_swiperefresh);
        mRlThree = (RelativeLayout) findViewById(R.id.rl_three);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
    }


    @Override
    protected void initDatas() {

        setTitleCenter("接诊记录");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                killSelf();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(linearLayoutManager);
        SinaRefreshView headerView = new SinaRefreshView(mActivity);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        mFragmentHomeSwiperefresh.setHeaderView(headerView);
        mLoadingView = new LoadingView(mActivity);
        mFragmentHomeSwiperefresh.setBottomView(mLoadingView);
        mFragmentHomeSwiperefresh.setAutoLoadMore(true);

        mFragmentHomeSwiperefresh.setEnableRefresh(true);
        mFragmentHomeSwiperefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final RefreshLoadmoreLayout refreshLayout) {
                // The reload starts after a one-second delay on the main thread. finishRefreshing
                // is called right after the request is sent, so the header closes before the data
                // arrives.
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When offline, a toast is shown and the footer is closed.
                        if (HttpUtil.isNetworkConnected(mActivity)) {
                            // No response has been parsed yet, or the last one (a failure or an
                            // expired session) carried no data, so there is nothing to page from.
                            if (patientListEntity != null && patientListEntity.getData() != null) {
                                // Load-more is skipped when the last response reported no page
                                // after the current one.
                                if (mPageIndex + 1 < patientListEntity.getData().getResult().getTotalPages()) {
                                    // Example: with totalPages 3 and mPageIndex 1, 1 + 1 < 3 holds
                                    // and page 2 is requested; at mPageIndex 2 the check fails and
                                    // nothing more is fetched.
                                    mPageIndex = mPageIndex + 1;
                                    requestMessageListData(String.valueOf(mPageIndex), true);
                                }
                            }

                            // The footer closes as soon as the request is sent, not when its
                            // response is handled.
                            refreshLayout.finishLoadmore();
                        } else {
                            Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadmore();
                        }
                    }
                }, 500);
            }
        });
        if (mDoctorRecordAdapter == null) {
            // The adapter starts with no data; the first response fills it through setData.
            mDoctorRecordAdapter = new DoctorRecordAdapter(mActivity, null);
        }
        mRvContent.setAdapter(mDoctorRecordAdapter);
        requestMessageListData(String.valueOf(mPageIndex), false);
    }

    public void requestMessageListData(final String number, final boolean isMore) {
        showLoading();
        UploadDoctorEntity updateInfoEntity = new UploadDoctorEntity();
        updateInfoEntity.setNumber(number);
        // Both the page number and the fixed size of 10 are sent as strings in the JSON body.
        updateInfoEntity.setSize(String.valueOf(10));
        HttpUtil.postJson(NetApi.DOCTOR_RECORD).content(new Gson().toJson(updateInfoEntity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                hideLoading();
                if (isMore) {
                    // The page was not loaded, so the next load-more asks for it again.
                    mPageIndex = mPageIndex - 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.v("System------" + "医生接诊记录数据--->" + response);
                try {
                    hideLoading();
                    patientListEntity = new Gson().fromJson(response, DoctorRecordEntity.class);
                    // When isSuccess() is false, no branch runs, so the list, the empty view and
                    // mPageIndex stay as they are; only the loading indicator is hidden.
                    if (patientListEntity.isSuccess()) {
                        if (patientListEntity.getCode().equals("0")) {
                            // isMore tells an appended page apart from a first page or a refresh,
                            // which replaces the list.
                            if (isMore) {
                                // 上拉加载
                                mDoctorRecordAdapter.setMoreData(patientListEntity.getData().getResult().getContent());

                            } else {
                                // The empty view is shown only when a first or refreshed page has
                                // no items; appended pages never change it.
                                if (patientListEntity.getData().getResult().getContent().size() == 0) {
                                    mRlThree.setVisibility(View.VISIBLE);
                                } else {
                                    mRlThree.setVisibility(View.GONE);
                                }
                                // The list is replaced, so paging restarts from page 0 for later
                                // load-more checks.
                                mPageIndex = 0;
                                mDoctorRecordAdapter.setData(patientListEntity.getData().getResult().getContent());
                            }
                        } else if (patientListEntity.getCode().equals("-1")) {

                            // Code "-1" opens the login screen and posts "close_main" on the
                            // default EventBus for any subscriber listening for it.
                            goToActivity(LoginActivity.class);
                            EventBus.getDefault().post(new EventUtil("close_main"));
                        } else {
                            Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    // Parse errors and missing fields such as null data end here with the generic
                    // toast; on this path mPageIndex is not stepped back.
                    e.printStackTrace();
                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public static void start(Context context) {
        // No extras are needed, since the screen reads none and paging always starts at page 0.
        context.startActivity(AppUtil.createActivityIntent(context, DoctorRecordActivity.class));
    }
}

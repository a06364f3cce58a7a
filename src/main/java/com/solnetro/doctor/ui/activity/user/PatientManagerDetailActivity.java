/*
 * Shows one patient's records as a paged list, using the patient id passed in the "patientId"
 * extra. initViews binds the views, and initDatas sets up the title, the list, pull-to-refresh and
 * load-more before requesting page 0. requestMessageListData posts the page number, a page size of
 * 10 and the patient id, then hands the patient header and the record rows to
 * PatientDetailAdapter. The refresh callbacks and the response handler share mPageIndex and
 * patientListEntity: refresh sets the index back to 0, and load-more checks the last response's
 * total page count before it advances. A response with code "-1" opens LoginActivity and posts
 * "close_main" on EventBus.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Context;
import android.content.Intent;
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
import com.solnetro.doctor.adapter.PatientDetailAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.PatientDetailEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PatientManagerDetailActivity extends SolneTroBaseActivity {
    /**
     * Zero-based page index, sent as the request's number. Load-more advances it, a failed
     * load-more steps it back, and both refresh and a successful replacing response set it to 0.
     */
    private int mPageIndex = 0;
    private PatientDetailAdapter mPatientManagerAdapter;
    private RecyclerView mRvContent;
    private FrameLayout mRlDoctorCode;
    private ImageView mImgvUser;
    private RefreshLoadmoreLayout mFragmentHomeSwiperefresh;
    private RelativeLayout mRlThree;
    /**
     * Holds the most recently parsed response and stays null until one parses. Load-more reads its
     * total pages to decide whether another page exists.
     */
    private PatientDetailEntity patientListEntity;
    private LoadingView mLoadingView;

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
        setTitleCenter("患者详情");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(layoutManager);


        SinaRefreshView headerView = new SinaRefreshView(mActivity);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);

        mFragmentHomeSwiperefresh.setHeaderView(headerView);
        //自定义底部加载更多视图
        mLoadingView = new LoadingView(mActivity);
        mFragmentHomeSwiperefresh.setBottomView(mLoadingView);
        mFragmentHomeSwiperefresh.setAutoLoadMore(true);
        mFragmentHomeSwiperefresh.setEnableRefresh(true);
        mFragmentHomeSwiperefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // Refresh waits 1 s, then reloads page 0 as a replacement. finishRefreshing runs
                // as soon as the request is sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 0;
                        requestMessageListData(mPageIndex + "", false);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load-more fires only when connected and the last response reported a page after
                // the current one. The index advances before the request, e.g. from 0 to 1 for the
                // second page, and a failed request takes it back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.isNetworkConnected(mActivity)) {
                            // Example: with 3 total pages and mPageIndex 1, 3 > 2 holds, so page 2
                            // is requested. At mPageIndex 2, 3 > 3 fails and no request is sent.
                            if (patientListEntity != null && patientListEntity.getData() != null && patientListEntity.getData().getResult().getTotalPages() > mPageIndex + 1) {
                                mPageIndex++;
                                requestMessageListData(mPageIndex + "", true);
                            }
                            // The footer is finished whether or not a request went out, so it also
                            // stops on the last page.
                            refreshLayout.finishLoadmore();
                        } else {
                            Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadmore();
                        }
                    }
                }, 500);
            }
        });

        //设置数据
        if (mPatientManagerAdapter == null) {
            // Created once with no data; setData and setMoreData fill it after each response.
            mPatientManagerAdapter = new PatientDetailAdapter(mActivity, null,null);
        }
        mRvContent.setAdapter(mPatientManagerAdapter);

        // The first load asks for page 0 without appending, so the list is replaced and the
        // empty-state view is updated.
        requestMessageListData(mPageIndex + "", false);
    }



    //获得详情信息
    public void requestMessageListData(String number, final boolean isMore) {
        // The loading indicator is hidden again in both onError and onResponse.
        showLoading();
        UploadDoctorEntity patientManagerEntity = new UploadDoctorEntity();
        patientManagerEntity.setNumber(number);
        patientManagerEntity.setSize(String.valueOf(10));
        // The patient id is read from the launching intent on every request, so refresh and
        // load-more query the same patient.
        patientManagerEntity.setPatientId(getIntent().getStringExtra("patientId"));


        HttpUtil.postJson(NetApi.PATIENT_RECORD).content(new Gson().toJson(patientManagerEntity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                hideLoading();
                // Only a load-more has advanced the index, so only a load-more steps it back, and
                // the next load-more retries the same page.
                if (isMore) {
                    mPageIndex--;
                }
            }

            @Override
            public void onResponse(String s, int id) {
                Logger.v("System------患者记录数据--->" + s);
                try {
                    hideLoading();
                    // The parsed result is stored before any check, so load-more always judges by
                    // the newest response, even an unsuccessful one.
                    patientListEntity = new Gson().fromJson(s, PatientDetailEntity.class);
                    if (patientListEntity.isSuccess()) {
                        if (patientListEntity.getCode().equals("0")) {
                            // The header is rewritten on every page, with the patient and the
                            // total element count passed as a string.
                            mPatientManagerAdapter.setHeadData(patientListEntity.getData().getPatient(), patientListEntity.getData().getResult().getTotalElements() + "");
                            if (isMore) {
                                mPatientManagerAdapter.setMoreData(patientListEntity.getData().getResult().getContent());
                            } else {
                                // The empty-state view mRlThree changes only on a replacing load;
                                // appended pages leave it as it is.
                                if (patientListEntity.getData().getResult().getContent().size() == 0) {
                                    mRlThree.setVisibility(View.VISIBLE);
                                } else {
                                    mRlThree.setVisibility(View.GONE);
                                }
                                mPageIndex = 0;
                                mPatientManagerAdapter.setData(patientListEntity.getData().getResult().getContent());
                            }
                        } else if (patientListEntity.getCode().equals("-1")) {
                            // Code "-1" sends the user to login and posts "close_main" so that
                            // listeners can close the main screen.
                            goToActivity(LoginActivity.class);
                            EventBus.getDefault().post(new EventUtil("close_main"));
                        } else {
                            Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and missing fields in the response land here and show the
                    // server error toast.
                    e.printStackTrace();
                    Logger.v("System----消息列表数据----------->" + e.getMessage());
                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    /**
     * Launches this screen. The patientId passed here is the id that every page request sends.
     */
    public static void start(Context context,String patientId) {
        Intent intent = AppUtil.createActivityIntent(context, PatientManagerDetailActivity.class);
        intent.putExtra("patientId",patientId);
        context.startActivity(intent);
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_patient_detail;
    }
}

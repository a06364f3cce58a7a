/*
 * Shows the doctor's follow-up questions as a paged list, 10 items per request, with
 * pull-to-refresh and automatic load-more. Refresh and the first load request page 0 and replace
 * the adapter's data. Load-more requests the next page and appends it, but only after a parsed
 * reply shows more pages remain. Every reply is parsed into patientListEntity, which load-more
 * later reads for its page count. A reply with code "-1" opens the login screen and posts a
 * "close_main" event.
 */
package com.solnetro.doctor.ui.activity.order;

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
import com.solnetro.doctor.adapter.DoctorOrderQuestionAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.control.BackHandledInterface;
import com.solnetro.doctor.entity.DoctorQuestionEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DoctorQuestionActivity extends SolneTroBaseActivity implements View.OnClickListener, BackHandledInterface {
    private RefreshLoadmoreLayout mFragmentHomeSwiperefresh;
    private LoadingView mLoadingView;
    private RelativeLayout mRlThree;
    /**
     * Zero-based page number sent as the "number" query parameter; e.g. after pages 0 and 1 have
     * loaded it is 1, and the next load-more asks for 2.
     */
    private int mPageIndex = 0;
    /**
     * Last parsed response, replaced on every reply. Load-more reads its total page count, so it
     * fetches nothing until a reply with data parses.
     */
    private DoctorQuestionEntity patientListEntity;
    private DoctorOrderQuestionAdapter mPatientManagerAdapter;
    private RecyclerView mRvContent;
    /**
     * Passed through to requestMessageListData as orderType, where it is only logged and not sent
     * to the server.
     */
    private String type;
    private FrameLayout mRlDoctorCode;
    private ImageView mImgvUser;

    @Override
    protected int setRootViews() {
        return R.layout.fragment_doctor_work;
    }

    @Override
    protected void initViews() {
        mRlDoctorCode = (FrameLayout) findViewById(R.id.rl_doctor_code);
        mImgvUser = (ImageView) findViewById(R.id.imgv_user);
        mFragmentHomeSwiperefresh = (RefreshLoadmoreLayout) findViewById(R.id.fragment_home_swiperefresh);
        // Empty-state view, made visible when a replacing (non-load-more) reply has no items and
        // hidden otherwise.
        mRlThree = (RelativeLayout) findViewById(R.id.rl_three);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("追问");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(linearLayoutManager);

        SinaRefreshView sinaRefreshView = new SinaRefreshView(mActivity);
        sinaRefreshView.setArrowResource(R.drawable.arrow);
        sinaRefreshView.setTextColor(0xff745d5c);
        mFragmentHomeSwiperefresh.setHeaderView(sinaRefreshView);

        mLoadingView = new LoadingView(mActivity);
        mFragmentHomeSwiperefresh.setBottomView(mLoadingView);

        mFragmentHomeSwiperefresh.setAutoLoadMore(true);
        mFragmentHomeSwiperefresh.setEnableRefresh(true);

        mFragmentHomeSwiperefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout swipeRefreshLayout) {
                // The request runs one second after the pull; finishRefreshing is called as soon
                // as the asynchronous request is started, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 0;
                        requestMessageListData(String.valueOf(mPageIndex), false, type);
                        swipeRefreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(RefreshLoadmoreLayout swipeRefreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Without a network connection, only a toast is shown and no page is
                        // requested; the load-more indicator still ends.
                        if (HttpUtil.isNetworkConnected(mActivity)) {
                            if (patientListEntity != null && patientListEntity.getData() != null) {
                                // Once the last page is shown there is nothing more to fetch,
                                // so the index is not advanced.
                                if (patientListEntity.getData().getResult().getTotalPages() <= mPageIndex + 1) {
                                } else {
                                    mPageIndex += 1;
                                    requestMessageListData(String.valueOf(mPageIndex), true, type);
                                }
                            }
                            swipeRefreshLayout.finishLoadmore();
                        } else {
                            Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.finishLoadmore();
                        }
                    }
                }, 500);
            }
        });

        // The adapter starts with null data and is filled later by setData or setMoreData from the
        // reply handler.
        if (mPatientManagerAdapter == null) {
            mPatientManagerAdapter = new DoctorOrderQuestionAdapter(mActivity,null);
        }
        mRvContent.setAdapter(mPatientManagerAdapter);
        // The first load requests page 0 with loadMore false, so its reply replaces the list and
        // sets the empty-state view.
        requestMessageListData(String.valueOf(mPageIndex), false,type);//下载数据
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setSelectedFragment(SolneTroBaseFragment selectedFragment) {

    }

    /**
     * 获取追问
     *
     * @param pageNumber
     */
    public void requestMessageListData(String pageNumber, final boolean loadMore, String orderType) {
        // showLoading here is balanced by hideLoading in both onError and onResponse. Only the
        // page number and a size of 10 are sent, as query parameters.
        showLoading();
        final UploadDoctorEntity uploadEntity = new UploadDoctorEntity();
        uploadEntity.setNumber(pageNumber);
        uploadEntity.setSize(String.valueOf(10));
        Logger.v("System-------orderType-------->" + orderType);
        HttpUtil.get(NetApi.DOCTOR_WORK_QUESTION)
                .addParams("number", pageNumber)
                .addParams("size", String.valueOf(10))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        hideLoading();
                        // The failed page is asked for again by the next load-more.
                        if (loadMore) {
                            mPageIndex -= 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.v("System------追问列表数据--->" + response);
                        // A parse failure or a missing data or result object throws inside this
                        // block; the exception is logged, and the list and page index stay as they
                        // were.
                        try {
                            hideLoading();
                            patientListEntity = new Gson().fromJson(response, DoctorQuestionEntity.class);
                            // If isSuccess is false, the reply is dropped silently apart from
                            // hiding the loading indicator.
                            if (patientListEntity.isSuccess()) {
                                if (patientListEntity.getCode().equals("0")) {
                                    if (loadMore) {
                                        mPatientManagerAdapter.setMoreData(patientListEntity.getData().getResult().getContent());
                                    } else {
                                        if(patientListEntity.getData().getResult().getContent().size() == 0){
                                            mRlThree.setVisibility(View.VISIBLE);
                                        }else{
                                            mRlThree.setVisibility(View.GONE);
                                        }
                                        // Any replacing load resets the index, so a later
                                        // load-more continues from page 1.
                                        mPageIndex = 0;
                                        mPatientManagerAdapter.setData(patientListEntity.getData().getResult().getContent());
                                    }
                                } else if (patientListEntity.getCode().equals("-1")) {
                                    goToActivity(LoginActivity.class);
                                    EventBus.getDefault().post(new EventUtil("close_main"));
                                } else
                                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.v("System----追问列表数据----------->" + e.getMessage());
                        }
                    }
                });
    }
}

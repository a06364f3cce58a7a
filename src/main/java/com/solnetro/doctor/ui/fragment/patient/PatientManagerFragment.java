/*
 * Shows the doctor's patients in a paged RecyclerView, ten per page, loaded by posting JSON to
 * NetApi.PATIENT_LIST, and routes taps on the doctor-code view by the doctor's certification
 * state. initDatas wires pull-to-refresh and load-more to requestMessageListData and loads page 0
 * at once. onResume calls requestIsAuth, which sets mState from NetApi.IS_AUTH. The click handler
 * reads mState, so until an auth response arrives it sees the default 0 and sends the user to
 * certification. Both requests handle code "-1" by opening the login screen and closing the host.
 */
package com.solnetro.doctor.ui.fragment.patient;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.example.yzc.lytlibrary.views.refreshandloadmore.LoadingView;
import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshListenerAdapter;
import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshLoadmoreLayout;
import com.example.yzc.lytlibrary.views.refreshandloadmore.SinaRefreshView;
import com.google.gson.Gson;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.PatientManagerAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.entity.PatientListEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.user.DoctorAuthActivity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :患者管理界面
 *
 */
public class PatientManagerFragment extends SolneTroBaseFragment {

    /**
     * Zero-based index of the page last requested. Full loads set it to 0, load-more raises it by
     * one, and a failed load-more lowers it.
     */
    private int mPageIndex = 0;
    private RecyclerView mRvContent;
    private ImageView mImgvUser;
    private FrameLayout mRlDoctorCode;
    private PatientManagerAdapter mPatientManagerAdapter;
    private RelativeLayout mRlThree;
    private LoadingView mLoadingView;
    private RefreshLoadmoreLayout mFragmentHomeSwiperefresh;
    //认证状态
    //0 未认证、1 已认证、2 审核中 、3 不通过
    private int mState;
    /**
     * Holds the last parsed list response; load-more reads its total page count and does nothing
     * while it or its data is null.
     */
    private PatientListEntity patientListEntity;

    @Override
    protected void initViews() {
        mRlDoctorCode = (FrameLayout) mRootView.findViewById(R.id.rl_doctor_code);
        mImgvUser = (ImageView) mRootView.findViewById(R.id.imgv_user);
        mFragmentHomeSwiperefresh = (RefreshLoadmoreLayout) mRootView.findViewById(R.id.fragment_home_swiperefresh);
        mRlThree = (RelativeLayout) mRootView.findViewById(R.id.rl_three);
        mRvContent = (RecyclerView) mRootView.findViewById(R.id.rv_content);
    }

    @Override
    protected int setRootView() {
        return R.layout.fragment_patient_manager;
    }

    /**
     * Sets up paging, installs the adapter and requests the first page. Unlike the certification
     * state, the list is not reloaded on resume.
     */
    @Override
    protected void initDatas() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(manager);
        SinaRefreshView headerView = new SinaRefreshView(mActivity);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        mFragmentHomeSwiperefresh.setHeaderView(headerView);
        //自定义底部加载更多的loadmore view,默认是DefaultFooterView
        mLoadingView = new LoadingView(mActivity);
        mFragmentHomeSwiperefresh.setBottomView(mLoadingView);
        //默认开启自动加载更多，如果不想自动加载更多，可以setAutoLoadMore(false)，底部显示上拉加载更多
        mFragmentHomeSwiperefresh.setAutoLoadMore(true);
        //默认启用下拉刷新功能，可以不启用下拉
        mFragmentHomeSwiperefresh.setEnableRefresh(true);
        mFragmentHomeSwiperefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final RefreshLoadmoreLayout refreshLayout) {
                // After a 1000 ms delay, page 0 is reloaded as a full replace. The header closes
                // right after sending, before the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 0;
                        requestMessageListData(mPageIndex + "",false);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final RefreshLoadmoreLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Without a network this only shows a toast and closes the footer.
                        if (HttpUtil.isNetworkConnected(mActivity)) {
                            // The next page is requested only after a response with data has been
                            // parsed and it reports a page after the current one. The index is
                            // raised before sending, and onError lowers it again.
                            if (patientListEntity != null && patientListEntity.getData() != null && patientListEntity.getData().getResult().getTotalPages() > mPageIndex + 1) {

                                // For example, with totalPages 2: at index 0, 2 > 1, so page 1 is
                                // requested; at index 1, 2 > 2 fails, and later load-mores only
                                // close the footer.
                                mPageIndex = mPageIndex + 1;
                                requestMessageListData(mPageIndex + "",true);
                            }

                            // The footer is closed whether or not a request was sent.
                            refreshLayout.finishLoadmore();
                        } else {
                            Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadmore();
                        }
                    }
                }, 500);
            }
        });


        // The adapter starts empty and is filled by setData or setMoreData from responses.
        if (mPatientManagerAdapter == null)
            mPatientManagerAdapter = new PatientManagerAdapter(mActivity, null);
        mRvContent.setAdapter(mPatientManagerAdapter);
        // The first load happens here with mPageIndex 0, as a full replace.
        requestMessageListData(mPageIndex + "",false);

        mRlDoctorCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example: state 3 (rejected) or 0 shows a prompt and opens certification; 2
                // only shows a notice; 1 opens the code screen.
                if (mState == 0 || mState == 3) {
                    CiticToast.showKevinToast(mActivity, "请您提交医师认证资料进行资质审核");
                    goTOActivity(DoctorAuthActivity.class);
                } else if (mState == 1) {
                    goTOActivity(DoctorCodeActivity.class);
                } else if (mState == 2) {
                    CiticToast.showKevinToast(mActivity, "您的信息正在审核中");
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * on fragment show
     */
    @Override
    public void onResume() {
        super.onResume();
        // The certification state is fetched again on every resume, so click routing follows
        // changes made on other screens.
        requestIsAuth();
    }


    private void requestIsAuth() {
        // NetCallBack turns the reply into a StateEntity through JsonGenericsSerializator. On
        // error only a toast is shown, and mState keeps its value.
        HttpUtil.post(NetApi.IS_AUTH).build().execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int i) {
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(StateEntity stateEntity, int i) {
                try {
                    if (stateEntity.getCode().equals("0")) {
                        // The server's state arrives as a string and is compared with "0" to "3".
                        // Any other value matches no branch.
                        if (stateEntity.getData().equals("0")) {
                            mState = 0;
                        } else if (stateEntity.getData().equals("1")) {
                            mState = 1;
                        } else if (stateEntity.getData().equals("2")) {
                            mState = 2;
                        } else if (stateEntity.getData().equals("3")) {
                            mState = 3;
                        }
                    } else if (stateEntity.getCode().equals("-1")) {
                        // Code "-1": shows the server's message, clears the stored token by saving
                        // an empty string, opens login and closes the host through
                        // MainActivity.closeActivty.
                        CiticToast.showKevinToast(mActivity, stateEntity.getMessage().toString());
                        ShareUtil.saveData(mActivity, "token", "");
                        goTOActivity(LoginActivity.class);
                        ((MainActivity) getActivity()).closeActivty();
                    } else {
                        CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试！");
                    }
                } catch (Exception e) {
                    // Any exception in handling, such as a null code or data, ends in this generic
                    // toast.
                    CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                }


            }
        });
    }

    /**
     * 获取患者列表
     */
    public void requestMessageListData(String number,final boolean isLoadMore ) {
        // The indicator is hidden in onError or onResponse.
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setNumber(number);
        // Page size is fixed at 10 items. number is the zero-based page index as a string.
        entity.setSize(String.valueOf(10));
        HttpUtil.postJson(NetApi.PATIENT_LIST).content(new Gson().toJson(entity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                hideLoading();
                // The failed page is asked for again by the next load-more.
                if (isLoadMore)
                    mPageIndex = mPageIndex - 1;
            }

            @Override
            public void onResponse(String response, int i) {
                Logger.v("System------患者列表数据--->" + response);

                try {
                    hideLoading();
                    // The stored entity is replaced by every parsed reply, which load-more then
                    // reads for its page count.
                    patientListEntity = new Gson().fromJson(response, PatientListEntity.class);
                    if (patientListEntity.isSuccess()) {
                        if (patientListEntity.getCode().equals("0")) {
                            if (isLoadMore) {
                                mPatientManagerAdapter.setMoreData(patientListEntity.getData().getResult().getContent());
                            } else {
                                // Load-more appends. A full load replaces the list and shows the
                                // empty view mRlThree only when the page has no items.
                                if (patientListEntity.getData().getResult().getContent().size() == 0) {
                                    mRlThree.setVisibility(View.VISIBLE);
                                } else
                                    mRlThree.setVisibility(View.GONE);

                                // Keeps the index matched to the page-0 load just applied, so the
                                // next load-more asks for page 1.
                                mPageIndex = 0;
                                mPatientManagerAdapter.setData(patientListEntity.getData().getResult().getContent());
                            }
                        } else if (patientListEntity.getCode().equals("-1")) {
                            // The host is MainActivity, as in requestIsAuth.
                            goTOActivity(LoginActivity.class);
                            ((MainActivity) getActivity()).finish();
                            // Posted after the host is finished, on the default EventBus, under
                            // the close_main tag.
                            EventBus.getDefault().post(new EventUtil("close_main"));
                        } else {
                            Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.v("System----消息列表数据----------->" + e.getMessage());
                    // Unlike the order list, a handling failure here also shows the server error
                    // toast.
                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                }
            }

            ;
        });
    }

}

/*
 * Shows a paged list of orders of one order type in a RecyclerView, fetched ten at a time by
 * posting JSON to NetApi.DOCTOR_WORK_WAIT_WRITE. initViews finds the views, and initDatas relies
 * on those fields, so it must run after it. initDatas reads the order type from the arguments,
 * wires pull-to-refresh and load-more to requestMessageListData, and installs the adapter;
 * onResume then loads page 0. The load-more callback and the response handler share mPageIndex and
 * orderListEntity: each parsed response is stored, and its total page count decides whether
 * another page is asked for. A response code of "-1" opens the login screen, finishes the host
 * activity and posts a close_main event.
 */
package com.solnetro.doctor.ui.fragment.order;

import android.os.Bundle;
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
import com.solnetro.doctor.adapter.DoctorOrderAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.entity.WaitCallEntity;
import com.solnetro.doctor.ui.activity.order.DoctorOrderActivity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :待填写订单列表
 *
 */
public class DoctorOrderWaitWriteFragment extends SolneTroBaseFragment {

    /**
     * Zero-based index of the page last requested. Refresh and every full load set it back to 0, a
     * load-more raises it by one, and a failed load-more lowers it again.
     */
    private int mPageIndex = 0;
    private RecyclerView mRvContent;
    private ImageView mImgvUser;
    private FrameLayout mRlDoctorCode;
    private DoctorOrderAdapter mOrderAdapter;
    private RelativeLayout mRlThree;
    private LoadingView mLoadingView;
    private RefreshLoadmoreLayout mFragmentHomeSwiperefresh;

    /**
     * Overwritten by every response that Gson parses, whatever its code. The load-more callback
     * reads its total page count.
     */
    private WaitCallEntity orderListEntity;
    /**
     * This instance's order type: read from the ORDERTYPE argument put in by newInstance, or set
     * through setOrderType; refresh, load-more and onResume all send this value.
     */
    private String orderType;
    /**
     * Looks up the views by id in mRootView, so the ids must exist in the layout returned by
     * setRootView.
     */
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
        return R.layout.fragment_doctor_work;
    }

    @Override
    protected void initDatas() {
        // Needs arguments set as newInstance does. A fragment created without a Bundle gets null
        // from getArguments, and this line throws.
        orderType = getArguments().getString("ORDERTYPE");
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
        // Both callbacks wait on a Handler before acting: 1000 ms for refresh and 500 ms for
        // load-more.
        mFragmentHomeSwiperefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final RefreshLoadmoreLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh always asks for page 0 as a full replace. finishRefreshing
                        // follows at once, so the header closes before the response arrives.
                        mPageIndex = 0;
                        requestMessageListData(mPageIndex + "",false,orderType);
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
                            // parsed and the server reported a page after the current one. The index
                            // is raised before sending, and onError lowers it again.
                            if (orderListEntity != null && orderListEntity.getData() != null && orderListEntity.getData().getResult().getTotalPages() > mPageIndex + 1) {

                                // For example, with totalPages 3: at index 0, 3 > 1, so page 1 is
                                // requested; at index 1, page 2 is requested; at index 2, 3 > 3
                                // fails, so pages 0 to 2 are all that load.
                                mPageIndex = mPageIndex + 1;
                                requestMessageListData(mPageIndex + "",true,orderType);
                            }

                            // The footer is closed whether or not a request was sent, and without
                            // waiting for its response.
                            refreshLayout.finishLoadmore();
                        } else {
                            Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadmore();
                        }
                    }
                }, 500);
            }
        });


        // The adapter starts with no data and is reused if initDatas runs again. setData and
        // setMoreData fill it from responses.
        if (mOrderAdapter == null)
            mOrderAdapter = new DoctorOrderAdapter(mActivity, null);
        mRvContent.setAdapter(mOrderAdapter);


        mRlDoctorCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTOActivity(DoctorCodeActivity.class);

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
        // Each resume reloads the first page as a full replace, and paging starts again from there.
        requestMessageListData("0",false,orderType);
    }

    /**
     * Both factories store the order type under ORDERTYPE, the key initDatas reads.
     */
    public static DoctorOrderWaitWriteFragment newInstance(String msgData,String orderTypes) {
        DoctorOrderWaitWriteFragment fragment = new DoctorOrderWaitWriteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msgdata", msgData);
        bundle.putString("ORDERTYPE", orderTypes);
        fragment.setArguments(bundle);
        return fragment;
    }
    public  static DoctorOrderWaitWriteFragment newInstance(String orderTypes) {
        DoctorOrderWaitWriteFragment fragment = new DoctorOrderWaitWriteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ORDERTYPE", orderTypes);
        fragment.setArguments(bundle);
        return fragment;
    }
    public String getOrderType() {
        return orderType;
    }

    /**
     * A value set before initDatas runs is replaced there by the ORDERTYPE argument. A value set
     * later is used by the next refresh, load-more or resume.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * 获取待填写订单列表
     */
    public void requestMessageListData(String number,final boolean isLoadMore ,final String orderTypes) {
        // The loading indicator is hidden only in onError and onResponse, one of which ends each
        // request.
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setNumber(number);
        // Page size is fixed at 10. number is the zero-based page index as a string, for example
        // "2" for items 21 to 30.
        entity.setSize(String.valueOf(10));
        entity.setOrderType(orderTypes);
        Logger.v("System-------orderType-待填写------->"+orderTypes);
        // The body is the entity as Gson JSON. The reply arrives as a raw string and is parsed in
        // onResponse.
        HttpUtil.postJson(NetApi.DOCTOR_WORK_WAIT_WRITE).content(new Gson().toJson(entity)).build().execute(new StringCallback() {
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
                Logger.v("System------电话速诊列表数据--->" + response);

                try {
                    hideLoading();
                    // A parse failure or a null in the chain below is caught at the end, where it
                    // is only logged. The indicator has already been hidden.
                    orderListEntity = new Gson().fromJson(response, WaitCallEntity.class);
                    // When isSuccess is false, the list is left as it was and no message is shown.
                    if (orderListEntity.isSuccess()) {
                        if (orderListEntity.getCode().equals("0")) {
                            // Load-more appends to the list. A full load replaces it and shows the
                            // empty view mRlThree only when the page has no items.
                            if (isLoadMore) {
                                mOrderAdapter.setMoreData(orderListEntity.getData().getResult().getContent());
                            } else {
                                if (orderListEntity.getData().getResult().getContent().size() == 0) {
                                    mRlThree.setVisibility(View.VISIBLE);
                                } else
                                    mRlThree.setVisibility(View.GONE);

                                // Keeps the index in step with the page-0 loads from onResume and
                                // refresh, so the next load-more asks for page 1.
                                mPageIndex = 0;
                                mOrderAdapter.setData(orderListEntity.getData().getResult().getContent());
                            }
                            // The adapter is given the order type after every successful load,
                            // full or appended.
                            mOrderAdapter.setOrderType(orderTypes);
                        } else if (orderListEntity.getCode().equals("-1")) {
                            // Code "-1": the login screen is opened and the host, cast to
                            // DoctorOrderActivity, is finished. The close_main event goes out on
                            // the default EventBus.
                            goTOActivity(LoginActivity.class);
                            ((DoctorOrderActivity) getActivity()).finish();
                            EventBus.getDefault().post(new EventUtil("close_main"));
                        } else {
                            Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.v("System----消息列表数据----------->" + e.getMessage());
                }
            }

            ;
        });
    }

}

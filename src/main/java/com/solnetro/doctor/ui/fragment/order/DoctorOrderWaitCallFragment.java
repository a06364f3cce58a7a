/*
 * Shows the doctor a pull-to-refresh list of orders, fetched ten at a time from
 * DOCTOR_WORK_WAIT_CALL_PHONE and filtered by the order type passed as the ORDERTYPE argument.
 * initViews binds the views. initDatas then configures them: a vertical RecyclerView backed by
 * DoctorOrderAdapter, and a RefreshLoadmoreLayout whose listener drives paging. onResume and
 * pull-to-refresh ask for page 0 and replace the list, while load-more asks for the next page and
 * appends it. All of these go through requestMessageListData, whose response callbacks update the
 * shared mPageIndex and orderListEntity fields. A response code of -1 sends the user to
 * LoginActivity.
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

public class DoctorOrderWaitCallFragment extends SolneTroBaseFragment {
    private RecyclerView mRvContent;
    private RelativeLayout mRlThree;
    private RefreshLoadmoreLayout mFragmentHomeSwiperefresh;
    private FrameLayout mRlDoctorCode;
    private ImageView mImgvUser;
    private DoctorOrderAdapter mOrderAdapter;   //数据管理Adapter
    private WaitCallEntity orderListEntity;             //数据管理实体
    /**
     * Zero-based page sent as the request's number field. Load-more raises it by one before
     * sending and a failed load-more lowers it back. Pull-to-refresh, or any successful replacing
     * response, sets it to 0.
     */
    private int mPageIndex = 0;                             //请求数据的页码，每次请求+1
    private LoadingView mLoadingView;                       //底部View
    /**
     * This instance's order type: read from the ORDERTYPE argument put in by newInstance, or set
     * through setOrderType. The list requests send this field.
     */
    private String orderType;

    @Override
    protected void initViews() {
        mRlDoctorCode = (FrameLayout) mRootView.findViewById(R.id.rl_doctor_code);
        mImgvUser = (ImageView) mRootView.findViewById(R.id.imgv_user);
        mFragmentHomeSwiperefresh = (RefreshLoadmoreLayout) mRootView.findViewById(R.id.fragment_home_swiperefresh);
        mRlThree = (RelativeLayout) mRootView.findViewById(R.id.rl_three);
        mRvContent = (RecyclerView) mRootView.findViewById(R.id.rv_content);
    }

    @Override
    protected void initDatas() {
        // Expects the fragment to have been built by one of the newInstance factories, which are
        // what put ORDERTYPE into the arguments. With no arguments bundle, getArguments() returns
        // null and this line throws.
        orderType = getArguments().getString("ORDERTYPE");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(manager);

        //下拉刷新的view
        SinaRefreshView view = new SinaRefreshView(mActivity);
        view.setArrowResource(R.drawable.arrow); //设置箭头
        // ARGB colour with alpha ff, so the header text is drawn fully opaque.
        view.setTextColor(0xff745d5c);
        mFragmentHomeSwiperefresh.setHeaderView(view);

        //加载更多的View
        mLoadingView = new LoadingView(mActivity);
        mFragmentHomeSwiperefresh.setBottomView(mLoadingView);
        //自动加载更多，滑动底部的时候是否去请求加载更多消息
        mFragmentHomeSwiperefresh.setAutoLoadMore(true);
        //开启刷新
        mFragmentHomeSwiperefresh.setEnableRefresh(true);
        //监听事件
        mFragmentHomeSwiperefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final RefreshLoadmoreLayout refreshLayout) {
                // new Handler() posts to the looper of the thread running onRefresh.
                // finishRefreshing runs right after the request is sent, one second after the
                // pull, and does not wait for the response; the list changes later, in onResponse.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新保存为第一页
                        mPageIndex = 0;
                        //下拉刷新，删除之前的数据，重新请求最新的10条数据
                        requestMessageListData(String.valueOf(mPageIndex), false, orderType);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final RefreshLoadmoreLayout refreshLayout) {
                // Waits half a second before checking. With no network it shows a toast and closes
                // the footer without touching mPageIndex.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.isNetworkConnected(mActivity)) {
                            // orderListEntity holds the most recent response, whether it came
                            // from a refresh or a load-more. The next page is requested whenever
                            // that response reported a page after the current one.
                            if (orderListEntity != null && orderListEntity.getData() != null && orderListEntity.getData().getResult().getTotalPages() > mPageIndex + 1) { //有剩余则加载更多
                                // Example: with totalPages 3 and mPageIndex 1, the test is 3 > 2,
                                // so page 2 is requested and mPageIndex becomes 2. The next
                                // pull-up tests 3 > 3, sends nothing and only closes the footer.
                                mPageIndex = mPageIndex + 1;
                                //当上拉到底部的时候，加载数据(显示最新的10条/或者加载剩余的消息)
                                requestMessageListData(String.valueOf(mPageIndex), true, orderType);
                            }
                            refreshLayout.finishLoadmore();
                        } else {
                            Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadmore();
                        }
                    }
                }, 500);
            }
        });

        // Created once per fragment instance with a null list. If initDatas runs again, the same
        // adapter, with whatever data it holds, is attached to the RecyclerView.
        if (mOrderAdapter == null) {
            //患者详情适配器
            mOrderAdapter = new DoctorOrderAdapter(mActivity, null);
        }

        //设置adapter适配器
        mRvContent.setAdapter(mOrderAdapter);

        mRlDoctorCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTOActivity(DoctorCodeActivity.class);
            }
        });

    }

    @Override
    protected int setRootView() {
        return R.layout.fragment_doctor_work;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with isLoardmore false and page "0", so the response replaces the
        // list with the first page and paging starts again from there.
        requestMessageListData("0", false, orderType);
    }

    /**
     * Both factories store orderType under ORDERTYPE, the key initDatas reads; this one also
     * stores msgData under msgdata.
     */
    public static DoctorOrderWaitCallFragment newInstance(String msgData, String orderType) {
        DoctorOrderWaitCallFragment fragment = new DoctorOrderWaitCallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msgdata", msgData);
        bundle.putString("ORDERTYPE", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DoctorOrderWaitCallFragment newInstance(String orderType) {
        DoctorOrderWaitCallFragment fragment = new DoctorOrderWaitCallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ORDERTYPE", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Posts a JSON body with number = page, size = "10" and the given orderType, not the field.
     * isLoardmore picks how a successful response reaches the adapter: true appends through
     * setMoreData, false replaces through setData. The showLoading here is matched by hideLoading
     * in both onError and onResponse.
     */
    public void requestMessageListData(String page, final boolean isLoardmore, String orderType) {
        showLoading();
        UploadDoctorEntity uploadDoctorEntity = new UploadDoctorEntity();
        uploadDoctorEntity.setNumber(page);
        uploadDoctorEntity.setSize(String.valueOf(10));
        uploadDoctorEntity.setOrderType(orderType);
        HttpUtil.postJson(NetApi.DOCTOR_WORK_WAIT_CALL_PHONE)
                .content(new Gson().toJson(uploadDoctorEntity))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        hideLoading();
                        // The failed page is asked for again by the next load-more.
                        if (isLoardmore) {
                            mPageIndex = mPageIndex - 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.v("System------电话速诊列表数据--->" + response);
                        try {
                            hideLoading();
                            // The field is replaced before any check, so even a response with
                            // isSuccess false becomes what onLoadMore reads next. When isSuccess
                            // is false nothing else happens: no toast and no list change. An
                            // exception from parsing, or from a response without a data object, is
                            // caught below and only logged.
                            orderListEntity = new Gson().fromJson(response, WaitCallEntity.class);
                            if (orderListEntity.isSuccess()) {
                                if (orderListEntity.getCode().equals("0")) {
                                    if (isLoardmore) {   //上拉加载更多
                                        mOrderAdapter.setMoreData(orderListEntity.getData().getResult().getContent());
                                    } else {             //下拉刷新
                                        // Only a replacing response updates mRlThree. It is made
                                        // visible when page 0 holds no items and hidden otherwise;
                                        // appended pages never change it.
                                        if (orderListEntity.getData().getResult().getContent().size() == 0) {
                                            mRlThree.setVisibility(View.VISIBLE);
                                        } else {
                                            mRlThree.setVisibility(View.GONE);
                                        }
                                        // onResume sends page "0" without touching mPageIndex, so
                                        // this reset is what brings the counter back to the first
                                        // page after a resume.
                                        mPageIndex = 0; //每次刷新的时候重置当前页为0
                                        mOrderAdapter.setData(orderListEntity.getData().getResult().getContent());
                                    }
                                    // The adapter receives the orderType sent with this request.
                                    mOrderAdapter.setOrderType(orderType);
                                } else if (orderListEntity.getCode().equals("-1")) {
                                    // Order matters: the login screen is started first. Next the
                                    // host activity is finished; it must be a DoctorOrderActivity,
                                    // or the cast throws into the catch below. Last, a close_main
                                    // EventUtil is posted on the default EventBus.
                                    goTOActivity(LoginActivity.class);
                                    ((DoctorOrderActivity) getActivity()).finish();
                                    EventBus.getDefault().post(new EventUtil("close_main"));
                                } else {
                                    // Any other code, for example "1", shows the generic server
                                    // error toast.
                                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.v("System----消息列表数据----------->" + e.getMessage());
                        }
                    }
                });
    }
}

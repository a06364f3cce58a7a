/*
 * Shows a paged, pull-to-refresh list of orders for the ORDERTYPE argument and lets the doctor
 * accept one. Listing goes through requestMessageListData: onResume and pull-to-refresh send page
 * 0 and replace the adapter's data, load-more sends the next page and appends, and mPageIndex and
 * orderListEntity carry paging state between calls. Order type "3" is fetched from
 * DOCTOR_WORK_WAIT_TW_ORDER, any other value from DOCTOR_WORK_WAIT_REPEAT. After each successful
 * page, the adapter's ResultData callback leads to requestQdData, which posts the chosen order id
 * and opens ChatListActivity when the server answers code 0.
 */
package com.solnetro.doctor.ui.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.DoctorOrderAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.entity.WaitCallEntity;
import com.solnetro.doctor.ui.activity.chat.ui.ChatListActivity;
import com.solnetro.doctor.ui.activity.order.DoctorOrderActivity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DoctorOrderWaitRepeatFragment extends SolneTroBaseFragment {
    private RecyclerView mRvContent;
    private RelativeLayout mRlThree;
    private FrameLayout mRlDoctorCode;
    private ImageView mImgvUser;
    private RefreshLoadmoreLayout mFragmentHomeSwiperefresh;
    private DoctorOrderAdapter mOrderAdapter;   //数据管理Adapter
    private WaitCallEntity orderListEntity;             //数据管理实体
    /**
     * Zero-based page sent as the request's number field. Load-more raises it before sending, a
     * failed load-more lowers it back, and a refresh or successful replacing response sets it to
     * 0.
     */
    private int mPageIndex = 0;                             //请求数据的页码，每次请求+1
    private LoadingView mLoadingView;                       //底部View
    /**
     * This instance's order type: read from the ORDERTYPE argument put in by newInstance, or set
     * through setOrderType. The requests and the chat screen opened after accepting an order both
     * read this value.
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
        // Expects the arguments bundle put in by newInstance. Without it, getArguments() returns
        // null and this line throws.
        orderType = getArguments().getString("ORDERTYPE");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(manager);

        //下拉刷新的view
        SinaRefreshView view = new SinaRefreshView(mActivity);
        view.setArrowResource(R.drawable.arrow); //设置箭头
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
                // finishRefreshing runs one second after the pull, right after the request is
                // sent; it does not wait for the response, which updates the list later.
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
                // Waits half a second, then either pages on or, with no network, shows a toast and
                // closes the footer with mPageIndex unchanged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.isNetworkConnected(mActivity)) {
                            // Example: totalPages 2 and mPageIndex 0 give 2 > 1, so page 1 is
                            // requested. After that, 2 > 2 fails and pulling up only closes the
                            // footer.
                            if (orderListEntity != null && orderListEntity.getData() != null && orderListEntity.getData().getResult().getTotalPages() > mPageIndex + 1) { //有剩余则加载更多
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

        // Built once per fragment instance with a null list, so a repeated initDatas reattaches
        // the same adapter and its current data.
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
        Logger.v("System-------传过来的orderType-------->" + orderType);
    }

    @Override
    protected int setRootView() {
        return R.layout.fragment_doctor_work;
    }


    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests page 0 as a replacing load. Coming back to this fragment therefore
        // shows a freshly loaded first page, and paging restarts from it once the response resets
        // mPageIndex.
        requestMessageListData("0", false, orderType);
    }

    /**
     * Only the two-argument newInstance assigns this static field. The one-argument version
     * declares a local of the same name and leaves the field unchanged.
     */
    private static DoctorOrderWaitRepeatFragment fragment;

    /**
     * Stores orderType under ORDERTYPE, the key initDatas reads, and msgData under msgdata.
     */
    public static DoctorOrderWaitRepeatFragment newInstance(String msgData, String orderType) {
        fragment = new DoctorOrderWaitRepeatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msgdata", msgData);
        bundle.putString("ORDERTYPE", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DoctorOrderWaitRepeatFragment newInstance(String orderType) {
        DoctorOrderWaitRepeatFragment fragment = new DoctorOrderWaitRepeatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ORDERTYPE", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Sends number = page, size = "10" and the given orderType as JSON. isLoardmore chooses
     * between appending (setMoreData) and replacing (setData) on success. showLoading is paired
     * with hideLoading in both callbacks.
     */
    public void requestMessageListData(String page, final boolean isLoardmore, String orderType) {
        showLoading();
        UploadDoctorEntity uploadDoctorEntity = new UploadDoctorEntity();
        uploadDoctorEntity.setNumber(page);
        uploadDoctorEntity.setSize(String.valueOf(10));
        uploadDoctorEntity.setOrderType(orderType);
        String url;
        // The string literal is the receiver, so a null orderType is allowed and, like any value
        // other than "3", selects DOCTOR_WORK_WAIT_REPEAT.
        if ("3".equals(orderType)) {
            url = NetApi.DOCTOR_WORK_WAIT_TW_ORDER;
        } else {
            url = NetApi.DOCTOR_WORK_WAIT_REPEAT;
        }
        // Logs the chosen URL at error level under the order_debug tag on every request.
        Log.e("order_debug", "url:" + url);
        HttpUtil.postJson(url)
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
                            // A response with isSuccess false still replaces the field, but
                            // otherwise changes nothing and shows no toast. Parse failures and
                            // missing data objects are caught below and only logged.
                            orderListEntity = new Gson().fromJson(response, WaitCallEntity.class);
                            if (orderListEntity.isSuccess()) {
                                if (orderListEntity.getCode().equals("0")) {
                                    // orderListEntity is replaced by every response, and
                                    // onLoadMore reads its page count to decide whether to fetch
                                    // more.
                                    if (isLoardmore) {   //上拉加载更多
                                        mOrderAdapter.setMoreData(orderListEntity.getData().getResult().getContent());
                                    } else {             //下拉刷新
                                        // Only a replacing response touches mRlThree: it is shown
                                        // when page 0 is empty and hidden otherwise.
                                        if (orderListEntity.getData().getResult().getContent().size() == 0) {
                                            mRlThree.setVisibility(View.VISIBLE);
                                        } else {
                                            mRlThree.setVisibility(View.GONE);
                                        }
                                        // onResume passes "0" without resetting mPageIndex, so
                                        // this line is what returns the counter to the first page
                                        // after a resume.
                                        mPageIndex = 0;
                                        mOrderAdapter.setData(orderListEntity.getData().getResult().getContent());
                                    }
                                    // The adapter receives the orderType argument of this request.
                                    mOrderAdapter.setOrderType(orderType);
                                    if (mOrderAdapter != null) {
                                        // Set again after every successful page, whether appended
                                        // or replaced. The callback hands the order number,
                                        // patient name and order id the adapter supplies straight
                                        // to requestQdData.
                                        mOrderAdapter.setResultData(new DoctorOrderAdapter.ResultData() {
                                            @Override
                                            public void setData(String orderNum, String patientName, String orderId) {//接单订单号、接单患者名字、接单订单id
                                                requestQdData(orderNum, patientName, orderId);
                                            }
                                        });
                                    }
                                } else if (orderListEntity.getCode().equals("-1")) {
                                    // The login screen starts first. Then the host activity is
                                    // finished; it must be a DoctorOrderActivity, or the cast
                                    // throws into the catch below. Last, close_main is posted on
                                    // the default EventBus.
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

    /**
     * Only orderId goes into the request body. orderNum and patientName are held by the callback
     * and passed, with the order id, to ChatListActivity once the server confirms. A code other
     * than "0" is ignored without any message.
     */
    public void requestQdData(final String orderNum, final String patientName, final String orderId) {//接单订单号、接单患者名字、接单订单id
        showLoading();
        UploadDoctorEntity uploadDoctorEntity = new UploadDoctorEntity();
        uploadDoctorEntity.setId(orderId);  //订单id

        HttpUtil.postJson(NetApi.DOCTOR_WORK_RECEIPT_TW_ORDER)
                .content(new Gson().toJson(uploadDoctorEntity))
                .build()
                .execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every failure of the call, whatever its cause, shows this same fixed
                        // toast and clears the loading indicator.
                        CiticToast.showKevinToast(mActivity, "当前网络不可用，请检查网络设置!");
                        hideLoading();
                    }

                    @Override
                    public void onResponse(StateEntity stateEntity, int id) {
                        try {
                            // hideLoading runs first, so the indicator is cleared even when
                            // reading the code throws. For example, a null code lands in the catch
                            // and shows the server-error toast.
                            hideLoading();
                            if (stateEntity.getCode().equals("0")) {
                                // getOrderType() reads the field when the response arrives, so a
                                // change made after the request was sent is the value used here.
                                ChatListActivity.start(mActivity, orderNum, patientName, orderId, getOrderType());
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                        }

                    }

                });
    }
}

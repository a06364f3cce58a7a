/*
 * Shows completed orders of one order type in a pull-to-refresh, load-more list, fetched from
 * NetApi.DOCTOR_WORK_FINISH ten per page. initDatas reads the type from the arguments and sets up
 * the refresh layout. onResume then fetches page "0", refresh does the same after a one-second
 * delay, and load-more asks for the next page only while the last stored reply reports more pages.
 * mPageIndex and orderListEntity are shared between the gesture callbacks and the response
 * handler: every parsed reply replaces orderListEntity, a successful fresh reply resets the index
 * to 0, and a failed load-more steps it back. Reply code "0" fills the adapter, "-1" opens login
 * and posts "close_main", and any other code shows a server error toast.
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
import com.solnetro.doctor.adapter.DoctorOrderFinishAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.entity.WaitCallEntity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DoctorOrderFinishFragment extends SolneTroBaseFragment {

    private FrameLayout mRlDoctorCode;
    private ImageView mImgvUser;
    private RecyclerView mRvContent;
    private RefreshLoadmoreLayout mFragmentHomeSwiperefresh;

    /**
     * Zero-based index of the page last requested. Its upper bound comes from the totalPages value
     * in orderListEntity.
     */
    private int mPageIndex = 0;
    private LoadingView mLoadingView;

    /**
     * Built only while null, so a later initDatas call keeps the existing adapter and its rows.
     */
    private DoctorOrderFinishAdapter mOrderAdapter;
    /**
     * Empty-state view, toggled only by fresh (non-load-more) replies.
     */
    private RelativeLayout mRlThree;
    /**
     * The last reply parsed by Gson, stored before its success flag is checked, so an unsuccessful
     * reply also replaces it. Stays null until the first reply parses.
     */
    private WaitCallEntity orderListEntity;
    /**
     * This instance's order type: read from the ORDERTYPE argument put in by newInstance, or set
     * through setOrderType.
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
        // Any value passed to setOrderType before this point is overwritten here. With no
        // arguments Bundle, getArguments() returns null and this line throws.
        orderType = getArguments().getString("ORDERTYPE");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(layoutManager);

        SinaRefreshView headerView = new SinaRefreshView(mActivity);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        mFragmentHomeSwiperefresh.setHeaderView(headerView);
        mLoadingView = new LoadingView(mActivity);
        mFragmentHomeSwiperefresh.setBottomView(mLoadingView);
        mFragmentHomeSwiperefresh.setAutoLoadMore(true);
        mFragmentHomeSwiperefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final RefreshLoadmoreLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh resets the index and requests page "0" as a fresh list.
                        // finishRefreshing then runs without waiting for the asynchronous reply.
                        mPageIndex = 0;
                        requestMessageListData(String.valueOf(mPageIndex), false, orderType);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(final RefreshLoadmoreLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.isNetworkConnected(mActivity)) {
                            // Another page is requested only if the latest stored response has
                            // data and reported a page after the current one. That response may come
                            // from a refresh or from a load-more.
                            if (orderListEntity != null && orderListEntity.getData() != null && orderListEntity.getData().getResult().getTotalPages() > mPageIndex + 1) {
                                // For example, if totalPages is 3 and mPageIndex is 0, then 3 > 1,
                                // so page "1" is requested. With mPageIndex at 2, 3 > 3 is false
                                // and nothing is sent.
                                mPageIndex++;
                                requestMessageListData(String.valueOf(mPageIndex), true, orderType);
                            }
                            // finishLoadmore is called on every path, including when no page is
                            // requested.
                            refreshLayout.finishLoadmore();
                        } else {
                            Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadmore();
                        }
                    }
                }, 500);

            }
        });

        if (mOrderAdapter == null) {
            mOrderAdapter = new DoctorOrderFinishAdapter(mActivity, null);
        }
        mRvContent.setAdapter(mOrderAdapter);

        mRlDoctorCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the frame opens DoctorCodeActivity through the base class helper
                // goTOActivity.
                goTOActivity(DoctorCodeActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the first page is fetched as a fresh list. A successful reply sets
        // mPageIndex to 0, so the next load-more asks for page 1.
        requestMessageListData("0", false, orderType);
    }

    public String getOrderType() {
        // Returns the type sent with every request from this fragment.
        return orderType;
    }

    public void setOrderType(String orderType) {
        // The new value is used by later refresh, load-more and onResume requests, unless
        // initDatas runs afterwards and reads the argument again.
        this.orderType = orderType;
    }


    /**
     * 创建实例对象，传递参数进来
     *
     * @param ordertype
     */
    public static DoctorOrderFinishFragment newInstance(String msgdata, String ordertype) {
        DoctorOrderFinishFragment fragment = new DoctorOrderFinishFragment();
        Bundle args = new Bundle();
        // Both overloads store the type under "ORDERTYPE", which initDatas reads into the field
        // orderType.
        args.putString("msgdata", msgdata);
        args.putString("ORDERTYPE", ordertype);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves "msgdata" unset; none of the code in this class reads that key.
     */
    public static DoctorOrderFinishFragment newInstance(String ordertype) {
        DoctorOrderFinishFragment fragment = new DoctorOrderFinishFragment();
        Bundle args = new Bundle();
        args.putString("ORDERTYPE", ordertype);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 数据请求
     *
     * @param pageNumber
     * @param isLoadMore
     */
    public void requestMessageListData(final String pageNumber, final boolean isLoadMore, String orderType) {
        // The page index starts at 0 and the page size is fixed at 10. If the fragment has no order
        // type it is null, and by default Gson leaves null fields out of the JSON.
        showLoading();
        UploadDoctorEntity uploadDoctorUserEntity = new UploadDoctorEntity();
        uploadDoctorUserEntity.setNumber(pageNumber);
        uploadDoctorUserEntity.setSize(String.valueOf(10));
        // The parameter is sent, not the field; every caller in this class passes the field
        // orderType.
        uploadDoctorUserEntity.setOrderType(orderType);
        Logger.v("System-------已完成orderType-------->" + orderType);
        HttpUtil.postJson(NetApi.DOCTOR_WORK_FINISH).content(new Gson().toJson(uploadDoctorUserEntity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                hideLoading();
                // The failed page is asked for again by the next load-more.
                if (isLoadMore) {
                    // For example, a load-more moves the index from 1 to 2; if it fails, the index
                    // goes back to 1, and the next load-more asks for "2" again.
                    mPageIndex--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.v("System------电话速诊列表数据--->" + response);
                try {
                    hideLoading();
                    orderListEntity = new Gson().fromJson(response, WaitCallEntity.class);
                    if (orderListEntity.isSuccess()) {
                        // If the code is null, equals throws, and the exception is only logged by
                        // the catch below.
                        if (orderListEntity.getCode().equals("0")) {
                            if (isLoadMore) {
                                // Load-more replies go to setMoreData. A fresh reply first toggles
                                // the empty-state view and then replaces the rows through setData.
                                mOrderAdapter.setMoreData(orderListEntity.getData().getResult().getContent());
                            } else {
                                if (orderListEntity.getData().getResult().getContent().size() == 0) {
                                    mRlThree.setVisibility(View.VISIBLE);
                                } else {
                                    mRlThree.setVisibility(View.GONE);
                                }
                                // The reset makes the next load-more, after a refresh or resume,
                                // ask for page "1".
                                mPageIndex = 0;
                                mOrderAdapter.setData(orderListEntity.getData().getResult().getContent());
                            }
                        } else {
                            if (orderListEntity.getCode().equals("-1")) {
                                // Unlike the other fragment, this one does not finish its host
                                // activity here; it only opens login and posts "close_main".
                                goTOActivity(LoginActivity.class);
                                EventBus.getDefault().post(new EventUtil("close_main"));
                            } else {
                                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse and data-access failures are only printed and logged here; no toast is
                    // shown, and mPageIndex is not rolled back.
                    e.printStackTrace();
                    Logger.v("System----消息列表数据----------->" + e.getMessage());
                }
            }
        });
    }

    @Override
    protected int setRootView() {
        // The layout must provide every id looked up in initViews.
        return R.layout.fragment_doctor_work;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}

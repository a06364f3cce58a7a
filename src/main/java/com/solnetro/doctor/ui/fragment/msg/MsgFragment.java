/*
 * Shows a pull-to-refresh, auto-load-more list of messages fetched from NetApi.MESSAGE_LIST, ten
 * per page. initDatas sets up the refresh layout and adapter, then requests page "0"; the refresh
 * and load-more gestures call requestMessageListData after a short delay. mPageIndex is shared by
 * the gesture callbacks and the response handler: refresh and each successful first-page reply set
 * it to 0, and load-more increments it before requesting. Each reply is parsed with Gson into
 * MsgEntity and handled by its code string: "0" fills the adapter, "-1" goes to login, and any
 * other code shows a server error toast. initDatas uses the views looked up in initViews, so that
 * lookup must come first.
 */
package com.solnetro.doctor.ui.fragment.msg;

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
import com.solnetro.doctor.adapter.MessageAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.entity.MsgEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.msg.MessageActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MsgFragment extends SolneTroBaseFragment {
    private View mViewLineFragmentOrder;
    private RefreshLoadmoreLayout mFragmentOrderSwiperefresh;
    private RecyclerView mRecyclerviewFragmentOrder;
    private ImageView mImgvTopFragmentOrder;

    /**
     * Filled from the "msgdata" argument in initDatas and empty until then; it is not added to the
     * request body.
     */
    private String mTitleCode = "";
    /**
     * Zero-based number of the page last requested, sent to the server as a string.
     */
    private int mPageIndex = 0;
    /**
     * Created only while still null, so a later initDatas call reattaches the same adapter and
     * keeps its rows.
     */
    private MessageAdapter mMessageAdapter;

    /**
     * Empty-state view, shown when a fresh first page comes back with no items and hidden when it
     * has any.
     */
    private RelativeLayout mRlThree;
    private TextView mTvRefreshActivityNet;
    private LoadingView mLoadingView;

    @Override
    protected void initViews() {
        // Each id must exist in the layout held by mRootView; a missing id leaves its field null,
        // and the first call on that field then throws.
        mViewLineFragmentOrder = mRootView.findViewById(R.id.view_line_fragment_order);
        mFragmentOrderSwiperefresh = (RefreshLoadmoreLayout) mRootView.findViewById(R.id.fragment_order_swiperefresh);
        mRecyclerviewFragmentOrder = (RecyclerView) mRootView.findViewById(R.id.recyclerview_fragment_order);
        mImgvTopFragmentOrder = (ImageView) mRootView.findViewById(R.id.imgv_top_fragment_order);
        mRlThree= (RelativeLayout) mRootView.findViewById(R.id.rl_three);
        mTvRefreshActivityNet = (TextView) mRootView.findViewById(R.id.tv_refresh_activity_net);
    }

    @Override
    protected void initDatas() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerviewFragmentOrder.setLayoutManager(layoutManager);

        SinaRefreshView headerView = new SinaRefreshView(mActivity);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        mFragmentOrderSwiperefresh.setHeaderView(headerView);
        mLoadingView = new LoadingView(mActivity);
        mFragmentOrderSwiperefresh.setBottomView(mLoadingView);
        mFragmentOrderSwiperefresh.setAutoLoadMore(true);
        mFragmentOrderSwiperefresh.setEnableRefresh(true);
        mFragmentOrderSwiperefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final RefreshLoadmoreLayout refreshLayout) {
                // The refresh starts 1000 ms after the gesture. finishRefreshing runs as soon as
                // the request has been sent, not when its reply arrives, because the request
                // callback is asynchronous.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 0;
                        requestMessageListData("0", false);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(final RefreshLoadmoreLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When offline, no request is sent and mPageIndex stays the same.
                        if (HttpUtil.isNetworkConnected(mActivity)) {
                            // The index is incremented before the request. After a first page at
                            // index 0, the first load-more asks for "1" and the next one for "2".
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

        if (mMessageAdapter == null) {
            // Starts with null data; rows arrive through setListData or setAllData once a reply is
            // handled.
            mMessageAdapter = new MessageAdapter(mActivity, null);
        }
        mRecyclerviewFragmentOrder.setAdapter(mMessageAdapter);

        // Needs the arguments Bundle set by newInstance. Without it getArguments() returns null
        // and this call throws.
        mTitleCode = getArguments().getString("msgdata");

        // Initial load: page "0" as a fresh list, so the empty-state view is updated and
        // mPageIndex is reset.
        requestMessageListData("0", false);

        mTvRefreshActivityNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * 创建实例对象，传递参数进来
     *
     * @param msgdata
     */
    public static MsgFragment newInstance(String msgdata) {
        // Stores msgdata under the key "msgdata", the same key initDatas reads back.
        MsgFragment msgFragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString("msgdata", msgdata);
        msgFragment.setArguments(args);
        return msgFragment;
    }

    /**
     * 数据请求
     *
     * @param pageNumber
     * @param isLoadMore
     */
    public void requestMessageListData(final String pageNumber, final boolean isLoadMore) {
        // Every call shows the loading indicator, and both callbacks hide it again.
        showLoading();
        UploadDoctorEntity uploadDoctorUserEntity = new UploadDoctorEntity();
        uploadDoctorUserEntity.setNumber(pageNumber);
        // The page size is fixed at 10 and sent as a string, like the page number.
        uploadDoctorUserEntity.setSize(String.valueOf(10));
        HttpUtil.postJson(NetApi.MESSAGE_LIST).content(new Gson().toJson(uploadDoctorUserEntity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.v("System------消息列表数据--->" + response);
                try {
                    // The indicator is hidden before parsing, so it closes even if parsing throws.
                    hideLoading();
                    MsgEntity msgBean = new Gson().fromJson(response, MsgEntity.class);
                    // If isSuccess is false, the reply is dropped with no toast and no change to
                    // the list.
                    if (msgBean.isSuccess()) {
                        switch (msgBean.getCode()) {
                            case "0":
                                // Load-more replies go to setAllData. A fresh reply first toggles
                                // the empty-state view and then replaces the rows through
                                // setListData.
                                if (isLoadMore) {
                                    mMessageAdapter.setAllData(msgBean.getData().getContent());
                                } else {
                                    if (msgBean.getData().getContent().size() == 0) {
                                        mRlThree.setVisibility(View.VISIBLE);
                                    } else {
                                        mRlThree.setVisibility(View.GONE);
                                    }
                                    mPageIndex = 0;
                                    mMessageAdapter.setListData(msgBean.getData().getContent());
                                }
                                break;
                            case "-1":
                                // The session-ended code opens LoginActivity, finishes the host
                                // activity and posts "close_main" on the default EventBus. The
                                // cast means the host must be a MessageActivity, or a
                                // ClassCastException is thrown and caught below.
                                goTOActivity(LoginActivity.class);
                                ((MessageActivity) getActivity()).finish();
                                EventBus.getDefault().post(new EventUtil("close_main"));
                                break;
                            default:
                                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception is caught here, including a reply that does not parse or a
                    // reply with no data object, and it ends in the same server error toast as a
                    // network failure.
                    e.printStackTrace();
                    Logger.v("System----消息列表数据----------->" + e.getMessage());
                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int setRootView() {
        // The layout must contain every id looked up in initViews.
        return R.layout.fragment_message_broadcast;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isUseTitle() {
        return false;
    }


}

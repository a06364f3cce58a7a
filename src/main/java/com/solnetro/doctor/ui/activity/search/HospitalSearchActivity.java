/*
 * Lets the user search hospitals by name and hands the chosen one back to the calling screen. A
 * search runs when Enter is pressed or the search label is tapped, and it posts the field text as
 * JSON to the hospital suggestion endpoint. The response either fills a list adapter that
 * initDatas created with no data, or shows a hint when nothing matches. When the adapter reports a
 * selection through its ResultData callback, the hospital name and id become the activity result
 * and the screen closes. While alive, the activity is registered with EventBus so that a
 * kill_search message can close it.
 */
package com.solnetro.doctor.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.LvItemActivitySearchRecomandAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.SearchSuggestContentEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.chat.utils.KeyBoardUtils;
import com.solnetro.doctor.ui.views.Search_Listview;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalSearchActivity extends SolneTroBaseActivity implements View.OnClickListener {
    private LinearLayout mActivitySearch;
    private LinearLayout mLlActivitySearch;
    private EditText mEdtSearchActivitySearch;
    private ImageView mImgvClearNumActivitySearch;
    private TextView mTvSearchActivitySearch;
    private Search_Listview mLvSearchRecordActivitySearch;
    private LvItemActivitySearchRecomandAdapter mLvItemActivitySearchRecomandAdapter;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {


        }
    };
    private TextView mTvSearchHint;
    private InputMethodManager imm;
    /**
     * Sent as the result code in setResult when a hospital is chosen.
     */
    public static final int REQUST_CODE = 1110;

    @Override
    protected int setRootViews() {
        // Registration happens here, while the layout id is being requested, and is undone in
        // onDestroy. The same mActivity object must be used in both calls.
        EventBus.getDefault().register(mActivity);
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        mActivitySearch = (LinearLayout) findViewById(R.id.activity_search);
        mLlActivitySearch = (LinearLayout) findViewById(R.id.ll_activity_search);
        mEdtSearchActivitySearch = (EditText) findViewById(R.id.edt_search_activity_search);
        mImgvClearNumActivitySearch = (ImageView) findViewById(R.id.imgv_clear_num_activity_search);
        mTvSearchActivitySearch = (TextView) findViewById(R.id.tv_search_activity_search);
        mTvSearchHint = (TextView) findViewById(R.id.tv_search_hint);
        mLvSearchRecordActivitySearch = (Search_Listview) findViewById(R.id.lv_search_record_activity_search);
        mImgvClearNumActivitySearch.setOnClickListener(this);
        mTvSearchActivitySearch.setOnClickListener(this);
        mImgvClearNumActivitySearch.setOnClickListener(this);
        mEdtSearchActivitySearch.addTextChangedListener(mTextWatcher);
    }


    @Override
    protected void initDatas() {
        setTitleCenter("选择医院");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        // This only installs the Enter key listener. No request is sent until the user submits.
        searchDatas();
        // The adapter starts empty and is reused for the life of the screen. Each response swaps
        // its contents through setDatas.
        mLvItemActivitySearchRecomandAdapter = new LvItemActivitySearchRecomandAdapter(mActivity, null);
        mLvSearchRecordActivitySearch.setAdapter(mLvItemActivitySearchRecomandAdapter);
    }

    /**
     * 回车键监听
     */
    private void searchDatas() {
        mEdtSearchActivitySearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN keeps one Enter press from firing two requests, since the
                // key also delivers ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of whichever view currently holds
                    // focus.
                    imm.hideSoftInputFromWindow(HospitalSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String editable = EdtUtil.getEdtText(mEdtSearchActivitySearch);
                    requestSearchSuggestData(editable, false);
                }
                // Returning false leaves the event unconsumed, so the EditText still handles every
                // key normally, Enter included.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_activity_search:
                // Sends the same request as Enter but does not hide the keyboard here. The
                // response handler hides it anyway because isShow is false.
                String editable = EdtUtil.getEdtText(mEdtSearchActivitySearch);
                requestSearchSuggestData(editable, false);
                break;
            case R.id.imgv_clear_num_activity_search:
                // Clears only the field. The current result list stays as it is until the next
                // search.
                mEdtSearchActivitySearch.setText("");
                break;
        }
    }


    /**
     * 请求搜索数据
     */
    private void requestSearchSuggestData(String editable, final boolean isShow) {
        // Each call shows the loading view, and both the error path and the response path hide it
        // again.
        showLoading();
        UploadDoctorEntity mUploadDoctorEntity = new UploadDoctorEntity();
        mUploadDoctorEntity.setMerchantId("demo-merchant");
        // The field text is sent as the hospital name as it stands, so an empty field still
        // triggers a request.
        mUploadDoctorEntity.setHospitalName(editable);
        HttpUtil.postJson(NetApi.SUGGEST_HOSPITAL)
                .content(new Gson().toJson(mUploadDoctorEntity))
                .build()
                .execute(new NetCallBack<SearchSuggestContentEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SearchSuggestContentEntity response, int id) {
                        try {
                            // Hidden first so the loading view is dismissed even when a later step
                            // throws into the catch below.
                            hideLoading();
                            // A null or empty list shows the hint and hides the list. The adapter
                            // keeps its earlier rows, but they are not visible.
                            if (response.getData() == null || response.getData().size() == 0) {
                                mTvSearchHint.setVisibility(View.VISIBLE);
                                mLvSearchRecordActivitySearch.setVisibility(View.GONE);
                            } else {
                                mTvSearchHint.setVisibility(View.GONE);
                                mLvSearchRecordActivitySearch.setVisibility(View.VISIBLE);
                                mLvItemActivitySearchRecomandAdapter.setDatas(response.getData());
                                if (mLvSearchRecordActivitySearch != null) {
                                    // The selection callback is set again on every non-empty
                                    // response. Choosing a hospital puts its name and id under
                                    // select_hospital and select_hospitalId, returns REQUST_CODE
                                    // as the result code and closes the screen.
                                    mLvItemActivitySearchRecomandAdapter.setResultData(new LvItemActivitySearchRecomandAdapter.ResultData() {
                                        @Override
                                        public void setData(String selectHoptial, String hospitalId) {
                                            Intent  intent = new Intent();
                                            intent.putExtra("select_hospital", selectHoptial);
                                            intent.putExtra("select_hospitalId", hospitalId);
                                            setResult(REQUST_CODE,intent);
                                            killSelf();
                                        }
                                    });
                                }
                            }
                            // Both callers pass false, so the keyboard is hidden each time a
                            // response is handled.
                            if (isShow) {
                                KeyBoardUtils.showKeyBoard(mActivity, mEdtSearchActivitySearch);
                            } else {
                                KeyBoardUtils.hideKeyBoard(mActivity, mEdtSearchActivitySearch);
                            }
                        } catch (Exception e) {
                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in setRootViews, so events stop reaching this
        // screen once it is destroyed.
        super.onDestroy();
        // 注销订阅
        EventBus.getDefault().unregister(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUtil event) {
        // Of the messages checked here, only kill_search closes the screen. clear_searchContent
        // and any other text are ignored.
        if (!event.getMsg().equals("clear_searchContent") && event.getMsg().equals("kill_search")) {
            killSelf();
        }
    }


}

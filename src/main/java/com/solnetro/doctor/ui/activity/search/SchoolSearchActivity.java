/*
 * Lets the user search schools by name and hands the chosen school back to the calling screen. An
 * optional datas bundle can pre-fill the search field and carry a flag that sends the hardware
 * back key on to MainActivity. Pressing Enter or tapping the search label posts the field text as
 * JSON to the school suggestion endpoint. Each non-empty response gets a newly built adapter, and
 * a selection reported through its ResultData callback becomes the activity result and closes the
 * screen. While alive, the activity stays registered with EventBus so that a kill_search message
 * can close it.
 */
package com.solnetro.doctor.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.LvItemActivitySearchSchoolRecomandAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.SearchShcoolEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.views.Search_Listview;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolSearchActivity extends SolneTroBaseActivity implements View.OnClickListener {
    private LinearLayout mActivitySearch;
    private LinearLayout mLlActivitySearch;
    private EditText mEdtSearchActivitySearch;
    private ImageView mImgvClearNumActivitySearch;
    private TextView mTvSearchActivitySearch;
    private Search_Listview mLvSearchRecordActivitySearch;
    private LvItemActivitySearchSchoolRecomandAdapter mLvItemActivitySearchRecomandAdapter;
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
     * Returned as the result code in setResult when a school is chosen.
     */
    public static final int REQUST_CODE = 1110;
    /**
     * Read from the datas bundle. When it equals the literal UMENG_DATA_MSG, the hardware back key
     * also opens MainActivity.
     */
    private String mUmengdata = "";

    @Override
    protected int setRootViews() {
        // Registers with EventBus while the layout id is being requested. onDestroy unregisters
        // the same mActivity object.
        EventBus.getDefault().register(mActivity);
        return R.layout.activity_search_school;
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
        mInflater = LayoutInflater.from(this);
        mEdtSearchActivitySearch.addTextChangedListener(mTextWatcher);
    }


    @Override
    protected void initDatas() {
        // The title bar's back arrow only closes the screen. onBackPressed also checks mUmengdata.
        setTitleCenter("选择学校");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回键
                killSelf();
            }
        });
        // This only installs the Enter key listener. No request is sent until the user submits.
        searchDatas();
        // The datas bundle is optional. againSearch pre-fills the field without sending a request,
        // and UMENG_DATA_MSG controls back navigation. Any exception here is caught and ignored,
        // so the screen opens with whatever was read before it.
        try {
            Bundle mBundle = getIntent().getBundleExtra("datas");
            if (mBundle != null) {
                String mAgain_Search = mBundle.getString("againSearch");
                // Bundle.getString returns null for a missing key, and a null value then fails the
                // equals check in onBackPressed.
                mUmengdata = mBundle.getString("UMENG_DATA_MSG");
                mEdtSearchActivitySearch.setText(mAgain_Search);
            }
        } catch (Exception e) {
        }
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
                    imm.hideSoftInputFromWindow(SchoolSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String editable = EdtUtil.getEdtText(mEdtSearchActivitySearch);
                    requestSearchSuggestData(editable);
                }
                // Returning false leaves the event unconsumed, so the EditText still handles every
                // key normally.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_activity_search:
                // Sends the same request as Enter, but the keyboard is left as it is.
                String editable = EdtUtil.getEdtText(mEdtSearchActivitySearch);
                requestSearchSuggestData(editable);
                break;
            case R.id.imgv_clear_num_activity_search:
                // Clears only the field. Any result list shown stays until the next search.
                mEdtSearchActivitySearch.setText("");
                break;
        }
    }

    /**
     * 请求搜索学校数据
     */
    private void requestSearchSuggestData(String editable) {
        // The loading view shown here is hidden again on both the error path and the response
        // path.
        showLoading();
        UploadDoctorEntity mUploadDoctorEntity = new UploadDoctorEntity();
        mUploadDoctorEntity.setMerchantId("demo-merchant");
        // The field text is sent as the school name as it stands, so an empty field still triggers
        // a request.
        mUploadDoctorEntity.setSchoolName(editable);
        HttpUtil.postJson(NetApi.SUGGEST_SCHOOL)
                .content(new Gson().toJson(mUploadDoctorEntity))
                .build()
                .execute(new NetCallBack<SearchShcoolEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SearchShcoolEntity response, int id) {
                        try {
                            // Hidden first so the loading view is dismissed even when a later step
                            // throws into the catch below.
                            hideLoading();
                            // A null or empty list hides the list and shows the hint instead.
                            if (response.getData() == null || response.getData().size() == 0) {
                                mLvSearchRecordActivitySearch.setVisibility(View.GONE);
                                mTvSearchHint.setVisibility(View.VISIBLE);
                            } else {
                                mLvSearchRecordActivitySearch.setVisibility(View.VISIBLE);
                                mTvSearchHint.setVisibility(View.GONE);
                                // A fresh adapter is built for each non-empty response and
                                // replaces the previous one, so rows from an earlier search never
                                // carry over.
                                mLvItemActivitySearchRecomandAdapter = new LvItemActivitySearchSchoolRecomandAdapter(mActivity, response.getData());
                                mLvSearchRecordActivitySearch.setAdapter(mLvItemActivitySearchRecomandAdapter);
                                if (mLvSearchRecordActivitySearch != null) {
                                    // Choosing a school puts its name and id under select_school
                                    // and select_schoolId, returns REQUST_CODE as the result code
                                    // and closes the screen.
                                    mLvItemActivitySearchRecomandAdapter.setResultData(new LvItemActivitySearchSchoolRecomandAdapter.ResultData() {
                                        @Override
                                        public void setData(String selectSchool, String schoolId) {
                                            Intent intent = new Intent();
                                            intent.putExtra("select_school", selectSchool);
                                            intent.putExtra("select_schoolId", schoolId);
                                            setResult(REQUST_CODE,intent);
                                            killSelf();
                                        }
                                    });
                                }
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
        if (!event.getMsg().equals("clear_searchContent") && event.getMsg().equals("kill_search")){
            killSelf();
        }
    }

    /**
     * Gets InputMethodManager once and caches it in imm. Does nothing when no view has focus. Flag
     * HIDE_NOT_ALWAYS is the same flag the Enter handler uses.
     */
    public void hideSoftKeyBoard() {
        // The focused view supplies the window token that the keyboard is hidden from.
        View focusView = getCurrentFocus();
        if (this.imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if ((focusView != null) && (this.imm != null)) {
            this.imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onBackPressed() {
        // killSelf runs first. MainActivity is then opened only when the bundle's UMENG_DATA_MSG
        // value equals that same key name, and a null or different value just closes the screen.
        killSelf();
        if ("UMENG_DATA_MSG".equals(mUmengdata))
            goToActivity(MainActivity.class);
    }
}

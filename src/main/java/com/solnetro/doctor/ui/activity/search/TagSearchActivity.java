/*
 * Lets the user search diagnosis tags on the server, keep a local history of search terms, tick
 * one or more tags and hand them back to the calling screen. A search from the search button or
 * the Enter key first stores the term in the SQLite records table if no row with that exact name
 * exists, reloads the history list, then posts the term to the tag list endpoint. The text watcher
 * shows the history list while the box is empty and the result list otherwise, and filters history
 * by substring on every edit. The content field holds the latest server results, and the confirm
 * button reads the tick flags from it. Adding or deleting a tag re-runs the search on success so
 * the list reflects the change.
 */
package com.solnetro.doctor.ui.activity.search;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.LvItemActivitySearchAdapter;
import com.solnetro.doctor.adapter.LvItemActivityTagSearchListAdapter;
import com.solnetro.doctor.adapter.TagSearchAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.db.RecordSQLiteOpenHelper;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.TagSearchEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.ui.dialog.AddTagDialog;
import com.solnetro.doctor.ui.views.Search_Listview;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索诊断
 */
public class TagSearchActivity extends SolneTroBaseActivity implements View.OnClickListener {


    private LinearLayout mLlActivitySearch;
    private EditText mEdtSearchActivitySearch;
    private ImageView mImgvClearNumActivitySearch;
    private TextView mTvSearchActivitySearch;
    private ImageView mTvSearchHint;
    /**
     * Adapter for the server results; a new one is built on every successful non-empty response,
     * so earlier ticks are dropped.
     */
    private TagSearchAdapter mLvItemActivitySearchRecomandAdapter;
    /**
     * Cursor adapter for the history list; replaced by a new instance on every queryData call.
     */
    private LvItemActivitySearchAdapter mAdapter;
    private TextView mTvAddTag;
    private LinearLayout mLlAddTag;
    private TextView mTvConfirmInfo;
    /**
     * Bottom bar holding the confirm button; made visible only when a search returns at least one
     * tag.
     */
    private RelativeLayout mRlBottom;
    /**
     * History list, shown only while the search box is empty.
     */
    private Search_Listview mLvSearchRecordActivitySearch;
    private RecyclerView mLvSearchResultActivitySearch;
    private RelativeLayout mActivitySearch;

    /**
     * 数据库模块
     */
    private RecordSQLiteOpenHelper mHelper;
    /**
     * Opened writable for a single insert and closed straight after, so it is not held open
     * between calls.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Last result list from the server; each item carries the check flag that the confirm button
     * reads, and it stays null until the first search with code "0".
     */
    private List<TagSearchEntity.DataBean.ResultBean.ContentBean> content;


    @Override
    protected int setRootViews() {
        return R.layout.activity_tag_search;
    }

    @Override
    protected void initViews() {

        mActivitySearch = (RelativeLayout) findViewById(R.id.activity_search);
        mLlActivitySearch = (LinearLayout) findViewById(R.id.ll_activity_search);
        mEdtSearchActivitySearch = (EditText) findViewById(R.id.edt_search_activity_search);
        mImgvClearNumActivitySearch = (ImageView) findViewById(R.id.imgv_clear_num_activity_search);
        mTvSearchActivitySearch = (TextView) findViewById(R.id.tv_search_activity_search);
        mTvSearchHint = (ImageView) findViewById(R.id.tv_search_hint);
        mLvSearchRecordActivitySearch = (Search_Listview) findViewById(R.id.lv_search_record_activity_search);
        mLvSearchResultActivitySearch = (RecyclerView) findViewById(R.id.lv_search_result_activity_search);

        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mTvAddTag = (TextView) findViewById(R.id.tv_add_tag);
        mLlAddTag = (LinearLayout) findViewById(R.id.ll_add_tag);
        mTvConfirmInfo = (TextView) findViewById(R.id.tv_confirm_info);


        // Every text change, including setText("") from the clear button, re-filters the history
        // and switches which list is visible.
        mEdtSearchActivitySearch.addTextChangedListener(mTextWatcher);
        mLlAddTag.setOnClickListener(this);
        mTvAddTag.setOnClickListener(this);
        mTvConfirmInfo.setOnClickListener(this);
        mImgvClearNumActivitySearch.setOnClickListener(this);
        // A RecyclerView lays out no items until it has a layout manager, so the results list
        // needs this before any adapter is set.
        mLvSearchResultActivitySearch.setLayoutManager(new LinearLayoutManager(mActivity));

    }

    @Override
    protected void initDatas() {

        setTitleCenter("诊断");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                killSelf();
            }
        });

        mTvSearchActivitySearch.setOnClickListener(this);
        mEdtSearchActivitySearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Checking ACTION_DOWN handles one Enter press once instead of again on key up.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {


                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity
                                    .getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Trimmed, so a term typed with surrounding spaces is stored and searched
                    // without them.
                    String history = mEdtSearchActivitySearch.getText().toString().trim();
                    // Only an exact-match miss inserts a row, so pressing Enter twice on the same
                    // term keeps one history entry.
                    if (!hasData(history)) {
                        insertData(history);
                        // An empty filter builds the pattern "%%", which matches every row, so the
                        // full history is reloaded.
                        queryData("");
                    }

                    // The term is sent to the server only when it is non-empty.
                    if (!StringEmptyUtil.isEmpty(history)) {
                        requestSearchSuggestData(history);
                    }

                }

                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });

        // Runs last in setup: creates the database helper and fills the history list with all
        // stored terms.
        search();
    }


    private void search() {
        mHelper = new RecordSQLiteOpenHelper(mActivity);
        queryData("");
    }

    /**
     * 插入数据
     */
    private void insertData(String tempName) {
        mDatabase = mHelper.getWritableDatabase();
        // The name is passed as a bound parameter rather than pasted into the SQL text.
        mDatabase.execSQL("insert into records(name) values(?)", new Object[]{tempName});
        mDatabase.close();
    }

    /**
     * 模糊查询数据
     */
    private void queryData(String tempName) {
        // The term is wrapped as "%term%" for a substring match, newest first by descending id;
        // e.g. "ab" matches stored names "tab" and "abc". The id is aliased to _id because
        // CursorAdapter requires a column with that name.
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
        mAdapter = new LvItemActivitySearchAdapter(mActivity, R.layout.lv_item_activity_search, cursor, new String[]{"name"},
                new int[]{R.id.tv_search_history_record}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,mEdtSearchActivitySearch);
        mLvSearchRecordActivitySearch.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 检查数据库中是否已经有该条记录
     */
    private boolean hasData(String tempName) {
        // Exact equality, unlike the LIKE filter in queryData.
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name =?", new String[]{tempName});

        //判断是否有下一个
        return cursor.moveToNext();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_activity_search:
                //开始搜索,保存记录

                if (EdtUtil.isEdtEmpty(mEdtSearchActivitySearch)) {
                    CiticToast.showKevinToast(mActivity, "请输入关键字搜索");
                    return;
                }


                // Same history rule as the Enter key: insert only when no identical name exists,
                // then reload the whole list.
                if (!hasData(EdtUtil.getEdtText(mEdtSearchActivitySearch))) {
                    insertData(EdtUtil.getEdtText(mEdtSearchActivitySearch));
                    queryData("");
                }

                requestSearchSuggestData(EdtUtil.getEdtText(mEdtSearchActivitySearch));
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.imgv_clear_num_activity_search:
                mEdtSearchActivitySearch.setText("");
                break;

            case R.id.ll_add_tag:
            case R.id.tv_add_tag:
                //添加标签

                AddTagDialog dialog = new AddTagDialog(mActivity, R.style.customDialog);
                dialog.show();
                // The text entered in the dialog is sent to the add endpoint; on success the
                // search is repeated with that text.
                dialog.setOnAlterClickListener(new AddTagDialog.OnAlterClickListener() {
                    @Override
                    public void onAlterClick(String content) {
                        requestAddTagData(content);
                    }
                });


                break;
            case R.id.tv_confirm_info:
                //确定诊断
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> tag = new ArrayList<>();
                for (int i = 0; i < content.size(); i++) {

                    if (content.get(i).isCheck()) {
                        ids.add(content.get(i).getId());
                        tag.add(content.get(i).getTag());
                    }
                }
                // With nothing ticked the screen stays open and no result is set.
                if (ids.size() == 0) {
                    CiticToast.showKevinToast(mActivity, "请选择标签");
                    return;
                }
                Intent intent = new Intent();
                // Both lists go back as ArrayList extras under "tagNames" and "tagIds", with
                // HospitalSearchActivity.REQUST_CODE used as the result code.
                intent.putExtra("tagNames", tag);
                intent.putExtra("tagIds", ids);
                setResult(HospitalSearchActivity.REQUST_CODE, intent);
                killSelf();
                Logger.v("System------tags------>"+ids.toString());

                break;


        }
    }

    //搜索联想
    private void requestSearchSuggestData(String searchName) {
        // Each callback below calls hideLoading first, so the loading view is cleared even when
        // later handling throws into the catch.
        showLoading();
        UploadDoctorEntity uploadEntity = new UploadDoctorEntity();
        // The term travels in the name field of the JSON body built by Gson.
        uploadEntity.setName(searchName);

        HttpUtil.postJson(NetApi.TAG_LIST)
                .content(new Gson().toJson(uploadEntity))
                .build()
                .execute(new NetCallBack<TagSearchEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(TagSearchEntity response, int id) {
                        try {
                            hideLoading();
                            // Code "0" means success, "-1" sends the user to the login screen, and
                            // any other code shows the server's message.
                            if (response.getCode().equals("0")) {

                                content = response.getData().getResult().getContent();
                                // A non-empty list shows the bottom bar and results and hides the
                                // add prompt.
                                if (content != null && content.size() > 0) {
                                    mRlBottom.setVisibility(View.VISIBLE);
                                    mLlAddTag.setVisibility(View.GONE);
                                    mLvSearchResultActivitySearch.setVisibility(View.VISIBLE);
                                    mLvItemActivitySearchRecomandAdapter = new TagSearchAdapter(mActivity, response.getData().getResult().getContent());
                                    mLvSearchResultActivitySearch.setAdapter(mLvItemActivitySearchRecomandAdapter);
                                    if (null != mLvSearchRecordActivitySearch) {
                                        // setData returns a single item at once, putting its
                                        // content and tags under the "select_hospital" and
                                        // "select_hospitalId" extras and closing; delData deletes
                                        // a tag by the id it is given and then re-searches.
                                        mLvItemActivitySearchRecomandAdapter.setResultData(new LvItemActivityTagSearchListAdapter.ResultData() {
                                            @Override
                                            public void setData(String content, String tags) {
                                                Intent intent = new Intent();
                                                intent.putExtra("select_hospital", content);
                                                intent.putExtra("select_hospitalId", tags);
                                                setResult(HospitalSearchActivity.REQUST_CODE, intent);
                                                killSelf();

                                            }

                                            @Override
                                            public void delData(String tag) {
                                                requestDelTagData(tag);
                                            }
                                        });
                                    }
                                } else {
                                    // A null or empty result hides both lists and the bottom bar
                                    // and shows the add-tag prompt in their place.
                                    mRlBottom.setVisibility(View.GONE);
                                    mLlAddTag.setVisibility(View.VISIBLE);
                                    mLvSearchRecordActivitySearch.setVisibility(View.GONE);
                                    mLvSearchResultActivitySearch.setVisibility(View.GONE);
                                    CiticToast.showKevinToast(mActivity, "系统无此诊断，请添加自定义诊断");
                                }
                            } else if (response.getCode().equals("-1")) {

                                goToActivity(LoginActivity.class);
                                CiticToast.showKevinToast(mActivity, response.getMessage().toString());

                            } else {
                                CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                            }

                        } catch (Exception e) {

                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //标签新增
    private void requestAddTagData(String searchName) {
        showLoading();
        UploadDoctorEntity uploadEntity = new UploadDoctorEntity();
        // The new tag's text goes in the tag field of the request body.
        uploadEntity.setTag(searchName);

        HttpUtil.postJson(NetApi.ADD_TAG)
                .content(new Gson().toJson(uploadEntity))
                .build()
                .execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(StateEntity response, int id) {
                        try {
                            hideLoading();
                            if (response.getCode().equals("0")) {

                                CiticToast.showKevinToast(mActivity, "添加成功");
                                // searchName is the text just added, so repeating the search with
                                // it should list the new tag.
                                requestSearchSuggestData(searchName);
                            } else {
                                CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                            }

                        } catch (Exception e) {
                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //删除标签
    private void requestDelTagData(String tagId) {
        showLoading();
        UploadDoctorEntity uploadEntity = new UploadDoctorEntity();
        // The delete endpoint takes a list of ids, so the single id is wrapped in a one-item list.
        List<String> list = new ArrayList<>();
        list.add(tagId);
        uploadEntity.setIds(list);

        HttpUtil.postJson(NetApi.DEL_TAG)
                .content(new Gson().toJson(uploadEntity))
                .build()
                .execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(StateEntity response, int id) {
                        try {
                            hideLoading();
                            if (response.getCode().equals("0")) {

                                CiticToast.showKevinToast(mActivity, "删除成功");
                                // Re-searches with the current box text so the result list no
                                // longer shows the deleted tag.
                                requestSearchSuggestData(EdtUtil.getEdtText(mEdtSearchActivitySearch));
                            } else {
                                CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                            }

                        } catch (Exception e) {
                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * EditText监听器
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Empty box: show history, hide results and the bottom bar. Otherwise show
                // results; the bottom bar itself reappears only after a search response with
                // items.
                if (EdtUtil.isEdtEmpty(mEdtSearchActivitySearch)) {
                    mLvSearchRecordActivitySearch.setVisibility(View.VISIBLE);
                    mLvSearchResultActivitySearch.setVisibility(View.GONE);

                    mRlBottom.setVisibility(View.GONE);
                } else {
                    mLvSearchRecordActivitySearch.setVisibility(View.GONE);
                    mLvSearchResultActivitySearch.setVisibility(View.VISIBLE);
                }

                // Untrimmed text is used as the history filter, so leading or trailing spaces take
                // part in the LIKE match.
                String tempName = mEdtSearchActivitySearch.getText().toString();
                // 根据tempName去模糊查询数据库中有没有数据
                queryData(tempName);

            } catch (Exception e) {
            }

        }
    };
}

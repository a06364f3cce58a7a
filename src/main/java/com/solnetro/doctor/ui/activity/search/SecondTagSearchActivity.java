/*
 * Lets the user search diagnosis tags on the server, keeps a local history of typed keywords in
 * SQLite, adds or deletes custom tags, and returns the checked tags to the calling screen.
 * initViews binds the views and listeners, then initDatas sets the title, installs the Enter-key
 * handler and calls search() to open the history database and show all past keywords. Typing
 * switches between the history list and the result list. Enter or the search button stores a new
 * keyword, reloads the history and posts it to TAG_LIST; a successful response replaces the shared
 * content list, which the confirm button reads to build the result Intent.
 */
package com.solnetro.doctor.ui.activity.search;

import android.content.Context;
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
import com.solnetro.doctor.adapter.SecondTagSearchAdapter;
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

public class SecondTagSearchActivity extends SolneTroBaseActivity implements View.OnClickListener {
    private RelativeLayout mActivitySearch;
    private LinearLayout mLlActivitySearch;
    private EditText mEdtSearchActivitySearch;
    private ImageView mImgvClearNumActivitySearch;
    private TextView mTvSearchActivitySearch;
    private ImageView mTvSearchHint;
    private Search_Listview mLvSearchRecordActivitySearch;
    private RecyclerView mLvSearchResultActivitySearch;
    /**
     * Created in search(), so insertData, queryData and hasData may only run after initDatas has
     * called search().
     */
    private RecordSQLiteOpenHelper helper;
    /**
     * Holds only the writable handle that insertData opens and closes around each insert.
     */
    private SQLiteDatabase db;
    /**
     * History adapter, replaced with a new instance on every queryData call.
     */
    private LvItemActivitySearchAdapter adapter;
    /**
     * Result adapter, rebuilt from scratch on each successful non-empty tag search.
     */
    private SecondTagSearchAdapter mLvItemActivitySearchRecomandAdapter;
    /**
     * Bottom bar holding the confirm button; the tag search shows it only when results exist, and
     * clearing the box hides it.
     */
    private RelativeLayout mRlBottom;
    private TextView mTvAddTag;
    private TextView mTvConfirmInfo;
    /**
     * Add-custom-diagnosis prompt, shown when a search returns no tags and hidden when it returns
     * some.
     */
    private LinearLayout mLlAddTag;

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
        mTvConfirmInfo = (TextView) findViewById(R.id.tv_confirm_info);
        mLlAddTag = (LinearLayout) findViewById(R.id.ll_add_tag);


        // Every edit toggles which list is visible and filters the history by the current text.
        mEdtSearchActivitySearch.addTextChangedListener(mTextWatcher);
        mLlAddTag.setOnClickListener(this);
        mTvAddTag.setOnClickListener(this);
        mTvConfirmInfo.setOnClickListener(this);
        mImgvClearNumActivitySearch.setOnClickListener(this);
        // The RecyclerView lays out no rows without a layout manager, so it is set here before any
        // adapter arrives.
        mLvSearchResultActivitySearch.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void initDatas() {
        setTitleCenter("诊断");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        mTvSearchActivitySearch.setOnClickListener(this);
        // Enter fires on both key down and key up; checking ACTION_DOWN runs the search once per
        // press, and returning false lets the EditText still handle the key itself.
        mEdtSearchActivitySearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {   //修改回车键功能
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the currently focused
                    // view.
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String dataStr = mEdtSearchActivitySearch.getText().toString().trim();
                    // A keyword is stored only if no identical record exists, then queryData("")
                    // reloads the full history so the new entry appears at the top.
                    if (!hasData(dataStr)) {
                        insertData(dataStr);
                        queryData("");
                    }
                    // The network search runs only for non-empty trimmed text, even though the
                    // history step above has already run.
                    if (!StringEmptyUtil.isEmpty(dataStr)) {//如果为空不进行处理
                        requestSearchSuggestData(dataStr);
                    }
                }
                return false;
            }
        });
        // Must come after initViews, because queryData sets an adapter on the history list view
        // bound there.
        search();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_activity_search://搜索
                // An empty box only shows a toast; otherwise this follows the same steps as the
                // Enter key: save if new, reload history, request tags, then toggle the keyboard.
                if (EdtUtil.isEdtEmpty(mEdtSearchActivitySearch)) {
                    CiticToast.showKevinToast(mActivity, "请输入关键字搜索");
                } else {
                    if (!hasData(EdtUtil.getEdtText(mEdtSearchActivitySearch))) {
                        insertData(EdtUtil.getEdtText(mEdtSearchActivitySearch));
                        queryData("");
                    }
                    requestSearchSuggestData(EdtUtil.getEdtText(mEdtSearchActivitySearch));
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.imgv_clear_num_activity_search:
                mEdtSearchActivitySearch.setText("");
                break;
            case R.id.ll_add_tag:
            case R.id.tv_add_tag://添加自定义诊断
                // The dialog's callback hands the typed text to requestAddTagData, which posts it
                // and then searches for it.
                AddTagDialog addTagDialog = new AddTagDialog(mActivity, R.style.customDialog);
                addTagDialog.show();
                addTagDialog.setOnAlterClickListener(new AddTagDialog.OnAlterClickListener() {
                    @Override
                    public void onAlterClick(String content) {
                        requestAddTagData(content);
                    }
                });
                break;
            case R.id.tv_confirm_info:
                // Walks content and collects the id and tag of each checked entry into parallel
                // lists, so index i in both refers to the same tag; with three entries where the
                // first and third are checked, ids become [id0, id2] and names [tag0, tag2].
                ArrayList<String> mTagIds = new ArrayList<>();
                ArrayList<String> mTagNames = new ArrayList<>();
                for (int i = 0; i < content.size(); i++) {
                    if (content.get(i).isCheck()) {
                        mTagIds.add(content.get(i).getId());
                        mTagNames.add(content.get(i).getTag());
                    }
                }
                // With nothing checked the user stays on this screen and is asked to pick a tag.
                if (mTagIds.size() == 0) {
                    CiticToast.showKevinToast(mActivity, "请选择标签");
                    return;
                }
                Logger.v("System------tags------>" + mTagIds.toString());
                Intent intent = new Intent();
                intent.putExtra("secondTagNames", mTagNames);
                intent.putExtra("secondTagIds", mTagIds);
                // The caller receives both lists under secondTagNames and secondTagIds, and
                // HospitalSearchActivity.REQUST_CODE is passed as the result code, so the caller
                // must compare against that value.
                setResult(HospitalSearchActivity.REQUST_CODE, intent);
                killSelf();
                break;
            default:
                break;
        }
    }

    /**
     * Latest tag list from TAG_LIST, replaced on each successful search; the confirm handler reads
     * each entry's isCheck flag from it.
     */
    private List<TagSearchEntity.DataBean.ResultBean.ContentBean> content;

    //搜索标签集合
    private void requestSearchSuggestData(String searchStrs) {
        // Serializes an UploadDoctorEntity with only the name set as the JSON body; onError and
        // onResponse both hide the loading indicator.
        showLoading();
        UploadDoctorEntity mUploadEntity = new UploadDoctorEntity();
        mUploadEntity.setName(searchStrs);
        HttpUtil
                .postJson(NetApi.TAG_LIST)
                .content(new Gson().toJson(mUploadEntity))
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
                            // Code "0" means success, "-1" sends the user to LoginActivity with
                            // the server message, and any other code only shows the message; an
                            // exception anywhere in handling, such as a missing data field, is
                            // caught and shown as a generic server error.
                            if (response.getCode().equals("0")) {
                                content = response.getData().getResult().getContent();
                                // Non-empty results show the result list and bottom bar and hide
                                // the add prompt; an empty or null list hides both lists and the
                                // bar and offers the add-tag prompt instead.
                                if (content != null && content.size() > 0) {
                                    mRlBottom.setVisibility(View.VISIBLE);
                                    mLlAddTag.setVisibility(View.GONE);
                                    mLvSearchResultActivitySearch.setVisibility(View.VISIBLE);
                                    mLvItemActivitySearchRecomandAdapter = new SecondTagSearchAdapter(mActivity, response.getData().getResult().getContent());
                                    mLvSearchResultActivitySearch.setAdapter(mLvItemActivitySearchRecomandAdapter);
                                    if (mLvSearchRecordActivitySearch != null) {
                                        // Only delData does anything here: an item's delete action
                                        // posts its id to requestDelTagData, while setData is left
                                        // empty.
                                        mLvItemActivitySearchRecomandAdapter.setResultData(new LvItemActivityTagSearchListAdapter.ResultData() {
                                            @Override
                                            public void setData(String name, String reason) {
                                            }

                                            @Override
                                            public void delData(String id) {
                                                requestDelTagData(id);
                                            }
                                        });
                                    }
                                } else {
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

    //添加自定义诊断
    private void requestAddTagData(String tag) {
        // Posts the new tag text; on code "0" it searches again with that same text so the freshly
        // added tag appears in the results.
        showLoading();
        UploadDoctorEntity mUploadEntity = new UploadDoctorEntity();
        mUploadEntity.setTag(tag);
        HttpUtil
                .postJson(NetApi.ADD_TAG)
                .content(new Gson().toJson(mUploadEntity))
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
                                requestSearchSuggestData(tag);
                            } else {
                                CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                            }
                        } catch (Exception e) {
                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //删除自定义诊断
    private void requestDelTagData(String id) {
        // The server takes a list of ids, so the single id is wrapped in a one-element list before
        // serialization.
        showLoading();
        UploadDoctorEntity mUploadEntity = new UploadDoctorEntity();
        List<String> ids = new ArrayList<>();
        ids.add(id);
        mUploadEntity.setIds(ids);
        HttpUtil
                .postJson(NetApi.DEL_TAG)
                .content(new Gson().toJson(mUploadEntity))
                .build()
                .execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(StateEntity response, int i) {
                        try {
                            hideLoading();
                            if (response.getCode().equals("0")) {
                                CiticToast.showKevinToast(mActivity, "删除成功");
                                // After a successful delete the search is repeated with the
                                // current box text, which rebuilds the list without the removed
                                // tag.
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


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (EdtUtil.isEdtEmpty(mEdtSearchActivitySearch)) {
                    mLvSearchRecordActivitySearch.setVisibility(View.VISIBLE);
                    mLvSearchResultActivitySearch.setVisibility(View.GONE);
                    mRlBottom.setVisibility(View.GONE);
                } else {
                    mLvSearchRecordActivitySearch.setVisibility(View.GONE);
                    mLvSearchResultActivitySearch.setVisibility(View.VISIBLE);
                }
                String dataStr = mEdtSearchActivitySearch.getText().toString();
                // Filters the history by the raw, untrimmed text; typing "ab" lists only stored
                // keywords containing "ab". Any exception in this handler is swallowed so typing
                // never crashes the screen.
                queryData(dataStr);
            } catch (Exception e) {

            }
        }
    };


    private void search() {
        // Opens the history database helper and loads the complete keyword list once, so the
        // screen starts with history visible.
        helper = new RecordSQLiteOpenHelper(mActivity);//创建搜索记录数据库帮助类
        queryData("");//在开始查询一次数据库,目的让搜索界面在刚开始加载时就显示搜索记录列表
    }

    /*
     * 插入数据
     */
    private void insertData(String name) {
        // The database is opened and closed around each single insert, so no open handle is kept
        // between calls.
        db = helper.getWritableDatabase();
        // The keyword is bound as a parameter rather than joined into the SQL text.
        db.execSQL("insert into records(name) values(?)", new Object[]{name});//执行添加数据操作
        db.close();//关闭数据库
    }

    /*
     * 模糊查询数据
     */
    private void queryData(String name) {
        // id is aliased to _id because CursorAdapter requires a column with that name; the pattern
        // wraps the text in %, so an empty string matches every record, and sorting by id
        // descending puts the highest ids first.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name like ? order by id" + " desc ", new String[]{"%" + name + "%"});
        // A new adapter over a fresh cursor is built on each call; FLAG_REGISTER_CONTENT_OBSERVER
        // makes it watch that cursor for content changes.
        adapter = new LvItemActivitySearchAdapter(mActivity, R.layout.lv_item_activity_search, cursor, new String[]{"name"}, new int[]{R.id.tv_search_history_record}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, mEdtSearchActivitySearch);
        mLvSearchRecordActivitySearch.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /*
     * 检查数据库中是否已经有该条记录
     */
    private boolean hasData(String tempName) {
        // Exact match on name; moveToNext returns true when at least one row exists, which marks
        // the keyword as a duplicate.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
        return cursor.moveToNext();
    }


    @Override
    protected int setRootViews() {
        // Layout inflated by the base activity as this screen's content view.
        return R.layout.activity_tag_search;
    }
}

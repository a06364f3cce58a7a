/*
 * Lets the doctor pick contacts from the chat SDK's friend list, then either adds them to an
 * existing group or creates a new group chat with them. initDatas reads the fromId and groupId
 * extras and starts a background thread that pulls contacts from the server into Listcontact and
 * posts MSG_SET_DATE. The handler for that message filters and sorts the contacts and turns them
 * into SelectPatientEntity rows for the adapter. Row taps and the select-all button keep three
 * things in step: each entity's select flag, the counter index and the name list mSelectmembers.
 * The go button hands mSelectmembers to createChatroom, which calls the group SDK on a worker
 * thread.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.SelectPatientAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.SearchShcoolEntity;
import com.solnetro.doctor.entity.SelectPatientEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.emchat.ECChatActivity;
import com.solnetro.doctor.ui.views.DividerItemDecoration;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The activity is both the click listener for the header and bottom-bar views and the adapter's
 * row listener, so onClick and onItemClickListener are the two entry points for user input.
 */
public class SelectPatientActivity extends SolneTroBaseActivity implements View.OnClickListener, SelectPatientAdapter.OnItemClickListener {


    private RecyclerView mRecyclerview;
    private ImageView mImgBack;
    private TextView mSelectAll;
    private EditText mSearchEdit;
    private LinearLayout mLlMycollectionBottomDialog;
    private Button mBtnDelete;
    private TextView mBtnEditor;
    private TextView mTvSelectNum;
    private TextView mTvGoto;
    private String mUmengData = "";
    private SelectPatientAdapter mRadioAdapter = null;
    /**
     * Rows are only ever appended: both requestListData and the MSG_SET_DATE handler add to this
     * list and pass the whole list to notifyAdapter, and no code here clears earlier rows.
     */
    private List<SelectPatientEntity> mList = new ArrayList<>();//展示的item
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * 初始模式
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    /**
     * 编辑模式
     */
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * 当前模式
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * 是否是全选状态
     */
    private boolean isSelectAll = false;
    /**
     * Gate for onItemClickListener: row taps change selection only while this is true, and
     * updataEditMode sets it.
     */
    private boolean editorStatus = false;
    /**
     * Number of currently selected rows; it drives the counter label, the delete button state and
     * the delete prompt, and must change together with the entity select flags and mSelectmembers.
     */
    private int index = 0;
    private String fromid;
    private String groupId;
    protected static final int MSG_SET_DATE = 2;
    private List<EaseUser> Listcontact = new ArrayList<>();
    /**
     * Names of the selected entities; in rows built by the handler the name is the contact
     * username, so this list is what createChatroom sends as group member ids.
     */
    List<String> mSelectmembers = new ArrayList<>();
    /**
     * Set in initDatas when no groupId extra is present.
     */
    protected boolean isCreatingNewGroup;
    /**
     * Everyone already in the target group (members, owner and admins); an empty list when no
     * group id was given.
     */
    private List<String> existMembers;
    /**
     * Filled after a group is created with all groups the SDK returns, so the new one can be found
     * by id.
     */
    protected List<EMGroup> grouplist;
    protected static final int CREATE_GROUP_CHAT = 3;

    @Override
    public boolean isUseTitle() {
        return false;
    }


    @Override
    protected int setRootViews() {
        return R.layout.activity_select_patient;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews() {
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        mTvSelectNum = (TextView) findViewById(R.id.tv_select_num);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mImgBack = (ImageView) findViewById(R.id.im_back);
        mSelectAll = (TextView) findViewById(R.id.select_all);
        mSearchEdit = (EditText) findViewById(R.id.edt_search_activity_search);
        mLlMycollectionBottomDialog = (LinearLayout) findViewById(R.id.ll_mycollection_bottom_dialog);
        mBtnEditor = (TextView) findViewById(R.id.btn_editor);
        mTvGoto = (TextView) findViewById(R.id.tv_goto);
        mRadioAdapter = new SelectPatientAdapter(this);
        mSearchEdit.addTextChangedListener(mTextWatcher);
        mTvGoto.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mBtnEditor.setOnClickListener(this);
        mRadioAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        // A fromId of "1" later makes createChatroom add members to groupId instead of creating a
        // group.
        fromid = getIntent().getStringExtra("fromId");

        groupId = getIntent().getStringExtra("groupId");
        Log.e("devlog", "fromid:" + fromid + "----groupid:" + groupId);
        // A null or empty groupId both mean a new group is to be created.
        if (groupId == null || groupId.equals("")) {
            isCreatingNewGroup = true;
        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
            existMembers = group.getMembers();//获取群组成员
            // Owner and admins are appended to the member list so that existMembers covers
            // everyone already in the group.
            existMembers.add(group.getOwner());
            existMembers.addAll(group.getAdminList());

            //获取已在群中的成员
        }
        // Keeps existMembers non-null in the new-group case, where the branch above never assigns
        // it.
        if (existMembers == null)
            existMembers = new ArrayList<>();

        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("选择患者");
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration itemDecortion = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        //自定义分隔线的样式
        itemDecortion.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider_main_bg_height_1));
        mRecyclerview.addItemDecoration(itemDecortion);
        mRecyclerview.setAdapter(mRadioAdapter);
        //搜索操作
        searchDatas();
        //获取好友数据

        asyncFetchContactsFromServer();
        // Puts the adapter into edit mode right away, so rows are selectable as soon as they
        // appear; the handler calls this again after adding rows.
        updataEditMode();
    }

    /**
     * Appends each user to Listcontact and a display row to mList, refreshing the adapter after
     * every single addition; the row name here is a generated label rather than the bare username.
     */
    public void requestListData(List<EaseUser> list) {
        for (EaseUser user : list) {
            Listcontact.add(user);
            SelectPatientEntity entity = new SelectPatientEntity();
            entity.setName("这是第" + user.getUsername() + "个条目");
            entity.setSource("来源" + user.getNickname());
            mList.add(entity);
            mRadioAdapter.notifyAdapter(mList, false);
        }

    }


    /**
     * Attached to the search field in initViews, but its callbacks are empty, so typing changes
     * nothing; searching happens only on Enter, through searchDatas.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Styles the delete button from a selection count: 0 gives the grey, disabled look and any
     * other value the enabled, white-text look. Callers pass index, or 0 to reset.
     */
    private void setBtnBackground(int num) {
        if (num == 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(ContextCompat.getColor(this, R.color.color_b7b8bd));
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                killSelf();
                break;
            case R.id.btn_editor://编辑操作
                updataEditMode();
                break;
            case R.id.select_all://全选操作
                selectAllMain();
                break;
            case R.id.btn_delete:
                deleteVideo();
                break;
            // Starts the group add or create step with whatever mSelectmembers holds at this
            // moment.
            case R.id.tv_goto:
                createChatroom();
                break;
        }
    }

    /**
     * 全选操作
     */
    private void selectAllMain() {
        if (mRadioAdapter == null) {
            return;
        }
        // When not everything is selected, marks every row and rebuilds mSelectmembers from
        // scratch, so names from earlier single taps are not added twice; index becomes the row
        // count. Otherwise it unmarks every row and clears both.
        if (!isSelectAll) {
            //如果没有选择全选
            mSelectmembers.clear();
            for (int i = 0; i < mRadioAdapter.getSelectPatientList().size(); i++) {
                mRadioAdapter.getSelectPatientList().get(i).setSelect(true);
                mSelectmembers.add(mRadioAdapter.getSelectPatientList().get(i).getName());
            }
            index = mRadioAdapter.getSelectPatientList().size();
            mBtnDelete.setEnabled(true);
            mSelectAll.setText("取消全选");
            isSelectAll = true;
        } else {
            //设置的全选状态
            for (int i = 0; i < mRadioAdapter.getSelectPatientList().size(); i++) {
                mRadioAdapter.getSelectPatientList().get(i).setSelect(false);
            }
            mSelectmembers.clear();
            index = 0;
            //删除按钮置灰
            mBtnDelete.setEnabled(false);
            mSelectAll.setText("全选");
            isSelectAll = false;
        }
        // A full refresh is needed because the select flags were changed directly on the adapter's
        // own list.
        mRadioAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }

    /**
     * 取消按钮
     */
    private void clearAll() {
        // Resets only the counter label, the select-all flag and text, and the delete button;
        // entity select flags, index and mSelectmembers stay as they are.
        mTvSelectNum.setText(String.valueOf(0));
        isSelectAll = false;
        mSelectAll.setText("全选");
        setBtnBackground(0);
    }

    /**
     * 删除
     */
    private void deleteVideo() {
        //如果选择数量为0 则不执行操作
        if (index == 0) {
            mBtnDelete.setEnabled(false);
            return;
        }
        // show() runs first so that the custom layout set on the window next replaces the layout
        // AlertDialog installs when shown; the views are then looked up in that custom layout.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();
        if (builder.getWindow() == null) {
            return;
        }
        builder.getWindow().setContentView(R.layout.activity_dialog_select_patient);
        TextView msg = (TextView) builder.findViewById(R.id.tv_msg);
        Button btnCancle = (Button) builder.findViewById(R.id.btn_cancle);
        Button btnSure = (Button) builder.findViewById(R.id.btn_sure);
        if (msg != null && btnCancle != null && btnSure != null) {
            // Uses the singular wording for one item and otherwise includes the count; for
            // example, index 3 gives 这3个条目.
            if (index == 1) {
                msg.setText("删除后不可恢复，是否删除该条目？");
            } else {
                msg.setText("删除后不可恢复，是否删除这" + index + "个条目？");
            }
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks from the end so removals never shift rows not yet visited. Example
                    // with three rows where rows 0 and 2 are selected: i=3 removes row 2, i=2
                    // checks row 1 and keeps it, i=1 removes row 0.
                    for (int i = mRadioAdapter.getSelectPatientList().size(); i > 0; i--) {
                        SelectPatientEntity entity = mRadioAdapter.getSelectPatientList().get(i - 1);
                        if (entity.isSelect()) {
                            mRadioAdapter.getSelectPatientList().remove(entity);
                            // Removing the name keeps mSelectmembers matching the selections that
                            // remain.
                            mSelectmembers.remove(entity.getName());
                            index--;
                        }
                    }

                    // index is set to 0 outright after the loop, since every selected row has just
                    // been removed.
                    index = 0;
                    mTvSelectNum.setText(String.valueOf(0));
                    setBtnBackground(index);
                    // With no rows left, the bottom bar is hidden.
                    if (mRadioAdapter.getSelectPatientList().size() == 0) {
                        mLlMycollectionBottomDialog.setVisibility(View.GONE);
                    }
                    mRadioAdapter.notifyDataSetChanged();
                    builder.dismiss();
                }
            });
        }
    }


    private void updataEditMode() {
        // The mode is set to edit on every call, so each call leaves the button reading 取消, the
        // bottom bar hidden and editorStatus true; the mode is then passed to the adapter.
        mEditMode = MYLIVE_MODE_EDIT;

        if (mEditMode == MYLIVE_MODE_EDIT) {
            mBtnEditor.setText("取消");
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = true;

        } else {
            mBtnEditor.setText("编辑");
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
        }
        mRadioAdapter.setEditMode(mEditMode);
    }

    @Override
    public void onItemClickListener(int position, List<SelectPatientEntity> list) {

        // Taps are ignored unless editorStatus is true.
        if (editorStatus) {
            SelectPatientEntity entity = list.get(position);
            if (!entity.isSelect()) {
                index++;
                entity.setSelect(true);
                mSelectmembers.add(entity.getName());
                // Reaching the row count switches to the select-all state; for example, with 3
                // rows, selecting the third makes index 3 and the button reads 取消全选.
                if (index == list.size()) {
                    isSelectAll = true;
                    mSelectAll.setText("取消全选");

                }
            } else {
                entity.setSelect(false);
                mSelectmembers.remove(entity.getName());
                // Unselecting any row always clears the select-all state, because at least one row
                // is now unmarked.
                index--;
                isSelectAll = false;
                mSelectAll.setText("全选");


            }
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
            mRadioAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Built with the default constructor while the activity is set up, so handleMessage runs on
     * that thread's looper and may touch views and the adapter; the contact thread only posts
     * MSG_SET_DATE to it.
     */
    private Handler setHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_SET_DATE:
                    List<EaseUser> users = new ArrayList<EaseUser>();
                    for (EaseUser user : Listcontact) {
                        // Drops entries whose username is one of the four fixed item_ names. With
                        // & every comparison is evaluated, but the result is the same as with &&.
                        if (!user.getUsername().equals("item_new_friends") &
                                !user.getUsername().equals("item_groups") &
                                !user.getUsername().equals("item_chatroom") &
                                !user.getUsername().equals("item_robots"))
                            users.add(user);
                    }
                    // Sorts by initial letter with "#" always last, and by nickname within the
                    // same letter. For example, initials A, #, B sort as A, B, #, and two users
                    // under B are ordered by nickname, so Bob comes before Bruce.
                    Collections.sort(users, new Comparator<EaseUser>() {
                        @Override
                        public int compare(EaseUser lhs, EaseUser rhs) {
                            if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                                return lhs.getNickname().compareTo(rhs.getNickname());
                            } else {
                                if ("#".equals(lhs.getInitialLetter())) {
                                    return 1;
                                } else if ("#".equals(rhs.getInitialLetter())) {
                                    return -1;
                                }
                                return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                            }

                        }
                    });
                    // Each user becomes a row named by its username, and the adapter is refreshed
                    // after every addition.
                    for (EaseUser user : users) {
                        SelectPatientEntity entity = new SelectPatientEntity();
                        entity.setName(user.getUsername());
                        entity.setSource("来源" + user.getNickname());
                        mList.add(entity);
                        mRadioAdapter.notifyAdapter(mList, false);

                    }
                    // Edit mode is applied again now that the rows exist.
                    updataEditMode();

                    break;

            }
        }
    };

    /**
     * 获取好友数据
     */
    public void asyncFetchContactsFromServer() {
        // Runs on a new thread because the contact manager calls go to the server and can throw
        // HyphenateException; results reach the UI only through setHandler.
        new Thread() {
            @Override
            public void run() {
                try {
                    //好友id数字
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    //获取自己在其他平台上的id
                    EMClient.getInstance().contactManager().getSelfIdsOnOtherPlatform();
                    //保存已知的聊天id
                    Map<String, EaseUser> userlist = new HashMap<String, EaseUser>();
                    //更新数据，比如名字称号相关东西，也是放在easeUser里面
                    for (String username : usernames) {
                        //设置新的对象
                        EaseUser user = new EaseUser(username);
                        //设置首字母
                        EaseCommonUtils.setUserInitialLetter(user);
                        // Keying by username drops duplicates: if the server returns the same id
                        // twice, only one EaseUser remains.
                        userlist.put(username, user);
                    }
                    //创建新的集合来操作
                    List<EaseUser> easeUserList = new ArrayList<EaseUser>(userlist.values());
                    getContactList(easeUserList);
                    // Posted only after Listcontact has been filled. On a HyphenateException
                    // nothing is posted and the list stays empty.
                    setHandler.sendEmptyMessage(MSG_SET_DATE);

                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Appends and never clears, so a second fetch would add every contact again.
     */
    public void getContactList(List<EaseUser> easeUserList) {
        for (EaseUser user : easeUserList) {
            Listcontact.add(user);
        }
    }

    /**
     * 搜索操作
     */
    private void searchDatas() {
        mSearchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter key-down event, so the matching key-up does not run the
                // search a second time. Returning false leaves the key to the EditText's own
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SelectPatientActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索功能
                    requestSearchSuggestData(EdtUtil.getEdtText(mSearchEdit));
                }
                return false;
            }
        });
    }

    /**
     * 创建群组或向已有群组添加成员
     */
    private void createChatroom() {
        // Every group SDK call runs off the main thread, and the member array is taken from
        // mSelectmembers at the moment the thread runs.
        new Thread(new Runnable() {
            public void run() {
                final String groupName = "群组";
                final String desc = "群组聊天";
                // 调用sdk创建群组方法
                String[] members = getToBeAddMembers().toArray(new String[getToBeAddMembers().size()]);
                // A fromId of "1" means add the selected members to the group named by the groupId
                // extra; any other value creates a new group.
                if (fromid.equals("1")) {
                    //向已有群组添加成员
                    try {
                        EMClient.getInstance().groupManager().addUsersToGroup(groupId,members);
                        Log.e("devlog","添加患者");
                    } catch (HyphenateException e) {
                        Log.e("devlog","catch" );
                        e.printStackTrace();
                    }
                } else {
                    //其他选项
                    Log.e("devlog","新建群组");
                    try {
                        //创建群
                        EMGroupOptions option = new EMGroupOptions();
                        // The group holds at most 200 users, and invitees must confirm before
                        // joining.
                        option.maxUsers = 200;
                        option.inviteNeedConfirm = true;
                        String reason = getString(R.string.invite_join_group);
                        // The invitation reason is the current user id, followed by the
                        // invite_join_group string and then 群组.
                        reason = EMClient.getInstance().getCurrentUser() + reason + "群组";
                        EMGroup group = EMClient.getInstance().groupManager().createGroup(groupName, desc, members, reason, option);
                        grouplist = EMClient.getInstance().groupManager().getAllGroups();
                        // Opens the chat of the group just created (earlier groups share the fixed
                        // groupName), passing chatType 2 and the group id.
                        for (int i = 0; i < grouplist.size(); i++) {
                            if (grouplist.get(i).getGroupId().equals(group.getGroupId())) {
                                Intent intent = new Intent(SelectPatientActivity.this, ECChatActivity.class);
                                intent.putExtra("chatType", 2);
                                intent.putExtra("userId", grouplist.get(i).getGroupId());
                                Log.e("devlog", "groupId:" + grouplist + "----");
                                startActivityForResult(intent, 0);
                                finish();
                            }
                        }
                    } catch (final HyphenateException e) {
                        // Failure is reported with a toast posted to the UI thread, since this
                        // code runs on the worker thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(SelectPatientActivity.this, "群组创建失败"
                                        + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        }).start();
    }
    /**
     * 获取联系人
     *
     * @return
     */
    private List<String> getToBeAddMembers() {
        // 获取要邀请的成员
        List<String> members = new ArrayList<String>();
        // Copies mSelectmembers into a new list; createChatroom calls this twice, once for the
        // array size and once for the contents.
        for (int i = 0; i < mSelectmembers.size(); i++) {
            members.add(mSelectmembers.get(i));
        }
        return members;
    }

    /**
     * 搜索出数据进入搜索
     *
     * @param strData 搜索关键字
     */
    private void requestSearchSuggestData(String strData) {
        // Shows a loading indicator that both callbacks hide, then posts the keyword as
        // schoolName, with merchant id MERCHANT_ID, as JSON to NetApi.SUGGEST_SCHOOL.
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setMerchantId("MERCHANT_ID");
        entity.setSchoolName(strData);

        HttpUtil.postJson(NetApi.SUGGEST_SCHOOL)
                .content(new Gson().toJson(entity))
                .build()
                .execute(new NetCallBack<SearchShcoolEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(SearchShcoolEntity response, int id) {
                        // Any exception while handling the response shows the same toast as a
                        // network error.
                        try {
                            hideLoading();

                            if (response.getData() != null) {
                                response.getData().size();
                            }

                        } catch (Exception e) {
                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}

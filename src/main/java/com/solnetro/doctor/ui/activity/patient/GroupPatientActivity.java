/*
 * Lists the current user's chat groups, taken from EMClient's group manager, as an expandable list
 * with one child per member. Members are fetched on a background thread, group by group, in cursor
 * pages of 20. After each group, the thread rebuilds the adapter over all groups and posts message
 * 0 to the handler, which attaches the adapter on the UI thread. Tapping the title opens a name
 * dialog whose OK button starts a contact picker. A RESULT_OK from the picker then creates a group
 * with that name and the picked members on another thread, and finishes this activity.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.GroupPatientAdapter;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.PatientGroupEntity;
import com.solnetro.doctor.ui.activity.emchat.GroupPickContactsActivity;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupPatientActivity extends SolneTroBaseActivity implements View.OnClickListener {
    private ExpandableListView expandableListView;
    private EditText mEtAddTgroup;
    private GroupPatientAdapter groupPatientAdapter;
    private RelativeLayout mRlTitle;
    /**
     * Keyed by group id. LinkedHashMap keeps the groups in the order getAllGroups returned them.
     */
    private HashMap<String, PatientGroupEntity> groupMap = new LinkedHashMap<String, PatientGroupEntity>();
    /**
     * Stays null when the user has no groups, so questMemberList does nothing and the list never
     * gets an adapter.
     */
    private List<PatientGroupEntity> groupArray;
    private String mUmengData = "";
    protected List<EMGroup> groupEmlist;

    private ProgressDialog progressDialog;
    /**
     * Read from the intent and used to look up group in the local group manager.
     */
    private String groupId;
    private EMGroup group;

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mRlTitle.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

        this.groupId = getIntent().getStringExtra("groupId");
        group = EMClient.getInstance().groupManager().getGroup(groupId);

        mUmengData = this.getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("分组");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringEmptyUtil.isEmpty(mUmengData))
                    killSelf();
                else
                    goToActivity(MainActivity.class);
            }
        });

        // Each EMGroup becomes a PatientGroupEntity holding only its name and id; member lists are
        // filled later by questMemberList.
        groupEmlist = EMClient.getInstance().groupManager().getAllGroups();
        if (groupEmlist.size() > 0) {
            groupArray = new ArrayList<PatientGroupEntity>();
            for (int i = 0; i < groupEmlist.size(); i++) {
                // The group id is both the map key and the entity's group ID.
                String id = groupEmlist.get(i).getGroupId();
                PatientGroupEntity groupModel = new PatientGroupEntity();
                groupModel.setGroupName(groupEmlist.get(i).getGroupName());
                groupModel.setGroupID(id);
                groupArray.add(groupModel);
                groupMap.put(id, groupModel);
            }
        }
        questMemberList();
    }

    protected int setRootViews() {
        return R.layout.activity_group_patient;
    }

    /**
     * Runs on a new thread because fetchGroupMembers is a synchronous call. Results reach the
     * views only through handler messages.
     */
    public void questMemberList(){
        new Thread(new Runnable() {
            public void run() {
                if (null != groupArray && groupArray.size() > 0) {
                    for (int i = 0; i < groupArray.size(); i++) {
                        PatientGroupEntity groupModel =  groupArray.get(i);
                        List<PatientGroupEntity.PatientChildEntity> patientChildEntityArray = new ArrayList<PatientGroupEntity.PatientChildEntity>();
                        try {
                            EMCursorResult<String> result = null;
                            List<String> allMembers = Collections.synchronizedList(new ArrayList<String>());
                            // The first call passes an empty cursor. Each later call passes the
                            // cursor from the previous page, and the loop stops once the returned
                            // cursor is empty.
                            do {
                                //get group member list
                                result = EMClient.getInstance().groupManager().fetchGroupMembers(groupArray.get(i).getGroupID(), result != null ? result.getCursor() : "", 20);
                                Log.e("GroupPatient","fetchGroupMembers result.size:" +result.getData().size());
                                allMembers.addAll(result.getData());
                            } while (!TextUtils.isEmpty(result.getCursor()));
                            // Each member id becomes a child whose name is the id itself and whose
                            // picture is the same default icon, decoded again for each member.
                            for (String member : allMembers) {

                                PatientGroupEntity.PatientChildEntity memberModel = new PatientGroupEntity.PatientChildEntity();
                                memberModel.setChildName(member);
                                Bitmap childPicBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_doctor);
                                memberModel.setChildPic(childPicBitmap);
                                patientChildEntityArray.add(memberModel);


                            }
                            groupModel.setChildList(patientChildEntityArray);

                            // The adapter covers every group, including groups whose members have
                            // not been fetched yet. It is rebuilt and re-sent after each group, so
                            // the list fills in as groups finish.
                            groupPatientAdapter = new GroupPatientAdapter(groupArray, GroupPatientActivity.this);

                            handler.sendEmptyMessage(0);

                        } catch (Exception e) {
                            Log.e("GroupPatient","catch:" +e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Created as a field initializer on the UI thread, so handleMessage runs there and may touch
     * views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    expandableListView.setAdapter(groupPatientAdapter);
                    // Safe to expand index 0 here, because message 0 is sent only while looping
                    // over a non-empty groupArray.
                    expandableListView.expandGroup(0);
                    break;
            }
        }
    };

    /**
     * create group
     *
     */
    public void save() {
        // mEtAddTgroup is assigned only in showDialog, so save relies on being reached from that
        // dialog's OK button.
        String name = mEtAddTgroup.getText().toString();
        if (TextUtils.isEmpty(name)) {
            new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty).show();
        } else {
            // select from contact list
            startActivityForResult(new Intent(this, GroupPickContactsActivity.class).putExtra("groupName", name), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final String creatingMessage = getResources().getString(R.string.Is_to_create_a_group_chat);
        final String failedMessage = getResources().getString(R.string.Failed_to_create_groups);
        // Any request code with RESULT_OK leads to group creation; a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(creatingMessage);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            new Thread(new Runnable() {
                public void run() {

                    // The group name is the trimmed dialog text, while the description is the same
                    // text untrimmed.
                    String groupName = mEtAddTgroup.getText().toString().trim();
                    String desc = mEtAddTgroup.getText().toString();
                    String[] members = data.getStringArrayExtra("newmembers");
                    try {
                        EMGroupOptions option = new EMGroupOptions();
                        // The group allows at most 200 users, and invited members must confirm
                        // before joining.
                        option.maxUsers = 200;
                        option.inviteNeedConfirm = true;

                        String reason = getString(R.string.invite_join_group);
                        // The invitation reason is the current user's id, then the localized
                        // invite text, then the group name.
                        reason = EMClient.getInstance().getCurrentUser() + reason + groupName;
                        EMClient.getInstance().groupManager().createGroup(groupName, desc, members, reason, option);
                        // The dialog, result and finish must run on the UI thread, so they are
                        // posted there from the worker.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } catch (final HyphenateException e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(GroupPatientActivity.this, failedMessage + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }


    /**
     * Installs a long-click listener that returns false, so long presses are not consumed and fall
     * through to default handling.
     */
    public void epClick() {
        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
    }

    public void showDialog() {
        EditText mEditText = new EditText(GroupPatientActivity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupPatientActivity.this);
        View view = View.inflate(this, R.layout.activity_dialog_add_group, null);
        builder.setView(view);
        // Back presses and outside taps cannot close this dialog. In the code here, only the
        // cancel view dismisses it, and OK leaves it open while the picker starts.
        builder.setCancelable(false);
        mEtAddTgroup = (EditText) view.findViewById(R.id.et_add_tag);
        final TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        final AlertDialog dialog = builder.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为true，使dismiss能关闭对话框
                    field.set(dialog, true);
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title row is wired to this listener, and it opens the new-group name dialog.
        switch (v.getId()) {
            case R.id.rl_title:
                showDialog();
                break;
            default:
                break;
        }
    }
}

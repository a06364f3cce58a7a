/*
 * Base of the chat page. It supplies the layout, finds the input and list views, and wires the
 * send, voice/keyboard switch, image pick, end-chat and pull-to-refresh actions. Loading and
 * sending are left to subclasses through abstract methods. initViews runs findView and initDatas
 * runs init; since init uses the views that findView stored, the views must be found first.
 * Messages for the list are built by createMessage, which stamps each one with the current time.
 */
package com.solnetro.doctor.ui.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.ui.activity.chat.db.ChatDbManager;
import com.solnetro.doctor.ui.activity.chat.db.ChatMessageBean;
import com.solnetro.doctor.ui.activity.chat.utils.KeyBoardUtils;
import com.solnetro.doctor.ui.activity.chat.widget.AudioRecordButton;
import com.solnetro.doctor.ui.activity.chat.widget.pulltorefresh.PullToRefreshLayout;
import com.solnetro.doctor.ui.dialog.EndInterrogationDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 聊天页的基类：消息列表（下拉加载历史）、文字输入与发送、按住录音、发图片、结束问诊。
 * 子类负责加载记录和发送（loadRecords、sendMessage、sendVoice、sendImage、stop）。
 */
public abstract class BaseActivity extends SolneTroBaseActivity {
    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    private static final int PICK_IMAGE = 0x21;

    protected PullToRefreshLayout pullList;
    protected List<ChatMessageBean> tblist = new ArrayList<>();
    protected View imgvFinishChat;
    protected AudioRecordButton voiceBtn;
    protected EditText mEditTextContent;
    protected View activityRootView;
    protected int bottomStatusHeight = 0;
    protected int listSlideHeight = 0;
    protected String userName = "";
    protected List<String> imageList = new ArrayList<>();
    protected Map<Integer, Integer> imagePosition = new HashMap<>();
    protected ChatDbManager mChatDbManager = new ChatDbManager();
    private View mSendBtn;
    private View mVoiceSwitch;
    private View mImageBtn;

    @Override
    protected int setRootViews() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews() {
        findView();
    }

    @Override
    protected void initDatas() {
        init();
    }

    protected void findView() {
        activityRootView = findViewById(R.id.activity_root);
        pullList = (PullToRefreshLayout) findViewById(R.id.content_lv);
        imgvFinishChat = findViewById(R.id.imgv_finish_chat);
        voiceBtn = (AudioRecordButton) findViewById(R.id.voice_btn);
        mEditTextContent = (EditText) findViewById(R.id.mess_et);
        mSendBtn = findViewById(R.id.send_emoji_icon);
        mVoiceSwitch = findViewById(R.id.tv_voice_switch);
        mImageBtn = findViewById(R.id.tv_image);
    }

    protected void init() {
        // Looks up the navigation bar height by resource name in the android package. An id of 0
        // means no such resource, so bottomStatusHeight keeps its default of 0.
        int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (navId > 0) {
            bottomStatusHeight = getResources().getDimensionPixelSize(navId);
        }
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        mVoiceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is read from the record button's visibility, so no separate
                // flag can fall out of step with the screen.
                boolean toVoice = voiceBtn.getVisibility() != View.VISIBLE;
                voiceBtn.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                mEditTextContent.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                mSendBtn.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                ((android.widget.TextView) mVoiceSwitch).setText(toVoice ? "键盘" : "语音");
                // Hides the soft keyboard when the text field goes away, so it does not stay over
                // the record button.
                if (toVoice) {
                    KeyBoardUtils.hideKeyBoard(mActivity, mEditTextContent);
                }
            }
        });
        mImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the system for any image; the picked item comes back in onActivityResult
                // under PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        imgvFinishChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EndInterrogationDialog dialog = new EndInterrogationDialog(mActivity, R.style.customDialog);
                dialog.setOnAlterClickListener(new EndInterrogationDialog.OnAlterClickListener() {
                    @Override
                    public void onAlterClick() {
                        // The chat ends only after the user confirms in the dialog.
                        stop();
                    }
                });
                dialog.show();
            }
        });
        pullList.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull asks for more history with loadMore true; the first load below uses
                // false.
                loadRecords(true);
            }
        });
        loadRecords(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the parent first; after that, only a successful pick that returned
        // a URI goes on.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            sendImage(data.getData().toString());
        }
    }

    /**
     * 收起输入区：输入框失去焦点
     */
    protected void reset() {
        mEditTextContent.clearFocus();
    }

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    protected String returnTime() {
        // Builds a new formatter on each call, with a 24-hour clock and zero-padded fields; for
        // example, 9:05 in the morning gives 09:05:00 in the time part.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 生成一条消息
     */
    protected ChatMessageBean createMessage(String username, int type, String content, String imageIconUrl, String imageUrl,
                                      String imageLocal, String userVoicePath, String userVoiceUrl, Float userVoiceTime,
                                      int sendState) {
        // Fills every field from the arguments and takes the time from returnTime. A null voice
        // length becomes 0, so a text message that passes null gets 0.
        ChatMessageBean message = new ChatMessageBean();
        message.setUserName(username);
        message.setTime(returnTime());
        message.setType(type);
        message.setUserContent(content);
        message.setImageIconUrl(imageIconUrl);
        message.setImageUrl(imageUrl);
        message.setImageLocal(imageLocal);
        message.setUserVoicePath(userVoicePath);
        message.setUserVoiceUrl(userVoiceUrl);
        message.setUserVoiceTime(userVoiceTime == null ? 0F : userVoiceTime);
        message.setSendState(sendState);
        return message;
    }

    /**
     * Called with false for the first load from init, and with true when a pull asks for older
     * records.
     */
    protected abstract void loadRecords(boolean loadMore);

    /**
     * Called after the user confirms ending the chat.
     */
    protected abstract void stop();

    /**
     * Called by the send button; the text is in mEditTextContent.
     */
    protected abstract void sendMessage();

    /**
     * Receives the picked image from onActivityResult as a URI string.
     */
    protected abstract void sendImage(String filePath);

    protected abstract void sendVoice(float seconds, String filePath, File file);
}

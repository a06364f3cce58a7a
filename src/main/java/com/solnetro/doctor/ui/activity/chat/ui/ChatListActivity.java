/*
 * Runs one order's chat between the doctor and a patient. Intent extras give the order number, id,
 * patient name, type and statuses; the history comes from the server ten rows per page; text and
 * voice replies and the stop request are posted to it. Successful loads, sends and the receive
 * threads append ChatMessageBean items to the inherited tblist, which the adapter shares, then
 * post a code to SendMessageHandler, which refreshes the list and scrolls on the main thread.
 * findView must run before init, since init and the handler use myList, and init must run before
 * onDestroy. onCreate reaches super.onCreate only through ScreenAspect's around advice and
 * ChatListActivityOnCreateClosure.
 */
package com.solnetro.doctor.ui.activity.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import cn.leo.magic.screen.ScreenAspect;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.entity.ChatListEntity;
import com.solnetro.doctor.entity.DoctorAnswerEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.chat.adapter.ChatRecyclerAdapter;
import com.solnetro.doctor.ui.activity.chat.animator.SlideInOutBottomItemAnimator;
import com.solnetro.doctor.ui.activity.chat.db.ChatMessageBean;
import com.solnetro.doctor.ui.activity.chat.utils.KeyBoardUtils;
import com.solnetro.doctor.ui.activity.chat.widget.AudioRecordButton;
import com.solnetro.doctor.ui.activity.chat.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.solnetro.doctor.ui.activity.chat.widget.pulltorefresh.WrapContentLinearLayoutManager;
import com.solnetro.doctor.ui.activity.chat.widget.pulltorefresh.base.PullToRefreshView;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class ChatListActivity extends BaseActivity {
    /**
     * Static description of the onCreate execution, built once by initOnCreateStaticPart and
     * combined with this activity and the bundle into a fresh join point on every onCreate.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    /**
     * Overwritten in init by the UMENG_DATA_MSG extra, which among the start overloads only the
     * six-argument one puts, so otherwise it is null. When StringEmptyUtil.isEmpty reports it
     * empty, back and the title's left button call killSelf; otherwise they open MainActivity.
     */
    private String mUmengData = "";
    String content = "";
    int imageStep = 0;                               //图片发送状态的轮换序号：0、1、2
    String filePath = "";
    float seconds = 0;
    /**
     * Set by sendVoice just before the upload and read in the upload's response callback as the
     * appended item's local voice path. The callback reads the field, so it sees the path of the
     * most recent sendVoice.
     */
    String voiceFilePath = "";                       //语音文件
    /**
     * Taken from pullList in findView; init, the handler and onDestroy all use it, so findView has
     * to have run first.
     */
    private PullToRefreshRecyclerView myList;
    private WrapContentLinearLayoutManager wcLinearLayoutManger;
    /**
     * With businessStatus, read from the extras in init and used only to choose whether
     * imgvFinishChat shows; among the start overloads only the seven-argument one puts them.
     */
    private String orderStatus;
    private String businessStatus;
    /**
     * Built in init over tblist itself, so items added to tblist appear once the adapter is
     * notified.
     */
    private ChatRecyclerAdapter tbAdapter;
    /**
     * Created in init; network callbacks, sendImage and the receive threads post codes to it
     * instead of notifying the adapter themselves.
     */
    private SendMessageHandler sendMessageHandler;
    private int mPage = 0;                           //已加载到的历史页，0 为最新一页

    static {
        // Must run before any instance exists, so onCreateStaticPart is already set when onCreate builds
        // its join point.
        initOnCreateStaticPart();
    }

    /**
     * Builds the static part once from a Factory keyed by this source name and class, with a
     * method signature naming onCreate, its Bundle parameter savedInstanceState and its void
     * return.
     */
    private static void initOnCreateStaticPart() {
        Factory factory = new Factory("ChatListActivity.java", ChatListActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.solnetro.doctor.ui.activity.chat.ui.ChatListActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 66);
    }

    /**
     * Body that the around advice reaches through ChatListActivityOnCreateClosure.run. It is
     * static, so it calls super.onCreate through superOnCreate; the join point is not used here.
     */
    static final void onCreateAroundBody(ChatListActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);
    }

    /**
     * Packs this activity, the bundle and a new join point into the closure state and hands the
     * closure to ScreenAspect.around. super.onCreate runs only when the advice proceeds through
     * that closure. Any Throwable from the advice is rethrown as is through sneakyThrow, so
     * checked ones pass without a throws clause.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //onCreate 由 ScreenAspect 环绕执行
        try {
            JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            ScreenAspect aspect = ScreenAspect.aspectOf();
            // Order matters: ChatListActivityOnCreateClosure.run casts index 0 to the activity, 1
            // to the Bundle and 2 to the JoinPoint.
            Object[] state = {this, savedInstanceState, point};
            aspect.around(new ChatListActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Calls the base findView first, so pullList is set before its slide view is replaced and its
     * list is cast to PullToRefreshRecyclerView.
     */
    @Override
    protected void findView() {
        super.findView();
        pullList.setSlideView(new PullToRefreshView(this).getSlideView(1));
        myList = (PullToRefreshRecyclerView) pullList.returnMylist();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Empties tblist and notifies before detaching the adapter. It then drops every message
     * already queued on SendMessageHandler, so none of them refreshes the list after destroy.
     */
    @Override
    protected void onDestroy() {
        tblist.clear();
        tbAdapter.notifyDataSetChanged();
        myList.setAdapter(null);
        sendMessageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the extras and sets up the title bar, the finish button, the list with its adapter and
     * listeners, and the keyboard-driven list shift. It calls the base init last, after all of
     * these exist.
     */
    @Override
    protected void init() {
        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringEmptyUtil.isEmpty(mUmengData)) {
                    killSelf();
                } else {
                    goToActivity(MainActivity.class);
                }
                // Posted after either branch, so the closeOrder event goes out whether the screen
                // closes or MainActivity opens.
                EventBus.getDefault().post(new EventUtil("closeOrder","chat"));
            }
        });
        setTitleCenter(getIntent().getStringExtra("patientName"));
        String orderType = getIntent().getStringExtra("orderType");
        orderStatus = getIntent().getStringExtra("orderStatus");
        businessStatus = getIntent().getStringExtra("businessStatus");

        // orderType "0", "1" or "2" always hides the finish button. Otherwise a missing status
        // shows it; the pairs (orderStatus, businessStatus) ("3","1"), ("4","2"), ("4","1"),
        // ("5","0") and ("0","0") hide it; any other pair shows it. Example: orderType "5" with
        // "4","1" hides it, while "4","0" shows it.
        if ("0".equals(orderType) || "1".equals(orderType) || "2".equals(orderType)) {
            imgvFinishChat.setVisibility(View.GONE);
        } else if (orderStatus == null  || businessStatus ==  null ){
            imgvFinishChat.setVisibility(View.VISIBLE);
        }else if (orderStatus.equals("3") && businessStatus.equals("1")) {
            imgvFinishChat.setVisibility(View.GONE);
        } else if (orderStatus.equals("4") && businessStatus.equals("2")) {
            imgvFinishChat.setVisibility(View.GONE);
        } else if (orderStatus.equals("4") && businessStatus.equals("1")) {
            imgvFinishChat.setVisibility(View.GONE);
        } else if (orderStatus.equals("5") && businessStatus.equals("0")) {
            imgvFinishChat.setVisibility(View.GONE);
        }else if(orderStatus.equals("0")&&businessStatus.equals("0")){
            imgvFinishChat.setVisibility(View.GONE);
        }else {
            imgvFinishChat.setVisibility(View.VISIBLE);
        }

        tbAdapter = new ChatRecyclerAdapter(this, tblist);
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        myList.setLayoutManager(wcLinearLayoutManger);
        myList.setItemAnimator(new SlideInOutBottomItemAnimator(myList));
        myList.setAdapter(tbAdapter);

        sendMessageHandler = new SendMessageHandler(this);

        // true is the value every handler code and the dragging state set; only the idle scroll
        // state sets it false.
        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();

        // Resends a failed voice or image item, then removes the failed one at position. A resent
        // item, if one is added, is appended at the end, so position still points at the failed
        // item. Other item types are ignored.
        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                ChatMessageBean tb = tblist.get(position);
                if (tb.getType() == ChatRecyclerAdapter.TO_USER_VOICE) {
                    // The stored voice path serves both as the local path of the new item and as
                    // the file uploaded again.
                    sendVoice(tb.getUserVoiceTime(), tb.getUserVoicePath(), new File(tb.getUserVoicePath()));
                    tblist.remove(position);
                } else if (tb.getType() == ChatRecyclerAdapter.TO_USER_IMG) {
                    sendImage(tb.getImageLocal());
                    tblist.remove(position);
                }
            }
        });

        // unReadPosition holds positions as strings, so position is compared as text. Only the
        // first matching entry is removed, which marks that voice item as read.
        tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int position) {
                for (int i = 0; i < tbAdapter.unReadPosition.size(); i++) {
                    if (tbAdapter.unReadPosition.get(i).equals("" + position)) {
                        tbAdapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        });

        // A finished recording is uploaded at once through sendVoice; starting a new recording
        // stops whatever voice the adapter is playing.
        voiceBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath, File file) {
                Logger.v("System--------filePath------------>" + filePath);
                Logger.v("System--------file------------>" + file);
                Logger.v("System--------seconds------------>" + seconds);
                Logger.v("System--------name------------>" + file.getName());
                sendVoice(seconds, filePath, file);
            }

            @Override
            public void onStart() {
                tbAdapter.stopPlayVoice();
            }
        });

        // Only idle and dragging matter. Dragging cancels the adapter's pending messages, turns
        // gif playback off, calls reset and hides the keyboard. Idle cancels them again, turns gif
        // playback back on, clears isPicRefresh and redraws the whole list. Settling changes
        // nothing.
        myList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.setIsGif(true);
                        tbAdapter.isPicRefresh = false;
                        tbAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.setIsGif(false);
                        tbAdapter.isPicRefresh = true;
                        reset();
                        KeyBoardUtils.hideKeyBoard(ChatListActivity.this, mEditTextContent);
                        break;
                    default:
                        break;
                }
            }
        });

        //软键盘自动伸缩
        controlKeyboardLayout(activityRootView, pullList);

        // Called last, so the adapter, handler and listeners already exist when the base init
        // runs.
        super.init();
    }

    /**
     * Handles the list refresh codes on the thread that ran init. It is static and holds the
     * activity only weakly, so a queued message does not keep a finished activity alive; once the
     * activity is collected, messages are ignored.
     */
    static class SendMessageHandler extends Handler {
        WeakReference<ChatListActivity> mActivity;

        SendMessageHandler(ChatListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatListActivity activity = mActivity.get();
            int lastPosition;
            if (null != activity) {
                switch (msg.what) {
                    case 273:                          //消息上拉下拉刷新
                        activity.pullList.refreshComplete();
                        activity.tbAdapter.notifyDataSetChanged();
                        break;
                    case 4368:                         //消息发送
                        activity.mEditTextContent.setText("");
                        activity.tbAdapter.isPicRefresh = true;
                        activity.tbAdapter.notifyDataSetChanged();
                        // Clamped so that an empty adapter gives 0 instead of -1.
                        lastPosition = activity.tbAdapter.getItemCount() - 1 >= 0 ? activity.tbAdapter.getItemCount() - 1 : 0;
                        activity.tbAdapter.notifyItemInserted(activity.tblist.size() - 1);
                        // When the adapter count and tblist disagree, the rows between them are
                        // refreshed too. Example: getItemCount 3 and a tblist size of 5 give
                        // lastPosition 2 and range 4 - 2 = 2, so rows 2 and 3 are marked changed.
                        if (lastPosition != activity.tblist.size() - 1) {
                            final int range = (activity.tblist.size() - 1) - lastPosition;
                            activity.tbAdapter.notifyItemRangeChanged(lastPosition, range);
                        }
                        activity.myList.smoothScrollToPosition(activity.tbAdapter.getItemCount() - 1);
                        break;
                    case 4369:                        //消息接收
                        activity.tbAdapter.isPicRefresh = true;
                        // Notifies only the last row, so each receive thread adds exactly one item
                        // before posting this code.
                        activity.tbAdapter.notifyItemInserted(activity.tblist.size() - 1);
                        activity.myList.smoothScrollToPosition(activity.tbAdapter.getItemCount() - 1);
                        break;
                    // Refreshes everything and scrolls to the last row, clamped to 0 for an empty
                    // adapter.
                    case 17:
                        activity.tbAdapter.isPicRefresh = true;
                        activity.tbAdapter.notifyDataSetChanged();
                        lastPosition = activity.tbAdapter.getItemCount() - 1 >= 0 ? activity.tbAdapter.getItemCount() - 1 : 0;
                        activity.myList.smoothScrollToPosition(lastPosition);
                        break;
                    default:
                        break;
                }
            }

        }

    }

    /**
     * The first load asks for number "0", the newest page; each pull asks for the page after the
     * last one loaded.
     */
    @Override
    protected void loadRecords(final boolean loadMore) {
        // Example: after two successful pulls mPage is 2, so the next pull asks for "3". A fresh
        // load asks for "0" without resetting mPage.
        requestChatListData(String.valueOf(loadMore ? mPage + 1 : 0),loadMore);
    }

    @Override
    protected void stop() {
        requestStopMsgData();
    }

    /**
     * Skips only an exactly empty field; any other text, spaces included, is read through EdtUtil
     * and posted. Code 4368 clears the field only once the server accepts the text, so a failed
     * send keeps it.
     */
    @Override
    protected void sendMessage() {
        if (mEditTextContent.getText().toString().equals("")) {
            return;
        } else {
            requestSendMsgData(EdtUtil.getEdtText(mEditTextContent));
        }
    }

    /**
     * imageStep cycles 0, 1, 2 and back, and passes 0, 2 or 1 as the last createMessage argument. Step 2
     * sets -1 so the increment below returns it to 0. imagePosition maps a list position to its
     * index in imageList.
     */
    @Override
    protected void sendImage(final String filePath) {
        // Runs on the main thread, so tblist, imageList, imagePosition and imageStep change there,
        // and the 4368 message is posted only after the item exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (imageStep == 0) {
                    tblist.add(createMessage(userName, ChatRecyclerAdapter.TO_USER_IMG, null, null, null, filePath, null, null, 0F, 0));
                } else if (imageStep == 1) {
                    tblist.add(createMessage(userName, ChatRecyclerAdapter.TO_USER_IMG, null, null, null, filePath, null, null, 0F, 2));
                } else if (imageStep == 2) {
                    tblist.add(createMessage(userName, ChatRecyclerAdapter.TO_USER_IMG, null, null, null, filePath, null, null, 0F, 1));
                    imageStep = -1;
                }

                imageList.add(tblist.get((tblist.size() - 1)).getImageLocal());
                // Example: with 4 items and 1 image already listed, the new item sits at index 4
                // and imagePosition maps 4 to 1.
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(4368);          //开始发信息
                ChatListActivity.this.filePath = filePath;
                imageStep += 1;
            }
        });
    }

    /**
     * Seconds are truncated to whole seconds (3.9 is sent as "3"); filePath is kept as the sent
     * item's local path.
     */
    @Override
    protected void sendVoice(float seconds, String filePath, File file) {
        voiceFilePath = filePath;
        requestSendVoiceData(file, String.valueOf((int) seconds));
    }

    /**
     * Builds a received text item prefixed with the fixed label in msg on a new thread and appends
     * it. It posts 4369 and only then stores the item with mChatDbManager, so the list update does
     * not wait for the insert.
     */
    private void receriveMsgText(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = "回复：" + content;
                ChatMessageBean tb;
                tb = new ChatMessageBean();
                tb.setUserName(userName);
                tb.setUserContent(msg);
                tb.setTime(returnTime());                            //获取时间
                tb.setType(ChatRecyclerAdapter.FROM_USER_MSG);
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4369);
                mChatDbManager.insert(tb);
            }
        }).start();

    }

    /**
     * Like sendImage, it registers the item in imageList and imagePosition, but as a received
     * image built on a background thread; it posts 4369 before the database insert.
     */
    private void receriveImageText(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatMessageBean tb = new ChatMessageBean();
                tb.setUserName(userName);
                tb.setTime(returnTime());
                tb.setImageLocal(filePath);
                tb.setType(ChatRecyclerAdapter.FROM_USER_IMG);
                tblist.add(tb);

                imageList.add(tblist.get((tblist.size() - 1)).getImageLocal());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(4369);
                mChatDbManager.insert(tb);
            }
        }).start();
    }                   //接受图片

    private void receriveVoiceText(final float seconds, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatMessageBean tb = new ChatMessageBean();
                tb.setUserName(userName);
                tb.setTime(returnTime());
                tb.setUserVoiceTime(seconds);
                tb.setUserVoicePath(filePath);
                // Added before the item, so tblist.size() is the index the item will take. With 7
                // items the mark is "7" and the item lands at 7.
                tbAdapter.unReadPosition.add("" + tblist.size());
                tb.setType(ChatRecyclerAdapter.FROM_USER_VOICE);
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4369);
                mChatDbManager.insert(tb);
            }
        }).start();

    }                   //接受语音

    /**
     * Runs the base back handling first, then makes the same choice as the title's left button,
     * without posting the closeOrder event.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (StringEmptyUtil.isEmpty(mUmengData)) {
            killSelf();
        } else {
            goToActivity(MainActivity.class);
        }
    }

    /**
     * 跳转到聊天页面
     */
    public static void start(Context context, String orderNum,String patientName,String orderID,String type) {
        // Leaves out UMENG_DATA_MSG, orderStatus and businessStatus, so init reads them as null.
        Intent it = AppUtil.createActivityIntent(context, ChatListActivity.class);
        it.putExtra("orderNum",orderNum);
        it.putExtra("orderID",orderID);
        it.putExtra("patientName",patientName);
        it.putExtra("orderType",type);
        context.startActivity(it);
    }

    /**
     * Same extras as the five-argument overload plus UMENG_DATA_MSG, which makes back navigation
     * open MainActivity when it is non-empty.
     */
    public static void start(Context context, String orderNum,String patientName,String orderID,String type,String umengData) {
        Intent it = AppUtil.createActivityIntent(context, ChatListActivity.class);
        it.putExtra("orderNum",orderNum);
        it.putExtra("orderID",orderID);
        it.putExtra("patientName",patientName);
        it.putExtra("orderType",type);
        it.putExtra("UMENG_DATA_MSG",umengData);
        context.startActivity(it);
    }
    /**
     * Same extras as the five-argument overload plus orderStatus and businessStatus, which init
     * uses to decide whether the finish button shows.
     */
    public static void start(Context context, String orderNum,String patientName,String orderID,String type,String orderStatus,String businessStatus) {
        Intent it = AppUtil.createActivityIntent(context, ChatListActivity.class);
        it.putExtra("orderNum",orderNum);
        it.putExtra("orderID",orderID);
        it.putExtra("patientName",patientName);
        it.putExtra("orderType",type);
        it.putExtra("orderStatus",orderStatus);
        it.putExtra("businessStatus",businessStatus);
        context.startActivity(it);
    }

    /**
     * 监听键盘的显隐，动态调整底部输入框和列表的位置
     *
     * @param root
     * @param scrollToView
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Allocated once per listener and refilled on each layout pass.
                    private Rect r = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        //获取屏幕的高度
                        int screenHeight = getWindow().getDecorView().getRootView()
                                .getHeight();
                        //获取键盘的高度
                        int keyboardHeight = screenHeight - r.bottom;
                        int recyclerHeight = 0;
                        if (wcLinearLayoutManger != null) {
                            //获取RecycleView控件的高度
                            recyclerHeight = wcLinearLayoutManger.getRecyclerHeight();
                        }
                        // A difference equal to bottomStatusHeight counts as closed, like zero.
                        // Either way the list scrolls back to 0 and listSlideHeight is left as it
                        // was.
                        if (keyboardHeight == 0 || keyboardHeight == bottomStatusHeight) {
                            //键盘收起时列表位置设回0
                            scrollToView.scrollTo(0, 0);
                            return;
                        }
                        // Example: a keyboard of 600, content height 1000 and layout height 1500
                        // give 600 - (1500 - 1000) = 100; with content 1600 and layout 1500 the
                        // shift is the full 600. A keyboard at least as tall as the content sets
                        // listSlideHeight to 0 and leaves the current scroll as it is.
                        if (keyboardHeight < recyclerHeight) {
                            int layoutHeight;
                            if (wcLinearLayoutManger != null) {
                                layoutHeight = wcLinearLayoutManger.getHeight();
                            } else {
                                layoutHeight = 0;
                            }
                            //列表内容高度小于布局高度时，上移距离等于键盘高度减去多出的那部分
                            if (recyclerHeight < layoutHeight) {
                                listSlideHeight = keyboardHeight - (layoutHeight - recyclerHeight);
                                scrollToView.scrollTo(0, listSlideHeight);
                            } else {
                                //否则直接上移键盘高度的距离
                                listSlideHeight = keyboardHeight;
                                scrollToView.scrollTo(0, listSlideHeight);
                            }
                        } else {
                            listSlideHeight = 0;
                        }
                    }
                });
    }

    /**
     * Loads one page of 10 records for the orderNum extra: the first load fills tblist, a pull puts
     * the older page in front of it. An unparsable body or a non-"0" code leaves tblist as it was;
     * a pull always ends its refresh.
     */
    public void requestChatListData(String number,final boolean loadMore) {
        // Each showLoading here is matched by a hideLoading in both callbacks.
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setNumber(number);
        entity.setSize(String.valueOf(10));
        final String orderNum = getIntent().getStringExtra("orderNum");
        Logger.v("System-------orderType-------->" + orderNum);
        HttpUtil
                .get(NetApi.CHAT_LIST)
                .addParams("number", number)
                .addParams("size", String.valueOf(10))
                .addParams("orderNum", orderNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        Logger.v("System------聊天列表数据--->" + response);
                        hideLoading();
                        try {
                            // Any failure while parsing or reading the body, such as malformed
                            // JSON or a missing data object, falls to the catch, which shows a
                            // toast. A pull is still completed below.
                            ChatListEntity mDataInfo = new Gson().fromJson(response, ChatListEntity.class);
                            List<ChatListEntity.DataBeanX.DataBean> list = mDataInfo.getData().getData();
                            // The list is read before the code check, so a response without data
                            // ends in the catch even when its code is not "0".
                            if(mDataInfo.getCode().equals("0")){
                            if (!loadMore) {
                                // Only a first load drops the rows already shown; a pull keeps
                                // them behind the new page.
                                tblist.clear();
                            }
                            // The page's rows go in front of those already shown, in order; the
                            // unread marks of those rows move down with them.
                            int at = 0;
                            // shown counts only the marks from before this page, so the loop below
                            // shifts just those; marks added for this page's voice rows already
                            // hold their final index. Example: marks ["2"], then a page of 3 rows
                            // with a doctor voice row at 1, gives ["2","1"], and the shift makes
                            // it ["5","1"].
                            int shown = tbAdapter.unReadPosition.size();
                            if (list != null && list.size() > 0) {
                                for(int i=0; i<list.size(); i++){
                                    //senderType 3 是医生
                                    if(list.get(i).getSenderType() == 3){
                                        // Doctor rows map contentType 1 to an outgoing text item
                                        // and 3 to an outgoing voice item; doctor rows of any
                                        // other content type are skipped.
                                        if(list.get(i).getContentType() == 1){
                                            ChatMessageBean message = new ChatMessageBean();
                                            message.setUserName(userName);
                                            message.setUserHeadIcon(list.get(i).getDoctorHeadUrl());
                                            message.setUserContent(list.get(i).getContent());
                                            message.setTime(list.get(i).getSendTime());
                                            message.setType(ChatRecyclerAdapter.TO_USER_MSG);
                                            tblist.add(at++, message);
                                        }else if(list.get(i).getContentType() == 3){
                                            ChatMessageBean message;
                                            Logger.v("System-------tbub.getUserContent()------>"+list.get(i).getContent());
                                            message = new ChatMessageBean();
                                            message.setUserName(userName);
                                            message.setTime(list.get(i).getSendTime());
                                            message.setUserVoiceTime(list.get(i).getVoiceLenght());
                                            message.setUserVoicePath(list.get(i).getContent());
                                            message.setUserVoiceUrl(list.get(i).getContent());
                                            message.setUserHeadIcon(list.get(i).getDoctorHeadUrl());
                                            // Recorded before at is incremented, so the mark is
                                            // this row's own index in tblist.
                                            tbAdapter.unReadPosition.add(""+at);
                                            message.setType(ChatRecyclerAdapter.TO_USER_VOICE);
                                            message.setSendState(1);
                                            tblist.add(at++, message);
                                        }

                                    }else {
                                        // Rows from other senders map 1 to incoming text, 2 to
                                        // incoming image and 3 to incoming voice. Any other type
                                        // is skipped and takes no index, and incoming voice rows
                                        // get no unread mark here.
                                        if(list.get(i).getContentType() == 1){
                                            ChatMessageBean message;
                                            message = new ChatMessageBean();
                                            message.setUserName(userName);
                                            message.setUserContent(list.get(i).getContent());
                                            message.setTime(list.get(i).getSendTime());
                                            message.setUserHeadIcon(list.get(i).getUserHeadUrl());
                                            message.setType(ChatRecyclerAdapter.FROM_USER_MSG);
                                            tblist.add(at++, message);
                                        } else if (list.get(i).getContentType() == 2) {
                                            ChatMessageBean message;
                                            message = new ChatMessageBean();
                                            message.setUserName(userName);
                                            message.setImageUrl(list.get(i).getContent());
                                            message.setTime(list.get(i).getSendTime());
                                            message.setUserHeadIcon(list.get(i).getUserHeadUrl());
                                            message.setType(ChatRecyclerAdapter.FROM_USER_IMG);
                                            tblist.add(at++, message);
                                        }else if(list.get(i).getContentType() == 3){
                                            ChatMessageBean message;
                                            message = new ChatMessageBean();
                                            message.setUserName(userName);
                                            message.setUserVoiceUrl(list.get(i).getContent());
                                            message.setTime(list.get(i).getSendTime());
                                            message.setUserVoiceTime(list.get(i).getVoiceLenght());
                                            message.setUserHeadIcon(list.get(i).getUserHeadUrl());
                                            message.setType(ChatRecyclerAdapter.FROM_USER_VOICE);
                                            tblist.add(at++, message);
                                        }
                                    }
                                }
                                // Adds at, the number of rows that became items, to each older
                                // mark; skipped rows do not count.
                                for (int j = 0; j < shown; j++) {
                                    tbAdapter.unReadPosition.set(j, "" + (Integer.parseInt(tbAdapter.unReadPosition.get(j)) + at));
                                }
                                // 4368 also clears the input field and scrolls to the bottom.
                                if(loadMore){
                                    // A pull advances the page only here, after a successful,
                                    // non-empty page. A first load posts 4368 instead and leaves
                                    // mPage unchanged.
                                    mPage++;
                                }else{
                                    sendMessageHandler.sendEmptyMessage(4368);
                                }
                            }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.v("System----聊天列表数据----------->" + e.getMessage());
                            Toast.makeText(ChatListActivity.this, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        }
                        // 273 ends the pull refresh, whatever the page held.
                        if(loadMore){
                            sendMessageHandler.sendEmptyMessage(273);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure still hides the loading view and, for a pull, ends
                        // the refresh through 273.
                        Toast.makeText(ChatListActivity.this, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        hideLoading();
                        if(loadMore){
                            sendMessageHandler.sendEmptyMessage(273);
                        }
                    }
                });
    }

    /**
     * Posts the text as contentType 1 with senderType 3 for the orderID extra. On code "0" the
     * appended item carries the content the server returns, not the typed text, and 4368 clears
     * the field. Another code shows the server's message, and a transport failure only hides the
     * loading view and logs.
     */
    public void requestSendMsgData(String text) {
        showLoading();
        HttpUtil
                .post(NetApi.RECOVER_PATIENT)
                .addParams("orderId", ""+getIntent().getStringExtra("orderID"))
                .addParams("contentType", "1")
                .addParams("content", text)
                .addParams("senderType", "3")
                .build()
                .execute(new NetCallBack<DoctorAnswerEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(DoctorAnswerEntity response, int id) {
                        Logger.v("System------回答数据--->" + response);
                        hideLoading();
                        try {
                            // A missing code or data throws into the catch below, which only logs.
                            if(response.getCode().equals("0")){
                                Logger.v("System-----------------发送成功");
                                // The last argument is 1 here, where sendImage rotates 0, 2 and 1.
                                tblist.add(createMessage(userName,ChatRecyclerAdapter.TO_USER_MSG,response.getData().getContent(),null,null,null,null,null,0F,1));
                                sendMessageHandler.sendEmptyMessage(4368);
                            }else{
                                CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.v("System----聊天列表数据----------->" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Logger.v("System------------->" + e.getMessage());
                    }
                });
    }

    /**
     * Sends the file as contentType 3 with the length in whole seconds. The appended item uses the
     * server's content and voiceLength; its local path is the recorded file's path.
     */
    public void requestSendVoiceData(File file, String second) {
        showLoading();
        HttpUtil
                .post(NetApi.RECOVER_PATIENT)
                .addFile("file",file.getName(),file)
                .addParams("orderId", ""+getIntent().getStringExtra("orderID"))
                .addParams("contentType", "3")
                .addParams("senderType", "3")
                .addParams("voiceLength", second)
                .build()
                .execute(new StringCallback() {
                    // Parsed here with Gson from the raw string. A code other than "0" shows the
                    // server's message, and parsing failures are only logged.
                    @Override
                    public void onResponse(final String response, int id) {
                        Logger.v("System------回答数据--->" + response);
                        hideLoading();
                        try {
                            DoctorAnswerEntity mDataInfo = new Gson().fromJson(response, DoctorAnswerEntity.class);
                            if(mDataInfo.getCode().equals("0")){
                                Logger.v("System-----------------发送成功");
                                // The length shown comes from the server's voiceLength, not the
                                // recorded seconds, and the content comes from the server
                                // response.
                                tblist.add(createMessage(userName,ChatRecyclerAdapter.TO_USER_VOICE,null,null,null,null,voiceFilePath,mDataInfo.getData().getContent(),Float.valueOf(mDataInfo.getData().getVoiceLength()),1));
                                sendMessageHandler.sendEmptyMessage(4368);
                            }else{
                                CiticToast.showKevinToast(mActivity, mDataInfo.getMessage().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.v("System----聊天列表数据----------->" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the text send, a transport failure here shows a toast.
                        Toast.makeText(ChatListActivity.this, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }
                });
    }

    /**
     * Posts the orderID extra, set as the id of an UploadDoctorEntity and serialized with Gson, as
     * a JSON body to NetApi.STOP. Success only shows a toast; the list and the screen stay as they
     * are. Other codes show the server's message.
     */
    public void requestStopMsgData() {
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setId(getIntent().getStringExtra("orderID"));
        Gson gson = new Gson();
        HttpUtil
                .postJson(NetApi.STOP)
                .content(gson.toJson(entity))
                .build()
                .execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(StateEntity response, int id) {
                        Logger.v("System------回答数据--->" + response);
                        hideLoading();
                        try {
                            // Only code "0" counts as success, and its toast text is fixed rather
                            // than taken from the response.
                            if(response.getCode().equals("0")){
                                Logger.v("System-----------------发送成功");
                                CiticToast.showKevinToast(mActivity, "结束成功");
                            }else{
                                CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.v("System----聊天列表数据----------->" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Logger.v("System------------->" + e.getMessage());
                    }
                });
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared. The
     * return type lets callers write "throw sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateAroundBody reach super.onCreate, which a static method cannot call
     * directly.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

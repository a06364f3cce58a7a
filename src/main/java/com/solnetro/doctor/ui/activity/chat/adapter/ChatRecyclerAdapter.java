/*
 * Binds the chat message list to RecyclerView rows. A message's type picks a left or right row
 * layout and decides which of the text, image or voice views is shown; sent messages also show
 * their send state. Voice rows play through one shared MediaPlayer, and mPlayingPosition records
 * which row is playing, so tapping that row again stops it and tapping another row stops the
 * first. The owner supplies the list, fills unReadPosition and sets the two listeners. It is told
 * through VoiceIsRead when an unread voice is played, and through SendErrorListener when a failed
 * message is tapped.
 */
package com.solnetro.doctor.ui.activity.chat.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.chat.db.ChatMessageBean;
import com.solnetro.doctor.utils.CiticToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：收到的文字/图片/语音在左，发出的在右；点语音播放（再点停止），未读语音带红点，发送失败的消息点红色图标重发
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.ChatViewHolder> {
    /**
     * Even values are received messages and odd values are sent ones; the pairs stand for text,
     * image and voice. getItemViewType returns a bean's type unchanged, so every bean must carry
     * one of these codes.
     */
    public static final int FROM_USER_MSG = 0;
    public static final int TO_USER_MSG = 1;
    public static final int FROM_USER_IMG = 2;
    public static final int TO_USER_IMG = 3;
    public static final int FROM_USER_VOICE = 4;
    public static final int TO_USER_VOICE = 5;

    private final Context mContext;
    /**
     * The caller's list, kept by reference; after changing it, the caller must notify the adapter.
     */
    private final List<ChatMessageBean> mList;
    private final LayoutInflater mInflater;
    private SendErrorListener mSendErrorListener;
    private VoiceIsRead mVoiceIsRead;
    private MediaPlayer mPlayer;
    /**
     * -1 while nothing plays; otherwise the adapter position of the row being played.
     */
    private int mPlayingPosition = -1;
    /**
     * Images are loaded on bind when this flag or isPicRefresh is true. With both false, a rebind
     * leaves the row's image as it was.
     */
    private boolean mIsGif = true;

    public boolean isPicRefresh = true;
    /**
     * Positions of unread voice rows stored as decimal strings, for example "7" for row 7, because
     * the checks build the key with "" + position.
     */
    public List<String> unReadPosition = new ArrayList<>();
    public Handler handler = new Handler();

    public interface SendErrorListener {
        void onClick(int position);
    }

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    public ChatRecyclerAdapter(Context context, List<ChatMessageBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        mSendErrorListener = sendErrorListener;
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        mVoiceIsRead = voiceIsRead;
    }

    public void setIsGif(boolean isGif) {
        mIsGif = isGif;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type that is not a sent type, an unknown one included, gets the left layout.
        boolean mine = viewType == TO_USER_MSG || viewType == TO_USER_IMG || viewType == TO_USER_VOICE;
        return new ChatViewHolder(mInflater.inflate(mine ? R.layout.item_chat_right : R.layout.item_chat_left, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder holder, int position) {
        final ChatMessageBean bean = mList.get(position);
        int type = bean.getType();
        holder.tvTime.setText(bean.getTime());
        if (bean.getUserHeadIcon() != null && bean.getUserHeadIcon().length() > 0) {
            Glide.with(mContext).load(bean.getUserHeadIcon()).placeholder(R.mipmap.ic_order_patient)
                    .error(R.mipmap.ic_order_patient).into(holder.ivHead);
        }
        // Rows are recycled, so every bind sets all three content views and clears the unread dot.
        // Otherwise a row would keep views from the message it showed before.
        holder.tvContent.setVisibility(type == FROM_USER_MSG || type == TO_USER_MSG ? View.VISIBLE : View.GONE);
        holder.ivImage.setVisibility(type == FROM_USER_IMG || type == TO_USER_IMG ? View.VISIBLE : View.GONE);
        holder.llVoice.setVisibility(type == FROM_USER_VOICE || type == TO_USER_VOICE ? View.VISIBLE : View.GONE);
        holder.ivUnread.setVisibility(View.GONE);
        switch (type) {
            case FROM_USER_MSG:
            case TO_USER_MSG:
                holder.tvContent.setText(bean.getUserContent());
                break;
            case FROM_USER_IMG:
            case TO_USER_IMG:
                // A local image path wins over the server link, so a message that has both shows
                // the local copy.
                String image = bean.getImageLocal() != null ? bean.getImageLocal() : bean.getImageUrl();
                if (isPicRefresh || mIsGif) {
                    Glide.with(mContext).load(image).into(holder.ivImage);
                }
                break;
            case FROM_USER_VOICE:
            case TO_USER_VOICE:
                // The length is rounded to a whole number and followed by a " mark; for example,
                // 3.6 shows as 4".
                holder.tvVoiceLength.setText(Math.round(bean.getUserVoiceTime()) + "\"");
                holder.tvVoicePlaying.setVisibility(mPlayingPosition == holder.getAdapterPosition() ? View.VISIBLE : View.GONE);
                holder.ivUnread.setVisibility(unReadPosition.contains("" + position) ? View.VISIBLE : View.GONE);
                holder.llVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at bind time, so rows inserted
                        // after the bind do not shift which voice plays. A removed row gives -1,
                        // which playVoice ignores.
                        playVoice(holder.getAdapterPosition());
                    }
                });
                break;
            default:
                break;
        }
        // Only layouts that contain pb_sending get send-state views; the fail icon is set in the
        // same branch.
        if (holder.pbSending != null) {
            boolean mine = type == TO_USER_MSG || type == TO_USER_IMG || type == TO_USER_VOICE;
            // Send state 0 shows the spinner, 2 shows the fail icon and 1 shows neither; received
            // messages show neither, whatever their state.
            holder.pbSending.setVisibility(mine && bean.getSendState() == 0 ? View.VISIBLE : View.GONE);
            holder.ivSendFail.setVisibility(mine && bean.getSendState() == 2 ? View.VISIBLE : View.GONE);
            holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSendErrorListener != null) {
                        mSendErrorListener.onClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 播放这一条语音：本地录音文件还在时播本地文件，否则播服务器上的地址；正在播的这一条再点一次就停止
     */
    private void playVoice(final int position) {
        if (position < 0) {
            return;
        }
        if (mPlayingPosition == position) {
            stopPlayVoice();
            return;
        }
        // Stopping first keeps at most one MediaPlayer alive.
        stopPlayVoice();
        ChatMessageBean bean = mList.get(position);
        // Plays the local recording while its file still exists; if the path is null or the file
        // is gone, it plays the server link.
        String source = bean.getUserVoicePath() != null && new File(bean.getUserVoicePath()).exists()
                ? bean.getUserVoicePath() : bean.getUserVoiceUrl();
        // This only tells the listener. The adapter does not remove the entry here, so the dot
        // stays until unReadPosition changes.
        if (unReadPosition.contains("" + position) && mVoiceIsRead != null) {
            mVoiceIsRead.voiceOnClick(position);
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(source);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // Preparation runs in the background and start happens in onPrepared, so this call
            // returns before playback begins.
            mPlayer.prepareAsync();
            // Set only after setup succeeded, so a failure leaves no row marked as playing.
            mPlayingPosition = position;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopPlayVoice();
            CiticToast.showKevinToast(mContext, "语音播放失败");
        }
        // Rebinds every row so the playing marker and the dots reflect the new state.
        notifyDataSetChanged();
    }

    /**
     * 停止正在播放的语音
     */
    public void stopPlayVoice() {
        // stop can throw IllegalStateException when the player's state does not allow it, for
        // example when it was set up but never prepared; release still runs afterwards.
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Rows are rebound only when one was marked as playing, so stopping with nothing playing
        // causes no redraw.
        if (mPlayingPosition != -1) {
            mPlayingPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one row; pbSending and ivSendFail are null in a layout that lacks those
     * ids.
     */
    static class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        ImageView ivHead;
        TextView tvContent;
        ImageView ivImage;
        LinearLayout llVoice;
        TextView tvVoiceLength;
        TextView tvVoicePlaying;
        ImageView ivUnread;
        ProgressBar pbSending;
        ImageView ivSendFail;

        ChatViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            llVoice = (LinearLayout) itemView.findViewById(R.id.ll_voice);
            tvVoiceLength = (TextView) itemView.findViewById(R.id.tv_voice_length);
            tvVoicePlaying = (TextView) itemView.findViewById(R.id.tv_voice_playing);
            ivUnread = (ImageView) itemView.findViewById(R.id.iv_unread);
            pbSending = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            ivSendFail = (ImageView) itemView.findViewById(R.id.iv_send_fail);
        }
    }
}

/*
 * Press-to-record button: touch down runs startRecord, which notifies the listener, creates a file
 * and starts a MediaRecorder, and touch up or cancel runs finishRecord, which stops and releases
 * the recorder and then either hands the file to the listener or deletes it. mRecorder also serves
 * as the "recording in progress" flag: it is non-null only between a successful start and the next
 * finish, so after a failed start the matching finish returns at once. The label switches between
 * the two text constants to match the state.
 */
package com.solnetro.doctor.ui.activity.chat.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solnetro.doctor.utils.CiticToast;

import java.io.File;
import java.io.IOException;

/**
 * 按住录音、松开发送的按钮：按下时用 MediaRecorder 录到缓存目录 voice/ 下的新文件，松开时把录音时长、路径和文件交给监听；
 * 不足 1 秒的录音丢弃
 */
public class AudioRecordButton extends AppCompatButton {
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 发送";

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath, File file);

        void onStart();
    }

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true so the button keeps the whole gesture; moves are ignored, so
        // sliding off the button and releasing still sends.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                finishRecord(true);
                return true;
            // A cancelled gesture, such as a parent taking over the touch, discards the recording
            // instead of sending it.
            case MotionEvent.ACTION_CANCEL:
                finishRecord(false);
                return true;
            default:
                return true;
        }
    }

    private void startRecord() {
        // onStart fires before the recorder is set up, so the listener hears it even when
        // recording then fails.
        if (mListener != null) {
            mListener.onStart();
        }
        File dir = new File(getContext().getCacheDir(), "voice");
        // The result of mkdirs is ignored; if the folder cannot be made, createNewFile throws and
        // the catch below handles it.
        dir.mkdirs();
        // The current millisecond time in the name gives each press its own file unless two
        // presses fall in the same millisecond.
        mFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        try {
            mFile.createNewFile();
            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start; AMR narrowband keeps voice files small.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start() has succeeded, from elapsedRealtime,
            // which wall-clock changes do not affect.
            mStartTime = SystemClock.elapsedRealtime();
            setText(TEXT_RECORDING);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            mFile = null;
            CiticToast.showKevinToast(getContext(), "录音失败，请检查录音权限");
        }
    }

    private void finishRecord(boolean send) {
        // No recorder means the start failed or this gesture already finished, so a second finish
        // does nothing.
        if (mRecorder == null) {
            return;
        }
        // Duration in seconds from two elapsedRealtime readings, e.g. 2350 ms gives 2.35f; it is
        // taken before stop() so the stop call's own time is not counted.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example after
            // a very short press; it is caught so the recorder is still released below.
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        releaseRecorder();
        setText(TEXT_NORMAL);
        // The file is taken out and the field cleared before any callback, so the next press
        // starts with fresh state.
        File file = mFile;
        mFile = null;
        if (!send) {
            file.delete();
        } else if (seconds < 1) {
            file.delete();
            CiticToast.showKevinToast(getContext(), "录音时间过短");
        } else if (mListener != null) {
            mListener.onFinished(seconds, file.getAbsolutePath(), file);
        }
    }

    private void releaseRecorder() {
        // Releasing twice is a no-op because the field is nulled after the first release.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}

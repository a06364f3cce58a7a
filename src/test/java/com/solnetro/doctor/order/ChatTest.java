/*
 * Drives the order chat screen end to end: it opens with order 5019, sends a text and a recorded
 * voice message, plays a voice row, ends the consultation, pulls older pages, meets a refused
 * pull, drops a too-short recording and leaves back to the main screen. chat() signs in and
 * launches the screen with the order's extras, and record() imitates holding the voice button.
 * Each test checks both the rows on screen and what the server stored, read back through
 * OrderRoutes.
 */
package com.solnetro.doctor.order;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.chat.ui.ChatListActivity;
import com.solnetro.doctor.ui.activity.chat.widget.pulltorefresh.PullToRefreshLayout;
import com.solnetro.doctor.ui.activity.order.DoctorOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import standin.OrderRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends OrderTestBase {
    /**
     * Passed as the "orderNum" extra and used as the key for OrderRoutes.talk, so the screen and
     * the assertions point at the same conversation.
     */
    private static final String NUM = "DD2026120040019";

    /**
     * Order 5019 starts with four messages, so the tests that open through here first wait for
     * four rows.
     */
    private ChatListActivity chat() throws Exception {
        logIn("13800000001");
        return launch(new Intent(app, ChatListActivity.class).putExtra("orderNum", NUM).putExtra("orderID", "5019")
                .putExtra("patientName", "刘浩然").putExtra("orderType", "3"), ChatListActivity.class);
    }

    private void touch(View v, int action) {
        // Down time and event time are both now, at point (10, 10). The event goes straight to
        // dispatchTouchEvent, so the button sees a raw down or up rather than a click.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Holds the voice button for this long; the recording gets the given bytes. */
    private void record(ChatListActivity a, long millis, byte[] sound) throws Exception {
        View button = a.findViewById(R.id.voice_btn);
        touch(button, MotionEvent.ACTION_DOWN);
        // The press has to have made a file under the cache's voice directory by now. The last
        // listed file gets the given bytes before release, so the upload carries content the test
        // can compare later.
        File[] files = new File(app.getCacheDir(), "voice").listFiles();
        try (FileOutputStream out = new FileOutputStream(files[files.length - 1])) {
            out.write(sound);
        }
        // Advances the clock so the held time equals millis: 3200 gives a 3-second message, while
        // 500 is refused as too short.
        idleFor(millis);
        touch(button, MotionEvent.ACTION_UP);
    }

    @Test
    public void conversationTextVoiceAndEnd() throws Exception {
        ChatListActivity a = chat();
        // Row 0 is the patient's first text and row 3 is a voice message labelled 4 seconds.
        RecyclerView rv = rows(a.findViewById(R.id.rv_chat), 4);
        assertEquals("医生您好，孩子发烧两天了", ((TextView) row(rv, 0, R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, row(rv, 3, R.id.ll_voice).getVisibility());
        assertEquals("4\"", ((TextView) row(rv, 3, R.id.tv_voice_length)).getText().toString());

        type(a, R.id.mess_et, "体温38.5度以上可以吃退烧药");
        // Sending adds a fifth row holding the typed text and clears the input box.
        click(a, R.id.send_emoji_icon);
        rv = rows(rv, 5);
        assertEquals("体温38.5度以上可以吃退烧药", ((TextView) row(rv, 4, R.id.tv_content)).getText().toString());
        assertEquals("", ((TextView) a.findViewById(R.id.mess_et)).getText().toString());

        click(a, R.id.tv_voice_switch);
        assertEquals(View.VISIBLE, a.findViewById(R.id.voice_btn).getVisibility());
        byte[] sound = "#!AMR\n0123456789".getBytes("UTF-8");
        // 3200 ms becomes 3 both in the row label and in the server's "voiceLenght" field, as the
        // two asserts below show.
        record(a, 3200, sound);
        rv = rows(rv, 6);
        assertEquals("3\"", ((TextView) row(rv, 5, R.id.tv_voice_length)).getText().toString());
        List<JsonObject> talk = OrderRoutes.talk(NUM);
        assertEquals(6, talk.size());
        assertEquals(3, talk.get(5).get("voiceLenght").getAsInt());
        // The stored content is a URL. Reading it back must give exactly the written bytes, which
        // shows the recording was uploaded unchanged.
        assertArrayEquals(sound, new URL(talk.get(5).get("content").getAsString()).openStream().readAllBytes());

        File recorded = new File(app.getCacheDir(), "voice").listFiles()[0];
        // Registers a 3000 ms duration with no preparation delay for the recording's path, so the
        // shadow media player accepts that path when the row plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(rv, 5, R.id.ll_voice).performClick();
        // Lays the list out again so the clicked row is rebound and its playing indicator shows.
        rv = rows(rv, 6);
        assertEquals(View.VISIBLE, row(rv, 5, R.id.tv_voice_playing).getVisibility());

        assertEquals(View.VISIBLE, a.findViewById(R.id.imgv_finish_chat).getVisibility());
        click(a, R.id.imgv_finish_chat);
        // Confirms in the dialog. The server then moves order 5019 to status "4".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_check).performClick();
        waitForToast("结束成功");
        assertEquals("4", OrderRoutes.order("5019").get("orderStatus").getAsString());
    }

    @Test
    public void pullingLoadsOlderPagesUntilNoneAreLeft() throws Exception {
        // Seven more answers (sent from elsewhere) make eleven messages: two pages of ten.
        logIn("13800000001");
        // Seven answers plus the four existing messages make eleven. The first page shows ten, so
        // exactly one older message is left for the pull.
        for (int i = 1; i <= 7; i++) {
            post("/service/order/doctor/answer", "{\"orderId\":\"5019\",\"contentType\":\"1\",\"content\":\"回复" + i + "\"}", token);
        }
        ChatListActivity a = chat();
        RecyclerView rv = rows(a.findViewById(R.id.rv_chat), 10);
        PullToRefreshLayout pull = a.findViewById(R.id.content_lv);
        // The layout's first child is the pull header; its visibility shows whether a refresh is
        // still running.
        View header = pull.getChildAt(0);
        pull.refresh();
        rv = rows(rv, 11);
        // After the pull the oldest message sits at row 0 and the last answer at row 10, so the
        // older page was put in front.
        assertEquals("医生您好，孩子发烧两天了", ((TextView) row(rv, 0, R.id.tv_content)).getText().toString());
        assertEquals("回复7", ((TextView) row(rv, 10, R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, header.getVisibility());

        // Nothing older is left: the refresh still ends.
        pull.refresh();
        // The header shows as soon as the pull starts and must hide again even though no rows
        // arrive.
        assertEquals(View.VISIBLE, header.getVisibility());
        waitFor(() -> header.getVisibility() == View.GONE);
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedPullKeepsTheChatAndEndsTheRefresh() throws Exception {
        ChatListActivity a = chat();
        RecyclerView rv = rows(a.findViewById(R.id.rv_chat), 4);
        // The order has passed to another doctor: the server refuses its messages.
        OrderRoutes.order("5019").addProperty("doctorId", "1002");
        PullToRefreshLayout pull = a.findViewById(R.id.content_lv);
        pull.refresh();
        waitForToast("服务器异常，请稍后重试!");
        waitFor(() -> pull.getChildAt(0).getVisibility() == View.GONE);
        // The refused pull ends with a toast and a hidden header, and the four loaded rows stay.
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void aTooShortRecordingIsNotSent() throws Exception {
        ChatListActivity a = chat();
        rows(a.findViewById(R.id.rv_chat), 4);
        record(a, 500, new byte[]{1, 2, 3});
        waitForToast("录音时间过短");
        // The server still holds four messages, so nothing was uploaded.
        assertEquals(4, OrderRoutes.talk(NUM).size());
    }

    @Test
    public void leavingTheChatTakesTheOrderDetailToTheMainScreen() throws Exception {
        logIn("13800000001");
        DoctorOrderDetailActivity detail = launch(new Intent(app, DoctorOrderDetailActivity.class).putExtra("orderId", "5019"),
                DoctorOrderDetailActivity.class);
        ChatListActivity a = chat();
        // No screen has been started yet. Only the chat's back button then brings MainActivity,
        // and the chat finishes.
        assertNull(shadowOf(detail).getNextStartedActivity());
        click(a, com.example.yzc.lytlibrary.R.id.title_left);
        assertEquals(true, a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks both routes out of the welcome screen, chosen by the FIRSTIN preference. With nothing
 * stored, the guide comes first and its start button leads to login; with "nofirst" stored, the
 * app goes straight to login.
 */
package com.solnetro.doctor;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnetro.doctor.ui.activity.set.GuideActivity;
import com.solnetro.doctor.ui.activity.set.WelcomeActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.ShareUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The welcome screen finishes itself once it has started the next screen.
        assertTrue(welcome.isFinishing());
        GuideActivity guide = next(welcome, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, and the start button must be visible there.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_ib_start).getVisibility());

        click(guide, R.id.guide_ib_start);
        // Tapping start stores "nofirst", the same value the second test saves up front to skip
        // the guide.
        assertEquals("nofirst", ShareUtil.readData(app, "FIRSTIN", ""));
        LoginActivity login = next(guide, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.edt_phone_activity_login));
        assertNotNull(login.findViewById(R.id.bt_commit_activity_login));
    }

    @Test
    public void laterStartSignedOutGoesStraightToLogin() {
        ShareUtil.saveData(app, "FIRSTIN", "nofirst");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        next(welcome, LoginActivity.class);
    }
}

package com.solnetro.doctor.order;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnetro.doctor.main.MainTestBase;

import static org.junit.Assert.fail;

/**
 * The orders screens' tests: a doctor signed in through the stand-in server (doctor 1001), the
 * screens reached from the home tab, and helpers to reach lists and rows.
 */
public abstract class OrderTestBase extends MainTestBase {

    /** Signs in, starts the main screen and taps this tile of the home tab. */
    protected <T extends Activity> T fromHome(int tile, Class<T> cls) throws Exception {
        logIn("13800000001");
        startMain();
        click(main, tile);
        return next(main, cls);
    }

    /** The host's fragment of this class. */
    protected <T extends Fragment> T fragment(FragmentActivity host, Class<T> cls) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        fail("no " + cls.getSimpleName());
        return null;
    }

    /** Waits until the list shows this many rows, then lays it out so that its rows exist. */
    protected RecyclerView rows(View list, int count) {
        RecyclerView rv = (RecyclerView) list;
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /** A view of the row at this position. */
    protected View row(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}

package com.solnetro.doctor.base;

import com.example.yzc.lytlibrary.base.BaseFragment;
import com.solnetro.doctor.control.BackHandledInterface;

/**
 * Base class of the app's fragments: tells a host that handles back presses which fragment is
 * shown, and shows the host's loading dialog.
 */
public abstract class SolneTroBaseFragment extends BaseFragment {

    /**
     * @return true when the fragment handled the back press itself.
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }

    public void showLoading() {
        if (getActivity() instanceof SolneTroBaseActivity) {
            ((SolneTroBaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof SolneTroBaseActivity) {
            ((SolneTroBaseActivity) getActivity()).hideLoading();
        }
    }
}

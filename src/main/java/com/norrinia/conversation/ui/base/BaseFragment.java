/*
 * A Fragment base class that keeps a reference to its hosting BaseActivity from onAttach until
 * onDetach, and reaches the billing service and toasts through it. It also picks up the host as a
 * FragmentCallback when the host implements it. On destroy it releases any view bindings a
 * subclass registered through setUnbinder.
 */
package com.norrinia.conversation.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import app.content.BillingService;

public abstract class BaseFragment extends Fragment {

    private BaseActivity activity;
    private Unbinder unbinder;
    private FragmentCallback callback;

    /**
     * Only valid between onAttach and onDetach with a BaseActivity host; outside that window
     * activity is null and this call throws.
     */
    public BillingService getDataManager() {
        return activity.getBillingManager();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public FragmentCallback getCallback() {
        return callback;
    }

    /**
     * Subclasses pass the result of their view binding here so that onDestroy can release it.
     */
    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    public void showToast(@StringRes int messageId) {
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not a BaseActivity, activity stays null and so does callback.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            try {
                // callback is left null when the host does not implement FragmentCallback, and any
                // exception from the cast is swallowed.
                if (getActivity() instanceof FragmentCallback) {
                    this.callback = (FragmentCallback) getActivity();
                }
            } catch (Exception ignored) {
            }
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        // Null-checked because subclasses are not required to call setUnbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Dropping the reference here means the fragment holds no activity once detached.
        activity = null;
        super.onDetach();
    }

    public interface FragmentCallback {
        void onAnswerChecked(boolean isAnswerSame, boolean isCompleted, String expected);
    }
}

/*
 * Inflates layoutId(), then in onViewCreated registers as an AppGame observer and calls initViews
 * followed by createData. When the view is destroyed, the fragment unregisters, closes its
 * progress dialog, detaches its presenter and drops the root view. onPageShow fires on every
 * resume. onRedDraw fires for the user-assets broadcast only while the view exists.
 */
package com.tencent.lite.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.lite.AppGame;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.main.dialog.LoadingProgress;

/**
 * Base of the pager pages: onPageShow() on resume (FragmentAdapter resumes only the page shown),
 * onRedDraw() when the user's assets change.
 */
public abstract class BaseFragment<T> extends Fragment implements AppGame.OnObservableListener {
    /**
     * Its type is unbounded; onDestroyView detaches it only when it implements
     * BaseContract.BasePersenter.
     */
    public T mPersenter;
    private View mRootView;
    private LoadingProgress mProgress;

    public abstract int layoutId();

    public abstract void initViews();

    public abstract void createData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with removeObserver in onDestroyView, so the application-wide list does not keep
        // fragments whose views are gone.
        AppGame.getInstance().addObserver(this);
        initViews();
        createData();
    }

    @Override
    public void onDestroyView() {
        AppGame.getInstance().removeObserver(this);
        closeProgress();
        // The instanceof check is needed because T carries no bound.
        if (mPersenter instanceof BaseContract.BasePersenter) {
            ((BaseContract.BasePersenter<?>) mPersenter).detachView();
        }
        super.onDestroyView();
        // Cleared after super, so findViewById returns null and onObservable skips the redraw once
        // the view is gone.
        mRootView = null;
    }

    /**
     * Unchecked cast to whatever type the caller expects; a mismatch surfaces as a
     * ClassCastException at the call site.
     */
    public <V extends View> V findViewById(int id) {
        return mRootView == null ? null : (V) mRootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageShow();
    }

    @Override
    public void onObservable(String key) {
        // Other keys are ignored, and the root-view check skips the redraw after the view is
        // destroyed.
        if (AdConstance.OBSERVABLE_USER_ASSETS.equals(key) && mRootView != null) {
            onRedDraw();
        }
    }

    public void onPageShow() {
    }

    public void onRedDraw() {
    }

    /**
     * One dialog is reused, so a second call only changes its text; failures such as a missing
     * context are printed rather than thrown.
     */
    public void showProgress(String message) {
        try {
            if (mProgress == null) {
                mProgress = new LoadingProgress(getContext());
            }
            mProgress.showMessage(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                // Nulled so the next showProgress builds a new dialog.
                mProgress = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

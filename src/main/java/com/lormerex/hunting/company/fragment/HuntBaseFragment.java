/*
 * Base fragment that gives subclasses empty-page and loading overlays, a Handler tied to
 * attachment, argument readers and a network check. The overlays are child fragments swapped into
 * the container id from getDefaultPageLayoutId and tagged so the remove methods can find them; a
 * subclass must override that id before any overlay appears. The Handler is created in onAttach
 * and cleared in onDetach, so post and postDelayed only schedule work between those two calls.
 * isNetworkAvailable joins the two parts by showing the no-network empty page when offline.
 */
package com.lormerex.hunting.company.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.view.widget.CustomToast;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.interfaces.HuntBaseInterface;
import com.lormerex.hunting.company.manager.TaskManager;

import java.lang.reflect.Field;

/**
 * Empty and loading overlays are child fragments placed in the container from
 * getDefaultPageLayoutId. They are committed allowing state loss, since a load may finish after
 * the screen has saved its state.
 */
public abstract class HuntBaseFragment extends Fragment implements
		HuntBaseInterface {

	protected Handler handler;

	/**
	 * 0 disables all four overlay methods; subclasses return the id of a container in their own
	 * layout.
	 */
	protected int getDefaultPageLayoutId() {
		return 0;
	}

	@Override
	public void showEmptyPage(int imgId) {
		// The same three guards appear in each overlay method, so none of them touches the child
		// manager once the activity is gone or finishing.
		if (getActivity() != null && !getActivity().isFinishing()
				&& getDefaultPageLayoutId() != 0) {
			FragmentTransaction beginTransaction = getChildFragmentManager()
					.beginTransaction();
			DefaultFragment instance = DefaultFragment.newInstance(imgId);
			// replace clears whatever sits in that container, so showing the empty page also
			// removes a loading overlay placed there, and the reverse holds for showLoadingView.
			beginTransaction.replace(getDefaultPageLayoutId(), instance,
					"emptyFragment");
			beginTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void removeEmptyPage() {
		if (getActivity() != null && !getActivity().isFinishing()
				&& getDefaultPageLayoutId() != 0) {
			FragmentTransaction beginTransaction = getChildFragmentManager()
					.beginTransaction();
			Fragment findFragmentByTag = getChildFragmentManager()
					.findFragmentByTag("emptyFragment");
			if (findFragmentByTag != null) {
				beginTransaction.remove(findFragmentByTag);
				// Commits only when a tagged fragment was found; otherwise the begun transaction
				// is dropped without a commit.
				beginTransaction.commitAllowingStateLoss();
			}

		}
	}

	@Override
	public void showLoadingViewWithAppBg(int promptId) {
		// Uses the app background colour behind the loading prompt.
		showLoadingView(promptId, R.color.app_bg);
	}

	@Override
	public void showLoadingView(int promptId, int colorId) {
		if (getActivity() != null && !getActivity().isFinishing()
				&& getDefaultPageLayoutId() != 0) {
			FragmentTransaction beginTransaction = getChildFragmentManager()
					.beginTransaction();
			// promptId is a string resource id and is resolved to text here.
			LoadingFragment instance = LoadingFragment
					.newInstance(getString(promptId), colorId);
			beginTransaction.replace(getDefaultPageLayoutId(), instance,
					"loadingFragment");
			beginTransaction.commitAllowingStateLoss();
		}

	}

	@Override
	public void removeLoadingView() {
		if (getActivity() != null && !getActivity().isFinishing()
				&& getDefaultPageLayoutId() != 0) {
			FragmentTransaction beginTransaction = getChildFragmentManager()
					.beginTransaction();
			Fragment findFragmentByTag = getChildFragmentManager()
					.findFragmentByTag("loadingFragment");
			if (findFragmentByTag != null) {
				beginTransaction.remove(findFragmentByTag);
				beginTransaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A handler left from an earlier attach is reused; Handler() binds to the Looper of the
		// thread that calls onAttach.
		if (handler == null) {
			handler = new Handler();
		}
	}

	protected final void post(Runnable run) {
		// Before the first onAttach the handler is null, and the runnable is dropped without
		// notice.
		if (run != null && handler != null) {
			handler.post(run);
		}
	}

	protected final void postDelayed(Runnable run, long millionseconds) {
		if (run != null && handler != null) {
			handler.postDelayed(run, millionseconds);
		}
	}

	protected void showToast(String str) {
		CustomToast.showToast(HuntContext.getContext(), str);
	}

	@Override
	public void onDetach() {
		// Order matters: TaskManager tasks are released before the framework detach, the child
		// manager field is cleared afterwards, and last all pending runnables and messages are
		// removed (a null token matches all), so none run after detaching.
		TaskManager.getInstance().releaseTask();
		super.onDetach();
		fixBug();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Sets the support Fragment's private mChildFragmentManager to null through reflection; if the
	 * field is missing under that name or cannot be written, the exception is rethrown unchecked
	 * and onDetach fails.
	 */
	public void fixBug(){
		try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * 从Bundle中获取String数据
	 */
	protected final String getStringExtra(String key) {
		Bundle bundle = getArguments();
		// Gives "" when there are no arguments, but Bundle.getString returns null for a missing
		// key, so callers can still receive null.
		return bundle != null ? bundle.getString(key) : "";
	}

	/**
	 * 从Bundle中获取int数据
	 */
	protected final int getIntExtra(String key) {
		Bundle bundle = getArguments();
		return bundle != null ? bundle.getInt(key) : 0;
	}

	@Override
	public boolean isNetworkAvailable() {
		boolean result = true;
		// When offline, this also shows the no-network image as the empty page before it returns
		// false.
		if (!NetHelper.isNetworkAvailable()) {
			showEmptyPage(R.drawable.nowifi);
			result = false;
		}
		return result;
	}
}

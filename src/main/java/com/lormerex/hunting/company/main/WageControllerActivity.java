/*
 * Hosts one wage-handling fragment in R.id.fragment_container, picked by the "whichFrag" extra: 0
 * RefusePayWageFragment, 1 OnceAskFragment, 2 MuliteAskWageFragment. The show overloads start it
 * for a result from a fragment with request code 4, passing a sign number, list positions and
 * display strings as extras. Each fragment gets this activity as its WageHandlerListener and
 * reports back through handleResult, which returns the positions and status to the caller and
 * closes the screen. switch2RefuseFragment can stack the refuse fragment over the current one.
 */
package com.lormerex.hunting.company.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lormerex.framework.utils.CLog;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.fragment.MuliteAskWageFragment;
import com.lormerex.hunting.company.fragment.OnceAskFragment;
import com.lormerex.hunting.company.fragment.RefusePayWageFragment;
import com.lormerex.hunting.company.interfaces.WageHandlerListener;

public class WageControllerActivity extends HuntBaseActivity implements WageHandlerListener {

	/**
	 * Every overload uses request code 4, which handleResult mirrors as the result code. Int and
	 * long extras that a shorter overload leaves out read back as 0 in the getters below.
	 */
	public static void show(Fragment frag, int whichFrag, long signNo, int groupPos, int childPos, String wage) {
		Intent intent = new Intent(frag.getActivity(), WageControllerActivity.class);
		intent.putExtra("whichFrag", whichFrag);
		intent.putExtra("signNO", signNo);
		intent.putExtra("groupPos", groupPos);
		intent.putExtra("childPos", childPos);
		intent.putExtra("wage", wage);
		frag.startActivityForResult(intent, 4);
	}

	public static void show(Fragment frag, int whichFrag, long signNo, String userName, String workName, String wage, int groupPos, int childPos) {
		Intent intent = new Intent(frag.getActivity(), WageControllerActivity.class);
		intent.putExtra("whichFrag", whichFrag);
		intent.putExtra("signNO", signNo);
		intent.putExtra("groupPos", groupPos);
		intent.putExtra("childPos", childPos);
		intent.putExtra("userName", userName);
		intent.putExtra("workName", workName);
		intent.putExtra("wage", wage);
		frag.startActivityForResult(intent, 4);
	}

	public static void show(Fragment frag, int whichFrag, long signNo, long toUserId, String userName, String workName, String reason, String wage, int groupPos, int childPos, boolean isRights) {
		Intent intent = new Intent(frag.getActivity(), WageControllerActivity.class);
		intent.putExtra("whichFrag", whichFrag);
		intent.putExtra("signNO", signNo);
		intent.putExtra("toUserId", toUserId);
		intent.putExtra("groupPos", groupPos);
		intent.putExtra("childPos", childPos);
		intent.putExtra("userName", userName);
		intent.putExtra("workName", workName);
		intent.putExtra("wage", wage);
		intent.putExtra("reason", reason);
		intent.putExtra("isRights", isRights);
		frag.startActivityForResult(intent, 4);
	}

	/**
	 * Like the other extra getters, this returns 0 when the intent or the extra is missing.
	 */
	private final int getGroupPos() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getIntExtra("groupPos", 0);
		} else {
			return 0;
		}
	}

	private final int getChildPos() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getIntExtra("childPos", 0);
		} else {
			return 0;
		}
	}

	private final long getSingNO() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getLongExtra("signNO", 0);
		} else {
			return 0;
		}
	}

	private final long getToUserId() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getLongExtra("toUserId", 0);
		} else {
			return 0;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wagecontroller);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Adds the initial fragment only while the container is empty. After recreation the
		// fragment manager has already restored one, and adding another would stack a duplicate.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
			allocFragments();
	}

	/**
	 * 获取需要分派的Frag
	 */
	private final int getWhichFrag() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getIntExtra("whichFrag", 0);
		} else {
			return 0;
		}
	}

	private final void allocFragments() {
		int whichFrag = getWhichFrag();

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(R.id.fragment_container, getFragment(whichFrag));
		ft.commit();
	}

	/**
	 * Maps 0, 1 and 2 to their fragments, passing this activity as the listener along with the
	 * needed extras; any other value yields null.
	 */
	private final Fragment getFragment(int whichFrag) {
		if (whichFrag == 0) {
			return RefusePayWageFragment.newInstance(this, getSingNO(), getStringExtra("wage"));
		} else if (whichFrag == 1) {
			return OnceAskFragment.newInstance(this, getSingNO(), getStringExtra("userName"), getStringExtra("workName"), getStringExtra("wage"));
		} else if (whichFrag == 2) {
			return MuliteAskWageFragment.newInstance(this, getStringExtra("userName"), getToUserId(),
					getStringExtra("workName"), getStringExtra("reason"), getStringExtra("wage"), getSingNO(), getBooleanExtra("isRights"));
		}
		return null;
	}

	/**
	 * 拒绝付款时转到填写拒绝原因界面
	 */
	public void switch2RefuseFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Slide animations play on enter, exit and pop. The "refuseFrag" back-stack entry makes
		// Back pop to the previous fragment instead of closing the activity.
		ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out);
		ft.add(R.id.fragment_container, RefusePayWageFragment.newInstance(this, getSingNO(), getStringExtra("wage")));
		ft.addToBackStack("refuseFrag");
		ft.commit();
	}

	@Override
	public void handleResult(long id, String status) {
		// id is only logged; the caller gets back the groupPos and childPos it passed in, plus the
		// status.
		CLog.D("status:" + id + "   status:" + status);
		Intent it = new Intent(WageControllerActivity.this, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("groupPos", getGroupPos());
		bundle.putInt("childPos", getChildPos());
		bundle.putString("status", status);
		it.putExtras(bundle);
		// Result code 4 matches the request code used by every show overload.
		setResult(4, it);
		finish();
	}
}

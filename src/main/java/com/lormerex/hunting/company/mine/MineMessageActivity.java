/*
 * Shows the messages stored in the local database in a list, or an empty page when there are none,
 * and calls updateAllStatus once they are shown. The adapter calls back through IMineMessage with
 * a row id and a position. callback deletes that database row, drops the matching list item and
 * shows the empty page once the list is empty.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lormerex.framework.utils.CLog;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.MineMessageBean;
import com.lormerex.hunting.company.interfaces.IMineMessage;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.message.db.MessageDBHelper;
import com.lormerex.hunting.company.mine.adapter.MineMessageAdapter;

import java.util.List;

/**
 * 我的消息页面
 * 
 */
public class MineMessageActivity extends HuntBaseActivity implements IMineMessage {

	private MessageDBHelper mdb;

	public static void show(Context context) {
		Intent intent = new Intent(context, MineMessageActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.messageLayoutContainer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_message);
		// initViews must run first, because loadMessage fills the adapter that initViews creates.
		initViews();
		loadMessage();
	}

	private MineMessageAdapter adapter;
	private ListView listView;

	/**
	 * 消息加载
	 */
	private final void loadMessage() {
		// mdb is only set here, so callback does nothing until a load has run.
		mdb = new MessageDBHelper();
		List<MineMessageBean> query = mdb.queryAll();
		if (query == null || query.isEmpty()) {
			showEmptyPage(R.drawable.minemessage_default_img);
		} else {
			adapter.append(query);
			adapter.notifyDataSetChanged();
			mdb.updateAllStatus();
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.messageLayout);
		adapter = new MineMessageAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void callback(long id, int pos) {
		CLog.D("pushMsg id:" + id + "   pos:" + pos);
		if (mdb != null && adapter != null) {
			mdb.delData(id);
			List<MineMessageBean> pushMsg = adapter.getListData();
			// pos indexes the adapter's own list, so the database row and the list item are
			// removed together.
			pushMsg.remove(pushMsg.get(pos));
			adapter.notifyDataSetChanged();
			if (adapter.getCount() == 0) {
				showEmptyPage(R.drawable.minemessage_default_img);
			}
		}
	}

}

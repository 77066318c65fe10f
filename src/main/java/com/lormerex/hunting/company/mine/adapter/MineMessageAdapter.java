/*
 * Lists message texts. A tap opens a dialog with the full text, and a long press asks whether to
 * delete. The constructor ties the adapter to its hosting FragmentActivity: that activity's
 * support FragmentManager shows both dialogs, and the activity, cast to IMineMessage, receives the
 * delete request. Confirming only hands the id and row position to that callback; the adapter's
 * own list is not touched here.
 */
package com.lormerex.hunting.company.mine.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntBaseViewHolderAdapter;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.MineMessageBean;
import com.lormerex.hunting.company.dialog.NormalDialog;
import com.lormerex.hunting.company.interfaces.IMineMessage;
import com.lormerex.hunting.company.interfaces.OnHuntDialogClickListener;

import java.util.ArrayList;

public class MineMessageAdapter extends HuntBaseViewHolderAdapter<MineMessageBean> {
	private FragmentManager fmanager;
	private IMineMessage iMessageListener;

	public MineMessageAdapter(FragmentActivity act) {
		super(HuntContext.getContext());
		setListData(new ArrayList<MineMessageBean>());
		fmanager = act.getSupportFragmentManager();
		// The cast throws ClassCastException unless the activity implements IMineMessage, so only
		// such activities can build this adapter.
		iMessageListener = (IMineMessage) act;
	}

	@Override
	public View buildConvertView(LayoutInflater layoutInflater, int postition) {
		return layoutInflater.inflate(R.layout.item_message, null);
	}

	@Override
	public Object buildHolder(View convertView, int postition) {
		MessageHolder holder = new MessageHolder();
		holder.content = (TextView) convertView.findViewById(R.id.contentTxt);
		return holder;
	}

	@Override
	public void bindViewDatas(Object holder, final MineMessageBean t, final int position) {
		MessageHolder mHolder = (MessageHolder) holder;
		mHolder.content.setText(t.getContent());
		mHolder.content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The tap looks the item up by position when clicked, while the long press uses
				// the captured bean t.
				MineMessageBean msgBean = getItem(position);
				NormalDialog.newinstance(msgBean.getContent()).show(fmanager, "");
			}
		});
		mHolder.content.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				NormalDialog dialog = NormalDialog.newinstance("是否确定删除？");
				dialog.setClickListener(new OnHuntDialogClickListener() {

					@Override
					public void onRightClick(View v) {
						// The right button confirms, passing the message id and row position.
						// Removing the row is left to the listener.
						iMessageListener.callback(t.getId(), position);
					}

					@Override
					public void onLeftClick(View v) {

					}
				});
				dialog.show(fmanager, "");
				// Returning true consumes the long press, so the tap listener does not also fire.
				return true;
			}
		});

	}

	class MessageHolder {
		TextView content;
	}
}

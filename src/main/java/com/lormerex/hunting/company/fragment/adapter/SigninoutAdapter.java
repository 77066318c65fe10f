/*
 * Lists registered users as one flat list where a header row (type -1) precedes the person rows
 * that share its postId, and the adapter picks a layout and holder for each row from that type
 * flag. The header checkbox pushes its checked state to every child in the group that can sign in
 * or sign out. Each child checkbox pulls the header back to "all checked" or not for its group.
 * Each person row's button reports that row's sign number to the OneKeySignInOutListener as a
 * sign-in or sign-out.
 */
package com.lormerex.hunting.company.fragment.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntBaseViewHolderAdapter;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.view.widget.RoundCornerImageView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.SignInoutBean.RegisterationUser;
import com.lormerex.hunting.company.enums.SignInOutEnum;
import com.lormerex.hunting.company.interfaces.OneKeySignInOutListener;
import com.lormerex.hunting.company.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签到签退适配器，按岗位分组
 * 
 */
public class SigninoutAdapter extends HuntBaseViewHolderAdapter<RegisterationUser>{
	
	/**
	 * May be null; the row button then does nothing when clicked.
	 */
	private OneKeySignInOutListener listener;
	
	public SigninoutAdapter(OneKeySignInOutListener listener){
		super(HuntContext.getContext());
		setListData(new ArrayList<RegisterationUser>());
		this.listener = listener;
	}
	
	/**
	 * A null list leaves the current rows unchanged.
	 */
	public void update(List<RegisterationUser> list){
		if(list!=null){
			getListData().clear();
			setListData(list);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		RegisterationUser itemBean = getItem(position);
		return itemBean.getType()==-1 ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View buildConvertView(LayoutInflater inflater, int position) {
		return getItem(position).getType()==-1 ? inflater.inflate(R.layout.signinout_item_title, null):inflater.inflate(R.layout.signinout_item, null); 
	}
	
	@Override
	public Object buildHolder(View convertView, int pos) {
		Object holder = null;
		if(getItem(pos).getType()==-1){
			holder = new ViewHolderTitle();
			((ViewHolderTitle)holder).titleTxt = (TextView)convertView.findViewById(R.id.siginoutTitle);
			((ViewHolderTitle)holder).titleChk = (CheckBox)convertView.findViewById(R.id.groupChx);
		}else{
			holder = new ViewHolder();
			((ViewHolder)holder).headImg = (RoundCornerImageView)convertView.findViewById(R.id.personHeadImg);
			((ViewHolder)holder).nameTxt = (TextView)convertView.findViewById(R.id.userNameTxt);
			((ViewHolder)holder).registTime = (TextView)convertView.findViewById(R.id.registTimeTxt);
			((ViewHolder)holder).outTime = (TextView)convertView.findViewById(R.id.outTimeTxt);
			((ViewHolder)holder).statusTxt = (TextView)convertView.findViewById(R.id.postStatusTxt);
			((ViewHolder)holder).childChx = (CheckBox)convertView.findViewById(R.id.childChx);
			((ViewHolder)holder).handleBtn = (Button)convertView.findViewById(R.id.handlerBtn);
		}
		return holder;
	}
	
	@Override
	public void bindViewDatas(Object holder, final RegisterationUser t, final int position) {
		if(getItem(position).getType()==-1){		
			ViewHolderTitle tHolder = (ViewHolderTitle)holder;
			tHolder.titleTxt.setText("工作岗位："+t.getWorkTitle());
			tHolder.titleChk.setChecked(t.isChecked());
			// The click flips the header bean from its bound state, then copies it to the group's
			// children. For example, an unchecked header becomes checked, and every child with the
			// same postId that can sign in or out becomes checked.
			tHolder.titleChk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getItem(position).setChecked(!t.isChecked());
					updateAllChildChkStatus(t);
				}
			});
		}else{
			ViewHolder vHolder = (ViewHolder)holder;
			RegisterationUser bean = getItem(position);
			String headPicture = t.getHeadPicture();
			if(TextUtils.isEmpty(headPicture)){
				vHolder.headImg.setDefaultImageView(R.drawable.default_img);
			}else{
				vHolder.headImg.setRoundImageView("http://static.images.example"+headPicture);
			}
			vHolder.nameTxt.setText(bean.getRealName());
			Long registerDate = bean.getRegisterDate();
			// A timestamp of 0 means no time, so only the label shows; otherwise it is shown as
			// month-day hour:minute.
			formateTxtView(vHolder.registTime, "签到时间：", (registerDate!=0 ? DateUtils.format(new Date(registerDate), "MM-dd HH:mm") : ""));
			Long outTime = bean.getOutDate();
			formateTxtView(vHolder.outTime, "签退时间：", (outTime!=0 ? DateUtils.format(new Date(outTime), "MM-dd HH:mm") :"") );
			// Detaching the listener before setChecked stops a recycled checkbox from firing the
			// previous row's listener and overwriting another bean's checked state.
			vHolder.childChx.setOnCheckedChangeListener(null);
			vHolder.childChx.setChecked(t.isChecked());
			vHolder.childChx.setOnCheckedChangeListener(new ChildChkClickListener(position, bean.getPostId()));
			// The register and out-register flags choose the enum, which sets the checkbox and
			// button visibility and the button text.
			final SignInOutEnum signInOutEnum = SignInOutEnum.getSignInOutEnum(t.isRegister(), t.isOutRegister());
			vHolder.childChx.setVisibility(signInOutEnum.viewStatus);
			vHolder.handleBtn.setVisibility(signInOutEnum.viewStatus);
			vHolder.handleBtn.setText(signInOutEnum.btnContent);
			formateTxtView(vHolder.statusTxt, "状态：", bean.getStatusCN());
			vHolder.handleBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(listener!=null){
						// Only the CAN_SIGNIN and CAN_SIGNOUT states send a request, each with
						// just this row's sign number; any other state ignores the click.
						if(signInOutEnum == SignInOutEnum.CAN_SIGNIN){
							listener.signIn(new long[]{t.getSignNo()});
						}else if(signInOutEnum == SignInOutEnum.CAN_SIGNOUT){
							listener.signOut(new long[]{t.getSignNo()});
						}
					}
				}
			});
		}
	}
	
	/**
	 * Appends the value inside a coloured font tag and renders the whole string as HTML.
	 */
	private final void formateTxtView(TextView txt, String title, String status){
		txt.setText(Html.fromHtml(title+"<font color='#ffae00'>"+status+"</font>"));
	}
	
	
	/**
	 * Keeps the row position and postId from bind time so that a toggle updates the right bean and
	 * group.
	 */
	private class ChildChkClickListener implements OnCheckedChangeListener{
		
		int position;
		long postId;
		
		public ChildChkClickListener(int position, long postId){
			this.position = position;
			this.postId = postId;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton view, boolean isChecked) {
			getItem(position).setChecked(isChecked);
			boolean allCheck = isAllCheck(postId);
			updateGroupChkStatus(allCheck, postId);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets the checked flag only on header rows with this postId; child rows are untouched.
	 */
	public void updateGroupChkStatus(boolean isChecked, long postId){
		List<RegisterationUser> listBean = getListData();
		for(RegisterationUser registerationUser : listBean){
			if(registerationUser.getPostId()==postId && registerationUser.getType()==-1){
				registerationUser.setChecked(isChecked);
			}
		}
	}
	
	private void updateAllChildChkStatus(RegisterationUser user){
		List<RegisterationUser> listBean = getListData();
		for(RegisterationUser registerationUser : listBean){
			// Children that can neither sign in nor sign out keep their own checked state.
			if(registerationUser.getPostId()==user.getPostId() && registerationUser.getType()!=-1){
				boolean canSignIn = registerationUser.isRegister();	//是否可以签到
				boolean canSignOut = registerationUser.isOutRegister();	//是否可以签退
				if(canSignIn || canSignOut){
					registerationUser.setChecked(user.isChecked());
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the non-header rows for a postId, in list order.
	 */
	private List<RegisterationUser> getChildBeanByPostId(long postId){
		List<RegisterationUser> childBeans = new ArrayList<RegisterationUser>();
		List<RegisterationUser> originalBeans = getListData();
		for(RegisterationUser bean : originalBeans){
			long realBeanPostId = bean.getPostId();
			if(postId==realBeanPostId && bean.getType()!=-1){
				childBeans.add(bean);
			}
		}
		return childBeans;
	}
	
	/**
	 * Returns true when every child that can sign in or out is checked. A group with no such
	 * children also gives true.
	 */
	private boolean isAllCheck(long pId){
		boolean result = true;
		List<RegisterationUser> beans = getChildBeanByPostId(pId);
		for(RegisterationUser itemBean : beans){
			if(itemBean.getType()==-1){
				continue;
			}
			boolean isChecked = itemBean.isChecked();
			boolean canSignIn = itemBean.isRegister();	//是否可以签到
			boolean canSignOut = itemBean.isOutRegister();	//是否可以签退
			if((canSignIn || canSignOut) && !isChecked){
				result = false;
				break;
			}
		}
		return result;
	}
	
	class ViewHolderTitle{
		
		TextView titleTxt;
		CheckBox titleChk;
		
	}
	
	class ViewHolder{
		
		RoundCornerImageView headImg;
		
		TextView nameTxt;
		
		TextView registTime;
		
		TextView outTime;
		
		TextView statusTxt;
		
		CheckBox childChx;
		
		Button handleBtn;
		
	}

}

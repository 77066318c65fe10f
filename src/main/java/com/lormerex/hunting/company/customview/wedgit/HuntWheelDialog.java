/*
 * Shows a picker dialog with one or two scroll wheels, configured entirely through the fragment
 * arguments that instance() stores. onCreateView picks the layout from the type argument, and
 * onViewCreated finds the wheels and seeds startIndex and endIndex from the defaults. It then
 * fills the wheels through setContent and wires the two buttons. The wheel listeners keep both
 * indexes current. OK hands both indexes and both selected texts to the listener given to
 * setHuntWheelListener, then dismisses; with no listener set, OK only dismisses.
 */
package com.lormerex.hunting.company.customview.wedgit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormerex.framework.utils.CLog;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.interfaces.HuntWheelListener;

import java.util.Arrays;

public class HuntWheelDialog extends DialogFragment{
	/**
	 * The last reported wheel positions; the starting value of 1 is replaced in onViewCreated
	 * before any button can be pressed.
	 */
	private int startIndex=1;
	private int endIndex=1;
	private WheelView wheelView1;
	private WheelView wheelView2;
	private HuntWheelListener listener;
	
	/**
	 * Everything goes into the argument Bundle rather than fields, so the settings outlive the
	 * framework re-creating the fragment. A type of 1 means one wheel and 2 means two; any other
	 * type inflates the two-wheel layout but never looks up the second wheel.
	 */
	public static HuntWheelDialog instance(int type,int leftdefaultValue,int rightdefaultValue,String[] leftContent,String[] rightContent) {
		Bundle bundle=new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("leftdefaultValue", leftdefaultValue);
		bundle.putInt("rightdefaultValue", rightdefaultValue);
		bundle.putStringArray("leftContent", leftContent);
		bundle.putStringArray("rightContent", rightContent);
		HuntWheelDialog dialog=new HuntWheelDialog();
		dialog.setArguments(bundle);
		return dialog;
	}
	 @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);  
    }  
	 @Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	            Bundle savedInstanceState) {  
	    	// Only type 1 gets the single-wheel layout; every other type gets the two-wheel
	    	// layout.
	    	return getShowStyle()==1?inflater.inflate(R.layout.dialog_wheel_one, null):inflater.inflate(R.layout.dialog_wheel_view, null);  
	    }  
	 /**
	  * 获取dialog的样式：1只有一个滚轮，2有两个滚轮
	  * @return
	  */
	 private final int getShowStyle(){
		 return getArguments().getInt("type");
	 }
	 private final int getDefaultValue(String key){
		 return getArguments().getInt(key);
	 }
	 @Override  
	    public void onViewCreated(View view, Bundle savedInstanceState) {  
	        super.onViewCreated(view, savedInstanceState);  
	        wheelView1 = (WheelView)view.findViewById(R.id.startWheelView);
	        // wheelView2 stays null unless the type is 2, and the null checks in the left listener
	        // and getWheel2Selected rely on that.
	        if(getShowStyle()==2){
	        	wheelView2 = (WheelView)view.findViewById(R.id.endWheelView);
	        }
	        String[] leftContent=getArguments().getStringArray("leftContent");
	        String[] rightContent=getArguments().getStringArray("rightContent");
	        // The wheels report positions counting the padding slot, so each default is one more.
	        startIndex=getDefaultValue("leftdefaultValue")+1;
	        // Example: a right default of 0 gives endIndex 1, while the wheel itself is set to
	        // position 0 in setContent.
	        endIndex=getDefaultValue("rightdefaultValue")+1;
	        // Must run after both wheel fields are assigned, because setContent uses them
	        // directly.
	        setContent(leftContent,rightContent);
	        view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
	        view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						CLog.D("startIndex:"+startIndex);
						// Each index comes from the wheel listeners, or from the position the dialog
						// last set that wheel to if it was never scrolled.
						listener.onComfirmClickListener(startIndex, getWheel1Selected(), endIndex, getWheel2Selected());
					}
					dismiss();
				}
			});
	 }
	 public void setHuntWheelListener(HuntWheelListener listener){
		 this.listener=listener;
	 }
	 /**
	  * 设置初始数据
	  * @param leftContent
	  * @param rightContent
	  */
	private void setContent(final String[] leftContent,final String[] rightContent) {
		// Only the left content is required; rightContent is read only when the type is 2.
		if(leftContent==null){
			throw new NullPointerException("leftContent must be not null~~~~");
		}
		wheelView1.setItems(Arrays.asList(leftContent));
		wheelView1.setSeletion(getDefaultValue("leftdefaultValue"));
		wheelView1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				super.onSelected(selectedIndex, item);
				startIndex=selectedIndex;
				// Moving the left wheel moves the right one to the item after it, except when the
				// left wheel lands on its last item (position leftContent.length).
				if(startIndex!=leftContent.length&&wheelView2!=null){
					// Example with 3 left items: selecting position 2 sets the right wheel to 2
					// and endIndex to 3, while position 3 leaves the right wheel and endIndex
					// unchanged.
					wheelView2.setSeletion(startIndex);
					endIndex=startIndex+1;
				}
			}
		});
		if(getShowStyle()==2){
			wheelView2.setItems(Arrays.asList(rightContent));
			// Until the right wheel is scrolled the listener receives the position it was set to.
			wheelView2.setSeletion(getDefaultValue("rightdefaultValue"));
			wheelView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					endIndex=selectedIndex;
				}
			});
	}
	}
	/**
	 * Returns "" before the view exists; an empty selection falls back to the wheel's
	 * second-to-last item.
	 */
	public String getWheel1Selected(){
		String  start="";
		if(wheelView1!=null){
			start=wheelView1.getSeletedItem();
			if(TextUtils.isEmpty(start)){
				start=wheelView1.getSecondLastItem();
			}
		}
		return start;
	}
	public String getWheel2Selected(){
		// Returns "" when the dialog shows a single wheel.
		return wheelView2!=null?wheelView2.getSeletedItem():"";
	}
}

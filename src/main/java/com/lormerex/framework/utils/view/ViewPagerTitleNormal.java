/*
 * A tab strip for a ViewPager that splits its width equally among titles. setDatas must be called
 * before setViewPager, because setViewPager builds one vertical cell per title (text above an
 * underline) and installs this view's page-change listener on the pager. Tapping a cell moves the
 * pager. Page selection highlights the matching cell and notifies the optional
 * MyPageerChangeListener. Clicks and page changes share currentIndex.
 */
package com.lormerex.framework.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerex.framework.R;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.other.HuntUtil;

/**
 * ViewPager 切换的 头部 控件  平分  如 ( 热班 | 过去班 )
 * 
 */
@SuppressLint("ResourceAsColor")
public class ViewPagerTitleNormal extends LinearLayout {
	
	private ViewPager viewPager;
	private String[] datas;
	/**
	 * The index starts at 0 to match init, which highlights the first cell.
	 */
	private int currentIndex = 0;
	/**
	 * Children are built with this context from HuntContext, not with the context passed to the
	 * constructor.
	 */
	private Context context = HuntContext.getContext();
	private MyPageerChangeListener pagerChangeListener;
	
	
	public ViewPagerTitleNormal(Context context) {
		super(context);
	}

	public ViewPagerTitleNormal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ViewPagerTitleNormal(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 需要显示的标题
	 * @param datas 需要显示的标题、如 new String[]{"第一个","第二个"}
	 */
	public void setDatas(String[] datas) {
		// This only stores the titles. Titles set after setViewPager are not shown, because only
		// init builds the cells.
		this.datas = datas;
	}
	
	/**
	 * 设置页面改变
	 */
	private void setPageChangeListener(){
		if(viewPager != null){
			// setOnPageChangeListener replaces any single listener already set on that pager.
			viewPager.setOnPageChangeListener(listener);
		}
	}
	
	/**
	 * 绑定的 ViewPager 
	 * @param viewPage
	 */
	public void setViewPager(ViewPager viewPage){
		this.viewPager = viewPage;
		// init appends cells without removing existing children, so it should run once per view.
		setPageChangeListener();
		init();
	}
	
	/**
	 * 切换底部状态
	 * @param index
	 */
	final private void chageBottomLineStatus(int index){
		// Child i must be the i-th cell, with its TextView at index 0 and its underline at index
		// 1, as init builds them. The selected cell gets the highlight colour and a visible
		// underline. Every other cell gets black text and a GONE underline.
		int count = datas.length;
		for(int i=0; i<count; i++){
			Object obj = getChildAt(i);
			if(obj instanceof ViewGroup){
				View line = ((ViewGroup)obj).getChildAt(1);
				TextView txt = (TextView)((ViewGroup)obj).getChildAt(0);
				if(i == index){
					line.setVisibility(View.VISIBLE);
					txt.setTextColor(Color.parseColor("#4889db"));
				}else{
					line.setVisibility(View.GONE);
					txt.setTextColor(Color.parseColor("#000000"));
				}
			}
		}
	}
	
	/**
	 * 初始化 控件信息
	 */
	private void init(){
		setOrientation(LinearLayout.HORIZONTAL);
		if(null != datas){
			int len = datas.length;
			// All cells share this params object with the same weight, so each gets an equal share
			// of the width. For example, two titles each take half.
			LayoutParams layoutParmas = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, HuntUtil.getDiment(R.dimen.item_viewpager_title_height));
			layoutParmas.weight = len;
			for(int i=0; i<len; i++){
				LinearLayout layout = new LinearLayout(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
				params.weight =1;
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setLayoutParams(params);
				layout.setOnClickListener(new MyClickListener(i));
				
				TextView txt = new TextView(context);
				txt.setText(datas[i]);
				txt.setTextColor(Color.parseColor("#000000"));
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, HuntUtil.getDiment(R.dimen.micro_txt));
				// The text height is the cell height minus padding2, which leaves exactly the
				// underline's padding2 height at the bottom.
				LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT , HuntUtil.getDiment(R.dimen.item_viewpager_title_height) - HuntUtil.getDiment(R.dimen.padding2));
				txtParams.gravity = Gravity.CENTER;
				txt.setLayoutParams(txtParams);
				txt.setGravity(Gravity.CENTER);
				
				View bottomLine = new View(context);
				bottomLine.setId(i);
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT , HuntUtil.getDiment(R.dimen.padding2));
				lineParams.gravity = Gravity.BOTTOM;
				bottomLine.setBackgroundResource(R.color.blue_btn_bg_color);
				lineParams.setMargins(HuntUtil.getDiment(R.dimen.padding6), 0, HuntUtil.getDiment(R.dimen.padding6), 0);
				bottomLine.setLayoutParams(lineParams);
				
				layout.addView(txt);
				layout.addView(bottomLine);
				
				// Only the first cell starts highlighted. The pager's current item is not changed
				// here.
				if(i == 0){
					txt.setTextColor(Color.parseColor("#4889db"));
					bottomLine.setVisibility(View.VISIBLE);
				}else{
					bottomLine.setVisibility(View.GONE);
				}
				
				addView(layout,layoutParmas);
			}
	
		}
	}
	
	/**
	 * 页面改变事件
	 */
	private OnPageChangeListener listener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// This runs for swipes and for setCurrentItem calls. It recolours the cells, records
			// the index, then forwards the event.
			chageBottomLineStatus(position);
			currentIndex = position;
			if(pagerChangeListener != null){
				pagerChangeListener.onPageSelected(position);
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * 点击事件
	 *
	 */
	class MyClickListener implements OnClickListener{
		
		private int index;
		
		private MyClickListener(int index) {
			this.index = index;
		}
		
		@Override
		public void onClick(View arg0) {
			// Tapping the current cell, or tapping before a pager is bound, does nothing.
			// setCurrentItem also fires onPageSelected above, which recolours the cells again and
			// notifies the external listener.
			if(currentIndex != index &&  viewPager != null){
				
				viewPager.setCurrentItem(index);
				chageBottomLineStatus(index);
			}
			// The index is recorded even when no pager is bound.
			currentIndex = index;
		}
	}
	
	public void setPagerChangeListener(MyPageerChangeListener pagerChangeListener){
		this.pagerChangeListener = pagerChangeListener;
	}
	

	/**
	 * Receives the selected page index after the tabs have been recoloured.
	 */
	public interface MyPageerChangeListener{
		public void onPageSelected(int index);
	}
}

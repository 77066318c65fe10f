/*
 * A title bar built entirely in code from the TopBar XML attributes. The constructor reads the
 * title, left and right texts, their sizes and colours, and two button drawables. It then adds a
 * left ImageView, a right ImageView and a centred title, plus a left or right TextView only when
 * that text attribute is non-empty. Left clicks go to the listener's leftBtnClick, or call
 * onBackPressed on the hosting Activity when no listener is set. Right clicks go only to the
 * listener.
 */
package com.lormerex.framework.utils.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerex.framework.R;
import com.lormerex.framework.utils.other.HuntUtil;

/**
 * 自定义标题栏
 * 
 */

@SuppressLint("NewApi")
public class TopBar extends RelativeLayout {

    /**
     * These fixed ids are given to the created children. Because they are public, callers can find
     * the title and text views with findViewById.
     */
    static public final int TITLE_ID =2;
    static public final int LEFT_TXT_ID =4;
    static public final int RIGHT_TXT_ID =5;
    
    
    /**
     * These ids are mutable statics, but nothing here changes them after startup. They tag the two
     * image buttons.
     */
    private static int LEFT_BTN_ID =1;
    private static int RIGHT_BTN_ID =3;

    private  TextView title;
    private  TextView leftTitle;
    private  TextView rightTitle;

    private String titleStr;
    private Drawable leftBackground;
    private Drawable rightBackground;

    private String rightStr;
    private int rightTextColor;
    private float rightTextSize;

    private float titleTextSize;
    private int titleTextColor;

    private String leftStr;
    private float leftTextSize;
    private int leftTextColor;

    private ImageView leftBtn;
    private ImageView rightBtn;

    private RelativeLayout.LayoutParams leftBtnLayoutParams;
    private RelativeLayout.LayoutParams leftTxtLayoutParams;
    private RelativeLayout.LayoutParams rightBtnLayoutParams;
    private RelativeLayout.LayoutParams titleLayoutParams;

    /**
     * The listener is read at click time, so setting it after construction takes effect. While it
     * is null, left clicks navigate back.
     */
    private TopBarClickListener topBarClickListener;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All attributes must be read before ta.recycle() below. A read after recycling would use
        // a released array.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.TopBar);

        // Unset colors default to 0, which is fully transparent. Unset text sizes default to 10sp,
        // read as pixels like the set ones.
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        titleStr = ta.getString(R.styleable.TopBar_title);
        leftBackground = ta.getDrawable(R.styleable.TopBar_leftBackground);
        rightBackground = ta.getDrawable(R.styleable.TopBar_rightBackground);
        rightStr = ta.getString(R.styleable.TopBar_rightText);

        rightTextColor = ta.getColor(R.styleable.TopBar_rightTextColor, Color.TRANSPARENT);
        rightTextSize = ta.getDimension(R.styleable.TopBar_rightTextSize, defaultTextSize);

        titleTextSize = ta.getDimension(R.styleable.TopBar_titleTextSize, defaultTextSize);
        titleTextColor = ta.getColor(R.styleable.TopBar_titleTextColor, Color.TRANSPARENT);

        leftStr = ta.getString(R.styleable.TopBar_leftText);
        leftTextSize = ta.getDimension(R.styleable.TopBar_leftTextSize, defaultTextSize);
        leftTextColor = ta.getColor(R.styleable.TopBar_leftTextColor, Color.TRANSPARENT);

        ta.recycle();

        leftBtn = new ImageView(context);
        rightBtn = new ImageView(context);
        title = new TextView(context);
        leftTitle = new TextView(context);
        rightTitle = new TextView(context);

        // All five children get ids, so layout rules or lookups can refer to them. The right text
        // gets RIGHT_TXT_ID even when it is never added.
        leftBtn.setId(LEFT_BTN_ID);
        rightBtn.setId(RIGHT_BTN_ID);

        title.setId(TITLE_ID);
        leftTitle.setId(LEFT_TXT_ID);
        rightTitle.setId(RIGHT_TXT_ID);

        // The left button has a fixed width from titlebar_icon_width and spans the full bar
        // height. The right button wraps its drawable and is kept off the right edge by
        // topbar_margin.
        leftBtnLayoutParams = new RelativeLayout.LayoutParams(HuntUtil.getDiment(R.dimen.titlebar_icon_width), LayoutParams.MATCH_PARENT);
        rightBtnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTxtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        leftBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        leftBtnLayoutParams.setMargins(0, 0, 0, 0);

        rightBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        rightBtnLayoutParams.setMargins(0, 0,HuntUtil.getDiment(R.dimen.topbar_margin), 0);

        // The title is centred on the whole bar. It is not placed between the buttons, so its
        // position does not depend on their widths.
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        titleLayoutParams.setMargins(0, 0, 0, 0);

        addView(leftBtn, leftBtnLayoutParams);
        addView(rightBtn, rightBtnLayoutParams);
        addView(title, titleLayoutParams);
        
        // The left text exists as a view in every case, but it is attached and styled only when
        // leftText is set. Without leftText, its click listener is never reached.
        if(!TextUtils.isEmpty(leftStr)){
        	leftTxtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        	leftTxtLayoutParams.setMargins(HuntUtil.getDiment(R.dimen.topbar_margin), 0, 0, 0);
        	leftTxtLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        	addView(leftTitle, leftTxtLayoutParams);
        	
        	leftTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        	leftTitle.setSingleLine(true);
        	leftTitle.setText(leftStr);
        	// PX is used because getDimension has already converted the attribute to pixels.
        	// Passing SP here would scale the size a second time.
        	leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        	leftTitle.setTextColor(leftTextColor);
        	leftTitle.setBackgroundColor(Color.TRANSPARENT);
        	
        	Drawable drawable= getResources().getDrawable(R.drawable.img_dropdown);
        	// setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
        	// size is set first. The icon appears to the right of the left text.
        	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        	leftTitle.setCompoundDrawables(null, null, drawable, null); //设置文字右侧图标
        }
        
        // Text from setRightStr only appears on screen when the bar was created with a non-empty
        // rightText, because only then is rightTitle attached.
        if(!TextUtils.isEmpty(rightStr)){
        	RelativeLayout.LayoutParams rightTxtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	rightTxtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        	rightTxtLayoutParams.setMargins(0, 0, HuntUtil.getDiment(R.dimen.topbar_margin), 0);
        	rightTxtLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        	addView(rightTitle, rightTxtLayoutParams);
        	
        	rightTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        	rightTitle.setSingleLine(true);
        	rightTitle.setText(rightStr);
        	rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        	rightTitle.setTextColor(rightTextColor);
        	rightTitle.setBackgroundColor(Color.TRANSPARENT);
        }

        // A null drawable leaves the button empty. The left button still takes its fixed width.
        leftBtn.setImageDrawable(leftBackground);
        leftBtn.setScaleType(ScaleType.CENTER);

        rightBtn.setImageDrawable(rightBackground);
        rightBtn.setScaleType(ScaleType.CENTER);

        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setSingleLine(true);
        title.setText(titleStr);
        title.setBackgroundColor(Color.TRANSPARENT);

        // A title size of 0 would make the text invisible, so the branch below replaces it with
        // the topbar_text_size resource.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        title.setTextColor(titleTextColor);
        // getDimension defaults to 10sp, so 0 appears only when the attribute is set to 0; in that
        // case the topbar_text_size resource is used.
        if(titleTextSize==0) title.setTextSize(TypedValue.COMPLEX_UNIT_PX, HuntUtil.getDiment(R.dimen.topbar_text_size));

        
        // With no listener, the bar's context must be an Activity. Any other context makes the
        // cast throw when the left side is clicked.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.leftBtnClick();
                }else{
                	((Activity)leftBtn.getContext()).onBackPressed();
                }
            }
        });
        
        // The left text does the same as the left button, so both reach leftBtnClick or the back
        // action.
        leftTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarClickListener != null) {
                    topBarClickListener.leftBtnClick();
                }else{
                	((Activity)leftBtn.getContext()).onBackPressed();
                }
			}
		});
        
        // Without a listener, clicks on the right button and the right text do nothing.
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.rightBtnClick();
                }
            }
        });
        
        rightTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarClickListener != null) {
                    topBarClickListener.rightBtnClick();
                }
			}
		});
    }
    
    /**
	 * 设置右自定义文本
	 * @param str
	 */
	public void setRightStr(String str) {
		// This changes the TextView's text even when that view was never added to the bar.
		rightTitle.setText(str);
	}

    /**
     * 设置标题文本
     * @param str
     */
    public void setTitle(String str){
        title.setText(str);
    }
    
    /**
     * strId is a string resource id that TextView resolves.
     */
    public void setTitle(int strId){
    	title.setText(strId);
    }
    
    /**
     * 设置点击监听
     * @param topBarClickListener
     */
    public void setTopBarClickListener(TopBarClickListener topBarClickListener){
    	// Passing null restores the default back action for left clicks.
    	this.topBarClickListener = topBarClickListener;
    }
}

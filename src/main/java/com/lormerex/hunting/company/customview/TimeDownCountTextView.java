/*
 * TextView that counts down hours and minutes as HTML status text. setCountMilliseconds converts a
 * time in seconds and starts a CountDownTimer that ticks once a minute. Each tick sends the
 * formatted text through the view's Handler, which applies it 200 ms later. cancelDownTime and
 * onDetachedFromWindow stop the timer and clear pending messages. Detaching also nulls the
 * handler, so any later tick posts nothing.
 */
package com.lormerex.hunting.company.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lormerex.hunting.company.R;

/**
 * @Description 小时级别的倒计时的TextView
 */
public class TimeDownCountTextView extends TextView {

    private CountDownTimer timer;
    /**
     * Total countdown length in ms. It stays null until a positive time is set, which is the
     * condition init checks.
     */
    private Long countMilliseconds;
    
    
    /**
     * time is in seconds; 7200 becomes 7,200,000 ms. Zero or less shows the "即将录取" status and
     * starts no countdown. A countdown already running is stopped first.
     */
    public void setCountMilliseconds(long time){
    	cancelDownTime();
    	if(time<=0){
    	    setText(Html.fromHtml("状态:<font color=#ffae00>即将录取</font>"));
    	}else{
    		countMilliseconds=time*1000;
    		startDownTime();
    	}
    }
    
    public TimeDownCountTextView(Context context) {
        super(context);
    }

    public TimeDownCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDownCountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stops the running countdown and drops its queued text, so a text set afterwards stays.
     */
    public void cancelDownTime() {
    	if (timer != null) timer.cancel();
    	if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Call only after a positive setCountMilliseconds; init leaves the timer unset while
     * countMilliseconds is null.
     */
    public void startDownTime() {
    	init();
        timer.start();
    }

    /**
     * Builds a new timer from countMilliseconds with a one-minute interval. It also sets the text
     * size to the micro_txt dimension in pixels.
     */
    private final void init() {
    	if(countMilliseconds!=null){
    		 setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.micro_txt));
    	        timer = new CountDownTimer(countMilliseconds, 60 * 1000) {
    	            @Override
    	            public void onTick(long millisUntilFinished) {
    	                long currentHour = 0;
    	                long currentMin = 0;
    	                // Skipped once onDetachedFromWindow has nulled the handler.
    	                if (handler != null) {
    	                    // currentHour holds whole hours. For 5,430,000 ms: 1 hour, then
    	                    // (5,430,000 − 3,600,000) / 60,000 = 30 minutes.
    	                    currentHour = millisUntilFinished / 60l / 60l / 1000l;
    	                    currentMin = millisUntilFinished / 60l / 1000l;
    	                    // Below one hour, all remaining minutes are shown; for example,
    	                    // 1,500,000 ms gives 0 hours and 25 minutes.
    	                    if (currentHour == 0) {
    	                        currentMin = millisUntilFinished / 60L
    	                                / 1000l;
    	                    } else {
    	                        currentMin = (millisUntilFinished - currentHour
    	                                * 60l * 60l * 1000l) / 60000l;
    	                    }
    	                    Message msg = Message.obtain();
    	                    msg.obj = "状态:<font color=#ffae00>还有:" + currentHour
    	                            + "小时 " + currentMin + "分钟默认同意</font>";
    	                    // Sent through the handler rather than set directly, so cancelDownTime
    	                    // can remove queued updates.
    	                    handler.sendMessageDelayed(msg, 200);
    	                }
    	            }

    	            // No final text is set, so the last tick's text stays when the countdown ends.
    	            @Override
    	            public void onFinish() {

    	            }
    	        };
    	    
    	}
       
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks once the view has left the window.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if(handler!=null){
        	handler.removeCallbacksAndMessages(null);
        	handler=null;
        }
    }

   /**
    * Created by the field initializer, so it binds to the looper of the thread that constructs the
    * view.
    */
   private Handler handler=new Handler(){
	   @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setText(Html.fromHtml((String) msg.obj));
		}
   };
}

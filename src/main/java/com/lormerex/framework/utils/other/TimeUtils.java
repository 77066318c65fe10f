/*
 * Stateless date and time helpers. They format millisecond timestamps with a pattern, give the
 * signed difference in seconds between two Dates, and split the gap between two timestamps into
 * days, hours, minutes and seconds.
 */
package com.lormerex.framework.utils.other;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	/**
	 * yyyy-MM-dd
	 */
	public static final String MODE_yyyy_MM_dd = "yyyy-MM-dd";
	
	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static final String MODE_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * 时间格式转换
	 * @param cc_time  可以是long 数据 也可以是 String 类型的数据
	 * @param formatStr 格式
	 * @return
	 */
	public static String getFormatTime(Object cc_time,String formatStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		String re_StrTime = null;
		// Only Long and String inputs are formatted. Any other type, an Integer included, leaves
		// the result null.
		if(cc_time instanceof Long){
			re_StrTime = sdf.format(new Date((long)cc_time));
		}else if(cc_time instanceof String){
			// A non-numeric string throws NumberFormatException, which is not caught here.
			long lcc_time = Long.valueOf((String)cc_time);
			re_StrTime = sdf.format(new Date(lcc_time));
		}
		return re_StrTime;
	}
	
	/**
	 * 计算两个日期间相差的秒数
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static Long dateDiffSenc(Date date1, Date date2)
    {
        // Each time is truncated to whole seconds before subtracting, so 999 ms and 1001 ms give 0
        // and 1, a difference of 1. The result is negative when date2 is earlier.
        long secondsFrom = date1.getTime() / 1000;
        long secondsTo = date2.getTime() / 1000;
        return secondsTo - secondsFrom;
    }
	
	/**
	 * 根据两个时间戳  计算出剩余时间 
	 * @param time1
	 * @param time2
	 * @return
	 */
    public static long[] getDistanceTimes(long time1, long time2) {  
        long day = 0;  
        long hour = 0;  
        long min = 0;  
        long sec = 0;  
        long diff;  
        // The order of the arguments does not matter, because only the absolute gap is used.
        if(time1 < time2) {  
            diff = time2 - time1;  
        } else{  
            diff = time1 - time2;  
        }  
        
        try{
        	// Each unit subtracts the larger units already counted. For example, diff = 90061000
        	// ms is 90061 s, which gives day 1, hour 1, min 1 and sec 1.
        	day = diff / (24 * 60 * 60 * 1000);  
            hour = (diff / (60 * 60 * 1000) - day * 24);  
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);  
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);  
            
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        return new long[] {day, hour, min, sec};  
    } 
    
}

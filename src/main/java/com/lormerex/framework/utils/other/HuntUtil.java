package com.lormerex.framework.utils.other;

import com.lormerex.framework.utils.base.HuntContext;

/**
 * 获取系统资源
 */
public class HuntUtil {

	/**
	 * 获取尺寸
	 * @param id
	 * @return
	 */
	public static int getDiment(int id){
		// Returns a size in pixels, read from the HuntContext resources.
		return HuntContext.getContext().getResources().getDimensionPixelSize(id);
	}
	
	/**
	 * 根据总记录条数返回页面数量 
	 * 根据总记录数\pagesize 取余等于0返回 之间相除 否则页面数   +1
	 *@param itemCount 总记录的条数
	 *@param pageSize 每个分页条数
	 */
	public static int muliteCountPage(int itemCount,int pageSize){
		if(pageSize <= 0){
			throw new IllegalArgumentException("pagesize must > 0");
		}
		// Rounds up: 25 items at 10 per page give 3 pages, 20 give 2, and 0 give 0.
		return itemCount%pageSize == 0 ? itemCount/pageSize : itemCount/pageSize + 1;
	}		
}

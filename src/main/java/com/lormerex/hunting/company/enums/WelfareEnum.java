package com.lormerex.hunting.company.enums;

/**
 * 急招中。。。时间段地址  品类福利 详情的枚举
 * 
 * 
 */
public enum WelfareEnum {

	/**1    美食   2    交通   3    安全 */
	FOOD(1),
	TRAFFIC(2),
	SAFETY(3);

	/**
	 * These codes are fixed as 1 to 3, independent of the declaration order or ordinal.
	 */
	public int type;

	private WelfareEnum(int type) {
		this.type = type;
	}

} // end WelfareEnum

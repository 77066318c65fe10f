/*
 * Hiring limits for a post, read-only. Each bound is a boxed Integer so that null can stand for no
 * limit; a primitive int would default to 0 and could not tell "none" apart from zero.
 */
package com.lormerex.hunting.company.bean;

/** 招聘要求: sex 为 M/W 或空, 其余为空表示不限 */
public class PostClaimDto {
	private String sex;
	private Integer ageMin;
	private Integer ageMax;
	private Integer bodyHeightMin;
	private Integer bodyHeightMax;
	private Integer bodyWeightMin;
	private Integer bodyWeightMax;

	public String getSex() {
		return sex;
	}

	public Integer getAgeMin() {
		return ageMin;
	}

	public Integer getAgeMax() {
		return ageMax;
	}

	public Integer getBodyHeightMin() {
		return bodyHeightMin;
	}

	public Integer getBodyHeightMax() {
		return bodyHeightMax;
	}

	public Integer getBodyWeightMin() {
		return bodyWeightMin;
	}

	public Integer getBodyWeightMax() {
		return bodyWeightMax;
	}
}

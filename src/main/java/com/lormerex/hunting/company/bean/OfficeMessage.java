/*
 * Read-only view of one job posting: every field has a getter and none has a setter, so callers
 * can read the values but not change them. The nested PostInfoDto, PostClaimDto and AddressDto
 * carry the description, the requirements and the work location.
 */
package com.lormerex.hunting.company.bean;

/**
 * 岗位信息(我的发布列表与岗位详情)。status 是 MyPublisStatusEnum 的名字,
 * lables 是 WelfareEnum 的 type 值, 时间都是毫秒。
 */
public class OfficeMessage {
	/**
	 * id and personalNumber are boxed, so unlike the int and long fields beside them they stay
	 * null when no value was filled in; callers must check before unboxing.
	 */
	private Long id;
	private String title;
	private int wage;
	private int replyTime;
	private int signUpNumber;
	private Integer personalNumber;
	private long workDate;
	private long createTime;
	private String status;
	private long orderId;
	private String[] lables;
	private PostInfoDto postInfoDto;
	private PostClaimDto postClaimDto;
	private AddressDto addressDto;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getWage() {
		return wage;
	}

	public int getReplyTime() {
		return replyTime;
	}

	public int getSignUpNumber() {
		return signUpNumber;
	}

	public Integer getPersonalNumber() {
		return personalNumber;
	}

	public long getWorkDate() {
		return workDate;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getStatus() {
		return status;
	}

	public long getOrderId() {
		return orderId;
	}

	public String[] getLables() {
		return lables;
	}

	public PostInfoDto getPostInfoDto() {
		return postInfoDto;
	}

	public PostClaimDto getPostClaimDto() {
		return postClaimDto;
	}

	public AddressDto getAddressDto() {
		return addressDto;
	}
}

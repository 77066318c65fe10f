/*
 * Serializable user profile that holds account fields plus two nested records, personal details
 * and a job history entry. Most fields are public and also have getters and setters that do no
 * checks. Both nested records are inner, not static, classes. Each instance therefore holds a
 * hidden reference to its enclosing PersonBean, is created from an outer instance (outer.new
 * UserPersonalDto()), and serializing it serializes that PersonBean as well.
 */
package com.lormerex.hunting.company.bean;

import java.io.Serializable;
import java.util.Arrays;

public class PersonBean implements Serializable {

	private static final long serialVersionUID = 1L;
    public long id;						// 用户id
    public String signature;			// 签名（简历备注）
    public String phone;				// 绑定的手机号
    public String nickName;				// 昵称
    public String attestCategory;		// 认证类型
    public int honesty;					// 信誉度
    public String headPicture;			// 个人头像
    private UserPersonalDto userPersonalDto;
    private PersonJobHistoryBean pluralismRecords;
    
    @Override
	public String toString() {
		return "PersonBean [id=" + id + ", signature=" + signature + ", phone="
				+ phone + ", nickName=" + nickName + ", attestCategory="
				+ attestCategory + ", honesty=" + honesty + ", headPicture="
				+ headPicture + ", userPersonalDto=" + userPersonalDto
				+ ", pluralismRecords=" + pluralismRecords + "]";
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getAttestCategory() {
		return attestCategory;
	}
	public void setAttestCategory(String attestCategory) {
		this.attestCategory = attestCategory;
	}
	public int getHonesty() {
		return honesty;
	}
	public void setHonesty(int honesty) {
		this.honesty = honesty;
	}
	public String getHeadPicture() {
		return headPicture;
	}
	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}
	public UserPersonalDto getUserPersonalDto() {
		return userPersonalDto;
	}
	public void setUserPersonalDto(UserPersonalDto userPersonalDto) {
		this.userPersonalDto = userPersonalDto;
	}
	public PersonJobHistoryBean getPluralismRecords() {
		return pluralismRecords;
	}
	public void setPluralismRecords(PersonJobHistoryBean pluralismRecords) {
		this.pluralismRecords = pluralismRecords;
	}
	/**
	 * Static accessor that returns the fixed serialVersionUID constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Inner class: building one needs an existing PersonBean, and it keeps a reference to it.
	 */
	public class UserPersonalDto implements Serializable {
		public long userId;				// 用户id
		public int schoolId;			// 学校id
		public String schoolName;		// 学校名字
		public String summary;			// 详细简历。
		public String specName;			// 学校专业。
		public String status;			// 毕业状态。
		public int bodyHeight;			// 身高
		public int bodyWeight;			// 体重
		public int age;					// 年龄
		public String sex;				// 性别
		public String realName;			// 真实名字
		public String numberId;			// 身份证号码
		public long birthday;			// 生日
		public int jobIntensions[];		// 个人意向，是int类型的数组
		
		@Override
		public String toString() {
			// Arrays.toString prints the job intention values, for example [2, 5]; a null array
			// prints as "null".
			return "UserPersonalDto [userId=" + userId + ", schoolId="
					+ schoolId + ", schoolName=" + schoolName + ", summary="
					+ summary + ", specName=" + specName + ", status=" + status
					+ ", bodyHeight=" + bodyHeight + ", bodyWeight="
					+ bodyWeight + ", age=" + age + ", sex=" + sex
					+ ", realName=" + realName + ", numberId=" + numberId
					+ ", birthday=" + birthday + ", jobIntensions="
					+ Arrays.toString(jobIntensions) + "]";
		}
	}

	/**
	 * 个人简历中工作经历的Bean
	 */
	public class PersonJobHistoryBean implements Serializable {
		/**
		 * No setters exist and these fields are package-private, so only code in this package or
		 * reflection can fill them.
		 */
		String workTitle;			// 工作名称
		long workTime;				// 时间
		
		public String getWorkTitle() {
			return workTitle;
		}
		public long getWorkTime() {
			return workTime;
		}
		@Override
		public String toString() {
			return "PersonJobHistoryBean [workTitle=" + workTitle
					+ ", workTime=" + workTime + "]";
		}
		
	}
}

/*
 * Company block nested inside the trainee data, filled by Gson from JSON keys that match these
 * field names exactly. The activity treats a null or empty name as "no match" and then displays
 * none of the other fields. When a name is present, it copies industry, nature, work content,
 * phone and address straight into their text views.
 */
package main.activity.test.com.RC.wxapi.activity.apply.persion.ApplyPersionEntiy;

/**
 * 见习公司信息实体类
 * 
 */
public class ApplyPersionTraineeInfoCompanyData {
	private String entityindustry; // 所属行业
	private String name; // 公司的名字
	private String entitynature; // 公司的性质
	/**
	 * Not read by the trainee activity, so a value here never reaches the screen.
	 */
	private String detail; // 公司的信息
	private String phone; // 公司的电话
	/**
	 * Feeds the address view; renaming the field would stop Gson from filling it from the matching
	 * JSON key.
	 */
	private String wordAddress; // 公司的地址
	private String workContent; // 岗位职能

	public String getEntityindustry() {
		return entityindustry;
	}

	public void setEntityindustry(String entityindustry) {
		this.entityindustry = entityindustry;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEntitynature() {
		return entitynature;
	}

	public void setEntitynature(String entitynature) {
		this.entitynature = entitynature;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWordAddress() {
		return wordAddress;
	}

	public void setWordAddress(String wordAddress) {
		this.wordAddress = wordAddress;
	}

	public String getWorkContent() {
		return workContent;
	}

	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}

}

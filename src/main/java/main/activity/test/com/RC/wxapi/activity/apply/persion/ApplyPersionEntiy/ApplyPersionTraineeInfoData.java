/*
 * Data payload of the trainee response: the activity joins JXbeginDate and JXendDate with a hyphen
 * for the period and reads JXcompany for the company details. The capitalised field names are the
 * keys Gson matches in the JSON.
 */
package main.activity.test.com.RC.wxapi.activity.apply.persion.ApplyPersionEntiy;

/**
 * 见习信息数据
 * 
 */
public class ApplyPersionTraineeInfoData {

	private String JXbeginDate; // 见习开始时间
	private String JXendDate; // 见习结束时间
	private ApplyPersionTraineeInfoCompanyData JXcompany; // 见习公司信息

	public String getJXbeginDate() {
		return JXbeginDate;
	}

	public void setJXbeginDate(String jXbeginDate) {
		JXbeginDate = jXbeginDate;
	}

	public String getJXendDate() {
		return JXendDate;
	}

	public void setJXendDate(String jXendDate) {
		JXendDate = jXendDate;
	}

	public ApplyPersionTraineeInfoCompanyData getJXcompany() {
		return JXcompany;
	}

	public void setJXcompany(ApplyPersionTraineeInfoCompanyData jXcompany) {
		JXcompany = jXcompany;
	}

}

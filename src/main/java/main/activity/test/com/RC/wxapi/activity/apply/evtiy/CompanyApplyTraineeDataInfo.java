package main.activity.test.com.RC.wxapi.activity.apply.evtiy;

/**
 * One trainee of the company: name and trainee period.
 */
public class CompanyApplyTraineeDataInfo {
	private String name;
	private String beginDate;
	private String endDate;

	public String getName() {
		return name;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}
}

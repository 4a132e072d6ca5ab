/*
 * Holds the data array of a trainee-list reply. Activity_TraineeCompanyInfo fills it with Gson and
 * hands the list to its adapter.
 */
package main.activity.test.com.RC.wxapi.activity.apply.evtiy;

import java.util.List;

public class CompanyApplyTraineeInfo {
	private List<CompanyApplyTraineeDataInfo> data;

	public List<CompanyApplyTraineeDataInfo> getData() {
		return data;
	}

	public void setData(List<CompanyApplyTraineeDataInfo> data) {
		this.data = data;
	}

}

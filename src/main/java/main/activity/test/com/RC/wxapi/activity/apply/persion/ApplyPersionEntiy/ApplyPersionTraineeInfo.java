/*
 * Response model for the trainee-info request: the activity reads applyStatus as an integer string
 * into Constant.PersionApplyState, and reads the dates and the company from data.
 */
package main.activity.test.com.RC.wxapi.activity.apply.persion.ApplyPersionEntiy;

import main.activity.test.com.RC.wxapi.entity.BaseEntity;

/**
 * 查看个人见习信息
 * 
 */
public class ApplyPersionTraineeInfo extends BaseEntity {

	private String applyStatus; // 申请状态
	private ApplyPersionTraineeInfoData data; // 见习信息数据

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public ApplyPersionTraineeInfoData getData() {
		return data;
	}

	public void setData(ApplyPersionTraineeInfoData data) {
		this.data = data;
	}

}

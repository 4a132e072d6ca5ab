/*
 * Response model for the personal-info request, pairing an ApplyPersionData payload with the
 * applicant's status, which the server sends as a string.
 */
package main.activity.test.com.RC.wxapi.activity.apply.persion.ApplyPersionEntiy;

import main.activity.test.com.RC.wxapi.entity.BaseEntity;

/**
 * 获取个人信息接口
 * 
 */
public class ApplyPersion extends BaseEntity {
	private ApplyPersionData data; // 请求的个人信息数据
	private String applyStatus; // 个人信息申请状态

	public ApplyPersionData getData() {
		return data;
	}

	public void setData(ApplyPersionData data) {
		this.data = data;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

}

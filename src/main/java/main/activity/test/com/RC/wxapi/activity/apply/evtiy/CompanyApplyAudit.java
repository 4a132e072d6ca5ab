/*
 * Reply entity that adds an application status string and a nested CompanyApplyAuditData object to
 * the fields inherited from BaseEntity.
 */
package main.activity.test.com.RC.wxapi.activity.apply.evtiy;

import main.activity.test.com.RC.wxapi.entity.BaseEntity;

public class CompanyApplyAudit extends BaseEntity {
	private String applyStatus;

	private CompanyApplyAuditData data;

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public CompanyApplyAuditData getData() {
		return data;
	}

	public void setData(CompanyApplyAuditData data) {
		this.data = data;
	}

}

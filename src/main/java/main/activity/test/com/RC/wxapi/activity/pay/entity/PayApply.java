/*
 * Carries an integer DFstatus and a PayApplyData payload on top of BaseEntity's fields, each read
 * and written through plain getter and setter pairs.
 */
package main.activity.test.com.RC.wxapi.activity.pay.entity;

import main.activity.test.com.RC.wxapi.entity.BaseEntity;

public class PayApply extends BaseEntity{
	private Integer DFstatus;
	private PayApplyData data;
	
	public Integer getDFstatus() {
		return DFstatus;
	}
	public void setDFstatus(Integer dFstatus) {
		DFstatus = dFstatus;
	}
	public PayApplyData getData() {
		return data;
	}
	public void setData(PayApplyData data) {
		this.data = data;
	}
	
	
}

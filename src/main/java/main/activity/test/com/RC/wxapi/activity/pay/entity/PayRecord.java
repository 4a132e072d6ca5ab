package main.activity.test.com.RC.wxapi.activity.pay.entity;

import java.util.List;

import main.activity.test.com.RC.wxapi.entity.BaseEntity;

/**
 * One page of pay records; pageNum is the page this reply holds.
 */
public class PayRecord extends BaseEntity {
	private int pageNum;
	private List<PayRecordData> data;

	public int getPageNum() {
		return pageNum;
	}

	public List<PayRecordData> getData() {
		return data;
	}
}

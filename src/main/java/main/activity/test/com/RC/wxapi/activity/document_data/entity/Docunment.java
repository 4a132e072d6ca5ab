package main.activity.test.com.RC.wxapi.activity.document_data.entity;

import main.activity.test.com.RC.wxapi.entity.BaseEntity;

/**
 * A document's text; paragraphs are separated by the escaped pair \r\n.
 */
public class Docunment extends BaseEntity {
	private String data;

	public String getData() {
		return data;
	}
}

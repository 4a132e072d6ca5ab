/*
 * Carries a list of CompanyFileListData under data; MainFragment_Two parses a reply into it with
 * Gson and reads the inherited status and message alongside the list.
 */
package main.activity.test.com.RC.wxapi.entity;

import java.util.List;

public class CompanyFileList extends BaseEntity {
    private List<CompanyFileListData> data;

    public List<CompanyFileListData> getData() {
        return data;
    }

    public void setData(List<CompanyFileListData> data) {
        this.data = data;
    }
}

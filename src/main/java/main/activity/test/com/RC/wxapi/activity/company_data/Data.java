/*
 * Supplies two fixed tables that map labels to codes: one of industry labels and one of
 * unit-nature labels. getIndustryList turns one table into a pick list of labels, and getMapValue
 * maps a chosen label back to its code. Every call rebuilds the maps it uses.
 */
package main.activity.test.com.RC.wxapi.activity.company_data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Data {
	/**
	 * Overwritten by every getIndustryList call, so it holds only the key set of the map chosen
	 * last.
	 */
	static Set<String> set;
	
	/**
	 * true returns the industry labels and false the unit-nature labels. The list follows HashMap
	 * iteration order, not the order of the put calls, so sort it if a fixed order is needed.
	 */
	public static List<String> getIndustryList(boolean isIndustry) {
		if (isIndustry) {
			set=getMapT().keySet();
		}else{
			set = getMap().keySet();
		}
		List<String> list = new ArrayList<String>();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			list.add(key);
		}
		return list;
	}
	
	private static Map<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("企业", "10");
		map.put("事业单位", "20");
		map.put("全额拨款事业单位", "21");
		map.put("差额拨款事业单位", "22");
		map.put("自收自支事业单位", "23");
		map.put("社会团体", "40");
		map.put("民办非企业单位", "50");
		map.put("城镇个体工商户", "60");
		map.put("非公外商", "80");
		map.put("非公私营", "90");
		return map;
	}

	private static Map<String, String> getMapT() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("办公家具", "1");
		map.put("体育用品", "2");
		map.put("包装用品", "3");
		map.put("物资专材", "4");
		map.put("家居用品", "5");
		map.put("玩具礼品", "6");
		map.put("电子电工", "7");
		map.put("办公文教", "8");
		map.put("旅游休闲", "9");
		map.put("环保绿化", "10");
		map.put("安全防护", "11");
		map.put("专业服务", "12");
		map.put("服装纺织", "13");
		map.put("轻工食品", "14");
		map.put("机械机电", "15");
		map.put("信息产业", "16");
		map.put("交通运输", "17");
		map.put("水利水电", "18");
		map.put("石油化工", "19");
		map.put("冶金矿产", "20");
		map.put("建筑建材", "21");
		map.put("医药卫生", "22");
		map.put("农林牧渔", "23");
		map.put("机构组织", "24");
		return map;
	}
	/**
	 * Looks a label up in a merged copy of both tables and returns null for an unknown key. It
	 * also holds two labels that getMap lacks, so those never appear in either list. Codes repeat
	 * across tables: "10" comes back for both 环保绿化 and 企业.
	 */
	public static String getMapValue(String key){
		Map<String, String> map = new HashMap<String, String>();
		map.put("办公家具", "1");
		map.put("体育用品", "2");
		map.put("包装用品", "3");
		map.put("物资专材", "4");
		map.put("家居用品", "5");
		map.put("玩具礼品", "6");
		map.put("电子电工", "7");
		map.put("办公文教", "8");
		map.put("旅游休闲", "9");
		map.put("环保绿化", "10");
		map.put("安全防护", "11");
		map.put("专业服务", "12");
		map.put("服装纺织", "13");
		map.put("轻工食品", "14");
		map.put("机械机电", "15");
		map.put("信息产业", "16");
		map.put("交通运输", "17");
		map.put("水利水电", "18");
		map.put("石油化工", "19");
		map.put("冶金矿产", "20");
		map.put("建筑建材", "21");
		map.put("医药卫生", "22");
		map.put("农林牧渔", "23");
		map.put("机构组织", "24");
		map.put("企业", "10");
		map.put("事业单位", "20");
		map.put("全额拨款事业单位", "21");
		map.put("差额拨款事业单位", "22");
		map.put("自收自支事业单位", "23");
		map.put("机关", "30");
		map.put("社会团体", "40");
		map.put("民办非企业单位", "50");
		map.put("城镇个体工商户", "60");
		map.put("再就业服务中心", "70");
		map.put("非公外商", "80");
		map.put("非公私营", "90");
		return map.get(key);
	}
}

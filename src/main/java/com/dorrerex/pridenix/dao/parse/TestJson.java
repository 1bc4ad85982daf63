/*
 * Parses a fixed array of region-name objects with fastjson and joins the names into one string.
 */
package com.dorrerex.pridenix.dao.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * 本地测试数据：常住地列表（省份）
 */
public class TestJson {
	/**
	 * Quotes are single and keys are unquoted; fastjson accepts this, but strict JSON does not.
	 */
	private static final String ADDRESS = "[{name:'北京'},{name:'天津'},{name:'上海'},{name:'重庆'},{name:'河北'},"
			+ "{name:'山西'},{name:'辽宁'},{name:'吉林'},{name:'黑龙江'},{name:'江苏'},{name:'浙江'},{name:'安徽'},"
			+ "{name:'福建'},{name:'江西'},{name:'山东'},{name:'河南'},{name:'湖北'},{name:'湖南'},{name:'广东'},"
			+ "{name:'海南'},{name:'四川'},{name:'贵州'},{name:'云南'},{name:'陕西'},{name:'甘肃'},{name:'青海'},"
			+ "{name:'台湾'},{name:'内蒙古'},{name:'广西'},{name:'西藏'},{name:'宁夏'},{name:'新疆'},{name:'香港'},{name:'澳门'}]";

	/**
	 * 常住地列表，逗号分隔；解析失败时返回null
	 */
	public static String getAddress() {
		try {
			// The string is parsed again on every call; nothing is cached.
			JSONArray array = JSON.parseArray(ADDRESS);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < array.size(); i++) {
				// The separator goes before every name except the first. The 34 entries give 33
				// commas, no trailing comma, in array order.
				sb.append(i == 0 ? "" : ",").append(array.getJSONObject(i).getString("name"));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

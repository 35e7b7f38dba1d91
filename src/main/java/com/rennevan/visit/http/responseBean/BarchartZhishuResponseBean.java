/*
 * Response wrapper whose data is one chart description: id, recordtype, recordname and subtitle,
 * then lists of categories, colors, names and uuids, alongside a flat series and a nested
 * multiseries of Float values.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class BarchartZhishuResponseBean extends NewBaseResponseBean {

	public BarchartZhishuInternalResponseBean data;

	public class BarchartZhishuInternalResponseBean {
		public int id;
		public int recordtype;
		public String recordname;
		public String subtitle;
		public List<String> categories;
		public List<String> colors;
		public List<String> names;
		public List<String> uuids;
		public List<Float> series; // 图表统计值
		public List<List<Float>> multiseries; // 图表统计值
	}
}

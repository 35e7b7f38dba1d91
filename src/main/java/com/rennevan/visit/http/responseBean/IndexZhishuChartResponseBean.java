package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * Holds one chart object with a Float dataset list, String categories and colors lists, and ints
 * id and csczhi; nothing here ties the three list lengths together.
 */
public class IndexZhishuChartResponseBean extends NewBaseResponseBean {
	
	public IndexZhishuChartInternalResponseBean data;

	public class IndexZhishuChartInternalResponseBean{
		public List<Float> dataset;
		public int id;
		public int csczhi;
		public List<String> categories;
		public List<String> colors;
	}
}

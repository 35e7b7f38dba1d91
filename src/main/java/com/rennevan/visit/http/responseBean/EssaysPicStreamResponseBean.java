/*
 * Holds a list of picture-stream entries, each pairing an image list with frealpath and date parts
 * kept as strings; the image list reuses EssaysDetailResponseBean's Imgs inner type.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class EssaysPicStreamResponseBean extends NewBaseResponseBean {
	
	public List<EssaysPicStreamInternalResponseBean> data;
	
	public class EssaysPicStreamInternalResponseBean{
		public List<EssaysDetailResponseBean.Imgs> imgs;
		public String frealpath;
        public String emonth;
        public String eyear;
        public String eday;
        public String eweek;
	}

}

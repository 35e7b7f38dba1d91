/*
 * Holds the detail of one essay: the inherited status fields plus a data object that groups its
 * tags, location, images, main detail, wrealpath record and voice clips. The nested classes are
 * non-static inner classes, so creating one needs an enclosing EssaysDetailResponseBean instance.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class EssaysDetailResponseBean extends NewBaseResponseBean {
	
	/**
	 * Single payload object: tags, imgs and voices are lists, while location, detail and wrealpath
	 * are single objects.
	 */
	public EssaysDetailInternalResponseBean data;
	
	public class EssaysDetailInternalResponseBean{
		public List<Tags> tags;
		public Location location;
		public List<Imgs> imgs;
		public Detail detail;
		public Wrealpath wrealpath;
		public List<Voices> voices;
	}
	
	/**
	 * Every child record here except Detail carries esid, a long ctime, dflag and id alongside its
	 * own fields.
	 */
	public class Tags{
		public int esid;
        public long ctime;
        public int dflag;
        public String tag;
        public int id;
	}
	
	public class Location{
		public String sublcity;
		public int esid;
        public long ctime;
        public String subthorou;
        public int dflag;
        public String realpath;
        public String lname;
        public String thorou;
        public String lcity;
        public int id;
	}
	
	/**
	 * EssaysPicStreamResponseBean reuses this type for its image lists.
	 */
	public class Imgs{
		public int esid;
        public long ctime;
        public int dflag;
        public String realpath;
        public int id;
	}
	
	public class Detail{
		public String content;
		public String dateydm;
        public long ctime;
        public String uid;
        public String weekname;
        public int dflag;
        public int id;
	}
	
	public class Wrealpath{
		public int esid;
        public long ctime;
        public int dflag;
        public String iurealpath;
        public String wkey;
        public String wname;
        public int id;
	}
	
	public class Voices{
		public int esid;
        public long ctime;
        public int dflag;
        public String localpath;
        public String srealpath;
        public int vlength;
        public String vrealpath;
        public int id;
	}
}

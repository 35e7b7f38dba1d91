/*
 * Holds one object with an id, a level and a list of Kind entries. Each Kind has its own level,
 * the three ints rcolor, gcolor and bcolor, and string fields such as levelname, recordtype and
 * jxresult.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class JiexiLevelListResponseBean extends NewBaseResponseBean {
	
	public JiexiLevelListInternalResponseBean data;
	
	public class JiexiLevelListInternalResponseBean{
		
		public int id;
		public List<Kind> kinds;
		public int level;
	}
	
	public class Kind{
		
		public String levelname;
		public String recordname;
		public int rcolor;
        public int level;
        public int gcolor;
        public String recordtype;
        public int bcolor;
        public String jxresult;
        public int id;
	}

}

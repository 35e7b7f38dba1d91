// Stands in for the city picker library's bundled region data (com.lljjcoder citypicker): a small table.
package com.lljjcoder.style.cityjd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区数据：每行一个省，"省>市:区,区;市:区,区"
 */
class CityData {

    /**
     * Only six provinces with a few districts each; the citypicker library bundles region data for
     * all of China.
     */
    private static final String DATA =
            "北京市>北京市:东城区,西城区,朝阳区,海淀区\n"
            + "上海市>上海市:黄浦区,徐汇区,静安区,浦东新区\n"
            + "广东省>广州市:越秀区,天河区,海珠区;深圳市:福田区,南山区,罗湖区\n"
            + "浙江省>杭州市:上城区,西湖区,滨江区;宁波市:海曙区,鄞州区\n"
            + "山东省>济南市:历下区,市中区;青岛市:市南区,崂山区\n"
            + "四川省>成都市:锦江区,青羊区,武侯区";

    /** 省 -> (市 -> 区) */
    static Map<String, Map<String, List<String>>> load() {
        Map<String, Map<String, List<String>>> provinces = new LinkedHashMap<>();
        for (String line : DATA.split("\n")) {
            String[] p = line.split(">");
            Map<String, List<String>> cities = new LinkedHashMap<>();
            for (String city : p[1].split(";")) {
                String[] c = city.split(":");
                List<String> districts = new ArrayList<>();
                for (String d : c[1].split(",")) {
                    districts.add(d);
                }
                cities.put(c[0], districts);
            }
            provinces.put(p[0], cities);
        }
        return provinces;
    }
}

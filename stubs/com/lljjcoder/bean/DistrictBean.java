// Stands in for the city picker library's district bean (com.lljjcoder citypicker).
package com.lljjcoder.bean;

/**
 * 区/县
 */
public class DistrictBean {

    private String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stands in for the city picker library's city bean (com.lljjcoder citypicker).
package com.lljjcoder.bean;

/**
 * 市
 */
public class CityBean {

    private String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

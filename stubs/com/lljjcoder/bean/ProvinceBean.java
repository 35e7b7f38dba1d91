// Stands in for the city picker library's province bean (com.lljjcoder citypicker).
package com.lljjcoder.bean;

/**
 * 省
 */
public class ProvinceBean {

    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stands in for the city picker library's JD-style picker settings (com.lljjcoder citypicker).
package com.lljjcoder.style.cityjd;

public class JDCityConfig {

    /**
     * 选到哪一级：省市，或省市区
     */
    public enum ShowType {
        PRO_CITY, PRO_CITY_DIS
    }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    private JDCityConfig() {
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder {

        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}

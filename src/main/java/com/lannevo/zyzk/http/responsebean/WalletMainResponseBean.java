/*
 * Holds a response whose data is one wallet object. Its price fields are Strings, so arithmetic on
 * them needs parsing first, while txcnumber is an int.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class WalletMainResponseBean extends NewBaseResponseBean {
    public WalletMainInternalResponseBean data;

    public class WalletMainInternalResponseBean {

        public String dzprice;
        public String tprice;
        public int txcnumber;
        public String txcprice;
        public String xjprice;
        public String yprice;
        public String zjprice;
    }
}

/*
 * Pairs a list of FirstRechargeItemB with one rule_url string on top of BaseProtocol. The list is
 * shared by reference, and either field is null until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.FirstRechargeItemB;
import java.util.List;

public class FIrstRechargeDerails extends BaseProtocol {
    private List<FirstRechargeItemB> recharge_list;
    private String rule_url;

    public List<FirstRechargeItemB> getRecharge_list() {
        return recharge_list;
    }

    public void setRecharge_list(List<FirstRechargeItemB> recharge_list) {
        this.recharge_list = recharge_list;
    }

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }
}

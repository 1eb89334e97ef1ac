/*
 * Serializable set of reward-ad parameters that TTRewordAdManager turns into an ad slot.
 */
package com.app.ad.csj;

import java.io.Serializable;

public class TTAdForm implements Serializable {
    public String userId;
    public String codeId;
    public String name;
    public String currency;
    public int amount;
}

/*
 * Setters store values in one ordered map, and the two getters cast entries back to String, giving
 * null when unset.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the channel SDK's order entity; it keeps each value by its setter's name. */
public class OrderInfo {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public void setCpOrderID(String cpOrderID) { values.put("cpOrderID", cpOrderID); }
    public void setGoodsName(String goodsName) { values.put("goodsName", goodsName); }
    public void setCount(int count) { values.put("count", count); }
    public void setAmount(float amount) { values.put("amount", amount); }
    public void setGoodsID(String goodsID) { values.put("goodsID", goodsID); }
    public void setExtrasParams(String extrasParams) { values.put("extrasParams", extrasParams); }

    public String getCpOrderID() { return (String) values.get("cpOrderID"); }
    public String getExtrasParams() { return (String) values.get("extrasParams"); }
}

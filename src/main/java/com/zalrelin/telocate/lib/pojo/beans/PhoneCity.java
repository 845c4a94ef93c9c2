/*
 * Holds a phone number's home region as province and city. serialVersionUID is pinned to 1, so
 * Java serialization does not compute one from the class shape.
 */
package com.zalrelin.telocate.lib.pojo.beans;

import com.zalrelin.telocate.lib.pojo.BaseBean;

/**
 * 手机号归属地
 */
public class PhoneCity extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

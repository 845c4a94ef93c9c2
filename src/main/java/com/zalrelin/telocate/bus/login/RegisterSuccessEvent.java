/*
 * Bus event that carries one phone number, set in the constructor and read back through getPhone.
 */
package com.zalrelin.telocate.bus.login;

import me.jzn.framework.interfaces.BusEvent;

public class RegisterSuccessEvent implements BusEvent {
    private String phone;

    public RegisterSuccessEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}

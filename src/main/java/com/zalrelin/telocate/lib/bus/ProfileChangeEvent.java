/*
 * Bus event listing which profile fields of a user changed and their new values. It is built
 * either from a single field and value or from the JSON data of a profile notification message.
 */
package com.zalrelin.telocate.lib.bus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;

import java.util.HashMap;
import java.util.Map;

import me.jzn.core.utils.EnumUtil;
import me.jzn.framework.interfaces.BusEvent;
import me.jzn.im.beans.messages.ntf.ProfileNtfMessageBody;

public class ProfileChangeEvent implements BusEvent {
    private long uid;
    private Map<UpdateField, Object> items;

    public long getUid() {
        return uid;
    }

    public Map<UpdateField, Object> getItems() {
        return items;
    }

    public ProfileChangeEvent(long uid, UpdateField update, Object val) {
        this.uid = uid;
        // Sized for the one entry this constructor adds.
        items = new HashMap<>(1);
        items.put(update, val);
    }

    public ProfileChangeEvent(long uid, ProfileNtfMessageBody body) {
        this.uid = uid;
        final Map<UpdateField, Object> tmp_items = new HashMap<>();
        // Each top-level JSON key becomes an entry only when EnumUtil maps it to an UpdateField
        // constant; keys it returns null for are dropped, and values are stored as parsed.
        JSONObject object = JSON.parseObject(body.getJsonData());
        for (Map.Entry<String, Object> stringObjectEntry : object.entrySet()) {
            final UpdateField msgType = EnumUtil.valueOf(stringObjectEntry.getKey(), UpdateField.class);
            if (msgType != null) {
                tmp_items.put(msgType, stringObjectEntry.getValue());
            }
        }
        // The map is filled in a local and assigned only once parsing has finished.
        this.items = tmp_items;
    }
}

/*
 * Reads phone numbers, with or without display names, from the device contacts provider through
 * the application content resolver. Both readers query the phone data table, where each row is one
 * phone number, so a contact with two numbers yields two entries. Numbers pass through
 * PhoneNumberUtils.stripSeparators, which drops formatting such as spaces, dashes and brackets. A
 * null cursor gives an empty list, and the cursor is closed in a finally block even if reading a
 * row throws. Reading the contacts provider needs the contacts permission to have been granted.
 */
package com.zalrelin.telocate.lib.util;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.ALib;
import me.jzn.core.utils.CommUtil;

public class PhoneContactUtil {
    public static List<SimplePhoneContactInfo> getAllContactInfo() {
        List<SimplePhoneContactInfo> contactInfoList = new ArrayList<SimplePhoneContactInfo>();
        // 查询联系人数据
        Cursor cursor = ALib.app().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // 获取联系人姓名
                    int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int index2 = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String name = cursor.getString(index);
                    // E.g. "138-0000 0000" is stored as "13800000000".
                    String phoneNumber = PhoneNumberUtils.stripSeparators(cursor.getString(index2));
                    SimplePhoneContactInfo info = new SimplePhoneContactInfo();
                    info.setName(name);
                    info.setPhone(phoneNumber);
                    contactInfoList.add(info);
                }
            } finally {
                CommUtil.close(cursor);
            }
        }
        return contactInfoList;
    }

    public static List<String> getAllContactPhoneNumber() {
        List<String> contactInfoList = new ArrayList<String>();
        // 查询联系人数据
        Cursor cursor = ALib.app().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String phoneNumber = PhoneNumberUtils.stripSeparators(cursor.getString(index));
                    contactInfoList.add(phoneNumber);
                }
            } finally {
                CommUtil.close(cursor);
            }
        }
        return contactInfoList;
    }

    /**
     * Plain holder for one name and number pair; toString returns only the name.
     */
    public static class SimplePhoneContactInfo {
        private String name;
        private String phone;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

/*
 * Names the user profile fields an update can target, one constant per field.
 */
package com.zalrelin.telocate.lib.pojo.enums;

public enum UpdateField {
    nick,
    sex,
    phone,
    birth,
    alias,
    locPrivate,
    avoidDisturb,
    ;
}

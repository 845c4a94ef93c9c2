/*
 * Holds string-based enums; LvlType has two values, YEAR and TRY.
 */
package com.zalrelin.telocate.lib;

public class StrEnum {
    public enum LvlType{
        YEAR, TRY
    }
}

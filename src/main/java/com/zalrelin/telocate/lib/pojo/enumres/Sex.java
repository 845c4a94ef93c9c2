/*
 * Source-retained marker for int variables holding SEX_F (0) or SEX_M (1); it is dropped at
 * compile time and has no runtime effect.
 */
package com.zalrelin.telocate.lib.pojo.enumres;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.SOURCE)
public @interface Sex {
    int SEX_F=0;
    int SEX_M=1;
}

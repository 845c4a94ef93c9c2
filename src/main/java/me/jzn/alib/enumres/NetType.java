/*
 * Int constants for network kinds, checked by the IntDef lint annotation. Source retention keeps
 * the annotation out of the compiled classes.
 */
package me.jzn.alib.enumres;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({NetType.NONE,
        NetType.WIFI,
        NetType.G2,
        NetType.G3,
        NetType.G4
})  // @IntDef在打包的时候会自动处理删除掉
public @interface NetType {
    int NONE = -1;
    int WIFI = 0;
    int G2 = 2;
    int G3 = 3;
    int G4 = 4;

}

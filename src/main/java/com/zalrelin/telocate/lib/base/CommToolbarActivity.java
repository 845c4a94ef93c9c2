/*
 * Abstract CommActivity variant that carries the HasToolBar annotation, for screens with a
 * toolbar.
 */
package com.zalrelin.telocate.lib.base;

import me.jzn.framework.annos.HasToolBar;

@HasToolBar
public abstract class CommToolbarActivity extends CommActivity {

}

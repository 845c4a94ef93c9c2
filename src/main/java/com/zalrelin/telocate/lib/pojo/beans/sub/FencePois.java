package com.zalrelin.telocate.lib.pojo.beans.sub;

import com.zalrelin.telocate.lib.pojo.beans.Fence;

/**
 * 多个poi围栏: only the common Fence fields are read.
 */
public class FencePois extends Fence {
}

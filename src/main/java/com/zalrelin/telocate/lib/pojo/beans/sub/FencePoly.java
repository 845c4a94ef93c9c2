package com.zalrelin.telocate.lib.pojo.beans.sub;

import com.zalrelin.telocate.lib.pojo.beans.Fence;

/**
 * 多边形围栏: only the common Fence fields are read.
 */
public class FencePoly extends Fence {
}

package com.zalrelin.telocate.lib.pojo.beans.sub;

import com.zalrelin.telocate.lib.pojo.beans.Fence;

/**
 * 区域边界围栏: only the common Fence fields are read.
 */
public class FenceArea extends Fence {
}

/*
 * Passes fence listing, circular-fence creation and update, and deletion by id straight to the
 * HTTP manager, and keeps no state of its own. Network failures reach the caller as
 * CodeNoNetException, and login uses the listing to attach fences to the user.
 */
package com.zalrelin.telocate.lib.di.managers;

import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.pojo.beans.Fence;
import com.zalrelin.telocate.lib.pojo.beans.sub.FenceCircle;

import java.util.List;

public class FenceManager {

    public List<Fence> listFences() throws CodeNoNetException {
        return GlobalDiUnderlying.httpManager().listFence();
    }

    public long addFence(FenceCircle circle) throws CodeNoNetException {
        return GlobalDiUnderlying.httpManager().addCircleFence(circle);
    }

    public void updateFence(FenceCircle circle) throws CodeNoNetException {
        GlobalDiUnderlying.httpManager().updateCircleFence(circle);
    }

    public void deleteFence(long fenceId) throws CodeNoNetException {
        GlobalDiUnderlying.httpManager().deleteFence(fenceId);
    }
}

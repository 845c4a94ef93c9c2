/*
 * Shows permission entries in a RecyclerView where each entry brings its own row layout and fills
 * its own row. Creating a holder inflates the layout of the entry chosen by the view type, and
 * binding hands the row back to that entry.
 */
package me.jzn.frwext.base.activities.permcheck;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.view.list.AbsRecyclerViewAdapter;

public class BasePermCheckAdapter extends AbsRecyclerViewAdapter<BasePermissionCheckActivity.PermInfo> {
    public BasePermCheckAdapter(List<BasePermissionCheckActivity.PermInfo> datas) {
        super(datas);
    }

    @Override
    public BaseRecyblerVH<BasePermissionCheckActivity.PermInfo>
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type serves as an index into the data list, so a value outside the list's range
        // throws here.
        final BasePermissionCheckActivity.PermInfo item = mDatas.get(viewType);
        View view = ResUtil.inflate(item.viewLayout, parent);

        return new ThisViewHolder(view);
    }

    private static class ThisViewHolder extends AbsRecyclerViewAdapter.BaseRecyblerVH<BasePermissionCheckActivity.PermInfo> {
        public ThisViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, BasePermissionCheckActivity.PermInfo itemData) {
            itemData.bind(itemView);
        }
    }
}

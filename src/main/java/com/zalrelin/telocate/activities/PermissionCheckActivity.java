/*
 * A permission-check screen that lists the necessary and optional permission names from
 * PermissonConfUtil, drawing each row with ThisPermInfo. It also controls how the user can leave.
 * On back press it re-checks the necessary permissions. It finishes with RESULT_OK when none are
 * missing. Otherwise it shows a confirm dialog whose OK button finishes with RESULT_CANCELED and
 * posts an ExitEvent.
 */
package com.zalrelin.telocate.activities;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.bus.ExitEvent;
import com.zalrelin.telocate.utils.PermissonConfUtil;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseDlgfrg;
import me.jzn.framework.baseui.dlgs.Confirm2Dlgfrg;
import me.jzn.framework.utils.BusUtil;
import me.jzn.frwext.base.activities.permcheck.BasePermissionCheckActivity;
import me.jzn.frwext.utils.PermissionUtil;

public class PermissionCheckActivity extends BasePermissionCheckActivity {

    @Override
    public void onBackPressed() {
        // only if all necessary permissions are GRANTED
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            List<PermInfo> nesPerms = supplyNessesaryPermInfo();
            String[] nesStrs = new String[nesPerms.size()];
            for (int i = 0; i < nesPerms.size(); i++) {
                nesStrs[i] = nesPerms.get(i).name;
            }
            String[] ungrantedPerms = PermissionUtil.checkPermissions(nesStrs);
            // A null or empty result means everything is granted. For example, with two necessary
            // permissions and one denied, the array has length 1 and the dialog appears.
            if (ungrantedPerms != null && ungrantedPerms.length > 0) {
                new Confirm2Dlgfrg.Builder()
                        .setOkBtn("狠心退出")
                        .setMessage("系统缺少一些必要的权限无法正常运行,是否退出?")
                        .setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
                            @Override
                            public void onDlgClick(BaseDlgfrg dlg) {
                                // The result is set before finish so the caller receives CANCELED.
                                // The ExitEvent on the bus lets other listeners react to the exit.
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                                BusUtil.post(new ExitEvent());
                            }
                        }).build().show(this);

                // Returning here keeps the screen open if the dialog is dismissed without pressing
                // OK.
                return;
            }
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected List<PermInfo> supplyNessesaryPermInfo() {
        List<PermInfo> infos= new ArrayList<>();
        String[] perms = PermissonConfUtil.getNessesaryPerms();
        for (String perm:perms){
            infos.add(new ThisPermInfo(perm, true));
        }
        return infos;
    }

    @Override
    protected List<PermInfo> supplyOptionalPermInfo() {
        List<PermInfo> infos= new ArrayList<>();
        String[] perms = PermissonConfUtil.getOptionalPerms();
        for (String perm:perms){
            infos.add(new ThisPermInfo(perm, false));
        }
        return infos;
    }

    /**
     * Every row uses view_item_permcheck, and the necessary flag only controls whether the star is
     * shown.
     */
    private static class ThisPermInfo extends PermInfo {
        private boolean necessary;

        public ThisPermInfo(String name, boolean nesc) {
            super(name, R.layout.view_item_permcheck);
            this.necessary=nesc;
        }

        @Override
        protected void bind(View convertView) {
            View star = convertView.findViewById(R.id.id_perm_necessary_star);
            // INVISIBLE rather than GONE keeps the row layout aligned when the star is hidden.
            star.setVisibility(necessary ?View.VISIBLE :View.INVISIBLE);
            TextView nameTv = convertView.findViewById(R.id.id_perm_name);
            nameTv.setText(PermissionUtil.getDisplay(this.name));
            TextView statusTv = convertView.findViewById(R.id.id_perm_status);
            // The grant state is read on each bind, so a row bound again after the user grants the
            // permission switches to the granted text and green color.
            boolean granted =AndrUtil.hasPermission(name);
            statusTv.setText(granted ?"已开启" : "未开启");
            statusTv.setTextColor(ResUtil.getColor(granted ?R.color.this_green :R.color.this_red));
        }
    }
}

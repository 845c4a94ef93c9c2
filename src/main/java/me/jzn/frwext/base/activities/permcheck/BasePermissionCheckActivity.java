/*
 * Lists the permissions a subclass supplies, necessary ones first and optional ones after, and
 * walks the user through granting them before finishing with RESULT_OK. A click on the enter
 * button asks for every entry still missing under REQ_CODE_ALL. That answer refreshes the list and
 * then asks again for just the missing necessary entries under REQ_CODE_NECCESSARY. If the second
 * answer still leaves one missing, a dialog says so and the activity stays open. Both supplier
 * methods are called afresh at each step, so they should return the same entries each time.
 */
package me.jzn.frwext.base.activities.permcheck;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.annos.HasToolBar;
import me.jzn.framework.baseui.dlgs.Confirm1Dlgfrg;
import me.jzn.framework.utils.SysUtil;
import me.jzn.framework.view.list.CommRecyclerView;
import me.jzn.frwext.R;
import me.jzn.frwext.base.ExtActivity;
import me.jzn.frwext.utils.PermissionUtil;

@HasToolBar
public abstract class BasePermissionCheckActivity extends ExtActivity implements View.OnClickListener {
    /**
     * Tags the first round, which covers every missing entry; onRequestPermissionsResult branches
     * on this value and on REQ_CODE_NECCESSARY.
     */
    private static final int REQ_CODE_ALL = 2;
    private static final int REQ_CODE_NECCESSARY = 3;
    private CommRecyclerView mRv;
    private BasePermCheckAdapter mAdapter;

    public void setHeaderTips(int headerresId) {
        ((TextView) findViewById(R.id.private_id_perm_headertips)).setText(headerresId);
    }

    public void setHeaderTips(String headerTips) {
        ((TextView) findViewById(R.id.private_id_perm_headertips)).setText(headerTips);
    }

    @Override
    protected int myContentView() {
        return R.layout.private_act_permissioncheck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_permcheck);
        setHeaderTips("*请务必每一项权限，否则会出现离线等问题");
        // With no up arrow, the toolbar offers no way out of this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mRv = findViewById(R.id.private_id_perm_rv);
        Button button = findViewById(R.id.private_id_perm_enterapp);
        button.setText(getString(R.string.enterapp, SysUtil.getAppName()));
        button.setOnClickListener(this);
        // Either supplier may return null, which counts as no entries; the adapter shows necessary
        // entries ahead of optional ones.
        List<PermInfo> nesesarryInfos = supplyNessesaryPermInfo();
        List<PermInfo> optionlInfos = supplyOptionalPermInfo();
        List<PermInfo> all = new ArrayList<>();
        if (nesesarryInfos != null) {
            all.addAll(nesesarryInfos);
        }
        if (optionlInfos != null) {
            all.addAll(optionlInfos);
        }
        mAdapter = new BasePermCheckAdapter(all);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Below Android M the click does nothing, since permissions are not requested at run time
        // there.
        if (v.getId() == R.id.private_id_perm_enterapp && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<PermInfo> optionlInfos = supplyOptionalPermInfo();
            List<PermInfo> nesesarryInfos = supplyNessesaryPermInfo();
            List<PermInfo> all = new ArrayList<>();
            if (nesesarryInfos != null) {
                all.addAll(nesesarryInfos);
            }
            if (optionlInfos != null) {
                all.addAll(optionlInfos);
            }
            // With no entries at all, nothing is requested and the activity stays open.
            if (all.size() > 0) {
                doCheckAllPermission(all);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<PermInfo> nesesarryInfos = supplyNessesaryPermInfo();
        List<PermInfo> optionlInfos = supplyOptionalPermInfo();
        List<PermInfo> all = new ArrayList<>();
        if (nesesarryInfos != null) {
            all.addAll(nesesarryInfos);
        }
        if (optionlInfos != null) {
            all.addAll(optionlInfos);
        }
        // The rows are rebuilt from the suppliers so each entry's bind can show the new grant
        // state.
        mAdapter.refreshData(all);
        if (requestCode == REQ_CODE_ALL) {
            // After the first round, only the necessary entries decide whether the screen closes:
            // with none missing, the action sets RESULT_OK and finishes; otherwise a second
            // request goes out. With no necessary entries, or below M, nothing more happens here.
            if (nesesarryInfos != null && nesesarryInfos.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    doCheckNessesarryPermission(nesesarryInfos, new Runnable() {
                        @Override
                        public void run() {
                            BasePermissionCheckActivity.this.setResult(Activity.RESULT_OK);
                            BasePermissionCheckActivity.this.finish();
                        }
                    });
                }
            }
        } else if (requestCode == REQ_CODE_NECCESSARY) {
            // The break keeps it to one dialog however many necessary entries are still missing.
            for (PermInfo info : nesesarryInfos) {
                if (!AndrUtil.hasPermission(info.name)) {
                    new Confirm1Dlgfrg.Builder().setMessage("系统缺少一些必要的权限无法正常运行!!").build().show(this);
                    break;
                }
            }
        }
    }

    protected abstract List<PermInfo> supplyNessesaryPermInfo();

    protected abstract List<PermInfo> supplyOptionalPermInfo();

    /**
     * One row of the list: name is the permission string checked with AndrUtil.hasPermission and
     * then requested, and viewLayout is the layout inflated for its row.
     */
    public static class PermInfo {
        public String name;
        public int viewLayout;
        public int id;

        public PermInfo() {
        }

        public PermInfo(String perm, int resId) {
            name = perm;
            viewLayout = resId;
        }

        /**
         * Does nothing by default, leaving the row as inflated; subclasses override it to fill in
         * the row's views.
         */
        protected void bind(View itemView) {
        }
    }

    /**
     * Runs okAction at once when every entry passed in is granted; otherwise it asks for just the
     * missing ones under REQ_CODE_NECCESSARY through the inherited helper, passing okAction along.
     */
    protected void doCheckNessesarryPermission(List<PermInfo> badPermInfos, Runnable okAction) {
        List<PermInfo> nesPerms = getBadPerms(badPermInfos);
        if (nesPerms.size() == 0) {
            okAction.run();
            return;
        }
        StringBuilder text = new StringBuilder();
        // The rationale names every entry passed in, granted or not, while the request below holds
        // only the missing ones; for entries shown as A and B the text is "A,B," before the trim.
        for (PermInfo item : badPermInfos) {
            text.append(PermissionUtil.getDisplay(item.name)).append(',');
        }
        // Drops the trailing comma; the text is never empty here, because a missing entry implies
        // at least one entry was appended.
        text.deleteCharAt(text.length() - 1);
        String rational = ResUtil.getString(R.string.perm_rational, text.toString());
        String[] permissions = new String[nesPerms.size()];
        int position = 0;
        for (PermInfo item : nesPerms) {
            permissions[position++] = item.name;
        }
        requestNessesaryPermissions(REQ_CODE_NECCESSARY, rational, okAction, permissions);
    }

    /**
     * Follows the same flow as doCheckNessesarryPermission but over every entry: with nothing
     * missing it sets RESULT_OK and finishes at once, otherwise it asks for the missing ones under
     * REQ_CODE_ALL with no follow-up action.
     */
    protected void doCheckAllPermission(List<PermInfo> clickInfos) {
        List<PermInfo> canRequst = getBadPerms(clickInfos);
        if (canRequst.size() == 0) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (PermInfo item : clickInfos) {
            text.append(PermissionUtil.getDisplay(item.name)).append(',');
        }
        text.deleteCharAt(text.length() - 1);
        String rational = ResUtil.getString(R.string.perm_rational, text.toString());
        String[] permissions = new String[canRequst.size()];
        int position = 0;
        for (PermInfo item : canRequst) {
            permissions[position++] = item.name;
        }
        requestOptionalPermissions(REQ_CODE_ALL, rational, null, permissions);
    }

    /**
     * Returns the entries whose permission is not yet granted, in input order; a null list gives
     * an empty list that must not be modified.
     */
    private static List<PermInfo> getBadPerms(List<PermInfo> permLists) {
        if (permLists == null) {
            return Collections.emptyList();
        }
        List<PermInfo> canRequst = new ArrayList<>(permLists.size());
        for (PermInfo item : permLists) {
            if (!AndrUtil.hasPermission(item.name)) {
                canRequst.add(item);
            }
        }
        return canRequst;
    }
}

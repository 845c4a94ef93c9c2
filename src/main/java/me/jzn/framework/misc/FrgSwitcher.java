/*
 * Switches one container view between registered fragments so that only one is visible at a time.
 * The position at which addFragment stores a fragment becomes the index passed to show. The first
 * show adds its fragment to the container. Each later show hides the current fragment and then
 * adds or re-shows the target, so fragments already added keep their state instead of being
 * rebuilt.
 */
package me.jzn.framework.misc;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助显示/隐藏fragment的类
 * 先使用hide()方法隐藏以前的,再使用add/show加载新的,避免了所有的fragment重新加载
 */
public class FrgSwitcher {
    private FragmentManager fm;
    private List<Fragment> frglist = new ArrayList<Fragment>();
    private int wrapperResId;
    /**
     * -1 means nothing has been shown yet, so the next show adds its fragment without hiding
     * anything.
     */
    private int curIdx = -1;//当前显示的tabIdx

    public FrgSwitcher(FragmentManager fm, int wrapperResId){
        this.fm = fm;
        this.wrapperResId = wrapperResId;
    }

    /**
     * 添加fragment
     * @param fragment 按添加顺序为idx排序
     */
    public void addFragment(Fragment fragment){
        if(fragment == null){
            throw new IllegalArgumentException("invalid argument:"+fragment);
        }
        frglist.add(fragment);
    }

    /**
     * 获取Fragment
     * @param index
     * @return
     */
    public Fragment getFrg(int index){
        return frglist.get(index);
    }

    /**
     * 当前显示的fragment索引
     * @return
     */
    public int getCurrentIdx(){
        return curIdx;
    }

    /**
     * 启动某个fragment
     * @param tabToShow
     * @throws IllegalArgumentException 如果指定的fragment索引无法启动
     */
    public void show(int tabToShow){
        if(tabToShow < 0 || tabToShow >= frglist.size())
            throw new IllegalArgumentException("unnabled to show fragment[0,"+frglist.size()+"]:"+tabToShow);

        Fragment showFragment = frglist.get(tabToShow);
        if(curIdx == -1){
            fm.beginTransaction().add(wrapperResId, showFragment, "FRG:" + tabToShow).commit();
            curIdx = tabToShow;
        }else if (tabToShow != curIdx){
            Fragment curFrg = frglist.get(curIdx);
            FragmentTransaction ft = fm.beginTransaction();
            // Example: show(0) adds tag FRG:0, then show(1) hides FRG:0 and adds FRG:1. A later
            // show(0) takes the else branch, because FRG:0 is already added.
            if(!showFragment.isAdded()){
                ft.hide(curFrg).add(wrapperResId, showFragment, "FRG:" + tabToShow).commit();
            }else{
                ft.hide(curFrg).show(showFragment).commit();
            }
            curIdx = tabToShow;
        }
    }
}

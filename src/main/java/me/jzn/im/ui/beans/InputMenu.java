/*
 * Holds one menu's title and its sub-entry titles; obtain() always returns a new, empty instance.
 */
package me.jzn.im.ui.beans;

import java.util.List;

public class InputMenu {
    public String title;//主菜单标题
    public List<String> subMenuList;//子菜单标题

    public static InputMenu obtain() {
        return new InputMenu();
    }
}

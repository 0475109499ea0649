/*
 * Holds one menu item's display name and icon resource id; the name stays settable so
 * MenuFragment2 can replace entry 0's title after building it.
 */
package com.evrolix.zhongxin.entity;

/**
 * 菜单项：名称与图标
 */
public class Menu {
    private String name;
    private int icon;

    public Menu(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }
}

/*
 * Node of an in-memory unit tree. Each node keeps a parent link and a mutable list of children.
 * Depth and leafness are worked out from those links on every call rather than stored. The expand
 * flag and icon are display state that callers set.
 */
package com.torririo.android.partyschool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元树节点, children 与 parent 由树适配器填写
 */
public class UnitTree {

    private String id;
    private String parentUnit;
    private String text;
    private boolean hasBox;
    private String boxText;
    /** 图标, -1 表示无图标 */
    private int icon = -1;
    private boolean expand;
    private UnitTree parent;
    /**
     * Returned as the live list by getChildren, so children are added through it directly. A node
     * counts as a leaf until something is added.
     */
    private List<UnitTree> children = new ArrayList<>();

    /**
     * The parent starts null, so every new node is a root at level 0 until setParent is called.
     */
    public UnitTree(String id, String parentUnit, String text, boolean hasBox, String boxText) {
        this.id = id;
        this.parentUnit = parentUnit;
        this.text = text;
        this.hasBox = hasBox;
        // Turns null into "", so getBoxText never returns null.
        this.boxText = boxText == null ? "" : boxText;
    }

    public String getId() {
        return id;
    }

    public String getParentUnit() {
        return parentUnit;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isHasBox() {
        return hasBox;
    }

    public String getBoxText() {
        return boxText;
    }

    /** 没有子节点 */
    public boolean getLeaf() {
        return children.isEmpty();
    }

    /** 根节点为 0 */
    public int getLevel() {
        // Walks up the parent links, adding one per step: root 0, its child 1, grandchild 2. It
        // looks only at parent links, so setParent and adding to the parent's children are
        // separate steps, and both are needed to keep the tree consistent.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<UnitTree> getChildren() {
        return children;
    }

    public UnitTree getParent() {
        return parent;
    }

    public void setParent(UnitTree parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        // True exactly when getLevel returns 0.
        return parent == null;
    }
}

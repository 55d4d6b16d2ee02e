package com.elrolix.peoplesafety.javabean.clue;

import java.util.List;

/**
 * A node of the quick snapshot's clue type tree: its id, parent id, name and children; level and
 * isEx (0 leaf, 1 folded, 2 unfolded) are set by the screen while it shows the tree.
 */
public class ClueTreeTypeBean {
    private int id;
    private String typeId;
    private String typeName;
    private int typeParentId;
    private List<ClueTreeTypeBean> children;
    private transient int level;
    private transient int isEx;

    public int getId() {
        return id;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeParentId() {
        return typeParentId;
    }

    public List<ClueTreeTypeBean> getChildren() {
        return children;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsEx() {
        return isEx;
    }

    public void setIsEx(int isEx) {
        this.isEx = isEx;
    }
}

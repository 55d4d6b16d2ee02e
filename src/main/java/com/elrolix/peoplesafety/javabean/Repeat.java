package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;

/**
 * One choice of a reminder's repeat days or lead time, and whether it is picked.
 */
public class Repeat implements Serializable {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

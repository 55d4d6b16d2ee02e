/*
 * Pairs a name, empty rather than null by default, with a showBlue flag that starts false.
 */
package com.elrolix.peoplesafety.javabean;

public class RiverType {
    private String name="";
    private boolean showBlue =false;

    public boolean isShowBlue() {
        return showBlue;
    }

    public void setShowBlue(boolean showBlue) {
        this.showBlue = showBlue;
    }

    public RiverType() {
    }

    public RiverType(String name, boolean showBlue) {
        this.name = name;
        this.showBlue = showBlue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints only the name, so two instances that differ only in showBlue print alike.
        return "RiverType{" +
                "name='" + name + '\'' +
                '}';
    }
}

package com.elrolix.peoplesafety.javabean;

/**
 * One picture of the phone's album as AlbumAdapter shows it: its file path and whether it is picked.
 */
public class ImageInfo {
    private String path;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

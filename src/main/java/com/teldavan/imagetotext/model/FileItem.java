/*
 * Plain mutable record of one listed document whose setters accept any value;
 * AppUtils.listDocuments fills it and FileSortComparator reads its size and lastModified.
 */
package com.teldavan.imagetotext.model;

/**
 * One saved document in the home list, as AppUtils.listDocuments reads it from the document
 * folder. Type 0 is pdf, 1 is txt.
 */
public class FileItem {
    /**
     * Holds the name without its extension; the tests rebuild the file name by appending the
     * extension that type selects.
     */
    private String name;
    private String path;
    private String date;
    /**
     * The numeric time that sort codes 4 and 5 compare; date is separate text that no comparison
     * reads.
     */
    private long lastModified;
    private long size;
    private String sizeText;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSizeText() {
        return sizeText;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

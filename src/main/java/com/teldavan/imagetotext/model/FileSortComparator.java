/*
 * Orders documents by one numeric key picked once at construction; each descending code is its
 * ascending comparison with the operands swapped, so equal keys give 0 either way and a stable
 * sort keeps their incoming order.
 */
package com.teldavan.imagetotext.model;

import java.util.Comparator;

/**
 * The sort codes of AppPreferences.getSortOrder that compare numbers: 2 size ascending, 3 size
 * descending, 4 date ascending and 5 date descending. Any other code keeps the order.
 */
public class FileSortComparator implements Comparator<FileItem> {
    private final int sortType;

    public FileSortComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(FileItem o1, FileItem o2) {
        switch (sortType) {
            case 2:
                // Long.compare gives the sign without the overflow a subtraction of two longs
                // could hit; sizes 10 and 30 give a negative result, so the 10-byte file comes
                // first.
                return Long.compare(o1.getSize(), o2.getSize());
            case 3:
                return Long.compare(o2.getSize(), o1.getSize());
            case 4:
                return Long.compare(o1.getLastModified(), o2.getLastModified());
            case 5:
                return Long.compare(o2.getLastModified(), o1.getLastModified());
            default:
                return 0;
        }
    }
}

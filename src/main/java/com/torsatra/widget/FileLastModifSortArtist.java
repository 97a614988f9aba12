/*
 * Orders File objects by last-modified time, oldest first, returning 1, 0 or -1 instead of
 * subtracting the long timestamps.
 */
package com.torsatra.widget;

import java.io.File;
import java.util.Comparator;

class FileLastModifSortArtist implements Comparator<File> {
    @Override
    public int compare(File file, File file2) {
        if(file.lastModified()>file2.lastModified()){
            return 1;
        }else if(file.lastModified()==file2.lastModified()){
            return 0;
        }else {
            return -1;
        }
    }
}

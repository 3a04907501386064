// Stand-in for the photo-filter library (com.zomato.photofilters): the thumbnails to process and those processed.
package com.zomato.photofilters.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the library's addThumb and processThumbs methods.
 */
public class ThumbnailsManager {
    public static List<ThumbnailItem> filterThumbs = new ArrayList<>();
    public static List<ThumbnailItem> processedThumbs = new ArrayList<>();

    public static void clearThumbs() {
        filterThumbs = new ArrayList<>();
        processedThumbs = new ArrayList<>();
    }
}

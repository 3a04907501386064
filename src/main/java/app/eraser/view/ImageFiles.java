/*
 * Gathers the paths of saved pictures into one static list that other screens read. scanDirectory
 * only appends and never clears, so a caller that rescans must empty images first or the paths
 * repeat.
 */
package app.eraser.view;

import java.io.File;
import java.util.ArrayList;

/**
 * Paths of the saved pictures, shared by the album and the full-screen viewer.
 */
public class ImageFiles {

    public static ArrayList<String> images = new ArrayList<>();

    /**
     * Adds the path of each picture file in dir; a folder that does not exist yet adds nothing.
     */
    public static void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing the name first lets the check match upper-case extensions such as .JPG
            // too.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png"))) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}

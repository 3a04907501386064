/*
 * A static slot shared by all screens; it stays null until first assigned.
 */
package editor.base.core.common.shared.lib.data.storage;

/**
 * Path of the last picture PhotoEditActivity saved; ShareActivity shares the file at it.
 */
public class ImagePathHolder {
    public static String imagePath;
}

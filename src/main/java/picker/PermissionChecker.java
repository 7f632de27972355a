/*
 * Lazily created, process-wide singleton that holds the picker's file types and a public list of
 * the files selected so far. The type list starts with one audio type that filters mp3.
 */
package picker;

import com.example.threelibrary.filepicker.model.FileEntity;
import com.example.threelibrary.filepicker.model.FileType;

import java.util.ArrayList;

/**
 * The file picker's shared state: the kinds of file it lists and the files picked so far.
 */
public class PermissionChecker {
    private static PermissionChecker instance;

    public ArrayList<FileEntity> selectedFiles = new ArrayList<>();
    private ArrayList<FileType> fileTypes = new ArrayList<>();

    public static PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    private PermissionChecker() {
        fileTypes.add(new FileType("音频", new String[]{"mp3"}));
    }

    /**
     * Returns the live list, so a change made by one caller is seen by every other user of the
     * instance.
     */
    public ArrayList<FileType> getFileTypes() {
        return fileTypes;
    }
}

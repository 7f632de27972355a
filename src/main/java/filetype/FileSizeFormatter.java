/*
 * Matches a path's extension against the filter lists of FileType entries.
 */
package filetype;

import com.example.threelibrary.filepicker.model.FileType;

import java.util.List;

/**
 * File helpers of the file picker.
 */
public class FileSizeFormatter {

    /**
     * The first type whose extensions include the path's extension (ignoring case), or null.
     */
    public static FileType getFileType(List<FileType> types, String path) {
        // The last dot decides: a/b.tar.gz yields gz, while dir.v/file yields v/file, which
        // matches nothing. A path with no dot returns null at once.
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = path.substring(dot + 1);
        for (FileType type : types) {
            for (String each : type.getFilterType()) {
                // Case is ignored, so IMG.MP3 matches an mp3 filter; the first matching type in
                // list order wins.
                if (each.equalsIgnoreCase(extension)) {
                    return type;
                }
            }
        }
        return null;
    }
}

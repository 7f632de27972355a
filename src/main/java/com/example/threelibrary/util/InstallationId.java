/*
 * Gives each installation a stable random UUID, stored in a file named INSTALLATION in the app's
 * files directory and cached in a static field after the first read. The lock on getInstallationId
 * makes the exists check, the write and the read one step, so concurrent first calls in one
 * process cannot write two IDs.
 */
package com.example.threelibrary.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static String installId = null;

    /*生成唯一ID: UUID*/
    public synchronized static String getInstallationId(Context context) {
        if (installId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                installId = readInstallationFile(installation);
            } catch (Exception e) {
                // I/O failures are rethrown unchecked, so callers never get a null ID; the cache
                // stays null and the next call retries.
                throw new RuntimeException(e);
            }
        }

        return installId;
    }

    /*通过文件读取ID*/
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /*写入文件*/
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}

// Stand-in for the Luban compressor's OnNewCompressListener (io.github.lucksiege:compress), which no
// registry serves: hears the start and, per source, the compressed file or the error.
package top.zibin.luban;

import java.io.File;

public interface OnNewCompressListener {
    void onStart();

    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}

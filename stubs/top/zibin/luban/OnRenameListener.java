// Stand-in for the Luban compressor's OnRenameListener (io.github.lucksiege:compress), which no registry
// serves: names the compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}

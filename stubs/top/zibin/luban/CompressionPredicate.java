// Stand-in for the Luban compressor's CompressionPredicate (io.github.lucksiege:compress), which no
// registry serves: says whether a source should be compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}

/*
 * Breaks text into short sentence pieces. splitSentences turns tabs and line breaks into 。 and
 * splits on Chinese and ASCII punctuation, re-attaching each delimiter to the piece before it.
 * normalizeSentences trims each piece. Pieces containing CJK ideographs (U+4E00 to U+9FA5) lose a
 * trailing 。, are split by splitChineseSegments into runs of ideographs and the text between them,
 * and have 。 added to each non-blank segment. Pieces without ideographs pass through unchanged.
 */
package com.example.threelibrary.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSplitter {
    private static String[] newStringArray(int capacity) {
        return new String[capacity];
    }

    private static final Integer DEFAULT_COUNT = 5;

    public static boolean containsChinese(String data){
        // True if at least one character falls in U+4E00..U+9FA5, the range used throughout this
        // class.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(data);
        return m.find();
    }

    public static String[] splitSentences(String s) {
        Pattern p = Pattern.compile("\\t|\r|\n");
        Matcher m = p.matcher(s);
        // Tabs, carriage returns and newlines become 。 so they end sentences in the split below.
        String chinsesText = m.replaceAll("。");

        p = Pattern.compile("[：:,?…!～~，。？！、]");
        m = p.matcher(chinsesText);
        // The matcher walks the same delimiters in order, so the i-th delimiter is appended to the
        // i-th piece. For example, "你好,世界!" gives ["你好,", "世界!"]. split drops trailing empty
        // strings, so in "a!!" only the first "!" survives, giving ["a!"].
        String[] sentences = p.split(chinsesText);
        if (sentences.length > 0) {
            for (int i = 0; i < sentences.length; i++) {
                if (m.find()) {
                    sentences[i] = sentences[i] + m.group();
                }
            }
        }

        return sentences;
    }

    // 英文标点换成中文标点，供 splitSentences 断句
    public static String normalizePunctuation(String s) {
        return s.replace(",", "，").replace("?", "？").replace("!", "！").replace(":", "：").replace(";", "；");
    }

    private static boolean hasContent(String s) {
        return StringUtils.isNotBlank(s.replaceAll("\\s+", ""));
    }

    public static String[] normalizeSentences(String[] sentences) {
        List<String> normalizedSentences = new ArrayList<String>();
        for (int i = 0; i < sentences.length; i++) {
            String sentence = sentences[i].trim();
            if (containsChinese(sentence)) {
                // 删除句末的。
                if("。".equals(String.valueOf(sentence.charAt(sentence.length() - 1)))) {
                    sentence = sentence.substring(0, sentence.length() - 1);
                }

                // Example: "你好abc世界" splits into ["你好", "abc", "世界"], and normalizeSentences then
                // adds 。 to each piece.
                String[] segmentedChineseSentences = splitChineseSegments(sentence);
                for (int m = 0; m < segmentedChineseSentences.length; m++) {
                    if (StringUtils.isNotBlank(segmentedChineseSentences[m].replaceAll("\\s+", ""))) {
                        // 每段末尾补上。
                        segmentedChineseSentences[m] = segmentedChineseSentences[m] + "。";
                        normalizedSentences.add(segmentedChineseSentences[m]);
                    }
                }
            } else {
                normalizedSentences.add(sentence);
            }
        }
        return normalizedSentences.toArray(new String[normalizedSentences.size()]);
    }

    public static String[] splitChineseSegments(String s) {
        Pattern p1 = Pattern.compile("([\u4e00-\u9fa5]+)");
        Matcher m1 = p1.matcher(s);

        Pattern p2 = Pattern.compile("([\u4e00-\u9fa5]+)");
        Matcher m2 = p2.matcher(s);

        List<String> segments = new ArrayList<>();
        while(m1.find()) {
            segments.add(m1.group(0));
        }
        // Each CJK run is replaced by the same placeholder. The loop then swaps placeholders one
        // at a time, in order, for the run wrapped in a different delimiter. That delimiter does
        // not contain the placeholder, so the loop ends after one pass per run.
        String splittingS = m2.replaceAll("_&^%^_");

        int index = 0;
        while (splittingS.indexOf("_&^%^_") > -1) {
            // replaceFirst takes a regex, so ^ is escaped in the pattern. In the replacement only
            // $ and \ are special, so ^ is left as written there.
            splittingS = splittingS.replaceFirst("_&\\^%\\^_", "_&^_%^_" + segments.get(index++) + "_&^_%^_");
        }

        // Example: "你好abc世界" becomes "_&^_%^_你好_&^_%^_abc_&^_%^_世界_&^_%^_". Splitting it gives
        // ["", "你好", "abc", "世界"]; the trailing empty string is dropped by split.
        String[] sentences = splittingS.split("_&\\^_%\\^_");

        // The stream filter removes empty and whitespace-only pieces on Android N and above only.
        // Below N they are returned, and normalizeSentences skips blank ones anyway.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Arrays.stream(sentences)
                    .filter(sentence -> hasContent(sentence))
                    .toArray(size -> newStringArray(size));
        }
        return sentences;
    }
}

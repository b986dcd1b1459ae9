/*
 * Splits a string into one token per code point and gives Han characters their uppercase ASCII
 * romanisation through one shared ICU Transliterator.
 */
package cn.lanmeto.god.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音：逐字切分，汉字的 type 为 2，target 为大写拼音；其他字符 type 为 1，target 为原字符
 */
public class PinyinUtils {

    private static PinyinUtils instance;

    /**
     * The chain converts Han to Latin, folds accents down to ASCII, then uppercases.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");

    public static class PinyinToken {
        public int type;
        public String source;
        public String target;
    }

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    public ArrayList<PinyinToken> getTokens(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        // A null input gives an empty list rather than null.
        if (input == null) {
            return tokens;
        }
        // Steps by code point rather than by char, so a supplementary character stays a single
        // token.
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            PinyinToken token = new PinyinToken();
            token.source = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                token.type = 2;
                token.target = transliterator.transliterate(token.source);
            } else {
                token.type = 1;
                token.target = token.source;
            }
            tokens.add(token);
            i += Character.charCount(codePoint);
        }
        return tokens;
    }
}

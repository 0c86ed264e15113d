/*
 * Turns a string into lowercase, toneless pinyin with pinyin4j, one character at a time. A
 * character with several readings gets its first reading, and any character without a reading is
 * kept as it is.
 */
package com.ralvivo.labelprinter.main.view.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin (other characters are kept) so that names sort A-Z.
 */
public class CharacterParserUtil {

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public CharacterParserUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // A null input throws here; for a character whose readings are "chang" and "zhang",
        // "chang" is appended, while "A" is copied unchanged.
        for (char c : chs.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (spellings != null && spellings.length > 0) {
                buffer.append(spellings[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}

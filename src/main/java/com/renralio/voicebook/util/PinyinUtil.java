/*
 * Turns Chinese text into Hanyu Pinyin with pinyin4j and orders names by their first character.
 * toPinyin produces one upper-case string without tones and keeps any other characters in upper
 * case. toPinyinArray produces lower-case readings with tone marks, one slot per input position.
 * compareNames works on the raw first character only and does not use either conversion.
 */
package com.renralio.voicebook.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import logging.Logger;

public class PinyinUtil {
    /**
     * Both names must be non-empty, or charAt throws. Only init2 is folded to upper case. A name1
     * that does not start with A–Z sorts before a name2 that does (-1), and the reverse gives 1.
     * Otherwise the result is name2.compareTo(name1), a descending order: "Bob" against "Amy"
     * gives a negative result, so "Bob" comes first.
     */
    public static int compareNames(String name1, String name2) {
        char init1 = name1.charAt(0);
        char init2 = name2.charAt(0);

        if(init2 >= 'a' && init2 <= 'z') {
            init2 = (char) (init2 - 'a' + 'A');
        }

        if(!((init1 >= 'A' && init1 <= 'Z') || init2 < 'A' || init2 > 'Z')) {
            return -1;
        }
        else if(!((init2 >= 'A' && init2 <= 'Z') || init1 < 'A' || init1 > 'Z')) {
            return 1;
        }
        else return name2.compareTo(name1);
    }

    public static String toPinyin(String source) {
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);// 转成大写
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不要带声调.
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);// u:类型用v代替
        // Example: for "张a1" the Han character becomes its first toneless reading in upper case
        // and "a1" becomes "A1", all joined with no separator.
        char[] input = source.trim().toCharArray();
        StringBuilder result = new StringBuilder();
        try {
            for (char chineseChar : input) {
                String str = Character.toString(chineseChar);
                String[] str1;
                // The range U+4E00–U+9FA5 selects CJK unified ideographs. A character with several
                // readings takes the first one, and a character with no reading is dropped.
                if (str.matches("[\\u4E00-\\u9FA5]+")) {//是汉字
                    str1 = PinyinHelper.toHanyuPinyinStringArray(chineseChar, outputFormat);
                    if (str1 != null && str1.length > 0) {
                        result.append(str1[0]);
                    }
                } else {
                    result.append(Character.toString(chineseChar).toUpperCase());
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }

        return result.toString();
    }

    public static String[] toPinyinArray(String uniforms) {
        // The array is sized from the untrimmed input, while the loop walks the trimmed
        // characters. Slots for non-Han characters, and any slots past the trimmed length, stay
        // null.
        String[] words = new String[uniforms.length()];
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 全部小写
        outputFormat.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);// 用声调符号
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);// u:类型用ü
        char[] chinese_char = uniforms.trim().toCharArray();// 获取源文本的字符数组

        try {
            for (int i = 0; i < chinese_char.length; i++) {
                String str = Character.toString(chinese_char[i]);
                // 判断字符是否是汉字,汉字返回true,字母数字什么的返回false
                if (str.matches("[\\u4E00-\\u9FA5]+")) {
                    String[] str1 = PinyinHelper.toHanyuPinyinStringArray(chinese_char[i], outputFormat);
                    if (str1 != null && str1.length > 0) {
                        words[i] = str1[0];// 获取带声调的拼音
                    }
                } else {
                    // 不进行拼音转换
                    Logger.log("传入的Input不能有标点符号");
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }

        return words;
    }
}

/*
 * Static helpers for user text input: phone number checks and normalization, blank and empty
 * tests, display labels for the user sex and group enums, and EditText input filters. Phone
 * validation depends on RequestCodes.countryCode. normalizePhone keeps only digits and '+'; for
 * "+86" it drops that prefix, and for any other country code it adds a "00" prefix. isValidPhone
 * then matches the normalized text against phonePattern. All labels are read from ConfigOptions
 * fields.
 */
package com.renralio.voicebook.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.renralio.voicebook.entity.user.UserEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import data.ConfigOptions;
import data.RequestCodes;

/**
 * 输入合规性检查
 */
public class InputValidator {

    /**
     * Used with matches(), so the whole normalized string must take one of two forms: 0 plus two
     * digits plus eight digits, or 0 plus three digits plus seven or eight digits. Either form may
     * end in an extension of one to four digits; for example "01012345678" has 11 digits and fits
     * the first form.
     */
    public static Pattern phonePattern = Pattern.compile("^(0\\d{2}\\d{8}(\\d{1,4})?)|(0\\d{3}\\d{7,8}(\\d{1,4})?)$");
    private static Pattern spacePattern = Pattern.compile("^\\s*$");//仅含空格
    private static Pattern symbolPattern = Pattern.compile("^\\p{P}+$");//仅含符号
    private static Pattern doublePattern = Pattern.compile("^\\d+[.]{0,1}\\d*$");//数字，可含小数点

    /**
     * 判断手机号或国际手机号
     */
    public static boolean isValidMobile(String mobiles) {
        // Strings shorter than 8 characters fail at once. A string starting with "1" must be
        // exactly 11 digits, such as "1" followed by ten digits. A string starting with "00" must
        // be 8 to 15 digits long in total. Any other start gives false, and an exception also
        // leaves false.
        boolean flag = false;
        if (mobiles == null || mobiles == "" || mobiles.length() < 8) {
            return flag;
        }
        if (mobiles.startsWith("1")) {
            try {
                Pattern regex = Pattern.compile("[1]\\d{10}");
                Matcher matcher = regex.matcher(mobiles);
                flag = matcher.matches();
            } catch (Exception ignored) {
            }
        } else if (mobiles.startsWith("00")) {
            try {
                Pattern regex = Pattern.compile("^\\d{8,15}$");
                Matcher matcher = regex.matcher(mobiles);
                flag = matcher.matches();
            } catch (Exception ignored) {
            }
        }
        return flag;
    }

    /**
     * 标准化后是否为电话号码
     */
    public static boolean isValidPhone(String source) {
        // Example with countryCode "+86": "+86 010-12345678" normalizes to "01012345678", which
        // phonePattern accepts.
        String phone = normalizePhone(source);
        Matcher matcher = phonePattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 标准化手机号
     *
     * @param phone 手机号
     * @return 标准化后的手机号
     */
    public static String normalizePhone(String phone) {
        // Every character other than a digit or '+' is removed before the country-code step, so
        // spaces, dashes and brackets disappear.
        phone = phone.trim().replaceAll("[^\\d+]", "");
        if ("+86".equals(RequestCodes.countryCode)) {
            return phone.replaceAll("\\+86", "").replaceAll("\\+", "");
        }
        // For any country code other than "+86", every '+' is removed and "00" is put in front:
        // "+44 20" becomes "004420".
        return "00" + phone.replaceAll("\\+", "");
    }

    public static String removeWhitespace(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\s", "");
    }

    /**
     * Returns the first character of PinyinUtil's result as a string, or a single space when the
     * input is null.
     */
    public static String getFirstPinyinLetter(String char1) {
        if (char1 == null) {
            return " ";
        }
        String py = PinyinUtil.toPinyin(char1);
        return "" + py.charAt(0);
    }

    /**
     * Null and UNSET give null and not a label. GIRL maps to girlLabel, and every other value maps
     * to boyLabel.
     */
    public static String getSexLabel(UserEntity.UserSexEnum sex) {
        if (sex == null || sex == UserEntity.UserSexEnum.UNSET) {
            return null;
        }
        return sex == UserEntity.UserSexEnum.GIRL ? ConfigOptions.girlLabel : ConfigOptions.boyLabel;
    }

    /**
     * Null gives a fixed placeholder label, and any enum value not listed falls through to
     * otherGroupLabel.
     */
    public static String getGroupLabel(UserEntity.UserGroupEnum group) {
        if (group == null) {
            return "[未设置]";
        }
        switch (group) {
            case NORMAL:
                return ConfigOptions.normalLabel;
            case AUDIPHONER:
                return ConfigOptions.audiphonerLabel;
            case COCHLEA:
                return ConfigOptions.cochleaLabel;
            case ORALDEAF:
                return ConfigOptions.oralDeafLabel;
            case SIGNDEAF:
                return ConfigOptions.signDeafLabel;
            case TRANSLATOR:
                return ConfigOptions.translatorLabel;
            case AUDIOLOGIST:
                return ConfigOptions.audiologistLabel;
            case OLDER:
                return ConfigOptions.olderLabel;
            default:
                return ConfigOptions.otherGroupLabel;
        }
    }

    /**
     * Trims first, so a string of only whitespace counts as blank, while isEmpty below does not
     * trim.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Filters run in array order on each insertion; returning "" drops the inserted text and
     * returning null keeps it. spaceFilter drops an insertion only when it is exactly one space.
     * noSymbolFilter drops the whole insertion if it holds any listed ASCII or full-width
     * punctuation. LengthFilter caps the total length at maxLength. setFilters replaces any
     * filters the EditText already had.
     */
    public static void setInputFilters(EditText editText, int maxLength) {
        InputFilter spaceFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        InputFilter noSymbolFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(speChat);
                Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    return "";
                }
                return null;
            }
        };

        editText.setFilters(new InputFilter[]{spaceFilter, noSymbolFilter, new InputFilter.LengthFilter(maxLength)});
    }

}

package pay;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact money arithmetic on decimal strings, rounded half-up to the given number of decimals. A
 * null or empty amount counts as zero, so a running total can start from "".
 */
public class MoneyCalc {

    public static String add(String a, String b, int scale) {
        return toText(amount(a).add(amount(b)), scale);
    }

    public static String subtract(String a, String b, int scale) {
        return toText(amount(a).subtract(amount(b)), scale);
    }

    public static String multiply(String a, String b, int scale) {
        return toText(amount(a).multiply(amount(b)), scale);
    }

    private static BigDecimal amount(String value) {
        return value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }

    private static String toText(BigDecimal value, int scale) {
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}

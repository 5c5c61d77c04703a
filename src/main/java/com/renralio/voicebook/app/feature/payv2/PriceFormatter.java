package com.renralio.voicebook.app.feature.payv2;

import java.util.Locale;

/**
 * Prices and balances come from the server in fen (cents); screens show them in yuan with two
 * decimals: 1990 gives "19.90".
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(long fen) {
        return String.format(Locale.CHINA, "%.2f", fen / 100.0);
    }
}

package countrydata;

/**
 * One entry of the area-code picker: ISO code, display name, dial code ("+86") and flag.
 */
public class Country {

    private final String code;
    private final String name;
    private final String dialCode;

    public Country(String code, String name, String dialCode) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    /**
     * The flag emoji: the ISO code's two letters as regional indicator symbols.
     */
    public String getFlag() {
        StringBuilder flag = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            flag.appendCodePoint(0x1F1E6 + Character.toUpperCase(code.charAt(i)) - 'A');
        }
        return flag.toString();
    }
}

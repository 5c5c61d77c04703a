package countrydata;

/**
 * Told of the row clicked in the area-code list.
 */
public interface CountrySelectedListener {
    void onCountrySelected(Country country);
}

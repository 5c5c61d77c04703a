package countrydata;

/**
 * Told of the country picked in the area-code picker.
 */
public interface CountryPickerListener {
    void onSelectCountry(Country country);
}

package com.renralio.voicebook.app.view.countrypicker;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import countrydata.Country;
import countrydata.CountryPickerListener;

/**
 * Area-code picker: the countries with their dial codes, the default one for the device, and the
 * searchable list dialog.
 */
public class CountryPicker implements CountryPickerDialog.CountryProvider {

    private static final String DIAL_CODES = "CN86,HK852,MO853,TW886,US1,CA1,GB44,FR33,DE49,IT39,ES34,PT351,NL31,BE32,"
            + "CH41,AT43,SE46,NO47,DK45,FI358,IE353,PL48,CZ420,HU36,GR30,RU7,UA380,TR90,IL972,AE971,SA966,"
            + "EG20,ZA27,NG234,KE254,IN91,PK92,BD880,LK94,NP977,JP81,KR82,KP850,MN976,SG65,MY60,TH66,VN84,"
            + "PH63,ID62,MM95,KH855,LA856,AU61,NZ64,BR55,AR54,CL56,CO57,PE51,MX52,CU53,KZ7";

    private final Context context;
    private final CountryPickerListener listener;
    private final List<Country> countries = new ArrayList<>();

    private CountryPicker(CountryPickerBuilder builder) {
        context = builder.context;
        listener = builder.listener;
        for (String entry : DIAL_CODES.split(",")) {
            String iso = entry.substring(0, 2);
            countries.add(new Country(iso, new Locale("", iso).getDisplayCountry(), "+" + entry.substring(2)));
        }
        Collections.sort(countries, (a, b) -> a.getName().compareTo(b.getName()));
    }

    /**
     * The country of the device's locale, China when it has none in the list.
     */
    public Country getDefaultCountry() {
        String iso = context.getResources().getConfiguration().locale.getCountry();
        Country china = null;
        for (Country country : countries) {
            if (country.getCode().equalsIgnoreCase(iso)) return country;
            if ("CN".equals(country.getCode())) china = country;
        }
        return china;
    }

    public void showDialog(FragmentManager fragmentManager) {
        CountryPickerDialog dialog = CountryPickerDialog.newInstance();
        dialog.setCountryProvider(this);
        dialog.setOnCountrySelectedListener(listener);
        dialog.show(fragmentManager, "COUNTRY_PICKER");
    }

    @Override
    public List<Country> getCountries() {
        return countries;
    }

    @Override
    public void updateCountries(List<Country> countries) {
        // The dialog shows its own filtered copy; each search starts again from the full list.
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    public static class CountryPickerBuilder {
        private Context context;
        private CountryPickerListener listener;

        public CountryPickerBuilder with(Context context) {
            this.context = context;
            return this;
        }

        public CountryPickerBuilder listener(CountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}

/*
 * Full-screen dialog that lists countries from a CountryProvider, narrows them with a search
 * field, passes the chosen country on and closes. setCountryProvider must be called before the
 * view is created, because onCreateView and setupRecyclerView read the provider. setupRecyclerView
 * copies the provider's countries into filteredCountries, which the adapter shows. Each edit of
 * the search text calls filter, which rebuilds that same list and refreshes the adapter. A row tap
 * reaches onCountrySelected through the adapter.
 */
package com.renralio.voicebook.app.view.countrypicker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

import countrydata.Country;
import countrydata.CountryPickerListener;
import countrydata.CountrySelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPickerDialog extends DialogFragment implements CountrySelectedListener {

    public EditText searchField;

    public RecyclerView recyclerView;

    public CountryProvider countryProvider;

    public CountryPickerListener selectionListener;

    public List<Country> filteredCountries;

    public CountriesAdapter adapter;

    public static CountryPickerDialog newInstance() {
        return new CountryPickerDialog();
    }

    /**
     * Called by CountriesAdapter on a row tap. The listener is optional, but the dialog is
     * dismissed either way.
     */
    @Override
    public void onCountrySelected(Country country) {
        if (selectionListener != null)
            selectionListener.onSelectCountry(country);

        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_country_picker_dialog, null);

        getDialog().setTitle(R.string.cpv_default_select_country);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        searchField = (EditText) view.findViewById(R.id.country_code_picker_search);
        recyclerView = (RecyclerView) view.findViewById(R.id.country_code_picker_recycler);

        setupRecyclerView();

        // Hiding the field leaves its watcher attached, but with no input the watcher never
        // triggers filtering.
        if (!countryProvider.isSearchEnabled()) {
            searchField.setVisibility(View.GONE);
        }

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        return view;
    }

    /**
     * Rebuilds filteredCountries in place, because the adapter holds that exact list. Matching is
     * a case-insensitive substring test on the name using English casing, so a name "Germany"
     * matches "ger", and an empty query matches every country again.
     */
    public final void filter(String query) {
        filteredCountries.clear();
        for (Country country : countryProvider.getCountries()) {
            if (country.getName().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
                filteredCountries.add(country);
            }
        }

        // The provider is given the new subset before the adapter redraws.
        countryProvider.updateCountries(filteredCountries);
        adapter.notifyDataSetChanged();
    }

    public void setOnCountrySelectedListener(CountryPickerListener listener) {
        this.selectionListener = listener;
    }

    public void setCountryProvider(CountryProvider provider) {
        this.countryProvider = provider;
    }

    /**
     * Copies the provider's countries into a new list owned by the dialog, which the adapter
     * displays and filter later refills.
     */
    public final void setupRecyclerView() {
        filteredCountries = new ArrayList<>();
        filteredCountries.addAll(countryProvider.getCountries());

        adapter = new CountriesAdapter(getActivity(), filteredCountries, this);

        // Fixed size tells RecyclerView that changes to the content do not resize the list view
        // itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Supplies the full country list, receives each filtered subset and decides whether the search
     * field is shown.
     */
    public interface CountryProvider {
        List<Country> getCountries();

        void updateCountries(List<Country> countries);

        boolean isSearchEnabled();
    }
}

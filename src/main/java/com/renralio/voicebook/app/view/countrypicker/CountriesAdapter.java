/*
 * Binds a list of Country items to rows that show a name and a phone code, and reports the country
 * of a tapped row to a CountrySelectedListener. The list is stored by reference, not copied, so a
 * caller that changes it must notify the adapter, as CountryPickerDialog.filter does.
 */
package com.renralio.voicebook.app.view.countrypicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

import countrydata.Country;
import countrydata.CountrySelectedListener;

import java.util.List;

/**
 * List adapter showing the countries with a ViewHolder per row.
 */
public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.CountryViewHolder> {

    public final CountrySelectedListener listener;
    public final List<Country> countries;

    public CountriesAdapter(Context context, List<Country> countries, CountrySelectedListener listener) {
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, final int position) {
        final Country country = countries.get(position);

        holder.nameView.setText(country.getName());
        holder.codeView.setText(country.getCode());
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCountrySelected(country);
            }
        });
    }

    @NonNull
    @Override
    public CountriesAdapter.CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CountryViewHolder(inflater.inflate(R.layout.view_spinner_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }


    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public final TextView codeView;
        public final TextView nameView;
        public final LinearLayout container;

        /**
         * Looks up the three views once per holder, so binding does not search the row again.
         */
        public CountryViewHolder(View itemView) {
            super(itemView);

            codeView = itemView.findViewById(R.id.country_phone_code);
            nameView = itemView.findViewById(R.id.country_name);
            container = itemView.findViewById(R.id.country_container);
        }

    }
}

/*
 * Binds patient rows and filters them by text. ArrayAdapter is given the caller's list itself,
 * while a copy taken at construction stays the source for every filter run. Publishing a result
 * clears that shared list and refills it with the matches, so the caller's list always mirrors
 * what the list view shows. Patients added to the caller's list after construction are not in the
 * copy, so they are never found by a later filter.
 */
package csys.clinisys.hygieniste.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import csys.clinisys.hygieniste.R;
import csys.clinisys.hygieniste.model.Client;

import java.util.ArrayList;

/**
 * The patient rows. The filter narrows the given list itself, so that a position in the list view
 * stays a position in the caller's list.
 */
public class ClientAdapter extends ArrayAdapter<Client> {

    int resource;
    ArrayList<Client> all;

    public ClientAdapter(Context context, int resource, ArrayList<Client> clients) {
        // The caller's list is handed over as is, so clear and addAll in publishResults change it
        // in place.
        super(context, resource, clients);
        this.resource = resource;
        // Each filter run starts from this full copy, so narrowing then widening the text brings
        // rows back.
        all = new ArrayList<>(clients);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; only its two texts are overwritten below.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Client client = getItem(position);
        ((TextView) view.findViewById(R.id.txtNom)).setText(client.getNom());
        ((TextView) view.findViewById(R.id.txtInfo)).setText(client.getDetails());
        return view;
    }

    /** Keeps the rows whose name, file number or room holds the (lower-cased) text; "" keeps all. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The fields are lower-cased but the text is used as given, so it must arrive
                // lower-case: "gharbi" matches a name "GHARBI …", and with "" every contains is
                // true and every patient is kept.
                String text = constraint.toString();
                ArrayList<Client> found = new ArrayList<>();
                for (Client c : all) {
                    if (c.getNom().toLowerCase().contains(text) || c.getNumDoss().toLowerCase().contains(text)
                            || c.getChambre().toLowerCase().contains(text)) {
                        found.add(c);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Notification is paused so that clear and addAll do not each redraw; the single
                // notifyDataSetChanged then shows the new rows and turns notify-on-change back on.
                setNotifyOnChange(false);
                clear();
                addAll((ArrayList<Client>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}

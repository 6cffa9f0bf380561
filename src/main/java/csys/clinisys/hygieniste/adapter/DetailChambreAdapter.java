/*
 * Feeds a RecyclerView with infected-room rows, reusing the patient list's row layout and its name
 * and info text views. Each holder looks its two views up once, and binding only writes their
 * texts. updateList swaps the whole list and redraws every row, so callers pass a new list rather
 * than edit rows one by one.
 */
package csys.clinisys.hygieniste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import csys.clinisys.hygieniste.R;
import csys.clinisys.hygieniste.model.ListDetailsChambreInfectee;

import java.util.ArrayList;

/** The infected rooms, a row each (the patient rows' layout): the patient, then file and room numbers. */
public class DetailChambreAdapter extends RecyclerView.Adapter<DetailChambreAdapter.Holder> {

    Context context;
    ArrayList<ListDetailsChambreInfectee> chambres;

    /**
     * The list is kept by reference, so changes the caller makes to it show up at the next redraw.
     */
    public DetailChambreAdapter(Context context, ArrayList<ListDetailsChambreInfectee> chambres) {
        this.context = context;
        this.chambres = chambres;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nom, info;

        Holder(View view) {
            super(view);
            nom = view.findViewById(R.id.txtNom);
            info = view.findViewById(R.id.txtInfo);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_client, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ListDetailsChambreInfectee chambre = chambres.get(position);
        holder.nom.setText(chambre.getNom());
        // For numDoss "D0001" and numCh "12" the line reads "Dossier D0001 · Chambre 12".
        holder.info.setText("Dossier " + chambre.getNumDoss() + " · Chambre " + chambre.getNumCh());
    }

    @Override
    public int getItemCount() {
        return chambres.size();
    }

    /** The file number is the row's stable id. */
    @Override
    public long getItemId(int position) {
        // Rows with equal file numbers get equal ids.
        return chambres.get(position).getNumDoss().hashCode();
    }

    public void updateList(ArrayList<ListDetailsChambreInfectee> list) {
        // The reference is replaced, then every row is redrawn because no per-item change is
        // reported.
        chambres = list;
        notifyDataSetChanged();
    }
}

package csys.clinisys.hygieniste.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import csys.clinisys.hygieniste.model.Service;

import java.util.ArrayList;

/** The floor spinner's adapter: each floor shows its service name (Service.toString). */
public class ServiceAdapter extends ArrayAdapter<Service> {

    public ServiceAdapter(Context context, int resource, ArrayList<Service> services) {
        super(context, resource, services);
    }
}

/*
 * One infected-room row parsed from the server's JSON: file number, room number and patient name,
 * all required strings whose absence throws JSONException.
 */
package csys.clinisys.hygieniste.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ListDetailsChambreInfectee {

    String numDoss;
    String numCh;
    String nom;

    public ListDetailsChambreInfectee(JSONObject o) throws JSONException {
        numDoss = o.getString("numDoss");
        numCh = o.getString("numCh");
        nom = o.getString("nom");
    }

    public String getNumDoss() {
        return numDoss;
    }

    public String getNumCh() {
        return numCh;
    }

    public String getNom() {
        return nom;
    }
}

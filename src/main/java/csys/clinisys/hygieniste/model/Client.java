/*
 * Patient record parsed from one JSON object of the server's answer; Serializable so it can travel
 * as the "client" intent extra.
 */
package csys.clinisys.hygieniste.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class Client implements Serializable {

    String numDoss;
    String nom;
    String chambre;
    String etage;
    boolean bmr;

    /**
     * Every key is required: a missing key, or a "bmr" that is not a boolean, throws
     * JSONException.
     */
    public Client(JSONObject o) throws JSONException {
        numDoss = o.getString("numDoss");
        nom = o.getString("nom");
        chambre = o.getString("chambre");
        etage = o.getString("etage");
        bmr = o.getBoolean("bmr");
    }

    public String getNumDoss() {
        return numDoss;
    }

    public String getNom() {
        return nom;
    }

    public String getChambre() {
        return chambre;
    }

    /** The line under the name, in the list and on the details screen. */
    public String getDetails() {
        // For numDoss D0001, room 12, floor 2 and bmr false it gives "Dossier D0001 · Chambre 12 ·
        // Étage 2 · PROPRE".
        return "Dossier " + numDoss + " · Chambre " + chambre + " · Étage " + etage + " · " + (bmr ? "BMR" : "PROPRE");
    }
}

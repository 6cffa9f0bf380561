/*
 * Shows the patient passed in the "client" extra, with name and details line, and fills a spinner
 * from the PRAM list that ServiceWS holds statically, so that list must be loaded before this
 * screen opens. Saving sends the patient's file number and the chosen entry to
 * ReaWSService.AddPRAM; on success the screen returns RESULT_OK to its caller, and on failure it
 * stays open with a long toast.
 */
package csys.clinisys.hygieniste.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import csys.clinisys.hygieniste.R;
import csys.clinisys.hygieniste.helper.Alerte;
import csys.clinisys.hygieniste.model.Client;
import csys.clinisys.hygieniste.webservice.ReaWSService;
import csys.clinisys.hygieniste.webservice.ServiceWS;

/**
 * Shows the patient of the "client" extra. In mode "add" a PRAM entry (from the list ServiceWS
 * loaded) is recorded for the patient on the server; the screen then closes with RESULT_OK.
 */
public class DetailsClientActivity extends AppCompatActivity {

    Client client;
    Spinner spinnerPRAM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_client);
        // The caller must put a Client under "client"; the lines below read it with no null check.
        client = (Client) getIntent().getSerializableExtra("client");
        ((TextView) findViewById(R.id.txtNom)).setText(client.getNom());
        ((TextView) findViewById(R.id.txtInfo)).setText(client.getDetails());
        spinnerPRAM = findViewById(R.id.spinnerPRAM);
        // The list is read once here; if it is still empty the spinner has no entry and save
        // passes a null selection.
        spinnerPRAM.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ServiceWS.listPRAM));
        View btnSave = findViewById(R.id.btnSave);
        // Any other mode, or none, leaves the screen read-only: getStringExtra gives null and
        // "add".equals(null) is false.
        btnSave.setEnabled("add".equals(getIntent().getStringExtra("mode")));
        btnSave.setOnClickListener(v -> save());
    }

    void save() {
        // The cast holds because the spinner's adapter holds ServiceWS's strings; AddPRAM counts
        // any non-empty answer as success.
        if (ReaWSService.AddPRAM(client.getNumDoss(), (String) spinnerPRAM.getSelectedItem())) {
            setResult(RESULT_OK);
            finish();
        } else {
            Alerte.getAlerte(getBaseContext(), false, "L'enregistrement a échoué !");
        }
    }
}

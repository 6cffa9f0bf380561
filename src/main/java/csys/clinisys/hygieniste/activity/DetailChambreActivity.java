/*
 * Lists infected rooms for a chosen date. The user picks the date (today by default), and the
 * consult button fetches the details from DossierSoinWSService on a background thread, behind a
 * progress dialog that cannot be cancelled. The results go into chambresInfectees and a new
 * DetailChambreAdapter on the RecyclerView. The search field then narrows that list by file or
 * room number, so it only has an effect once a date has been consulted. Both the close button and
 * back start a new ClientActivity, since ClientActivity finishes itself when it opens this screen.
 */
package csys.clinisys.hygieniste.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import csys.clinisys.hygieniste.R;
import csys.clinisys.hygieniste.adapter.DetailChambreAdapter;
import csys.clinisys.hygieniste.helper.Alerte;
import csys.clinisys.hygieniste.helper.DateFunction;
import csys.clinisys.hygieniste.model.ListDetailsChambreInfectee;
import csys.clinisys.hygieniste.webservice.DossierSoinWSService;

import java.util.ArrayList;
import java.util.Calendar;

public class DetailChambreActivity extends AppCompatActivity {

    RecyclerView rv_chambre;
    ImageButton btn_date_debut, btn_consult, btn_close;
    TextView txt_date_debut;
    ArrayList<String> chambres = new ArrayList<>();
    /**
     * Date shown when the picker opens; it starts as now and keeps the last date picked.
     */
    public Calendar calendar = Calendar.getInstance();
    DatePickerDialog datePickerDialog;
    EditText edtSearch;
    DetailChambreAdapter detailChambreAdapter;
    /**
     * Full result of the last query; filter always works from this list, never from what is
     * currently shown.
     */
    ArrayList<ListDetailsChambreInfectee> chambresInfectees = new ArrayList<>();
    String date_debut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_chambre);
        rv_chambre = findViewById(R.id.rv_chambre);
        btn_date_debut = findViewById(R.id.btn_date_debut);
        txt_date_debut = findViewById(R.id.txt_date_debut);
        btn_consult = findViewById(R.id.btn_consult);
        btn_close = findViewById(R.id.btn_close);
        edtSearch = findViewById(R.id.edtSearch);
        txt_date_debut.setText(DateFunction.getCurrentDate());


        btn_date_debut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDate(v);

            }
        });


        btn_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read from the label when the button is tapped, so the background
                // task uses the value shown at that moment.
                date_debut = txt_date_debut.getText().toString();
                new BigAffiche().execute();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailChambreActivity.this, ClientActivity.class);
                startActivity(intent);
                finish();
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (chambres != null) {
                    filter(s.toString());
                }
            }
        });

    }


    /**
     * File numbers must contain the text with the same case, while room numbers are compared
     * case-insensitively. For example, "a12" matches room "A12", and an empty text keeps every
     * row.
     */
    void filter(String text) {
        ArrayList<ListDetailsChambreInfectee> temp = new ArrayList();
        for (ListDetailsChambreInfectee d : chambresInfectees) {
            if (d.getNumDoss().contains(text) || d.getNumCh().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        // the adapter only exists once a date has been consulted
        if (detailChambreAdapter != null) {
            detailChambreAdapter.updateList(temp);
        }
    }


    public void setupDate(View v) {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // A fresh Calendar is built and set to the chosen day, so the time of day stays
                // the current one while the label shows only the formatted date.
                calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                switch (v.getId()) {
                    case R.id.btn_date_debut:
                        txt_date_debut.setText(DateFunction.getDateString(calendar));
                        break;
                    case R.id.txt_start_date:
                        txt_date_debut.setText(DateFunction.getDateString(calendar));
                        break;

                }

            }
        };
        datePickerDialog = DatePickerDialog.newInstance(
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        // Dates after today cannot be picked.
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    private class BigAffiche extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(DetailChambreActivity.this);
            dialog.setMessage("Veuillez patienter quelques secondes ...");
            dialog.show();
            // Since the dialog cannot be cancelled, the screen stays blocked until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Replaces the shared result list from the background thread; it is read again only in
            // onPostExecute on the main thread.
            chambresInfectees = DossierSoinWSService.getListDetailschambreinfecteeBYdate(date_debut);
            Log.d("detailLog", chambresInfectees.toString());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // An empty result still goes to setAdapterChambre, so results from an earlier date are
            // cleared rather than left on screen.
            if (chambresInfectees.size() == 0) {
                Alerte.getAlerte(getBaseContext(), false, "Aucune chambre infectée pour cette date !");
            }
            setAdapterChambre();
        }
    }

    /**
     * A new adapter is built on each consult, so text already in the search field is not applied
     * to the new results until it changes again.
     */
    public void setAdapterChambre() {
        detailChambreAdapter = new DetailChambreAdapter(this, chambresInfectees);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv_chambre.setLayoutManager(manager);
        // Stable ids have to be declared before the adapter is attached; RecyclerView rejects the
        // change once the adapter has observers.
        detailChambreAdapter.setHasStableIds(true);
        rv_chambre.setAdapter(detailChambreAdapter);
    }


    @Override
    public void onBackPressed() {
        // Starts ClientActivity again, since ClientActivity finished itself when it opened this
        // screen.
        Intent i = new Intent(DetailChambreActivity.this, ClientActivity.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }
}

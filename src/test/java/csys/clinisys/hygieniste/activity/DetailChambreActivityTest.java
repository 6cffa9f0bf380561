/*
 * Robolectric tests for the infected-room screen: open() goes through helpers inherited from
 * AppTest to log in, choose an entry in the client list and reach DetailChambreActivity. The tests
 * pick a date, press consult, wait for the adapter, then compare the rendered row text, also after
 * typing filter terms.
 */
package csys.clinisys.hygieniste.activity;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import csys.clinisys.hygieniste.R;
import csys.clinisys.hygieniste.helper.DateFunction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DetailChambreActivityTest extends AppTest {

    static DetailChambreActivity open() throws Exception {
        ClientActivity clients = logIn();
        clients.result.setSelection(1, true);
        return next(clients);
    }

    /**
     * Counts adapter items, which can differ from the rows laid out on screen.
     */
    static int rooms(DetailChambreActivity activity) {
        return activity.rv_chambre.getAdapter().getItemCount();
    }

    /** The text of the rows on screen, once laid out. */
    static String shown(DetailChambreActivity activity) {
        // Runs pending main-looper work so the RecyclerView lays out rows after a data or filter
        // change; without it the child views could be stale.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < activity.rv_chambre.getChildCount(); i++) {
            text.append(((TextView) activity.rv_chambre.getChildAt(i).findViewById(R.id.txtInfo)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void pickedDateListsItsInfectedRoomsAndTheFilterKeepsThem() throws Exception {
        DetailChambreActivity activity = open();
        activity.btn_date_debut.performClick();
        until(() -> activity.datePickerDialog.getDialog() != null);
        // The month argument is zero-based, so 11 appears as 12 in the displayed date.
        activity.datePickerDialog.onDayOfMonthSelected(2026, 11, 10);
        activity.datePickerDialog.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("10/12/2026", activity.txt_date_debut.getText().toString());

        activity.btn_consult.performClick();
        // The consult result arrives later, so the test waits until an adapter is attached.
        until(() -> activity.rv_chambre.getAdapter() != null);
        String both = "Dossier D0002 · Chambre 102\nDossier D0004 · Chambre 301\n";
        assertEquals(both, shown(activity));
        // The filter matches a dossier number here and a room number on the next check; an empty
        // term restores both rows.
        activity.edtSearch.setText("D0004");
        assertEquals("Dossier D0004 · Chambre 301\n", shown(activity));
        activity.edtSearch.setText("102");
        assertEquals("Dossier D0002 · Chambre 102\n", shown(activity));
        activity.edtSearch.setText("");
        assertEquals(both, shown(activity));
    }

    @Test
    public void dateWithoutInfectedRoomsGivesTheAlertAndNoRow() throws Exception {
        DetailChambreActivity activity = open();
        // With no date picked, the field holds today's date.
        assertEquals(DateFunction.getCurrentDate(), activity.txt_date_debut.getText().toString());
        activity.btn_consult.performClick();
        until(() -> activity.rv_chambre.getAdapter() != null);
        assertEquals(0, rooms(activity));
        assertEquals("Aucune chambre infectée pour cette date !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAndBackReturnToThePatientList() {
        DetailChambreActivity activity = Robolectric.buildActivity(DetailChambreActivity.class).setup().get();
        activity.findViewById(R.id.btn_close).performClick();
        assertEquals(ClientActivity.class, started(activity));
        // A new activity is built so that the back check does not see the activity started by the
        // close button.
        activity = Robolectric.buildActivity(DetailChambreActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(ClientActivity.class, started(activity));
    }
}

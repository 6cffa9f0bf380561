/*
 * Drives the app end to end under Robolectric against the local HTTP server that AppTest starts,
 * which lists four patients, D0001 to D0004. Each test logs in through the launcher and then
 * checks one behaviour: first load and the choice between local and remote URL, filtering by
 * floor, status and search, the PRAM list, pull-to-refresh, recording a PRAM entry, and the
 * drawer. Rows are compared as space-separated file numbers built by rows, and until idles the
 * main looper while background loads finish.
 */
package csys.clinisys.hygieniste.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mikepenz.materialdrawer.R.id;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import csys.clinisys.hygieniste.R;
import csys.clinisys.hygieniste.dao.DatabaseHelper;
import csys.clinisys.hygieniste.dao.UserDAO;
import csys.clinisys.hygieniste.model.Client;
import csys.clinisys.hygieniste.model.Clinique;
import csys.clinisys.hygieniste.webservice.ReaWSService;
import csys.clinisys.hygieniste.webservice.ServiceWS;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClientActivityTest extends AppTest {

    /**
     * Every patient's file number in the order the server lists them, as rows renders them.
     */
    static final String ALL = "D0001 D0002 D0003 D0004";

    /**
     * Reads the adapter up to the list view's count, so it reflects the list once a filter or
     * reload has been published.
     */
    static String rows(ClientActivity activity) {
        StringBuilder numDoss = new StringBuilder();
        for (int i = 0; i < activity.listview.getCount(); i++) {
            numDoss.append(activity.adapter.getItem(i).getNumDoss()).append(' ');
        }
        return numDoss.toString().trim();
    }

    /**
     * A blank name only shows a toast: nothing starts and no user is stored. A real name is saved
     * as the active user, and a second launch skips the form.
     */
    @Test
    public void logInRefusesAnEmptyNameAndSavesTheActiveUser() {
        LoginActivity login = launch();
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Veuillez saisir votre nom d'utilisateur !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        UserDAO userDAO = new UserDAO(login);
        assertNull(userDAO.getUserActive());

        login.edtUserName.setText("hygieniste");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(ClientActivity.class, started(login));
        assertEquals("hygieniste", userDAO.getUserActive().getUserName());
        // No "Clinique" extra was passed, so the code comes from the settings' string resource.
        assertEquals("CLI01", userDAO.getUserActive().getCodeCli());

        LoginActivity again = launch();
        // With a user already active the launcher finishes at once and starts the patient list.
        assertTrue(again.isFinishing());
        assertEquals(ClientActivity.class, started(again));
    }

    @Test
    public void firstLoadListsEveryPatientThroughTheLocalUrl() throws Exception {
        ClientActivity activity = logIn();
        assertEquals(ALL, rows(activity));
        // Position 0 is the all-floors entry, so a count of 4 means the server sent three floors.
        assertEquals("Tous les étages", activity.serviceSpinner.getItemAtPosition(0).toString());
        assertEquals(4, activity.serviceSpinner.getCount());
        // The local URL answered, so the user was marked local.
        assertTrue(new UserDAO(activity).getUserActive().getIsLocal());
    }

    @Test
    public void unreachableLocalUrlFallsBackToTheRemoteOne() throws Exception {
        // Points the local URL at an address that does not answer, so the probe fails and the
        // remote URL must still load every patient.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE clinique SET urlLocalCli = ?", new Object[]{"http://127.0.0.1:9"});
        ClientActivity activity = logIn();
        assertFalse(activity.user.getIsLocal());
        assertEquals(ALL, rows(activity));
    }

    @Test
    public void floorListsOnlyItsPatients() throws Exception {
        ClientActivity activity = logIn();
        // Position 2 is the Chirurgie floor, whose only patient is D0003; position 0 lists every
        // floor again.
        activity.serviceSpinner.setSelection(2);
        until(() -> rows(activity).equals("D0003"));
        assertEquals("Chirurgie", activity.txtTitleService.getText().toString());
        activity.serviceSpinner.setSelection(0);
        until(() -> rows(activity).equals(ALL));
    }

    @Test
    public void tabsListByStatus() throws Exception {
        ClientActivity activity = logIn();
        // Tab 2 keeps the BMR patients, tab 1 the others, and tab 0 every patient.
        activity.tabLayout.getTabAt(2).select();
        // a row tapped while the reload runs opens the patient that it shows
        ((AsyncTask<?, ?, ?>) (Object) activity.bigAfficheListClient).get();
        activity.listview.performItemClick(null, 3, 0);
        Client client = (Client) shadowOf(activity).getNextStartedActivityForResult().intent.getSerializableExtra("client");
        assertEquals("D0004", client.getNumDoss());
        // Once published, the BMR tab holds D0002 and D0004.
        until(() -> rows(activity).equals("D0002 D0004"));
        activity.tabLayout.getTabAt(1).select();
        until(() -> rows(activity).equals("D0001 D0003"));
        activity.tabLayout.getTabAt(0).select();
        until(() -> rows(activity).equals(ALL));
    }

    @Test
    public void searchNarrowsTheRowsUntilCleared() throws Exception {
        ClientActivity activity = logIn();
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(View.VISIBLE, activity.search.getVisibility());
        EditText text = (EditText) ((ViewGroup) activity.search).getChildAt(0);
        // "GHARBI" matches only D0003, "30" only D0004, and clearing the text brings every row
        // back.
        text.setText("GHARBI");
        until(() -> rows(activity).equals("D0003"));
        text.setText("30");
        until(() -> rows(activity).equals("D0004"));
        text.setText("");
        until(() -> rows(activity).equals(ALL));
        ((ViewGroup) activity.search).getChildAt(1).performClick();
        assertEquals(View.GONE, activity.search.getVisibility());
    }

    @Test
    public void pramListIsLoadedAtStart() throws Exception {
        logIn();
        // ServiceWS's static list is filled, in server order, by the time the first load ends.
        assertEquals(Arrays.asList("SARM", "EBLSE", "EPC"), ServiceWS.listPRAM);
    }

    /**
     * A row's status is the end of its details line, "BMR" or "PROPRE".
     */
    static boolean bmr(ClientActivity activity, int row) {
        return activity.adapter.getItem(row).getDetails().endsWith("BMR");
    }

    @Test
    public void refreshFetchesTheListAgain() throws Exception {
        ClientActivity activity = logIn();
        // Records SARM for D0003 on the server directly, so the list shows it as PROPRE until the
        // next load.
        assertTrue(ReaWSService.AddPRAM("D0003", "SARM"));
        // The listener is private to SwipeRefreshLayout, so it is read by reflection to fire a
        // refresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.mSwipeRefreshLayout)).onRefresh();
        assertTrue(activity.mSwipeRefreshLayout.isRefreshing());
        // Row 2 is D0003; it must turn BMR and the spinner must stop.
        until(() -> bmr(activity, 2) && !activity.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void savedPramEntryReloadsThePatientUnderBmr() throws Exception {
        ClientActivity activity = logIn();
        // Row 0 is D0001, Ben Ali Sami; the intent is kept so the result can be handed back to the
        // list.
        activity.listview.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        DetailsClientActivity details = next(activity);
        assertEquals("Ben Ali Sami", ((TextView) details.findViewById(R.id.txtNom)).getText().toString());
        // Entry 1 is EBLSE; saving it must close the details screen with RESULT_OK.
        details.spinnerPRAM.setSelection(1);
        details.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());

        // Delivering RESULT_OK makes the list reload, after which D0001 shows BMR and joins the
        // BMR tab.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        until(() -> bmr(activity, 0));
        activity.tabLayout.getTabAt(2).select();
        until(() -> rows(activity).equals("D0001 D0002 D0004"));
    }

    @Test
    public void drawerShowsTheUserAndLeadsToRoomsOrLogsOut() throws Exception {
        ClientActivity activity = logIn();
        // The drawer header shows the active user's name and the clinique name from the settings.
        activity.btnMenu.performClick();
        View header = activity.result.getHeader();
        assertEquals("hygieniste", ((TextView) header.findViewById(id.material_drawer_account_header_name)).getText().toString());
        assertEquals("Clinique", ((TextView) header.findViewById(id.material_drawer_account_header_email)).getText().toString());

        // Item 1 opens the infected-rooms screen.
        activity.result.setSelection(1, true);
        assertEquals(DetailChambreActivity.class, started(activity));

        // Item 2 logs out: the launcher starts again with the clinique as extra, and no user stays
        // active.
        activity.result.setSelection(2, true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("CLI01", ((Clinique) intent.getSerializableExtra("Clinique")).getCodeCli());
        assertNull(new UserDAO(activity).getUserActive());
    }
}

package csys.clinisys.hygieniste.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the clinic server's stand-in (stubs/server.py) on the settings' port for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Process server;

    @Before
    public void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server.py").inheritIO().start();
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (IOException ex) {
                if (i == 200) throw ex;
                Thread.sleep(50);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** Runs the main looper while background work (tasks, filters) goes on, until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the activity that the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(activityOf(intent), intent).setup().get();
    }

    static Class<? extends Activity> activityOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException ex) {
            throw new AssertionError(ex);
        }
    }

    static Class<? extends Activity> started(Activity from) {
        return activityOf(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the manifest's launcher. */
    static LoginActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("csys.clinisys.hygieniste");
        return (LoginActivity) Robolectric.buildActivity(activityOf(intent), intent).setup().get();
    }

    /** Logs "hygieniste" in from the launcher and waits for the patient list's first load. */
    static ClientActivity logIn() throws Exception {
        LoginActivity login = launch();
        login.edtUserName.setText("hygieniste");
        login.findViewById(csys.clinisys.hygieniste.R.id.btnLogin).performClick();
        ClientActivity clients = next(login);
        until(() -> clients.adapter != null && !clients.mSwipeRefreshLayout.isRefreshing());
        return clients;
    }
}

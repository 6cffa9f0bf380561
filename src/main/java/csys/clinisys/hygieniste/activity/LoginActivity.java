package csys.clinisys.hygieniste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import csys.clinisys.hygieniste.R;
import csys.clinisys.hygieniste.dao.UserDAO;
import csys.clinisys.hygieniste.helper.Alerte;
import csys.clinisys.hygieniste.model.Clinique;
import csys.clinisys.hygieniste.model.User;

/**
 * The launcher: saves the name typed as the active user, with the code of the clinique passed as
 * the "Clinique" extra (or of the settings' clinique), then opens the patient list. With a user
 * already active it goes straight on.
 */
public class LoginActivity extends AppCompatActivity {

    UserDAO userDAO;
    EditText edtUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDAO = new UserDAO(getBaseContext());
        if (userDAO.getUserActive() != null) {
            openClients();
            return;
        }
        setContentView(R.layout.activity_login);
        edtUserName = findViewById(R.id.edtUserName);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    void login() {
        String userName = edtUserName.getText().toString().trim();
        if (userName.isEmpty()) {
            Alerte.getAlerte(getBaseContext(), false, "Veuillez saisir votre nom d'utilisateur !");
            return;
        }
        Clinique clinique = (Clinique) getIntent().getSerializableExtra("Clinique");
        User user = new User();
        user.setUserName(userName);
        user.setCodeCli(clinique != null ? clinique.getCodeCli() : getString(R.string.code_cli));
        user.setActive(true);
        userDAO.updateUser(user);
        openClients();
    }

    void openClients() {
        startActivity(new Intent(this, ClientActivity.class));
        finish();
    }
}

package csys.clinisys.hygieniste.webservice;

import android.app.Activity;

import csys.clinisys.hygieniste.model.Clinique;
import csys.clinisys.hygieniste.model.User;

import java.util.ArrayList;

/** Loads, from the clinique's URL for this user, the lists that later screens share. */
public class ServiceWS {

    /** The PRAM entries that the details screen offers, as loaded last. */
    public static ArrayList<String> listPRAM = new ArrayList<>();
    Clinique clinique;
    User user;

    public ServiceWS(Clinique clinique, User user, Activity activity) {
        this.clinique = clinique;
        this.user = user;
    }

    public void getListPRAM() {
        listPRAM = ReaWSService.list(clinique.getUrlCli(user) + "/ReaWSService/GetListPRAM", o -> o.getString("libelle"));
    }
}

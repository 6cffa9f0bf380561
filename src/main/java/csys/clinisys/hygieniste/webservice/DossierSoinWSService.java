package csys.clinisys.hygieniste.webservice;

import csys.clinisys.hygieniste.model.ListDetailsChambreInfectee;
import csys.clinisys.hygieniste.model.Service;

import java.util.ArrayList;

/** The clinic server's care-record service: {@code <url>/DossierSoinWSService/<method>}, as ReaWSService. */
public class DossierSoinWSService {

    static String url;

    public static void Connection(String url) {
        DossierSoinWSService.url = url;
    }

    public static ArrayList<Service> GetAllEtage() {
        return ReaWSService.list(url + "/DossierSoinWSService/GetAllEtage", o -> new Service(o.getString("service"), o.getString("etage")));
    }

    /** The rooms whose patient was recorded BMR on that date (DateFunction's format). */
    public static ArrayList<ListDetailsChambreInfectee> getListDetailschambreinfecteeBYdate(String date) {
        return ReaWSService.list(url + "/DossierSoinWSService/getListDetailschambreinfecteeBYdate?date=" + ReaWSService.encode(date), ListDetailsChambreInfectee::new);
    }
}

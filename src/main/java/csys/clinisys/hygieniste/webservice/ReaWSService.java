package csys.clinisys.hygieniste.webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import csys.clinisys.hygieniste.helper.MessageLog;
import csys.clinisys.hygieniste.model.Client;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The clinic server's resuscitation service: plain HTTP GET on {@code <url>/ReaWSService/<method>},
 * answered in JSON. Also holds the request code that the other services share.
 */
public class ReaWSService {

    static String url;

    interface Parser<T> {
        T parse(JSONObject o) throws Exception;
    }

    public static void Connection(String url) {
        ReaWSService.url = url;
    }

    /** The rows of a JSON array answer; on a failure it is logged and the list is empty. */
    static <T> ArrayList<T> list(String address, Parser<T> parser) {
        ArrayList<T> list = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                JSONArray rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < rows.length(); i++) {
                    list.add(parser.parse(rows.getJSONObject(i)));
                }
            }
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return list;
    }

    static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** isBmr null asks for every status. */
    public static ArrayList<Client> GetListClientForTablette(String userName, String etage, Boolean isBmr) {
        return list(url + "/ReaWSService/GetListClientForTablette?userName=" + encode(userName) + "&etage=" + encode(etage)
                + (isBmr == null ? "" : "&isBmr=" + isBmr), Client::new);
    }

    /** Records a PRAM entry for the patient, who is BMR from then on; false when the server did not. */
    public static boolean AddPRAM(String numDoss, String pram) {
        return !list(url + "/ReaWSService/AddPRAM?numDoss=" + encode(numDoss) + "&pram=" + encode(pram), Client::new).isEmpty();
    }
}

/*
 * A clinique's code, display name and two server URLs; Serializable so it can travel as the
 * "Clinique" intent extra.
 */
package csys.clinisys.hygieniste.model;

import java.io.Serializable;

public class Clinique implements Serializable {

    String codeCli;
    String nomCli;
    String urlCli;
    String urlLocalCli;

    public Clinique() {
    }

    public Clinique(String codeCli, String nomCli, String urlCli, String urlLocalCli) {
        this.codeCli = codeCli;
        this.nomCli = nomCli;
        this.urlCli = urlCli;
        this.urlLocalCli = urlLocalCli;
    }

    public String getCodeCli() {
        return codeCli;
    }

    public String getNomCli() {
        return nomCli;
    }

    public String getUrlLocalCli() {
        return urlLocalCli;
    }

    /** The local URL while the user is on the clinique's network, else the remote one. */
    public String getUrlCli(User user) {
        // Boolean.TRUE.equals sends a null isLocal to the remote URL instead of failing on
        // unboxing.
        return Boolean.TRUE.equals(user.getIsLocal()) ? urlLocalCli : urlCli;
    }
}

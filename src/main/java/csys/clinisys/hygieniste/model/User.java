/*
 * Mutable user record that LoginActivity builds at login and UserDAO stores and reads back.
 */
package csys.clinisys.hygieniste.model;

public class User {

    String userName;
    String codeCli;
    /**
     * Boxed so that it can be null; it starts false, so a user saved at login is non-local until
     * set otherwise.
     */
    Boolean isLocal = false;
    boolean active;
    boolean isInf;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCodeCli() {
        return codeCli;
    }

    public void setCodeCli(String codeCli) {
        this.codeCli = codeCli;
    }

    public Boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(Boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getIsInf() {
        return isInf;
    }
}

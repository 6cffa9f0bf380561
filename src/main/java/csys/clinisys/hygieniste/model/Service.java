/*
 * A floor entry that pairs a service name with its floor code; only the name is displayed, through
 * toString.
 */
package csys.clinisys.hygieniste.model;

public class Service {

    String service;
    String etage;

    public Service(String service, String etage) {
        this.service = service;
        this.etage = etage;
    }

    public String getService() {
        return service;
    }

    public String getEtage() {
        return etage;
    }

    /** What the floor spinner shows. */
    @Override
    public String toString() {
        return service;
    }
}

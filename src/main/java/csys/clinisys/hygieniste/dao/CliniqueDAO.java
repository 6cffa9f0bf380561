/*
 * Reads one clinique row from the local database by its code, opening the database and cursor for
 * each call and closing both before returning.
 */
package csys.clinisys.hygieniste.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import csys.clinisys.hygieniste.model.Clinique;

public class CliniqueDAO {

    DatabaseHelper helper;

    public CliniqueDAO(Context context) {
        helper = new DatabaseHelper(context);
    }

    public Clinique getCliniqueByCodeCli(String codeCli) {
        try (SQLiteDatabase db = helper.getReadableDatabase(); Cursor c = db.rawQuery("SELECT codeCli, nomCli, urlCli, urlLocalCli FROM clinique WHERE codeCli = ?", new String[]{codeCli})) {
            // Columns are read by position in the SELECT's order, which matches the constructor's;
            // no matching row gives null.
            return c.moveToFirst() ? new Clinique(c.getString(0), c.getString(1), c.getString(2), c.getString(3)) : null;
        }
    }
}

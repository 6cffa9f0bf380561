/*
 * Stores and reads users in the local user table. LoginActivity saves the typed name as active,
 * and later launches ask getUserActive whether to skip the login screen. Each call opens its own
 * connection and closes it when done.
 */
package csys.clinisys.hygieniste.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import csys.clinisys.hygieniste.model.User;

public class UserDAO {

    DatabaseHelper helper;

    public UserDAO(Context context) {
        helper = new DatabaseHelper(context);
    }

    /** The user logged in on this tablet, or null when nobody is. */
    public User getUserActive() {
        // If several rows are active, only the first the cursor returns is used.
        try (SQLiteDatabase db = helper.getReadableDatabase(); Cursor c = db.rawQuery("SELECT userName, codeCli, isLocal FROM user WHERE active = 1", null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            User user = new User();
            user.setUserName(c.getString(0));
            user.setCodeCli(c.getString(1));
            // isLocal is stored as 0 or 1, and anything but 1 reads as false; active is set true
            // without reading it because the query already keeps only active rows.
            user.setIsLocal(c.getInt(2) == 1);
            user.setActive(true);
            return user;
        }
    }

    /** Saves the user, adding it the first time its name is seen. */
    public void updateUser(User user) {
        ContentValues values = new ContentValues();
        values.put("userName", user.getUserName());
        values.put("codeCli", user.getCodeCli());
        // Booleans in ContentValues are stored by SQLite as 1 or 0, which is what the "== 1" and
        // "active = 1" tests read back.
        values.put("isLocal", user.getIsLocal());
        values.put("active", user.isActive());
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // CONFLICT_REPLACE deletes any row with the same userName and inserts this one, so
            // every column is rewritten from this User.
            db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}

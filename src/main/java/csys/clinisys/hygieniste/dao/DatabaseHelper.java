/*
 * Creates the local SQLite file "hygieniste.db" at version 1, with a clinique table keyed by code
 * and a user table keyed by name. On first creation it fills the clinique table with a single row
 * taken from the app's string resources.
 */
package csys.clinisys.hygieniste.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import csys.clinisys.hygieniste.R;

/** The local database: the clinique of the settings and the users who logged in on this tablet. */
public class DatabaseHelper extends SQLiteOpenHelper {

    Context context;

    public DatabaseHelper(Context context) {
        // onCreate runs only when the file does not exist yet, so later changes to the resources
        // do not reach an installed database.
        super(context, "hygieniste.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE clinique (codeCli TEXT PRIMARY KEY, nomCli TEXT, urlCli TEXT, urlLocalCli TEXT)");
        db.execSQL("CREATE TABLE user (userName TEXT PRIMARY KEY, codeCli TEXT, isLocal INTEGER, active INTEGER)");
        // The four values follow the table's column order: code, name, remote URL, local URL.
        db.execSQL("INSERT INTO clinique VALUES (?, ?, ?, ?)", new Object[]{context.getString(R.string.code_cli),
                context.getString(R.string.nom_cli), context.getString(R.string.url_cli), context.getString(R.string.url_local_cli)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

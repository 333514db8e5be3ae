/*
 * Registers itself with QiyiContentProvider under the table name "end_fake_tbl" as soon as it is
 * constructed; its create and upgrade callbacks do nothing, and endRegister reports true.
 */
package app.async.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.velreren.basecore.db.QiyiContentProvider;

public class FakeTableRegistrar implements QiyiContentProvider.ITable {
    public FakeTableRegistrar(Context context) {
        QiyiContentProvider.registerTable(context, "end_fake_tbl", this);
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.DbHelper.SqlExecutor repository) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.DbHelper.SqlExecutor repository) {

    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        // The empty array here and the null selection below supply no filter for updates.
        return new String[0];
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        return null;
    }

    @Override
    public boolean endRegister() {
        return true;
    }
}

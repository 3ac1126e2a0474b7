/*
 * Wraps the injected DbOpenHelper in a SqlBrite BriteDatabase and exposes reads and writes on the
 * thesample table. Reads return an observable that re-runs its query whenever a write through the
 * same BriteDatabase touches that table. As a result, additem gives subscribers of getDeeds a
 * fresh list.
 */
package com.zenlero.alldownloader.data.local;

import android.database.Cursor;
import android.util.Log;

import com.zenlero.alldownloader.data.model.SampleModel;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DatabaseHelper {

  private static final String TAG = DatabaseHelper.class.getSimpleName();
  private BriteDatabase mDb;

  @Inject public DatabaseHelper(DbOpenHelper dbOpenHelper) {
    SqlBrite sqlBrite = new SqlBrite.Builder().build();
    // Schedulers.immediate makes each query run on the thread that triggers it, not on a
    // background thread.
    this.mDb = sqlBrite.wrapDatabaseHelper(dbOpenHelper, Schedulers.immediate());
  }

  public BriteDatabase getBriteDb() {
    return mDb;
  }

  public Observable<List<SampleModel>>getDeeds() {

    ArrayList<String> tables = new ArrayList<>();
    tables.add("thesample");

    return mDb.createQuery(tables, "SELECT * FROM thesample").mapToList(
            new Func1<Cursor, SampleModel>() {
        @Override public SampleModel call(Cursor cursor) {
          // getColumnIndex returns -1 when a column is missing, and getString then throws.
          return new SampleModel(
                  cursor.getString(cursor.getColumnIndex("name")),
                   cursor.getString(cursor.getColumnIndex("description"))
                     );
        }
      });
  }



  public void additem(SampleModel  model ) {
    BriteDatabase.Transaction transaction = mDb.newTransaction();
    try {
      long result =
              mDb.insert("thesample", Db.TheSampleTable.toContentValues(model));
      // insert returns -1 on failure; this is only logged, and the transaction is still marked
      // successful.
      if (result < 0) {
        Log.e(TAG, "addItem: Error inserting to table thesample");
      }
      transaction.markSuccessful();
    } finally {
      transaction.end();
    }
  }
}

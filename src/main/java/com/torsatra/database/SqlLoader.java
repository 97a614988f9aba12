/*
 * Supplies a loader that runs SqlRequest.initDownload(ctx) off the main thread and returns no
 * data; the private constructor leaves only this static factory.
 */
package com.torsatra.database;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

public class SqlLoader {
  protected static final String TAG = "SqlLoader";

  private SqlLoader() {
  }


  public static Loader<Void> initDownload(final Context ctx) {
    return new AsyncTaskLoader<Void>(ctx) {
      @Override
      public Void loadInBackground() {
        SqlRequest.initDownload(ctx);
        return null;
      }
    };
  }
}

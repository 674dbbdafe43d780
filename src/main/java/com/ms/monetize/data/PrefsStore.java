/*
 * Gives subclasses a named, private SharedPreferences file and writes string and long values
 * through apply where available, commit on older platforms.
 */
package com.ms.monetize.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build.VERSION_CODES;

import com.ms.monetize.base.context.AppContext;
import com.ms.monetize.base.util.SdkVersion;

import java.util.HashSet;

public abstract class PrefsStore extends Store {
  private final static HashSet<String> PENDING = new HashSet<>();
  private final String name;

  protected PrefsStore(String name) {
    this.name = name;
  }

  protected final SharedPreferences getPrefs() {
    // Looked up through AppContext on each call.
    return AppContext.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  protected final void commit(SharedPreferences.Editor editor) {
    // apply exists from API 9 and writes asynchronously with no result; commit blocks and returns
    // success, which is dropped here.
    if (SdkVersion.isApiAtLeast(VERSION_CODES.GINGERBREAD)) {
      editor.apply();
    } else {
      editor.commit();
    }
  }

  public void putString(String key, String value) {
    // Each put uses its own editor and write, so a sequence of puts is not applied as one unit.
    commit(getPrefs().edit().putString(key, value));
  }

  public String getString(String key, String defValue) {
    return getPrefs().getString(key, defValue);
  }

  public void putLong(String key, long value) {
    commit(getPrefs().edit().putLong(key, value));
  }
}

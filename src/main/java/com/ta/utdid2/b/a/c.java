/*
 * The constructor opens the named SharedPreferences and, when external storage is readable and
 * dirName passes f.isEmpty, a second side obtained from a directory under the external storage
 * root. It then copies one side wholesale over the other, choosing the direction by timestamp.
 * Without useSecondTimestamp the stamp is key "t", which commit rewrites on every save; with it
 * the stamp is "t2", which only the constructor writes. putString and remove stage changes in
 * editors for both sides, commit writes them out and reopens both sides, and getString reads the
 * preferences first and then falls back to the second side.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps a preferences file in sync between internal SharedPreferences and a copy on external storage.
 */
public class c
{
  private boolean c = false;
  /**
   * True for state "mounted" or "mounted_ro"; e is true only for "mounted", and neither flag is
   * updated after the constructor.
   */
  private boolean d = false;
  private boolean e = false;
  /**
   * The named SharedPreferences, or null when no Context is given.
   */
  private SharedPreferences a_5 = null;
  /**
   * The second side, reopened from a_9 after each copy and each commit so that reads see what was
   * written.
   */
  private b a_6 = null;
  /**
   * a_7 and a_8 are staged editors created lazily by b_4 and kept across commits; a_8 is created
   * only when e was set at construction.
   */
  private SharedPreferences.Editor a_7 = null;
  private b.a a_8 = null;
  private String a = "";
  private String b = "";
  private Context mContext = null;
  /**
   * Kept so that commit can reopen a_6; each call to a(String) replaces it.
   */
  private d a_9 = null;
  /**
   * Chooses the timestamp mode: false uses "t", true uses "t2".
   */
  private boolean f_3 = false;

  public c(Context mContext, String dirName, String prefName, boolean initFlag, boolean useSecondTimestamp)
  {
    this.c = initFlag;
    this.f_3 = useSecondTimestamp;
    this.a = prefName;
    this.b = dirName;
    this.mContext = mContext;
    long localTime = 0L;
    if (mContext != null)
    {
      this.a_5 = mContext.getSharedPreferences(prefName, 0);
      localTime = this.a_5.getLong("t", 0L);
    }
    String state = null;
    // getExternalStorageState can throw; state then stays null, and both flags end false.
    try
    {
      state = Environment.getExternalStorageState();
    }
    catch (Exception ex)
    {
      ThrowableExtension.printStackTrace(ex);
    }
    if (!(f.isEmpty(state)))
    {
      if (state.equals("mounted"))
      {
        this.d = true;
        this.e = true;
      }
      else if (state.equals("mounted_ro"))
      {
        this.d = true;
        this.e = false;
      }
      else
      {
        this.d = false;
        this.e = false;
      }
    }
    else
    {
      this.d = false;
      this.e = false;
    }
    long fileTime = 0L;
    // e implies d, so this effectively checks that storage is at least readable.
    if (((this.d) || (this.e)) && (mContext != null) && (!(f.isEmpty(dirName))))
    {
      this.a_9 = a(dirName);
      if (this.a_9 != null)
        try
        {
          this.a_6 = this.a_9.a(prefName, 0);
          fileTime = this.a_6.getLong("t", 0L);
          // In "t" mode the newer side wins and a tie goes to the preferences: with local t=1000
          // and file t=900, the preferences overwrite the second side.
          if (!(useSecondTimestamp))
          {
            if (localTime > fileTime)
            {
              a(this.a_5, this.a_6);
              this.a_6 = this.a_9.a(prefName, 0);
            }
            else if (localTime < fileTime)
            {
              a(this.a_6, this.a_5);
              this.a_5 = mContext.getSharedPreferences(prefName, 0);
            }
            else if (localTime == fileTime)
            {
              a(this.a_5, this.a_6);
              this.a_6 = this.a_9.a(prefName, 0);
            }
          }
          else
          {
            // In "t2" mode the smaller nonzero stamp wins, and a zero stamp always loses: with
            // local t2=500 and file t2=800, the preferences overwrite the second side.
            localTime = this.a_5.getLong("t2", 0L);
            fileTime = this.a_6.getLong("t2", 0L);
            if ((localTime < fileTime) && (localTime > 0L))
            {
              a(this.a_5, this.a_6);
              this.a_6 = this.a_9.a(prefName, 0);
            }
            else if ((localTime > fileTime) && (fileTime > 0L))
            {
              a(this.a_6, this.a_5);
              this.a_5 = mContext.getSharedPreferences(prefName, 0);
            }
            else if ((localTime == 0L) && (fileTime > 0L))
            {
              a(this.a_6, this.a_5);
              this.a_5 = mContext.getSharedPreferences(prefName, 0);
            }
            else if ((fileTime == 0L) && (localTime > 0L))
            {
              a(this.a_5, this.a_6);
              this.a_6 = this.a_9.a(prefName, 0);
            }
            else if (localTime == fileTime)
            {
              a(this.a_5, this.a_6);
              this.a_6 = this.a_9.a(prefName, 0);
            }
          }
        }
        catch (Exception ex)
        {
        }
    }
    // localTime and fileTime still hold the stamps from before the copy. A first run with no
    // stamps on either side, for example, writes t2=now to both sides; in "t2" mode this is the
    // only time t2 is written.
    if ((localTime != fileTime) || (((localTime == 0L) && (fileTime == 0L))))
    {
      long now = System.currentTimeMillis();
      if ((!(this.f_3)) || ((this.f_3) && (localTime == 0L) && (fileTime == 0L)))
      {
        if (this.a_5 != null)
        {
          SharedPreferences.Editor prefsEditor = this.a_5.edit();
          prefsEditor.putLong("t2", now);
          prefsEditor.commit();
        }
        try
        {
          // When there is no second side, only the preferences get the new t2, and the constructor
          // ends here.
          if (this.a_6 == null)
            return;
          b.a storeEditor = this.a_6.a();
          storeEditor.a("t2", now);
          storeEditor.commit();
        }
        catch (Exception ex)
        {
        }
      }
    }
  }

  /**
   * Returns null when a_5 yields no directory, and stores the new object in a_9 as a side effect.
   */
  private d a(String dirName)
  {
    d store = null;
    File dir = a_5(dirName);
    if (dir != null)
    {
      this.a_9 = new d(dir.getAbsolutePath());
      store = this.a_9;
    }
    return store;
  }

  private File a_5(String dirName)
  {
    File storageDir = Environment.getExternalStorageDirectory();
    File dir = null;
    if (storageDir != null)
    {
      // For example, a root of "/storage/emulated/0" and a dirName of "x" give
      // "/storage/emulated/0/x"; the path is returned whether or not mkdirs succeeds.
      dir = new File(String.format("%s%s%s", new Object[] { storageDir.getAbsolutePath(), File.separator, dirName }));
      if (!(dir.exists()))
        dir.mkdirs();
    }
    return dir;
  }

  /**
   * Copies every String, Integer, Long, Float and Boolean entry from prefs into the second side's
   * editor; values of other types are skipped, and nothing happens when either side or the editor
   * is null.
   */
  private void a(SharedPreferences prefs, b store)
  {
    if ((prefs == null) || (store == null))
      return;
    b.a editor = store.a();
    if (editor != null)
    {
      editor.b();
      Map all = prefs.getAll();
      Iterator iterator = all.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        String key = (String)entry.getKey();
        Object value = entry.getValue();
        if (value instanceof String)
        {
          editor.a(key, (String)value);
        }
        else if (value instanceof Integer)
        {
          editor.a(key, ((Integer)value).intValue());
        }
        else if (value instanceof Long)
        {
          editor.a(key, ((Long)value).longValue());
        }
        else if (value instanceof Float)
        {
          editor.a(key, ((Float)value).floatValue());
        }
        else if (value instanceof Boolean)
        {
          editor.a(key, ((Boolean)value).booleanValue());
        }
      }
      editor.commit();
    }
  }

  private void a(b store, SharedPreferences prefs)
  {
    if ((store == null) || (prefs == null))
      return;
    SharedPreferences.Editor editor = prefs.edit();
    if (editor != null)
    {
      // Clearing first makes the copy replace the preferences: keys that the second side lacks are
      // removed.
      editor.clear();
      Map all = store.getAll();
      Iterator iterator = all.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        String key = (String)entry.getKey();
        Object value = entry.getValue();
        if (value instanceof String)
        {
          editor.putString(key, (String)value);
        }
        else if (value instanceof Integer)
        {
          editor.putInt(key, ((Integer)value).intValue());
        }
        else if (value instanceof Long)
        {
          editor.putLong(key, ((Long)value).longValue());
        }
        else if (value instanceof Float)
        {
          editor.putFloat(key, ((Float)value).floatValue());
        }
        else if (value instanceof Boolean)
        {
          editor.putBoolean(key, ((Boolean)value).booleanValue());
        }
      }
      editor.commit();
    }
  }

  /**
   * When a_6.a_5() returns false, a full commit runs; with no second side this returns false and
   * commits nothing.
   */
  private boolean b()
  {
    boolean committed = false;
    if (this.a_6 != null)
    {
      committed = this.a_6.a_5();
      if (!(committed))
        commit();
    }
    return committed;
  }

  /**
   * Runs before every put and remove, and may itself trigger a commit through b().
   */
  private void b_4()
  {
    if ((this.a_7 == null) && (this.a_5 != null))
      this.a_7 = this.a_5.edit();
    if ((this.e) && (this.a_8 == null) && (this.a_6 != null))
      this.a_8 = this.a_6.a();
    b();
  }

  public void putString(String key, String value)
  {
    if (!(f.isEmpty(key)))
    {
      // "t" is reserved for the stamp that commit writes, so callers cannot set it or remove it.
      if (key.equals("t"))
        return;
      b_4();
      if (this.a_7 != null)
        this.a_7.putString(key, value);
      if (this.a_8 != null)
        this.a_8.a(key, value);
    }
  }

  public void remove(String key)
  {
    if (!(f.isEmpty(key)))
    {
      if (key.equals("t"))
        return;
      b_4();
      if (this.a_7 != null)
        this.a_7.remove(key);
      if (this.a_8 != null)
        this.a_8.a(key);
    }
  }

  /**
   * Returns false when either editor's commit returns false. If the second side appears only after
   * construction, the first mounted commit opens it and copies in the direction of the mode ("t":
   * preferences out, "t2": second side in), then creates its editor.
   */
  public boolean commit()
  {
    boolean result = true;
    long now = System.currentTimeMillis();
    if (this.a_7 != null)
    {
      if ((!(this.f_3)) && (this.a_5 != null))
        this.a_7.putLong("t", now);
      boolean prefsCommitted = this.a_7.commit();
      if (!(prefsCommitted))
        result = false;
    }
    if ((this.a_5 != null) && (this.mContext != null))
      this.a_5 = this.mContext.getSharedPreferences(this.a, 0);
    String state = null;
    try
    {
      state = Environment.getExternalStorageState();
    }
    catch (Exception ex)
    {
      ThrowableExtension.printStackTrace(ex);
    }
    if (!(f.isEmpty(state)))
    {
      if (state.equals("mounted"))
      {
        if (this.a_6 == null)
        {
          d store = a(this.b);
          if (store != null)
          {
            this.a_6 = store.a(this.a, 0);
            if (!(this.f_3))
              a(this.a_5, this.a_6);
            else
              a(this.a_6, this.a_5);
            this.a_8 = this.a_6.a();
          }
        }
        else if (this.a_8 != null)
        {
          boolean storeCommitted = this.a_8.commit();
          if (!(storeCommitted))
            result = false;
        }
      }
      // Reopens the second side after writing, and also on a read-only mount once it exists.
      if ((state.equals("mounted")) || ((state.equals("mounted_ro")) && (this.a_6 != null)))
        try
        {
          if (this.a_9 != null)
            this.a_6 = this.a_9.a(this.a, 0);
        }
        catch (Exception ex)
        {
        }
    }
    return result;
  }

  /**
   * May trigger a commit through b(). A preferences value that f.isEmpty rejects falls through to
   * the second side, and "" is returned when neither side has a value.
   */
  public String getString(String key)
  {
    b();
    String value = "";
    if (this.a_5 != null)
    {
      value = this.a_5.getString(key, "");
      if (!(f.isEmpty(value)))
        return value;
    }
    if (this.a_6 != null)
      value = this.a_6.getString(key, "");
    else
      value = "";
    return value;
  }
}

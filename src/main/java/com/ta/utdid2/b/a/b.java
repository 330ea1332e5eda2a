package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A SharedPreferences-like key/value store kept in one file (String, int, long, float and boolean
 * values), read when opened and rewritten on each commit of its editor {@link a}.
 */
public class b {

	private final File file;
	/**
	 * Guarded by this store's lock, except while the constructor loads it.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();

	b(File file) {
		this.file = file;
		load();
	}

	@SuppressWarnings("unchecked")
	private void load() {
		if (!file.exists()) return;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			values.putAll((Map<String, Object>) in.readObject());
		} catch (Exception e) {
			// unreadable file: start empty
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Rewrites the whole file from a copy of all values. If writing fails, the in-memory values
	 * still keep the commit.
	 */
	private synchronized boolean save() {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(new HashMap<String, Object>(values));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** A new editor. */
	public a a() {
		return new a();
	}

	/** Whether the backing file is still on disk; false means it must be written again. */
	public boolean a_5() {
		return file.exists();
	}

	public synchronized Map<String, ?> getAll() {
		return new HashMap<String, Object>(values);
	}

	public synchronized String getString(String key, String defValue) {
		Object v = values.get(key);
		// A value of another type under the key gives defValue rather than a cast error.
		return v instanceof String ? (String) v : defValue;
	}

	public synchronized long getLong(String key, long defValue) {
		Object v = values.get(key);
		// Only a Long counts: a value stored with a(key, int) is an Integer and yields defValue.
		return v instanceof Long ? (Long) v : defValue;
	}

	/** Collects changes and applies them all on {@link #commit()}. */
	public class a {

		private final Map<String, Object> puts = new HashMap<String, Object>();
		private final java.util.Set<String> removes = new java.util.HashSet<String>();
		private boolean clear;

		public a a(String key, String value) {
			puts.put(key, value);
			return this;
		}

		public a a(String key, int value) {
			puts.put(key, value);
			return this;
		}

		public a a(String key, long value) {
			puts.put(key, value);
			return this;
		}

		public a a(String key, float value) {
			puts.put(key, value);
			return this;
		}

		public a a(String key, boolean value) {
			puts.put(key, value);
			return this;
		}

		/** Removes {@code key}. */
		public a a(String key) {
			// This also drops a pending put of the key, so a remove after a put wins; a put after
			// a remove adds the key again, since puts are applied last.
			removes.add(key);
			puts.remove(key);
			return this;
		}

		/** Removes every value (before this editor's puts are applied). */
		public a b() {
			clear = true;
			return this;
		}

		public boolean commit() {
			synchronized (b.this) {
				// The order is clear, then removes, then puts, so a key cleared and put in the
				// same editor keeps its new value.
				if (clear) values.clear();
				for (String key : removes) values.remove(key);
				values.putAll(puts);
				// The editor is emptied after each commit, so it can be reused.
				clear = false;
				removes.clear();
				puts.clear();
				return save();
			}
		}
	}
}

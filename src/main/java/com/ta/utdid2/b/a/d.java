package com.ta.utdid2.b.a;

import java.io.File;

/**
 * A directory of {@link b} stores, one file per name (used by {@link c} on external storage).
 */
public class d {

	private final File dir;

	public d(String dirPath) {
		this.dir = new File(dirPath);
	}

	/** Opens (loading it if present) the store {@code name}; {@code mode} is kept for the SharedPreferences shape and unused. */
	public b a(String name, int mode) {
		if (!dir.exists()) dir.mkdirs();
		// The file is named name plus ".xml", but it holds serialized Java objects, not XML.
		return new b(new File(dir, name + ".xml"));
	}
}

// Stand-in for Google Play Games' saved game metadata: its description and when it was last committed.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
	final String description;
	final long lastModified;

	SnapshotMetadata(String description, long lastModified) {
		this.description = description;
		this.lastModified = lastModified;
	}

	public long getLastModifiedTimestamp() { return lastModified; }
}

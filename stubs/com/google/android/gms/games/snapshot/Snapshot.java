// Stand-in for Google Play Games' saved game: one player's named data, held in memory.
package com.google.android.gms.games.snapshot;

public class Snapshot {
	/** "playerId/name", the key in LocalServer.snapshots. */
	final String key;
	private final SnapshotContents contents;
	private final SnapshotMetadata metadata;

	Snapshot(String key, byte[] data, SnapshotMetadata metadata) {
		this.key = key;
		this.contents = new SnapshotContents(data);
		this.metadata = metadata;
	}

	public SnapshotContents getSnapshotContents() { return contents; }

	public SnapshotMetadata getMetadata() { return metadata; }
}

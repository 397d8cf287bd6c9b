// Stand-in for Google Play Games' saved games: each player's snapshots kept in memory (LocalServer.snapshots).
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.LocalServer;

/**
 * Every call is done before it returns, so await() works on any thread, with or without a Looper. One process holds
 * one copy of each snapshot, so conflicts never arise: getConflictingSnapshot and getConflictId are null.
 */
public class Snapshots {
	public static class OpenSnapshotResult {
		private final Status status;
		private final Snapshot snapshot;

		OpenSnapshotResult(int status, Snapshot snapshot) {
			this.status = new Status(status);
			this.snapshot = snapshot;
		}

		public Status getStatus() { return status; }

		public Snapshot getSnapshot() { return snapshot; }

		public Snapshot getConflictingSnapshot() { return null; }

		public String getConflictId() { return null; }
	}

	public static class CommitSnapshotResult {
		private final Status status;

		CommitSnapshotResult(int status) { this.status = new Status(status); }

		public Status getStatus() { return status; }
	}

	/** Opens a copy of the player's snapshot; a new one is empty, with timestamp 0. */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient api, String name, boolean createIfNotFound) {
		String key = LocalServer.player(api).getPlayerId() + "/" + name;
		Snapshot s = LocalServer.snapshots.get(key);
		if (s == null && !createIfNotFound)
			return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_NOT_FOUND, null));
		return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, s == null
				? new Snapshot(key, new byte[0], new SnapshotMetadata(null, 0))
				: copy(s)));
	}

	private static Snapshot copy(Snapshot s) { return new Snapshot(s.key, s.getSnapshotContents().data, s.getMetadata()); }

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient api, Snapshot snapshot, SnapshotMetadataChange change) {
		LocalServer.snapshots.put(snapshot.key, new Snapshot(snapshot.key, snapshot.getSnapshotContents().data,
				new SnapshotMetadata(change.description, System.currentTimeMillis())));
		return new PendingResult<>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
	}

	/** Closes an opened copy without storing it; the stored snapshot stays as it was. */
	public void discardAndClose(GoogleApiClient api, Snapshot snapshot) { }

	/** Stores the chosen snapshot and opens it again. */
	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient api, String conflictId, Snapshot snapshot) {
		commitAndClose(api, snapshot, new SnapshotMetadataChange(snapshot.getMetadata().description));
		return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, copy(LocalServer.snapshots.get(snapshot.key))));
	}
}

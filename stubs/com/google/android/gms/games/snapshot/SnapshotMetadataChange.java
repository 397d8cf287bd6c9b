// Stand-in for Google Play Games' saved game metadata change: the description to store at commit.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
	final String description;

	SnapshotMetadataChange(String description) { this.description = description; }

	public static final class Builder {
		private String description;

		public Builder fromMetadata(SnapshotMetadata metadata) {
			// Only the description is carried over, while the real builder also copies the played
			// time and progress.
			description = metadata.description;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public SnapshotMetadataChange build() { return new SnapshotMetadataChange(description); }
	}
}

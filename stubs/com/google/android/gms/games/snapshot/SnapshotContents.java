// Stand-in for Google Play Games' saved game contents: bytes in memory until commitAndClose stores them.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
	byte[] data;

	SnapshotContents(byte[] data) { this.data = data; }

	public byte[] readFully() throws IOException { return data.clone(); }

	public boolean writeBytes(byte[] content) {
		data = content.clone();
		return true;
	}
}

// Stand-in for Google Play Games' invitation to a room; its id is the invited participant's id.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.LocalServer;

import java.util.List;

public class Invitation implements Parcelable {
	private final String id;
	private final Participant inviter;

	public Invitation(String id, Participant inviter) {
		this.id = id;
		this.inviter = inviter;
	}

	public String getInvitationId() { return id; }

	public Participant getInviter() { return inviter; }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) { out.writeString(id); }

	/** Reads the id back and finds the invitation; one no longer open comes back without an inviter. */
	public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
		@Override
		public Invitation createFromParcel(Parcel in) {
			String id = in.readString();
			List<Invitation> open = LocalServer.invitations(null, id);
			return open.isEmpty() ? new Invitation(id, null) : open.get(0);
		}

		@Override
		public Invitation[] newArray(int size) { return new Invitation[size]; }
	};
}

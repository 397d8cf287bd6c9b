/*
 * Base for the online game managers. It stores the room id, the participants and this device's
 * participant id, and takes the three receive listeners. It finds this side, the opponent and the
 * main participant by comparing ids. Subclasses fill in the abstract hooks for sign-in, rooms, the
 * back key, activity results and going offline.
 */
package elmelio.games.services;

import android.content.Intent;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;

import elmelio.games.board.FigureColor;
import elmelio.ui.games.BoardGameSettings;

/**
 * What every online manager holds: the activity, the settings, the room with its participants,
 * and the listeners that take the opponent's moves, dice and undos. The activity registers the
 * game manager for the dice; the online player registers itself for moves and undos.
 */
public abstract class BaseOnlineManager {

	public BaseBoardOnlineGameActivity onlineActivity = null;
	protected BoardGameSettings settings = null;

	/** Null while there is no room. */
	protected String mRoomId = null;
	/**
	 * The id lookups below scan this list, so they answer from whatever it holds at that moment.
	 */
	protected ArrayList<Participant> mParticipants = new ArrayList<Participant>();
	protected String mMyId = null;
	protected String mIncomingInvitationId = null;
	protected boolean isFirstAutoLogin = true;

	protected OnMoveReceivedListener moveReceivedListener = null;
	protected OnDiceReceivedListener onDiceReceivedListener = null;
	protected OnUndoMoveReceivedListener undoMoveReceivedListener = null;

	/** Null clears it. */
	public void registerOnMoveReceivedListener(OnMoveReceivedListener listener) { moveReceivedListener = listener; }

	public void registerOnDiceReceivedListener(OnDiceReceivedListener listener) { onDiceReceivedListener = listener; }

	public void registerOnUndoMoveReceivedListener(OnUndoMoveReceivedListener listener) { undoMoveReceivedListener = listener; }

	/**
	 * Delegates to the activity, so onlineActivity must be set first or this throws
	 * NullPointerException.
	 */
	public Player getMyPlayer() { return onlineActivity.getMyPlayer(); }

	/**
	 * Null when no participant carries mMyId, as with the empty starting list.
	 */
	public Participant getMyParticipant() {
		for (Participant p : mParticipants)
			if (p.getParticipantId().equals(mMyId))
				return p;
		return null;
	}

	/**
	 * With two participants this is the other one; with more, it is the first in list order that
	 * is not this side.
	 */
	public Participant getOpponentParticipant() {
		for (Participant p : mParticipants)
			if (!p.getParticipantId().equals(mMyId))
				return p;
		return null;
	}

	/**
	 * The participant with the smallest id: the same one on every peer, so exactly one side starts
	 * the game and rolls the dice.
	 */
	public Participant getMainParticipant() {
		// Ids compare as strings, character by character; an empty list gives null.
		Participant main = null;
		for (Participant p : mParticipants)
			if (main == null || p.getParticipantId().compareTo(main.getParticipantId()) < 0)
				main = p;
		return main;
	}

	public abstract void resetGameVars();
	public abstract void onKeyBackPressed();
	public abstract void onIntentResult(int requestCode, int responseCode, Intent intent);
	public abstract void onSignInFailed();
	public abstract void onSignInSucceeded();
	public abstract void onOnlineClicked();
	public abstract void goOffline();
	public abstract void onFigureSelected(FigureColor color);
	public abstract void onUnlockAchievement();
	public abstract void updateRoom(Room room);
}

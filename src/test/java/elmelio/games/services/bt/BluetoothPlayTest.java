/*
 * Drives two DortaliaAppActivity start screens through the Bluetooth new-game dialogs, one as the
 * listening server and one as the client. Robolectric's adapter, server socket and socket shadows
 * stand in for the link: the test wires each socket's output into the other's input feeder.
 * Background threads do the reading, so every check goes through Screens.await, which keeps the
 * main looper running. The steps must follow the order shown: enable Bluetooth, choose roles,
 * connect, wire the streams, then play and cut the link.
 */
package elmelio.games.services.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static elmelio.ui.backgammon.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import elmelio.backgammon.dortalia.DortaliaAppActivity;
import elmelio.backgammon.dortalia.DortaliaOnlinePlayer;
import elmelio.backgammon.dortalia.R;
import elmelio.games.backgammon.BGGameJudge;
import elmelio.games.backgammon.BGMove;
import elmelio.games.board.FigureColor;
import elmelio.ui.backgammon.Screens;

/**
 * Bluetooth play between two start screens on Robolectric's Bluetooth shadows: the server's
 * accepted socket writes into the client's input and the client's socket into the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPlayTest {

	/**
	 * Clicks a view in whichever dialog was shown last, which is how each step reaches the next
	 * dialog.
	 */
	private static void click(int id) {
		Screens.click(latest().findViewById(id));
	}

	/** New Game, then the new-game dialog's Bluetooth button. */
	private static void bluetoothButton(Activity activity) {
		Screens.click(activity.findViewById(R.id.btnNewGame));
		click(elmelio.ui.R.id.dialogButtonBluetooth);
	}

	private static String dice(BGGameJudge judge) {
		// Gives "" before any roll, and the two values joined otherwise: a 3 and a 5 give "35".
		// The await below uses the empty string to wait for the first roll.
		return judge.DiceResult == null ? "" : "" + judge.DiceResult.valueA + judge.DiceResult.valueB;
	}

	/** Side to move, dice and board as one device's judge sees them. */
	private static String state(DortaliaAppActivity device) {
		BGGameJudge judge = device.gameController.Judge;
		// Two devices are in step when these strings are equal.
		return judge.TurnCheckerType + " " + dice(judge) + " " + judge.data;
	}

	/**
	 * The server switches Bluetooth on and waits, the client connects to a paired device; both
	 * begin with White and agree at every step on side to move, dice (the server rolls) and board;
	 * each tapped move arrives at the other; a lost link ends the game as the manager says.
	 */
	@Test
	public void twoLinkedDevicesPlayInStepUntilTheLinkIsLost() throws Exception {
		// Granted first so the app's Bluetooth calls are allowed on API levels that require
		// BLUETOOTH_CONNECT.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The one paired device gives the client's device menu a first item to pick.
		shadowOf(adapter).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
		final DortaliaAppActivity server = Screens.start().get(), client = Screens.start().get();
		// Starting disabled makes the server ask to enable Bluetooth; the test then answers that
		// request as a user would.
		shadowOf(adapter).setEnabled(false);
		bluetoothButton(server);
		Intent enable = shadowOf(server).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		shadowOf(adapter).setEnabled(true);
		// Turning the adapter on before delivering RESULT_OK lets the activity find Bluetooth
		// enabled when it handles the result.
		shadowOf(server).receiveResult(enable, Activity.RESULT_OK, null);
		idle(100);
		// Button A takes the server role and starts listening; the client later takes B.
		click(elmelio.ui.R.id.dialogButtonA);
		bluetoothButton(client);
		click(elmelio.ui.R.id.dialogButtonB);
		// The first menu item is the paired device set up above.
		click(elmelio.ui.R.id.menuButton1);
		await(client::isBTConnected);
		// deviceConnected fakes an incoming connection on the server's listening socket and
		// returns the accepted socket. The address is a different one from the paired device.
		BluetoothSocket s = shadowOf((BluetoothServerSocket) ((BTBoardOnlineGameActivity) server).pending)
				.deviceConnected(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB"));
		BluetoothSocket c = ((BTBoardOnlineGameActivity) client).socket;
		// Each side's output feeds the other's input; without both lines neither side would
		// receive anything.
		shadowOf(s).setOutputStream(shadowOf(c).getInputStreamFeeder());
		shadowOf(c).setOutputStream(shadowOf(s).getInputStreamFeeder());
		await(() -> server.isServerConnection() && client.gameController.isGameStarted());
		assertFalse(client.isServerConnection());
		assertTrue(client.gameController.isBT());
		DortaliaAppActivity[] devices = { server, client };
		for (DortaliaAppActivity device : devices)
			assertEquals(FigureColor.WHITE, device.gameController.Judge.TurnCheckerType);
		boolean[] moved = new boolean[2];
		// Up to 60 rounds, each giving both devices a chance, until each has played at least one
		// move of its own.
		for (int i = 0; i < 60 && !(moved[0] && moved[1]); i++)
			for (int k = 0; k < 2; k++) {
				idle(300);
				// Waits for the client to have dice and for both judges to agree, so the check
				// runs on a settled state rather than mid-message.
				await(() -> !dice(client.gameController.Judge).isEmpty() && state(server).equals(state(client)));
				final BGGameJudge judge = devices[k].gameController.Judge, other = devices[1 - k].gameController.Judge;
				// Skipped when this judge's current player is the remote one, or when there is no
				// legal move, so only the local side taps.
				if (judge.CurrentPlayer instanceof DortaliaOnlinePlayer || judge.PossibleMoves.isEmpty())
					continue;
				final BGMove move = judge.PossibleMoves.get(0);
				final int moves = other.History.Moves.size();
				// Plays the first legal move by taps on this device's board.
				play(devices[k].boardView, move);
				// The move counts only when the other device's history grows by one and its new
				// entry prints the same as the tapped move.
				await(() -> other.History.Moves.size() == moves + 1 && move.toString().equals(other.History.Moves.get(moves).toString()));
				moved[k] = true;
			}
		assertTrue(moved[0] && moved[1]);

		// Closing the client's input ends its stream as a dropped link would; the client must then
		// stop the game and show the left-game message.
		shadowOf(c).getInputStreamFeeder().close();
		await(() -> !client.isBTConnected());
		assertFalse(client.gameController.isGameStarted());
		assertEquals(client.getString(R.string.term_message_left_game), message());
		// Closes the server's feeder as well, so its reading side also ends.
		shadowOf(s).getInputStreamFeeder().close();
	}
}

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
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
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
import elmelio.games.services.OnlineGameMessage;
import elmelio.games.services.OnlineGameMessageType;
import elmelio.ui.backgammon.Screens;

/**
 * Bluetooth play from the start screen on Robolectric's Bluetooth shadows. The other device is
 * played by the test through the socket's streams, line by line as the link frames messages.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPlayTest {
	private DortaliaAppActivity activity;
	private BluetoothAdapter adapter;
	private BufferedReader fromDevice;
	private OutputStream toDevice;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		adapter = BluetoothAdapter.getDefaultAdapter();
		activity = Screens.start().get();
	}

	/** Runs the UI thread while the link's threads work, until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(5);
			idle(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static void click(int id) {
		Screens.click(latest().findViewById(id));
	}

	/** New Game, then the new-game dialog's Bluetooth button. */
	private static void bluetoothButton(Activity activity) {
		Screens.click(activity.findViewById(R.id.btnNewGame));
		click(elmelio.ui.R.id.dialogButtonBluetooth);
	}

	private void link(BluetoothSocket socket) {
		fromDevice = new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink(), StandardCharsets.UTF_8));
		toDevice = shadowOf(socket).getInputStreamFeeder();
	}

	private void send(OnlineGameMessageType type, String text) throws IOException {
		toDevice.write(new OnlineGameMessage(type, text).toData());
		toDevice.write('\n');
		toDevice.flush();
	}

	private OnlineGameMessage received() throws IOException {
		return fromDevice.ready() ? new OnlineGameMessage(fromDevice.readLine()) : null;
	}

	private static String dice(BGGameJudge judge) {
		return judge.DiceResult == null ? "" : "" + judge.DiceResult.valueA + judge.DiceResult.valueB;
	}

	/**
	 * Plays on until a move went each way: this device's moves are tapped and read off the link,
	 * the other device's are sent over it. Dice come from the server: read off the link, or sent.
	 */
	private void playAMoveEachWay(boolean testRolls) throws Exception {
		final BGGameJudge judge = activity.gameController.Judge;
		String tapped = null;
		boolean sent = false, got = false;
		for (int i = 0; i < 60 && !(sent && got); i++) {
			idle(300);
			final OnlineGameMessage message = received();
			if (message != null && message.type == OnlineGameMessageType.Dice)
				await(() -> message.text.equals(dice(judge)));
			else if (message != null) {
				assertEquals(OnlineGameMessageType.Move, message.type);
				assertEquals(tapped, message.text);
				sent = true;
			} else if (testRolls && (judge.DiceResult == null || judge.DiceResult.totalValues() == 0)) {
				final String roll = "" + (1 + i % 6) + (1 + (i + 3) % 6);
				send(OnlineGameMessageType.Dice, roll);
				await(() -> roll.equals(dice(judge)));
			} else if (!judge.PossibleMoves.isEmpty()) {
				BGMove move = judge.PossibleMoves.get(0);
				if (judge.CurrentPlayer instanceof DortaliaOnlinePlayer) {
					final int moves = judge.History.Moves.size();
					send(OnlineGameMessageType.Move, move.toString());
					await(() -> judge.History.Moves.size() == moves + 1);
					got = true;
				} else {
					play(activity.boardView, move);
					tapped = move.toString();
				}
			}
		}
		assertTrue(sent && got);
	}

	@Test
	public void asServerItSwitchesBluetoothOnWaitsStartsTheGameAndRollsTheDice() throws Exception {
		shadowOf(adapter).setEnabled(false);
		bluetoothButton(activity);
		Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		shadowOf(adapter).setEnabled(true);
		shadowOf(activity).receiveResult(enable, Activity.RESULT_OK, null);
		idle(100);
		click(elmelio.ui.R.id.dialogButtonA);

		link(shadowOf((BluetoothServerSocket) ((BTBoardOnlineGameActivity) activity).pending).deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
		await(activity::isBTConnected);
		assertTrue(activity.isServerConnection());
		OnlineGameMessage start = received();
		assertEquals(OnlineGameMessageType.StartType, start.type);
		assertEquals(start.text, activity.gameController.Judge.FirstPlayer.MyFigureColor.toString());
		assertTrue(activity.gameController.isBT());

		playAMoveEachWay(false);
		toDevice.close();
	}

	@Test
	public void asClientItConnectsToAPairedDevicePlaysWhatArrivesAndALostLinkEndsTheGame() throws Exception {
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
		bluetoothButton(activity);
		click(elmelio.ui.R.id.dialogButtonB);
		click(elmelio.ui.R.id.menuButton1);
		await(activity::isBTConnected);
		assertFalse(activity.isServerConnection());
		link(((BTBoardOnlineGameActivity) activity).socket);

		send(OnlineGameMessageType.StartType, "WHITE");
		await(() -> activity.gameController.isGameStarted());
		assertEquals(FigureColor.BLACK, activity.gameController.Judge.FirstPlayer.MyFigureColor);
		playAMoveEachWay(true);

		toDevice.close();
		await(() -> !activity.isBTConnected());
		assertFalse(activity.gameController.isGameStarted());
		assertEquals(activity.getString(R.string.term_message_left_game),
				((TextView) latest().findViewById(elmelio.ui.R.id.message)).getText().toString());
	}

	/** Side to move, dice and board as one device's judge sees them. */
	private static String state(DortaliaAppActivity device) {
		BGGameJudge judge = device.gameController.Judge;
		return judge.TurnCheckerType + " " + dice(judge) + " " + judge.data;
	}

	/**
	 * Two devices, each its own start screen: the server's accepted socket writes into the
	 * client's input and the client's socket into the server's. Both begin with White, and at
	 * every step they agree; each tapped move and each roll of the server arrives at the other.
	 */
	@Test
	public void twoLinkedDevicesBeginWithWhiteAndAgreeAtEveryStep() throws Exception {
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
		final DortaliaAppActivity client = Screens.start().get();
		bluetoothButton(activity);
		click(elmelio.ui.R.id.dialogButtonA);
		bluetoothButton(client);
		click(elmelio.ui.R.id.dialogButtonB);
		click(elmelio.ui.R.id.menuButton1);
		await(client::isBTConnected);
		BluetoothSocket s = shadowOf((BluetoothServerSocket) ((BTBoardOnlineGameActivity) activity).pending)
				.deviceConnected(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB"));
		BluetoothSocket c = ((BTBoardOnlineGameActivity) client).socket;
		shadowOf(s).setOutputStream(shadowOf(c).getInputStreamFeeder());
		shadowOf(c).setOutputStream(shadowOf(s).getInputStreamFeeder());
		await(() -> activity.isServerConnection() && client.gameController.isGameStarted());
		assertFalse(client.isServerConnection());
		DortaliaAppActivity[] devices = { activity, client };
		for (DortaliaAppActivity device : devices)
			assertEquals(FigureColor.WHITE, device.gameController.Judge.TurnCheckerType);
		boolean[] moved = new boolean[2];
		for (int i = 0; i < 60 && !(moved[0] && moved[1]); i++)
			for (int k = 0; k < 2; k++) {
				idle(300);
				await(() -> !dice(client.gameController.Judge).isEmpty() && state(activity).equals(state(client)));
				final BGGameJudge judge = devices[k].gameController.Judge, other = devices[1 - k].gameController.Judge;
				if (judge.CurrentPlayer instanceof DortaliaOnlinePlayer || judge.PossibleMoves.isEmpty())
					continue;
				final BGMove move = judge.PossibleMoves.get(0);
				final int moves = other.History.Moves.size();
				play(devices[k].boardView, move);
				await(() -> other.History.Moves.size() == moves + 1 && move.toString().equals(other.History.Moves.get(moves).toString()));
				moved[k] = true;
			}
		assertTrue(moved[0] && moved[1]);
		shadowOf(s).getInputStreamFeeder().close();
		shadowOf(c).getInputStreamFeeder().close();
	}
}

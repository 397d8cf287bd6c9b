/*
 * Sets up and runs the Bluetooth link. startBT walks through the permission, enable and role steps
 * on the UI thread. listenBT or connectBT then blocks on a worker thread and reports back through
 * runOnUiThread to onBTConnected or onBTFailed. pending marks the attempt in progress and socket
 * the live link. Every callback compares against these, so results from an attempt or link that
 * has since been replaced or closed are dropped. Once connected, readBT's thread passes lines to
 * BTOnlineGameManager, and sendBTData writes them.
 */
package elmelio.games.services.bt;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import elmelio.games.services.BaseBoardOnlineGameActivity;
import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.dialogs.CustomResponseDialog;
import elmelio.ui.games.dialogs.WaitingDialog;
import elmelio.ui.menu.MenuDialog;
import elmelio.ui.menu.MenuItemClickListener;

/**
 * The Bluetooth layer under the board activities, used by BTOnlineGameManager: one RFCOMM link to
 * the game on another device. Each message travels as one line of UTF-8 text, so two messages sent
 * in a row are still handed on one by one.
 */
public class BTBoardOnlineGameActivity extends BaseBoardOnlineGameActivity {

	/** The service record both ends use. */
	static final UUID BT_UUID = UUID.fromString("6f1d3a52-8c4b-4e27-b0d9-2a7e5c91f348");
	/**
	 * Request codes matched in onActivityResult and onRequestPermissionsResult, so that a granted
	 * result starts startBT again.
	 */
	static final int REQUEST_ENABLE_BT = 10010;
	static final int REQUEST_BT_PERMISSION = 10011;

	/** The server socket listening, or the device being connected to. */
	Object pending = null;
	/**
	 * Non-null only while a link is up; reader callbacks compare their own socket against it to
	 * tell whether they are still current.
	 */
	BluetoothSocket socket = null;
	/**
	 * Set in onBTConnected from which side made the link: true for the end that accepted, false
	 * for the one that connected.
	 */
	private boolean isServer = false;

	public boolean isBTConnected() { return socket != null; }

	/**
	 * The server end of a link is the main player, which starts the game and rolls the dice.
	 */
	public boolean isServerConnection() { return isServer; }

	/**
	 * From the new-game dialog's Bluetooth button: gets the permission (SDK 31+) and Bluetooth
	 * switched on, then lets the player wait for the other device (server) or connect to a paired
	 * one (client).
	 */
	public void startBT() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A null default adapter means the device has no Bluetooth at all.
		if (adapter == null) {
			CustomDialog.show(this, R.string.lbl_bluetooth, R.string.term_message_bt_no_device, R.string.term_button_ok);
			return;
		}
		// Each step that needs the user returns here, and the matching result callback calls
		// startBT again to go on to the next check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.BLUETOOTH_CONNECT }, REQUEST_BT_PERMISSION);
			return;
		}
		if (!adapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
			return;
		}
		CustomResponseDialog.show(this, R.string.lbl_bluetooth, R.string.term_message_bt_role, R.string.term_button_server, R.string.term_button_client,
				new View.OnClickListener() { @Override public void onClick(View v) { listenBT(); } },
				new View.OnClickListener() { @Override public void onClick(View v) { chooseBTDevice(); } });
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// A refused request does nothing, so the player has to press the Bluetooth button again.
		if (request == REQUEST_ENABLE_BT && response == RESULT_OK)
			startBT();
	}

	@Override
	public void onRequestPermissionsResult(int request, String[] permissions, int[] results) {
		super.onRequestPermissionsResult(request, permissions, results);
		if (request == REQUEST_BT_PERMISSION && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED)
			startBT();
	}

	private void listenBT() {
		// Drops any earlier attempt or link first, and its pending goes to null, so late callbacks
		// from it find themselves stale and stay silent.
		closeBT();
		try {
			final BluetoothServerSocket server = BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord(getPackageName(), BT_UUID);
			pending = server;
			WaitingDialog.showWaiting(this);
			// accept blocks until a client arrives, so it runs off the UI thread; closing the
			// server socket in closeBT makes it throw and end the thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						onBTConnected(server, server.accept(), true);
					} catch (IOException e) {
						onBTFailed(server, null);
					}
				}
			}).start();
		} catch (IOException e) {
			// Creating the server socket failed after closeBT set pending to null, so attempt and
			// pending are both null and the failure dialog does show.
			onBTFailed(null, null);
		}
	}

	private void chooseBTDevice() {
		// Copied into a list so that the menu index picked matches the order in which items are
		// added below.
		final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
		if (devices.isEmpty()) {
			CustomDialog.show(this, R.string.lbl_bluetooth, R.string.term_message_bt_no_device, R.string.term_button_ok);
			return;
		}
		MenuDialog menu = new MenuDialog(this);
		for (BluetoothDevice device : devices)
			menu.AddStringItem(device.getName() != null ? device.getName() : device.getAddress());
		menu.Show(this, new MenuItemClickListener() {
			@Override
			public void OnClick(int itemIndex, int itemNameResID) { connectBT(devices.get(itemIndex)); }
		});
	}

	private void connectBT(final BluetoothDevice device) {
		closeBT();
		// The device itself is the pending marker, since no socket exists until the connect thread
		// creates one.
		pending = device;
		WaitingDialog.showWaiting(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				BluetoothSocket s = null;
				try {
					s = device.createRfcommSocketToServiceRecord(BT_UUID);
					// connect blocks until the link is made or fails, hence the worker thread.
					s.connect();
					onBTConnected(device, s, false);
				} catch (IOException e) {
					onBTFailed(device, s);
				}
			}
		}).start();
	}

	/**
	 * A listen or connect that failed says so, unless a new start or leaving has dropped it.
	 */
	private void onBTFailed(final Object attempt, final BluetoothSocket s) {
		// The failed socket is closed at once on the worker thread, whether or not the attempt is
		// still current.
		close(s);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A different pending means a newer listen or connect, or closeBT, has replaced
				// this attempt.
				if (attempt != pending)
					return;
				closeBT();
				WaitingDialog.hideWaiting();
				CustomDialog.show(BTBoardOnlineGameActivity.this, R.string.lbl_bluetooth, R.string.term_message_connection_failed, R.string.term_button_ok);
			}
		});
	}

	/**
	 * On the UI thread the link of the attempt still pending starts its reader, and the server
	 * side starts the game.
	 */
	private void onBTConnected(final Object attempt, final BluetoothSocket s, final boolean server) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (attempt != pending) {
					// A link from an attempt that was already dropped is closed instead of used.
					close(s);
					return;
				}
				// Closes the listening server socket, so no second client is accepted, and any
				// older link; it also clears pending.
				closeBT();
				socket = s;
				isServer = server;
				// The reader starts before startBTGame, so replies to the game's first messages
				// are already picked up.
				readBT(s);
				if (server)
					((BTOnlineGameManager) onlineManager).startBTGame();
			}
		});
	}

	/**
	 * Hands each received line to the manager on the UI thread; the end of the stream or a read
	 * error is a lost link, reported unless the link was closed here.
	 */
	private void readBT(final BluetoothSocket s) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					// readLine removes the line end, so each line is exactly one message's data,
					// and two messages in one read still come out separately.
					for (String line; (line = in.readLine()) != null; ) {
						final String data = line;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Lines still queued after the link was replaced or closed are
								// dropped here.
								if (socket == s)
									((BTOnlineGameManager) onlineManager).onBTReceivedData(data);
							}
						});
					}
				} catch (IOException e) {
				}
				// Reached on end of stream or on a read error, including the error caused when
				// closeBT closes this socket.
				runOnUiThread(new Runnable() {
					@Override
					public void run() { onBTLost(s); }
				});
			}
		}).start();
	}

	private void onBTLost(BluetoothSocket s) {
		// A stale socket is ignored, which is how a link closed on purpose by closeBT goes
		// unreported.
		if (socket != s)
			return;
		closeBT();
		WaitingDialog.hideWaiting();
		((BTOnlineGameManager) onlineManager).onBTDisconnected();
	}

	public void sendBTData(byte[] data) {
		// Read once into a local, so a concurrent closeBT setting socket to null cannot change it
		// between the check and the write.
		BluetoothSocket s = socket;
		if (s == null)
			return;
		// The newline ends the line that readBT splits on; the data itself must hold no line
		// break, or it arrives as two messages.
		byte[] line = Arrays.copyOf(data, data.length + 1);
		line[data.length] = '\n';
		try {
			OutputStream out = s.getOutputStream();
			out.write(line);
			out.flush();
		} catch (IOException e) {
			// A failed write counts as a lost link, the same as a failed read.
			onBTLost(s);
		}
	}

	private static void close(BluetoothSocket s) {
		try {
			if (s != null)
				s.close();
		} catch (IOException e) {
		}
	}

	private void closeBT() {
		try {
			// A pending device has nothing to close; only a listening server socket does.
			if (pending instanceof BluetoothServerSocket)
				((BluetoothServerSocket) pending).close();
		} catch (IOException e) {
		}
		close(socket);
		pending = null;
		socket = null;
	}

	@Override
	protected void onDestroy() {
		// Closing here ends the accept and read threads, and since pending and socket are now null
		// their callbacks stay silent.
		closeBT();
		super.onDestroy();
	}
}

/*
 * Builds a dialog from the online manager's chat history and sends a typed line through that
 * manager. The dialog closes after a send or on cancel.
 */
package elmelio.games.services;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;

/**
 * The game's chat: the last MaxRows lines, and a line to send to the opponent.
 */
public class ChatDialog extends CustomDialog {

	public static int MaxRows = 10;

	public ChatDialog(Context context) {
		super(context, R.layout.chat_dialog, R.drawable.message_box);
	}

	public static void show(Context context, final BoardGameOnlineGameManager online) {
		final ChatDialog dialog = new ChatDialog(context);

		List<String> messages = online.chat.getMessages();
		StringBuilder text = new StringBuilder();
		// Example: with MaxRows 10 and 12 lines, the loop starts at index 2, and trim then drops
		// the last newline.
		for (int i = Math.max(0, messages.size() - MaxRows); i < messages.size(); i++)
			text.append(messages.get(i)).append('\n');
		((TextView) dialog.findViewById(R.id.chatMessages)).setText(text.toString().trim());

		final EditText input = (EditText) dialog.findViewById(R.id.chatInput);
		dialog.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = input.getText().toString().trim();
				// Text that fails the check leaves the dialog open for editing; the trimmed text
				// is what is checked and sent.
				if (ChatMessage.isMessageCorrect(message)) {
					online.sendChatMessage(message);
					dialog.dismiss();
				}
			}
		});
		dialog.findViewById(R.id.dialogButtonCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}

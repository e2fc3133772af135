// Stand-in for the Android support library: AlertDialog built on the platform AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Extends the platform AlertDialog here, unlike the support library's, which extends
 * AppCompatDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

	protected AlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private int titleId;
		private int messageId;
		private int positiveTextId;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int titleId) {
			this.titleId = titleId;
			return this;
		}

		public Builder setMessage(int messageId) {
			this.messageId = messageId;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			positiveTextId = textId;
			positiveListener = listener;
			return this;
		}

		/** Builds the dialog; only the parts that were set are applied. */
		public AlertDialog create() {
			AlertDialog dialog = new AlertDialog(context);
			if (titleId != 0) dialog.setTitle(titleId);
			if (messageId != 0) dialog.setMessage(context.getText(messageId));
			if (positiveTextId != 0) dialog.setButton(BUTTON_POSITIVE, context.getText(positiveTextId), positiveListener);
			return dialog;
		}
	}
}

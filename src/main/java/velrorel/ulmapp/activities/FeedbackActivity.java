/*
 * Collects four feedback fields, trims them and requires every one to be non-empty. It then sends
 * them through HTTPService and shows one of three messages in a dialog. The input fields are
 * cleared only after a successful send, so a failed attempt keeps what the user typed.
 */
package velrorel.ulmapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import velrorel.ulmapp.HTTPService;
import velrorel.ulmapp.R;

public class FeedbackActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.feedback);
		isFeedbackButtonActive = false;
		((ImageButton)findViewById(R.id.mc_bottom_button_feedback)).setImageResource(R.drawable.btn_bottom_feedback_on);
	}

	public void sendFeedback(View view) {
		EditText forenameTextField = (EditText) findViewById(R.id.feedback_forename);
		String firstname = forenameTextField.getText().toString().trim();
		EditText lastnameTextField = (EditText) findViewById(R.id.feedback_lastname);
		String lastname = lastnameTextField.getText().toString().trim();
		EditText emailTextField = (EditText) findViewById(R.id.feedback_email);
		String email = emailTextField.getText().toString().trim();
		EditText messageTextField = (EditText) findViewById(R.id.feedback_message);
		String message = messageTextField.getText().toString().trim();
		String resp = "";
		// Validation runs first, so nothing is sent when any field is empty.
		if (checkInputFields(firstname, lastname, email, message)) {
			if (sendData(firstname, lastname, email, message)) {
				resp = getString(R.string.feedback_good);
				showAlertDialog(resp);
				forenameTextField.setText("");
				lastnameTextField.setText("");
				emailTextField.setText("");
				messageTextField.setText("");
			} else {
				resp = getString(R.string.feedback_bad);
				showAlertDialog(resp);
			}
		} else {
			resp = getString(R.string.feedback_all);
			showAlertDialog(resp);
		}
	}

	private void showAlertDialog(String message) {
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setMessage(message);
		// The single OK button just dismisses the dialog. No further action depends on the choice.
		ad.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.show();

	}

	/**
	 * The request is started and its result is awaited.
	 */
	private boolean sendData(String firstname, String lastname, String email, String message) {
		try {
			// get() waits for the request's boolean result, so this call does not return until the
			// request finishes. Any exception, including an interrupted wait, is reported as a
			// failed send.
			return new HTTPService().execute(firstname, lastname, email, message).get();
		} catch (Exception e) {
			return false;
		}
	}

	private boolean checkInputFields(String firstname, String lastname,
			String email, String message) {
		// Values arrive trimmed, so a field holding only whitespace also counts as empty.
		if (firstname.length() == 0 || lastname.length() == 0
				|| email.length() == 0 || message.length() == 0) {
			return false;
		}
		return true;
	}

}

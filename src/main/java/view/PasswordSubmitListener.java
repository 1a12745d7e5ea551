/*
 * Validates the registration form on PasswordForm when it is clicked and, only when every check
 * passes, copies the name and password into Account and shows waiting indicator 59. Clicks within
 * 200 ms of the shared AppState.lastClickTime are ignored. The checks run in a fixed order and
 * stop at the first failure, each showing its own message.
 */
package view;

import android.view.View;

import game.Account;
import game.AppState;
import game.Sound;
import game.Strings;

final class PasswordSubmitListener implements View.OnClickListener {
	private PasswordForm owner;

	PasswordSubmitListener(PasswordForm owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (AppState.lastClickTime > 0L
				&& System.currentTimeMillis() - AppState.lastClickTime < 200L)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		Sound.play(7, 0);
		// A missing input field counts as an empty string.
		owner.userName = owner.nameInput == null ? "" : owner.nameInput
				.getText().toString();
		owner.password = owner.passwordInput == null ? "" : owner.passwordInput
				.getText().toString();
		owner.confirmPassword = owner.confirmInput == null ? ""
				: owner.confirmInput.getText().toString();
		if (owner.userName == null || "".equals(owner.userName)) {
			AppState.showMessage(Strings.get(2131362803), Strings.get(2131362683),
					(byte) 0);
			return;
		}
		// [a-zA-Z[\\d]] is a union class, so only ASCII letters and digits pass.
		if (!owner.userName.matches("[a-zA-Z[\\d]]+")) {
			AppState.showMessage(Strings.get(2131362803), Strings.get(2131362684),
					(byte) 0);
			return;
		}
		// Names must be 4 to 10 characters long.
		if (owner.userName.length() < 4 || owner.userName.length() > 10) {
			AppState.showMessage(Strings.get(2131362803), Strings.get(2131362687),
					(byte) 0);
			return;
		}
		if (owner.password == null || "".equals(owner.password)) {
			AppState.showMessage(Strings.get(2131362803), Strings.get(2131362685),
					(byte) 0);
			return;
		}
		// Passwords must be 6 to 16 characters long; a failure here clears both password fields.
		if (owner.password.length() < 6 || owner.password.length() > 16) {
			AppState.showDialog(Strings.get(2131362803), Strings.get(2131362686), true,
					(byte) -1);
			this.owner.passwordInput.setText("");
			this.owner.confirmInput.setText("");
			return;
		}
		// Only letters, digits and the listed symbols are allowed.
		if (!owner.password.matches("[a-zA-Z0-9\\~\\@\\#\\$\\%\\^\\&\\*\\(\\)]+")) {
			AppState.showDialog(Strings.get(2131362803), Strings.get(2131362691), true,
					(byte) -1);
			return;
		}
		// On a mismatch both password fields are cleared, so both must be typed again.
		if (!owner.password.equals(owner.confirmPassword)) {
			AppState.showDialog(Strings.get(2131362803), Strings.get(2131362694), true,
					(byte) -1);
			this.owner.passwordInput.setText("");
			this.owner.confirmInput.setText("");
			return;
		} else {
			Account.userName = owner.userName;
			Account.password = owner.password;
			// The passwordChanged flag is raised before the waiting indicator appears.
			AppState.passwordChanged = true;
			owner.showWaiting(59, false, false, true,
					"");
		}

	}
}

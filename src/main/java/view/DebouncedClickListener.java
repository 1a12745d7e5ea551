package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Sound;

final class DebouncedClickListener implements View.OnClickListener {
	private PasswordForm owner;

	DebouncedClickListener(PasswordForm owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// A click within 200 ms of the last one recorded in the shared AppState.lastClickTime is
		// dropped; 0 means no click yet.
		if (AppState.lastClickTime > 0L
				&& System.currentTimeMillis() - AppState.lastClickTime < 200L)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		Sound.play(7, 0);
		MainActivity.instance.pendingAction = 6;
	}
}

package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import core.Manager;
import core.Sound;

final class DebouncedClickListener implements View.OnClickListener {
	private PasswordForm owner;

	DebouncedClickListener(PasswordForm owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// A click within 200 ms of the last one recorded in the shared Manager.lastClickMillis is
		// dropped; 0 means no click yet.
		if (Manager.lastClickMillis > 0L
				&& System.currentTimeMillis() - Manager.lastClickMillis < 200L)
			return;
		Manager.lastClickMillis = System.currentTimeMillis();
		Sound.play(7, 0);
		MainActivity.current.screen = 6;
	}
}

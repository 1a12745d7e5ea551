/*
 * Handles buying the block shown by the owner panel. After the shared tap guard, it closes the
 * overlay and checks the player's state. Only when every check passes does it queue a type-10 task
 * carrying the player id and the block index encoded by TileMap. No request is sent from here; the
 * task waits in Task.queue.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.GameState;
import game.Strings;
import game.Task;
import app.map.TileMap;

final class BuyBlockClickListener implements View.OnClickListener
{
	private PlayerPanel owner;
	
	BuyBlockClickListener(PlayerPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The body runs only when no tap has been recorded yet or the last accepted tap is at
		// least 200 ms old.
		if(AppState.lastClickTime <= 0 || System.currentTimeMillis() - AppState.lastClickTime >= 200)
		{
			AppState.lastClickTime = System.currentTimeMillis();
			// The overlay closes before the checks, so it is closed even when the purchase is
			// refused.
			if(MainActivity.instance.itemSource != null)
				MainActivity.instance.itemSource.closeOverlay();
			// Checked in order: blocked, has a current target, level below 20. The first match
			// shows its dialog and no task is queued.
			if(GameState.player.isBlocked())
			{
				AppState.showMessage(Strings.get(2131362803), Strings.get(2131363344), (byte) -1);
			}
			else if(GameState.player.currentTarget != null)
			{
				AppState.showMessage(Strings.get(2131362803, 0), Strings.get(2131363293, 0), (byte) -1);
			}
			else if(GameState.player.level < 20)
			{
				AppState.showMessage(Strings.get(2131362803), Strings.get(2131364214), (byte) -1);
			}
			else 
			{
				// Only when every check passes is a task queued for the encoded block id.
				int tag = TileMap.encodeBlockId(owner.blockIndex);
				Task task = Task.create((byte)10, (byte)10, GameState.player.id, tag);
				Task.queue.addElement(task);
				// requestTime and pendingAction are set only on the success path, together with
				// the queued task.
				AppState.requestTime = 0;
				MainActivity.instance.pendingAction = 11;
			}
		}
	}
}

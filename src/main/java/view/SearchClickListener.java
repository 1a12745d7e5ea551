/*
 * Handles the search button of a PlayerPanel. After the shared 200 ms debounce it validates the
 * typed name and shows a message for an empty name, the player's own name, or a name containing a
 * space. Otherwise it sends a log message built from a fixed prefix and the name, then closes the
 * main activity's item source if one is open.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Strings;
import game.MessageLog;

final class SearchClickListener implements View.OnClickListener
{
	private PlayerPanel owner;
	private TextBlock input;
	
	SearchClickListener(PlayerPanel owner, TextBlock input)
	{
		this.owner = owner;
		this.input = input;
	}
	
	@Override
	public final void onClick(View v)
	{
		if(AppState.lastClickTime <= 0 || System.currentTimeMillis() - AppState.lastClickTime >= 200)
		{
			AppState.lastClickTime = System.currentTimeMillis();
			// A null text value does nothing, and no message is shown.
			if(input.getText()!=null)
			{
				String name = input.getText().toString();
				if(name == null || "".equals(name))
				{
					AppState.showMessage(Strings.get(2131362803), Strings.get(2131364269), (byte) -1);
				}
				else if(name.equals(owner.profile.name))
				{
					AppState.showMessage(Strings.get(2131362803), Strings.get(2131364146), (byte) -1);
				}
				else if(name.indexOf(" ")>=0)
				{
					AppState.showMessage(Strings.get(2131362803), Strings.get(2131364147), (byte) -1);
				}
				else 
				{
					// The prefix and the name are joined by a single space; this is why a name
					// containing a space is rejected above.
					MessageLog.send(Strings.get(2131364695) + " " + name);
					if(MainActivity.instance.itemSource != null)
						MainActivity.instance.itemSource.close();
				}
			}
		}
	}
}

/*
 * Opens itself as soon as it is built: it places itself over the host's top page, shows a waiting
 * overlay for task 49 and sends the activities request. refresh then rebuilds one text row per
 * entry of GameState.activities, so it shows the list as it stands when called.
 */
package view;

import android.content.Context;

import com.migu.mx.mi.MainActivity;

import org.json.JSONObject;

import game.AppState;
import game.Formatter;
import game.GameState;

/** The events page, opened over the page that asks for it: the events on now, as the server lists them. */
public final class ActivityOpener extends BasePage
{
	ActivityOpener(Context context, byte tab)
	{
		// Frame and title kind are -1 and there is no tab data, so BasePage sizes the page at a
		// scaled 640 x 420 and addTabBar adds nothing.
		super(context, (short) -1, (short) -1, null, null, null, tab, 0);
		ItemSource host = MainActivity.instance.itemSource;
		host.openPage(host.topPage(), this, 1, false);
		showWaiting(49, true, false, true, "");
		AppState.send(GameState.activitiesRequest());
	}

	@Override
	public final void refresh()
	{
		removeAllViews();
		// removeAllViews also removed the chrome and any waiting overlay; prepare puts the chrome
		// back.
		MainActivity.instance.itemSource.prepare(this, -1);
		for (int i = 0; i < GameState.activities.size(); i++)
		{
			JSONObject event = (JSONObject) GameState.activities.get(i);
			StyledText row = new StyledText(getContext(), Formatter.highlight(event.optString("name")) + "<BR>"
					+ event.optString("text"), 18.2f, 0);
			row.setBackgroundColor(0x90033F40);
			RelativeParams params = new RelativeParams(580, 70);
			// Rows are 70 high with a step of 74, leaving 4 between them: the third row (i = 2)
			// starts at y 208.
			params.setMargins(30, 60 + i * 74, 0, 0);
			addView(row, params);
		}
	}
}

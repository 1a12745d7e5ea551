/*
 * Builds an option's editor page and saves it. openEditor, shared by the option rows, lays out a
 * label, a text input and a save button on a new page and shows it over the top page. The listener
 * it installs keeps the guild, the field and the input. On save, after a 200 ms debounce, it trims
 * the text, closes the editor, then sends one request: a notice request for a null field,
 * otherwise a field update naming that field.
 */
package view;

import android.content.Context;
import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.GameState;
import game.Strings;
import game.model.ListItem;

/** The save button of an option's editor page: sends the text as the guild's notice, name or emblem. */
final class OptionSaveListener implements View.OnClickListener
{
	private final ListItem group;
	/** The guild's field; null for the notice. */
	private final String field;
	private final TextBlock input;

	OptionSaveListener(ListItem group, String field, TextBlock input)
	{
		this.group = group;
		this.field = field;
		this.input = input;
	}

	/** Opens the editor page of the option labelled labelId over the top page. */
	static void openEditor(Context context, ListItem group, int labelId, String field)
	{
		ItemSource src = MainActivity.instance.itemSource;
		Page page = new Page(context, (short) 9);
		src.prepare(page, -1);
		RelativeParams rp = new RelativeParams(360, 40);
		rp.setMargins(20, 40, 0, 0);
		page.addView(new StyledText(context, Strings.get(labelId), 22.0F, 0xFFFAC850), rp);
		TextBlock input = new TextBlock(context);
		// Only the name field is prefilled with the guild's current name; emblem and notice open
		// empty.
		if ("name".equals(field))
			input.setText(group.name);
		rp = new RelativeParams(360, 60);
		rp.setMargins(20, 90, 0, 0);
		page.addView(input, rp);
		ActionButton button = new ActionButton(context, R.string.btn_save);
		button.setOnClickListener(new OptionSaveListener(group, field, input));
		// Button sizes are already in px, so scaling is off; the margins below still scale.
		rp = new RelativeParams(button.buttonWidth, button.buttonHeight, false);
		rp.setMargins(20, 170, 0, 0);
		page.addView(button, rp);
		src.showPage(null, page, true);
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// trim drops outer spaces: "  Blue " is sent as "Blue", and input made only of spaces is
		// sent as an empty string.
		String text = input.getText().toString().trim();
		// The editor is closed before the request is built and sent.
		ItemSource.closeListener(MainActivity.instance.itemSource).onClick(v);
		AppState.send(field == null ? GameState.noticeRequest(group.id, text) : GameState.groupSetRequest(group.id, field, text));
	}
}

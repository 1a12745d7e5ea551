/*
 * Builds the account page. addInput lays out each field as a label with its input 35 units below,
 * at y 30, 130 and 230. The two password fields use the password variation, so their text is
 * masked. OK sits at the bottom left and hands this form to PasswordSubmitListener; back sits to
 * its right and uses DebouncedClickListener. The constructor ends by preparing the form and
 * showing it over the host's top page, so constructing it is enough to display it.
 */
package view;

import android.content.Context;
import android.text.InputType;
import android.widget.RelativeLayout;

import com.migu.mx.mi.MainActivity;

import game.Strings;

/**
 * The account form: user name, password and its confirmation. Submit checks them
 * (PasswordSubmitListener) and hands the change to the main loop; back closes the form.
 */
public final class PasswordForm extends BasePage
{
	TextBlock nameInput;
	TextBlock passwordInput;
	TextBlock confirmInput;
	String userName;
	String password;
	String confirmPassword;

	public PasswordForm(Context context)
	{
		super(context, (short) 9, (short) -1);
		// Fields are 100 units apart: an input at y+35, 50 high, ends at y+85, 15 units above the
		// next label (65 to 115, then 130).
		nameInput = addInput(R.string.lbl_account_name, 30, InputType.TYPE_CLASS_TEXT);
		passwordInput = addInput(R.string.lbl_account_password, 130, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmInput = addInput(R.string.lbl_account_confirm, 230, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ActionButton submit = new ActionButton(context, R.string.btn_ok);
		// Button sizes are px, so scaling is off; margins still scale.
		RelativeParams rp = new RelativeParams(submit.buttonWidth, submit.buttonHeight, false);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rp.setMargins(30, 0, 0, 15);
		addView(submit, rp);
		submit.setOnClickListener(new PasswordSubmitListener(this));
		ActionButton back = new ActionButton(context, R.string.btn_back);
		rp = new RelativeParams(back.buttonWidth, back.buttonHeight, false);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// A left margin of 230 puts back to the right of OK; both sit 15 units above the bottom
		// edge.
		rp.setMargins(230, 0, 0, 15);
		addView(back, rp);
		back.setOnClickListener(new DebouncedClickListener(this));
		ItemSource host = MainActivity.instance.itemSource;
		// Without an ItemSource the form is built but never shown.
		if (host != null)
		{
			host.prepare(this, -1);
			host.showPage(host.topPage(), this, true);
		}
	}

	/** A label and its single-line input below it, from y down. */
	private TextBlock addInput(int labelId, int y, int inputType)
	{
		StyledText label = new StyledText(getContext(), Strings.get(labelId), 20, 0xFFFAC850);
		RelativeParams rp = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
		rp.setMargins(30, y, 0, 0);
		addView(label, rp);
		TextBlock input = new TextBlock(getContext());
		input.setSingleLine(true);
		input.setInputType(inputType);
		// 300 by 50 design units, scaled by RelativeParams.
		rp = new RelativeParams(300, 50);
		rp.setMargins(30, y + 35, 0, 0);
		addView(input, rp);
		return input;
	}
}

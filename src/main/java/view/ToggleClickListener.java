/*
 * Click handler for a toggle option. After the shared 200 ms debounce, it stores its byte value in
 * the source reached through holder.owner, then rebuilds the owner.
 */
package view;

import android.view.View;

import game.AppState;

final class ToggleClickListener implements View.OnClickListener
{
	private PurchaseClickListener holder;
	private byte value;
	ToggleClickListener(PurchaseClickListener holder, byte value)
	{
		super();
		this.holder = holder;
		this.value = value;
	}
	
	@Override
	public final void onClick(View v)
	{
		if(AppState.lastClickTime <= 0 || System.currentTimeMillis() - AppState.lastClickTime >= 200)
		{
			AppState.lastClickTime = System.currentTimeMillis();
			// The old value is read before setValue, so a click on the option already chosen is
			// detected as unchanged.
			byte oldValue = holder.owner.source.getValue();
			holder.owner.source.setValue(value);
			// apply runs only when the value actually changes; rebuild always runs.
			if(oldValue != value)
				holder.owner.source.apply();
			holder.owner.rebuild();
		}
	}
}

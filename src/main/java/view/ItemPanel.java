/*
 * Buys a card from the range picker. purchaseItem queues a task, and this listener replaces that
 * last queued task with a copy that also carries the picked value. It then closes everything above
 * the root page and opens a fresh detail page on the root.
 */
package view;

import android.view.View;

import java.util.Arrays;

import game.AppState;
import game.Card;
import game.Task;

/**
 * The range picker's action: buys the card for the value picked in the range, then shows the
 * card's detail page again.
 */
final class ItemPanel implements View.OnClickListener
{
	private DetailPanelView panel;
	private Card card;
	private short typeCode;
	private short subCode;
	private ItemSource host;

	ItemPanel(DetailPanelView panel, Card card, short typeCode, short subCode, ItemSource host)
	{
		this.panel = panel;
		this.card = card;
		this.typeCode = typeCode;
		this.subCode = subCode;
		this.host = host;
	}

	@Override
	public final void onClick(View v)
	{
		if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
		AppState.lastClickTime = System.currentTimeMillis();

		// A negative code means purchaseItem has already shown its own message.
		if(DetailPanelView.purchaseItem(card, typeCode, subCode) < 0) return;

		// purchaseItem queued the purchase for the card's whole range; the picked value goes with it.
		Task job = (Task) Task.pending.remove(Task.pending.size() - 1);
		// With args of length 2, the copy has length 3 and args[2] gets host.rangeValue. The task
		// is replaced, not edited in place.
		Object[] args = Arrays.copyOf(job.args, job.args.length + 1);
		args[job.args.length] = host.rangeValue;
		Task.pending.addElement(Task.create(job.type, job.subType, args));

		// dismissAll clears the dialogs, the range picker among them, and pops back to rootPage,
		// which then becomes the new page's parent.
		host.dismissAll();
		BasePage page = panel.createDetailView(panel.getContext(), host, card, typeCode, subCode);
		host.openPage(host.rootPage, page, 2, false);
	}
}

/*
 * Opens the detail page for a tapped card row. After a 200 ms debounce and a host check, it
 * records the row's index as the panel's selection, builds a detail page from the card stored in
 * the row tag, and opens it under the host's root page.
 */
package view;

import android.view.View;

import game.AppState;
import game.Card;

final class SlotClickListener implements View.OnClickListener
{
    private int index;
    private DetailPanelView panel;

    /**
     * 绑定档位行，点击后切换到该档位的详情。
     *
     * @param index 档位序号
     */
    SlotClickListener(DetailPanelView panel, int index)
    {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public final void onClick(View v)
    {
        if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
        AppState.lastClickTime = System.currentTimeMillis();

        if(panel.host == null) return;
        panel.selectedIndex = index;

        Card clicked = (Card) v.getTag();
        // The row index doubles as the price spec code that BuyClickListener later passes to
        // purchaseItem.
        BasePage newSubPage = panel.createDetailView(panel.getContext(), panel.host, clicked, panel.kind, (short)index);
        panel.host.openPage(panel.host.rootPage, newSubPage, 2, false);
    }
}

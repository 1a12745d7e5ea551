/*
 * Switches the panel to another tab with sub-page 0 and no selection, then refreshes. Taps within
 * 200 ms of the last accepted click are dropped silently; accepted taps play sound 7 before the
 * timestamp is updated.
 */
package view;

import android.view.View;

import game.AppState;
import game.Sound;

final class TabSwitchClickListener implements View.OnClickListener
{
    private BasePage panel;
    private int tabIndex;

    /**
     * 点击后切换 Tab、重置子页与选中项并刷新。
     *
     * @param tabIndex Tab 索引
     */
    TabSwitchClickListener(BasePage panel, int tabIndex)
    {
        this.panel = panel;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View v)
    {
        if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
        Sound.play(7, 0);
        AppState.lastClickTime = System.currentTimeMillis();

        panel.tab = tabIndex;
        panel.subPage = 0;
        // The sub-page and selection are reset before refresh so the new tab does not reuse the
        // old tab's selection.
        panel.selectedIndex = -1;
        panel.refresh();
    }
}

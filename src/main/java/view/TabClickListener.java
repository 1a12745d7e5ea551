/*
 * Switches the panel to another sub-page: it plays sound 7, sets subPage, clears the selection to
 * -1 and refreshes. There is no debounce, so every tap rebuilds the panel.
 */
package view;

import android.view.View;

import game.Sound;

final class TabClickListener implements View.OnClickListener
{
    private BasePage panel;
    private int tabIndex;

    /**
     * 点击后切换子页、清除选中项并刷新。
     *
     * @param tabIndex 目标子页
     */
    TabClickListener(BasePage panel, int tabIndex)
    {
        this.panel = panel;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View v)
    {
        Sound.play(7, 0);

        panel.subPage = tabIndex;
        panel.selectedIndex = -1;

        panel.refresh();
    }
}

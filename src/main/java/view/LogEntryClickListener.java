/*
 * After a 200 ms debounce, and only when a host exists, clears the host's dialogs and history,
 * refreshes all pages, then writes the exchange base label, count and label to the user message
 * log. toString supplies the bid-started label as this listener's text.
 */
package view;

import android.view.View;

import game.AppState;
import game.MessageLog;
import game.Strings;

final class LogEntryClickListener implements View.OnClickListener
{
    private ProductTabsView owner;
    private ItemSource host;
    private int count;
    private String label;

    /**
     * 关闭对话框并刷新后，发送带数量与标签的请求。
     *
     * @param host  页面宿主
     * @param count 数量
     * @param label 标签文本
     */
    LogEntryClickListener(ProductTabsView owner, ItemSource host, int count, String label)
    {
        this.owner = owner;
        this.host = host;
        this.count = count;
        this.label = label;
    }

    @Override
    public final void onClick(View v)
    {
        if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
        AppState.lastClickTime = System.currentTimeMillis();

        if(host != null)
        {
            host.clearDialogs();
            host.clearHistory();

            host.refreshAll();

            // Example: count 3 and label "x" log the base label followed by " 3 x".
            MessageLog.user.log(Strings.get(R.string.lbl_exchange_base) + " " + count + " " + label);
        }
    }

    @Override
    public final String toString()
    {
    	return Strings.get(R.string.lbl_bid_started);
    }
}

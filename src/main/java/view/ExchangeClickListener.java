/*
 * Gates the exchange dialog for one product tab entry. It returns silently without a player or
 * host, then applies a 200 ms debounce. Zero gold and a badge type other than 51 both show the
 * same no-items message. A player code equal to either of the entry's codes shows a duplicate
 * message. Otherwise it opens a dialog whose listeners ProductTabsView.buildTabs builds from the
 * entry id and formatted name.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Formatter;
import game.GameState;
import game.Strings;
import game.model.DetailEntry;

final class ExchangeClickListener implements View.OnClickListener
{
    private ProductTabsView owner;
    private DetailEntry entry;

    /**
     * 校验玩家状态后弹出兑换对话框。
     *
     * @param owner 标签栏
     * @param entry 条目详情
     */
    ExchangeClickListener(ProductTabsView owner, DetailEntry entry)
    {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v)
    {
        // Checked before the debounce, so a click with no player or host leaves lastClickTime
        // untouched.
        if(GameState.player == null || MainActivity.instance.itemSource == null) return;
        if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
        AppState.lastClickTime = System.currentTimeMillis();

        if(GameState.player.gold <= 0)
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title),
                Strings.get(R.string.msg_no_items), (byte) -1);
        }
        else if(GameState.player.badgeType != 51)
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title),
                Strings.get(R.string.msg_no_items), (byte) -1);
        }
        else if(GameState.player.code != null
                && (GameState.player.code.equals(entry.codeA) || GameState.player.code.equals(entry.codeB)))
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title),
                Strings.get(R.string.msg_no_duplicate_badge), (byte) -1);
        }
        else
        {
            MainActivity.instance.itemSource.showDialog(null, Strings.get(R.string.btn_verify),
                    owner.buildTabs(MainActivity.instance.itemSource, entry.id, Formatter.formatKey(entry.name)), (short) -1, true);
        }
    }
}

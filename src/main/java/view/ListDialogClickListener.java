/*
 * Opens the bid-confirmation list dialog for one Item. After a 200 ms debounce it refuses with a
 * wallet-overdrawn dialog when there is no player, no wallet or a negative balance. Otherwise it
 * clears open dialogs and shows a dialog whose listeners CardListDialog.build creates from the
 * item's code.
 */
package view;

import android.view.View;

import java.util.List;

import game.AppState;
import game.GameState;
import game.Item;
import game.Strings;

final class ListDialogClickListener implements View.OnClickListener
{
    private ItemSource host;
    private Item target;

    /**
     * 钱包状态有效时打开该物品的列表对话框，否则弹出提示。
     *
     * @param host   页面宿主
     * @param target 目标物品
     */
    ListDialogClickListener(ItemSource host, Item target)
    {
        this.host = host;
        this.target = target;
    }

    @Override
    public final void onClick(View v)
    {
        if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
        AppState.lastClickTime = System.currentTimeMillis();

        // A zero balance passes; only a negative one is refused.
        if(GameState.player == null || GameState.player.wallet == null || GameState.player.wallet.getBalance() < 0)
        {
            AppState.showDialog(Strings.get(R.string.msg_alert_title),
                Strings.get(R.string.msg_wallet_overdrawn), true, (byte) -1);
            return;
        }

        host.clearDialogs();

        String dlgTitle = Strings.get(R.string.title_bid_confirm);
        List<View.OnClickListener> subListeners = CardListDialog.build(host, target.code, (byte) 2, -1, (short) -1);
        host.showDialog(null, dlgTitle, subListeners, (short) -1, true);
    }
}

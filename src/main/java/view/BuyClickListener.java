/*
 * Handles the buy button on a card detail page. After a 200 ms debounce it compares the card's end
 * value with a player stat used as a ceiling. Within the ceiling, the purchase goes through
 * DetailPanelView.purchaseItem; on success every dialog is dismissed and a fresh detail page is
 * opened. Above the ceiling, the player gets either a warning or a range picker whose listeners
 * are an ItemPanel action and the host's close action.
 */
package view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import game.AppState;
import game.Card;
import game.GameState;
import game.Strings;

final class BuyClickListener implements View.OnClickListener
{
    private Card item;
    private ItemSource host;
    private short typeCode;
    private short subCode;
    private Context context;
    private DetailPanelView panel;

    /**
     * 绑定按钮；上限超出时弹出区间选择，否则直接提交并打开详情页。
     *
     * @param panel    所在详情面板
     * @param item     目标卡片
     * @param host     页面宿主
     * @param typeCode 类型编码
     * @param subCode  子类型编码
     * @param context  上下文
     */
    BuyClickListener(DetailPanelView panel, Card item, ItemSource host, short typeCode, short subCode, Context context)
    {
        this.panel = panel;
        this.item = item;
        this.host = host;
        this.typeCode = typeCode;
        this.subCode = subCode;
        this.context = context;
    }

    @Override
    public final void onClick(View v)
    {
        // AppState.lastClickTime is shared by several listeners, so a click within 200 ms of any
        // accepted click is dropped; a zero timestamp lets the very first click through.
        if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
        AppState.lastClickTime = System.currentTimeMillis();
        // The button stays disabled to block repeat submits; each path that does not open a new
        // page makes it clickable again.
        v.setClickable(false);

        int currentValue = GameState.player.getStat((byte) 15);
        int ceiling = GameState.player.getStat((byte) 16);

        if(item.endValue > ceiling)
        {
            v.setClickable(true);

            // Example: startValue 10, endValue 50, current 30 and ceiling 40 give a remainder of
            // 10 and a deficit of 20, so the range picker opens; with current 15 the deficit of 5
            // falls short and the warning shows.
            int remainder = item.endValue - ceiling;
            int deficit = currentValue - item.startValue;

            if(deficit < remainder)
            {
                AppState.showMessage(Strings.get(R.string.msg_alert_title, 0),
                    Strings.get(R.string.msg_low_rights, 0), (byte) -1);
            }
            else
            {
                DetailPanelView detailPanel = this.panel;
                ItemSource pageHost = host;
                Card card = item;
                short type = typeCode;
                short sub = subCode;

                List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
                View.OnClickListener returnListener = ItemSource.closeListener(pageHost);
                ItemPanel actionButton = new ItemPanel(detailPanel, card, type, sub, pageHost);
                listeners.add(actionButton);
                listeners.add(returnListener);

                host.showRange(listeners, item.startValue, item.endValue, item.endValue - ceiling);
            }
        }
        else
        {
            int code = DetailPanelView.purchaseItem(item, typeCode, subCode);
            if(code < 0)
            {
                v.setClickable(true);
            }
            else
            {
                host.dismissAll();
                BasePage page = panel.createDetailView(context, host, item, typeCode, subCode);
                host.openPage(host.rootPage, page, 2, false);
            }
        }
    }
}

/*
 * After a 200 ms debounce, opens a CardListDialog in pick mode with the given name for players at
 * level 20 or above. Lower levels get a need-level message, and a missing player ends silently.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;
import game.Strings;

final class NameClickListener implements View.OnClickListener
{
    private String name;
    private DetailPanelView panel;

    /**
     * 等级达到 20 后打开卡片列表对话框。
     *
     * @param panel 所在详情面板
     * @param name  传给对话框的名称字符串
     */
    NameClickListener(DetailPanelView panel, String name)
    {
        this.panel = panel;
        this.name = name;
    }

    @Override
    public final void onClick(View v)
    {
        // The timestamp is updated before the player check, so even a click with no player blocks
        // clicks for the next 200 ms.
        if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
        AppState.lastClickTime = System.currentTimeMillis();

        if(GameState.player != null)
        {
            if(GameState.player.level < 20)
            {
                AppState.showMessage(Strings.get(R.string.msg_alert_title),
                    Strings.get(R.string.msg_need_level), (byte) -1);
            }
            else
            {
                new CardListDialog(panel.getContext(), CardListDialog.MODE_PICK, name);
            }
        }
    }
}

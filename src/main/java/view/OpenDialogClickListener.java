/*
 * Opens the question dialog with the owner GameView's default listeners only when
 * GameState.ticketCount is zero or less. With tickets left, it shows a throttled message instead.
 * There is no debounce.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.GameState;
import game.Strings;

final class OpenDialogClickListener implements View.OnClickListener
{
    private GameView owner;

    /**
     * 仍有次数时给出提示，否则弹出对话框。
     *
     * @param owner 所在主面板
     */
    OpenDialogClickListener(GameView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        if(GameState.ticketCount > 0)
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title, 0),
                Strings.get(R.string.msg_throttled, 0), (byte) -1);
        }
        else
        {
            MainActivity.instance.itemSource.showDialog(null, Strings.get(R.string.btn_question),
                    owner.defaultListeners(), (short) -1, true);
        }
    }
}

/*
 * Checks the player against a fixed chain before acting on a target player id. No tickets,
 * targeting oneself, no energy, level below 20 and guild membership each stop it with their own
 * message, in that order. Only when all of these pass does it reload the owner's controller, if
 * present, and log the auction request with the target id.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;
import game.MessageLog;
import game.Strings;

final class MemberActionClickListener implements View.OnClickListener
{
    private int targetId;
    private GameView owner;

    /**
     * 逐项校验玩家状态，全部通过后发送请求。
     *
     * @param targetId 目标玩家标识
     */
    MemberActionClickListener(GameView owner, int targetId)
    {
        this.owner = owner;
        this.targetId = targetId;
    }

    @Override
    public final void onClick(View v)
    {
        // No debounce here; a missing player ends the click silently.
        if(GameState.player == null) return;

        if(GameState.ticketCount <= 0)
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title, 0),
                Strings.get(R.string.msg_no_chance, 0), (byte) -1);
        }
        else if(GameState.player.ownerId == targetId)
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title, 0),
                Strings.get(R.string.msg_no_self, 0), (byte) -1);
        }
        else if(GameState.player.energy <= 0)
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title, 0),
                Strings.get(R.string.msg_no_energy, 0), (byte) -1);
        }
        else if(GameState.player.level < 20)
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title, 0),
                Strings.get(R.string.msg_offline_rights, 0), (byte) -1);
        }
        else if(GameState.player.guild != null)
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title, 0),
                Strings.get(R.string.msg_in_alliance, 0), (byte) -1);
        }
        else
        {
            if(owner.controller != null) owner.controller.reload();
            MessageLog.user.log(Strings.get(R.string.lbl_auction_request, 0) + " " + targetId);
        }
    }
}

/*
 * Shows the rules resource through the owning GameView's showText after turning every [ into < and
 * every ] into >, so bracket markup becomes tag markup.
 */
package view;

import android.view.View;

import game.Strings;

final class RulesClickListener implements View.OnClickListener
{
    private GameView owner;

    /**
     * 将规则文本中的方括号换成尖括号后显示。
     *
     * @param owner 所在主面板
     */
    RulesClickListener(GameView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        String ruleText = Strings.get(R.string.lbl_rules).replaceAll("\\[", "<").replaceAll("\\]", ">");
        owner.showText(ruleText);
    }
}

/*
 * Builds help text from GameView.formatRange for the ranges 1, 2, 3, 4, 5 to 10 and 11 to 50,
 * followed by the rules text, and passes it to the owning GameView's showText.
 */
package view;

import android.view.View;

import game.Strings;

final class HelpClickListener implements View.OnClickListener
{
    private GameView owner;

    /**
     * 拼接各区间说明与规则文本后显示。
     *
     * @param owner 所在主面板
     */
    HelpClickListener(GameView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // Square brackets in the resource become angle brackets, so [B] reaches showText as <B>.
        String ruleText = Strings.get(R.string.lbl_rules_detail).replaceAll("\\[", "<").replaceAll("\\]", ">");
        String help =
            GameView.formatRange(1, 1) +
            GameView.formatRange(2, 2) +
            GameView.formatRange(3, 3) +
            GameView.formatRange(4, 4) +
            GameView.formatRange(5, 10) +
            GameView.formatRange(11, 50) +
            ruleText;

        owner.showText(help);
    }
}

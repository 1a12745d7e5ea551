/*
 * Builds an HTML-style list from GameState.entries and passes it to the owning GameView's
 * showText. Each non-null RankEntry adds one line with the progress label, its formatted name and
 * its formatted value, ending in <BR>.
 */
package view;

import android.view.View;

import game.GameState;
import game.Formatter;
import game.Strings;
import game.model.RankEntry;

final class ItemListClickListener implements View.OnClickListener
{
    private GameView owner;

    /**
     * 点击后将条目拼接为文本输出。
     *
     * @param owner 所在主面板
     */
    ItemListClickListener(GameView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        int visibleIndex = 0;

        String text = "";
        for(int groupIndex = 0; groupIndex < GameState.entries.size(); ++groupIndex)
        {
            RankEntry group = (RankEntry) GameState.entries.get(groupIndex);
            if(group == null) continue;

            // Only non-null entries are counted, so numbering has no gaps: entries a, null, b are
            // numbered 1 and 2.
            ++visibleIndex;

            // The "(0)" placeholder in the label is replaced by that number.
            text += Formatter.formatLabel(Strings.get(R.string.lbl_match_progress).replace("(0)", String.valueOf(visibleIndex)) + ":&nbsp;");
            text += Formatter.formatName(group.name) + "&nbsp;&nbsp;";
            text += Strings.format(group.value) + "<BR>";
        }

        owner.showText(text);
    }
}

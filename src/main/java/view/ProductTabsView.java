/*
 * Shows a two-tab page built on BasePage: sub-page 0 lists the player's match records and sub-page
 * 1 lists entries, each entry with its own exchange button. Each tab fetches its data lazily. The
 * first time a tab is shown it sends a request through AppState, shows a waiting view and returns.
 * A later refresh redraws the current subPage from whatever the public records and entries lists
 * then hold. Every redraw clears all child views and rebuilds the frame and the list from scratch.
 * buildTabs separately packages a log-entry listener and the item source's close listener for a
 * caller.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Dimens;
import game.Formatter;
import game.GameState;
import game.Strings;
import game.model.DetailEntry;
import game.model.MatchRecord;

import java.util.ArrayList;
import java.util.List;

public final class ProductTabsView extends BasePage {

    /**
     * Not filled in this class; rows are built from it only once recordsRequested is set. A null
     * element is skipped but still takes its slot in the layout.
     */
    public final ArrayList records = new ArrayList();
    /**
     * Same contract as records, for sub-page 1: data added before the first request is not drawn
     * until a later redraw, because the first visit only sends the request.
     */
    public final ArrayList entries = new ArrayList();
    /**
     * Set when the request is sent and never cleared in this class, so each tab sends its request
     * at most once per instance.
     */
    private boolean recordsRequested = false;
    private boolean entriesRequested = false;
    /**
     * One row of two tab captions, read from string resources once when the class loads and shared
     * by all instances.
     */
    private static String[][] tabLabels = new String[1][];

    static {
        tabLabels[0] = new String[2];
        tabLabels[0][0] = Strings.get(2131364304);
        tabLabels[0][1] = Strings.get(2131364305);
    }

    /**
     * The int argument is not used. Construction draws sub-page 0, which sends the record request
     * if a player exists, before the item source's openPage is called with this page.
     */
    public ProductTabsView(Context context, int i) {
        super(context, (short) -1, (short) 73, null, tabLabels,
                new int[]{30, 30, 10, 70, 37}, 0, 0);
        showPage(0);

        if (MainActivity.instance.itemSource != null) {
            MainActivity.instance.itemSource.openPage(null, this, 2, false);
        }
    }

    private void showPage(int i) {
        // Clearing first makes each call a full rebuild; prepare then runs on the emptied page,
        // before the frame is added.
        removeAllViews();

        if (MainActivity.instance.itemSource != null) {
            MainActivity.instance.itemSource.prepare(this, 2);
        }

        // Draw frame
        FramePanel framePanel = new FramePanel(getContext(), Dimens.scale(350.0F),
                Dimens.scale(350.0F));
        RelativeParams fl = new RelativeParams(350, 350);
        fl.setMargins(15, 68, 0, 0);
        addView(framePanel, fl);

        if (i == 1) {
            // A first visit to the entries tab sends the request, shows the waiting view and
            // returns, leaving only the frame until a later redraw.
            if (!entriesRequested) {
                showWaiting(16, true, false, true, "");
                AppState.send(GameState.entryListRequest());
                entriesRequested = true;
                return;
            }

            RelativeLayout entriesLayout = new RelativeLayout(getContext());

            for (int j = 0; j < entries.size(); j++) {
                DetailEntry entry = (DetailEntry) entries.get(j);
                // A null entry leaves an empty 162-unit slot, because j still advances.
                if (entry == null) continue;

                RelativeLayout itemLayout = new RelativeLayout(getContext());
                itemLayout.setBackgroundColor(-1878835392);
                RelativeParams il = new RelativeParams(358, 160);
                // Rows are 160 high at a 162 pitch, leaving a 2-unit gap; the third row (j = 2)
                // starts at 324.
                il.setMargins(0, 162 * j, 0, 0);
                entriesLayout.addView(itemLayout, il);

                String titleInfo = Strings.colored(2131364303, 16435280)
                        + "(" + entry.serial + ")<BR>";
                String entryRuleInfo = Strings.colored(2131364298, 16435280) + ":&nbsp;"
                        + Strings.get(2131364434) + "," + Strings.get(2131364435)
                        + "," + Strings.get(2131364436) + Strings.get(2131363508)
                        + entry.detail + "<BR>";
                String stakeInfo = Strings.colored(2131364300, 16435280) + ":&nbsp;"
                        + entry.count + "&nbsp;&nbsp;";
                // The int cast truncates the rate, so 2.75 shows as 2.
                String oddsInfo = Strings.colored(2131364301, 16435280)
                        + ":&nbsp;" + (int) entry.rate + "<BR>";
                String prizePoolInfo = Strings.colored(2131364299, 16435280)
                        + ":&nbsp;"
                        + Formatter.format(entry.amount, 0, entry.unit, "", "", true)
                        + "<BR>";
                String players = null;

                // Counts the non-empty names. Both set gives 2 and "A&nbsp;VS&nbsp;B"; only the
                // second set gives 1 and that name alone; neither set leaves players null.
                int playerCount = 0;
                if (entry.firstName != null && entry.firstName.length() > 0) {
                    playerCount += 1;
                    players = entry.firstName;
                }

                if (entry.secondName != null && entry.secondName.length() > 0) {
                    playerCount += 1;
                    if (players != null && players.length() > 0) {
                        players = players + "&nbsp;VS&nbsp;" + entry.secondName;
                    } else {
                        players = entry.secondName;
                    }
                }

                // With no names at all, the fallback string is shown after (0/2).
                if (players == null) {
                    players = Strings.get(2131364311);
                }

                String playersInfo = Strings.colored(2131364302, 16435280)
                        + "(" + playerCount + "/2):&nbsp;" + players;

                String info = titleInfo + entryRuleInfo + stakeInfo + oddsInfo
                        + prizePoolInfo + playersInfo;

                // The text is built with <BR> and &nbsp; markup for StyledText.
                StyledText styledText = new StyledText(getContext(),
                        info, 19.0F, 0);
                RelativeParams st = new RelativeParams(-2, -2);
                st.setMargins(4, 4, 0, 0);
                itemLayout.addView(styledText, st);

                // Each row gets its own button, and its listener holds that row's DetailEntry.
                ActionButton exchangeButton = new ActionButton(getContext(), 2131364305);
                RelativeParams bl = new RelativeParams(
                        exchangeButton.buttonWidth, exchangeButton.buttonHeight, false);
                bl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                bl.setMargins(0, 0, 4, 4);
                itemLayout.addView(exchangeButton, bl);
                exchangeButton.setOnClickListener(new ExchangeClickListener(this, entry));
            }

            // The 344 by 336 scroll window at (22, 72) sits inside the 350 by 350 frame at (15,
            // 68); taller content scrolls vertically.
            RelativeParams scrollParams = new RelativeParams(344, 336);
            scrollParams.setMargins(22, 72, 0, 0);

            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setSmoothScrollingEnabled(true);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(entriesLayout);
            addView(scrollView, scrollParams);
        } else if (i == 0) {
            // Any subPage other than 0 or 1 leaves only the frame.
            populateRecords();
        }
    }

    /**
     * Returns the two listeners in a fixed order: first a LogEntryClickListener bound to this page
     * and the given target, index and title, then the target's close listener.
     */
    public final List buildTabs(ItemSource target, int tabIndex, String tabTitle) {
        List tabs = new ArrayList();
        LogEntryClickListener listener = new LogEntryClickListener(this, target, tabIndex, tabTitle);
        tabs.add(listener);
        tabs.add(ItemSource.closeListener(target));
        return tabs;
    }

    private void populateRecords() {
        // Without a player nothing is requested or drawn, so the records tab shows just the frame.
        if (GameState.player == null) return;

        // Mirrors the entries tab: the first call only sends the record request, shows the waiting
        // view and returns.
        if (!recordsRequested) {
            showWaiting(17, true, false, true, "");
            AppState.send(GameState.recordListRequest());
            recordsRequested = true;
            return;
        }

        RelativeLayout layout = new RelativeLayout(getContext());

        // The empty message goes on the page itself, not into a scroll view, centred on it.
        if (records.size() == 0) {
            // Show empty message
            StyledText emptyText = new StyledText(getContext(),
                    Strings.get(2131364325) + Strings.colored(2131364326, 16435280),
                    20.0F, -1);
            emptyText.setPadding(Dimens.scale(40.0F), 0, Dimens.scale(40.0F), 0);
            RelativeParams rl = new RelativeParams(-2, -2);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(emptyText, rl);
            // Tapping the empty message calls ResetTabClickListener, which is bound to this page.
            emptyText.setOnClickListener(new ResetTabClickListener(this));
            return;
        }

        for (int i = 0; i < records.size(); i++) {
            MatchRecord record = (MatchRecord) records.get(i);
            if (record == null) continue;

            RelativeLayout recordLayout = new RelativeLayout(getContext());
            recordLayout.setBackgroundColor(-1878835392);
            RelativeParams rp = new RelativeParams(358, 216);
            // Record rows are 216 high at a 218 pitch, so row 1 starts at 218 and row 2 at 436. A
            // null record leaves its slot empty.
            rp.setMargins(0, 218 * i, 0, 0);
            layout.addView(recordLayout, rp);

            String recordText = Strings.colored(2131364303, 16435280)
                    + "(" + record.serial + ")<BR>";
            recordText += Strings.colored(2131364298, 16435280) + ":&nbsp;"
                    + Strings.get(2131364434) + "," + Strings.get(2131364435)
                    + "," + Strings.get(2131364436) + Strings.get(2131363508)
                    + record.detail + "<BR>";
            recordText += Strings.colored(2131363135, 16435280) + ":&nbsp;";

            // Statuses 2 and 3 share one text and only status 1 is tinted. A value outside 0 to 4
            // appends nothing after the label.
            if (record.status == 0) {
                recordText += Strings.get(2131364315);
            } else if (record.status == 1) {
                recordText += Strings.colored(2131364316, 16409650);
            } else if (record.status == 2 || record.status == 3) {
                recordText += Strings.get(2131364317);
            } else if (record.status == 4) {
                recordText += Strings.get(2131364318);
            }

            recordText += "<BR>";
            // The player's own block: if the player is firstId it shows the first side's name,
            // value and extra, otherwise the second side's.
            recordText += Strings.colored(2131364320, 16435280) + "("
                    + ((GameState.player.id == record.firstId) ? record.firstName : record.secondName)
                    + "):" + "<BR>";
            recordText += Strings.colored(2131364321, 16435280) + ":&nbsp;"
                    + ((GameState.player.id == record.firstId) ? record.firstValue : record.secondValue)
                    + "&nbsp;&nbsp;";
            recordText += Strings.colored(2131364322, 16435280) + ":&nbsp;"
                    + ((GameState.player.id == record.firstId) ? record.firstExtra : record.secondExtra)
                    + "<BR>";
            recordText += Strings.colored(2131364323, 16435280) + ":&nbsp;"
                    + record.summary + "<BR>";
            // The opponent block keys on secondId: a player who is secondId sees the first side
            // here, and a player who is firstId sees the second side.
            recordText += Strings.colored(2131364319, 16435280) + "("
                    + ((GameState.player.id == record.secondId) ? record.firstName : record.secondName)
                    + "):" + "<BR>";
            recordText += Strings.colored(2131364321, 16435280) + ":&nbsp;"
                    + ((GameState.player.id == record.secondId) ? record.firstValue : record.secondValue)
                    + "&nbsp;&nbsp;";
            recordText += Strings.colored(2131364322, 16435280) + ":&nbsp;"
                    + ((GameState.player.id == record.secondId) ? record.firstExtra : record.secondExtra)
                    + "<BR>";
            recordText += Strings.colored(2131364324, 16435280) + ":&nbsp;";

            // A winnerId that matches neither side shows the fallback string.
            if (record.winnerId == record.firstId) {
                recordText += record.firstName;
            } else if (record.winnerId == record.secondId) {
                recordText += record.secondName;
            } else {
                recordText += Strings.get(2131362766);
            }

            StyledText label = new StyledText(getContext(), recordText, 19.0F, 0);
            RelativeParams st = new RelativeParams(-2, -2);
            st.setMargins(4, 4, 0, 0);
            recordLayout.addView(label, st);
        }

        RelativeParams scrollParams = new RelativeParams(344, 336);
        scrollParams.setMargins(22, 72, 0, 0);

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(layout);
        addView(scrollView, scrollParams);
    }

    @Override
    public final void refresh() {
        // Rebuilds whichever tab subPage names, so once a request has been sent, the next refresh
        // draws the list contents.
        showPage(subPage);
    }

    @Override
    public final void onInit() {
        // No-op
    }

    @Override
    public final void onDraw(Canvas canvas, Paint paint) {
        // No-op
    }

    @Override
    public final void onRelease() {
        // No-op
    }
}

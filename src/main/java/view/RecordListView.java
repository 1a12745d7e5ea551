/*
 * Shows a paged history list of five entries per request, with links to the previous and next
 * pages. The first populate sends a request built from the current page and shows a waiting view.
 * Later calls, made through refresh, draw the entries list, which this class does not fill itself.
 * Each row carries a RecordClickListener holding its entry and the listener given to the
 * constructor, and the page links get listeners bound to this view.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Dimens;
import game.Formatter;
import game.GameState;
import game.data.HistoryEntry;
import game.Strings;

import java.util.ArrayList;
import java.util.List;

public final class RecordListView extends BasePage {
    /**
     * False until the first request is sent and never cleared in this class, so populate itself
     * sends at most one request.
     */
    boolean loaded = false;
    public int selectedIndex = -1;
    public final List entries = new ArrayList();
    /**
     * Zero-based page index. It goes into the request and decides whether the previous-page link
     * and its extra offsets appear.
     */
    public byte page = 0;
    public String title = null;
    private ItemListener callback = null;
    private Context context = null;
    /**
     * Reused scratch field: each child gets a fresh params object, assigned here just before the
     * child is added.
     */
    private RelativeParams lastParams = null;
    private ItemSource host = null;

    public RecordListView(Context ctx, ItemListener listener) {
        super(ctx, (short) 44, (short) 59, null, null, null, 0, 0);
        context = ctx;
        callback = listener;
        host = MainActivity.instance.itemSource;
        populate();
    }

    private void populate() {
        removeAllViews();
        if (host != null) {
            host.prepare(this, -1);
        }

        if (!loaded) {
            // Requests the current page with a page size of 5, which matches the five-entry check
            // that shows the next link.
            String request = GameState.request((byte)1, (byte)0, page, (byte)5, 0);
            showWaiting(40, true, false, true, "");
            AppState.send(request);
            loaded = true;
            return;
        }

        // When the list is empty, the message is drawn; a later page keeps its previous-page link
        // above it.
        if (entries.size() == 0) {
            StyledText emptyMsg = new StyledText(getContext(),
                    Strings.get(2131363275), 21.0F, -1);
            lastParams = new RelativeParams(-2, -2);
            // On a later page the message moves down to 85, so it sits below the previous link,
            // which spans 40 to 80 once the scroll view is placed at 40. On page 0 nothing else is
            // built.
            lastParams.setMargins(20, page > 0 ? 85 : 40, 0, 0);
            addView(emptyMsg, lastParams);
            if (page == 0) return;
        }

        RelativeLayout scrollContent = new RelativeLayout(getContext());
        // Running top offset inside scrollContent: 43 for the 40-high previous link, then 59 per
        // 56-high row, leaving 3-unit gaps.
        int yPos = 0;

        // Link to the previous page
        if (page > 0) {
            RelativeLayout prevBtn = new RelativeLayout(getContext());
            lastParams = new RelativeParams(330, 40);
            lastParams.setMargins(0, 0, 0, 0);
            scrollContent.addView(prevBtn, lastParams);

            // The (V) placeholder in the link text is filled with the fixed page size 5.
            String prevText = Strings.get(2131363448).replace("(V)", "5");
            TextView prevLabel = new TextView(getContext());
            prevLabel.setTextSize(0, Dimens.scaleText(19.6F));
            prevLabel.setTextColor(-341936);
            prevLabel.setText("<<<" + prevText);
            lastParams = new RelativeParams(-2, -2);
            lastParams.setMargins(5, 8, 0, 0);
            prevBtn.addView(prevLabel, lastParams);
            prevBtn.setOnClickListener(new PrevPageListener(this));
            yPos += 43;
        }

        for (int i = 0; i < entries.size(); i++) {
            HistoryEntry entry = (HistoryEntry) entries.get(i);
            // A null entry is skipped without advancing yPos, so it leaves no gap.
            if (entry == null) continue;

            RelativeLayout row = new RelativeLayout(getContext());
            row.setBackgroundColor(-1610399936);
            lastParams = new RelativeParams(330, 56);
            lastParams.setMargins(0, yPos, 0, 0);
            scrollContent.addView(row, lastParams);

            StyledText timeTag = new StyledText(getContext(),
                    Formatter.formatPair(entry.first, entry.second)
                    + "(" + entry.tag + ")",
                    15.4f, -1);
            lastParams = new RelativeParams(-2, -2);
            lastParams.setMargins(10, 10, 0, 0);
            row.addView(timeTag, lastParams);

            StyledText creditText = new StyledText(getContext(),
                    Strings.formatAmount(entry.amount),
                    15.4f, -1);
            lastParams = new RelativeParams(-2, -2);
            lastParams.setMargins(150, 10, 0, 0);
            row.addView(creditText, lastParams);

            StyledText betCount = new StyledText(getContext(),
                    ((int) entry.count) + Strings.get(2131363568),
                    15.4f, -1);
            lastParams = new RelativeParams(-2, -2);
            lastParams.setMargins(205, 10, 0, 0);
            row.addView(betCount, lastParams);

            StyledText resultText = new StyledText(getContext(),
                    entry.isPositive() ? Strings.colored(2131363280, 16435280)
                              : Strings.colored(2131363281, 8947848),
                    15.4f, -1);
            lastParams = new RelativeParams(-2, -2);
            lastParams.setMargins(260, 10, 0, 0);
            row.addView(resultText, lastParams);

            row.setOnClickListener(new RecordClickListener(this, entry, callback));
            // Example: page 1 with five entries puts rows at 43, 102, 161, 220 and 279, and the
            // next link at 338.
            yPos += 59;
        }

        // A full page of five entries gets a link to the next page
        if (entries.size() == 5) {
            RelativeLayout nextBtn = new RelativeLayout(getContext());
            lastParams = new RelativeParams(330, 40);
            lastParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lastParams.setMargins(0, yPos, 10, 0);
            scrollContent.addView(nextBtn, lastParams);

            String nextText = Strings.get(2131363449).replace("(V)", "5");
            TextView nextLabel = new TextView(getContext());
            nextLabel.setTextSize(0, Dimens.scaleText(19.6F));
            nextLabel.setTextColor(-341936);
            nextLabel.setText(nextText + ">>>");
            lastParams = new RelativeParams(-2, -2);
            lastParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lastParams.setMargins(0, 8, 30, 0);
            nextBtn.addView(nextLabel, lastParams);
            nextBtn.setOnClickListener(new NextPageListener(this));
        }

        // The scroll window is 335 by 380 at (20, 40); the 330-wide rows fit inside it.
        lastParams = new RelativeParams(335, 380);
        lastParams.setMargins(20, 40, 0, 0);
        ScrollView scroll = new ScrollView(getContext());
        scroll.setSmoothScrollingEnabled(true);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(scrollContent);
        addView(scroll, lastParams);
    }

    @Override
    public final void onInit() { }

    @Override
    public final void onDraw(Canvas canvas, Paint paint) { }

    @Override
    public final void refresh() {
        // Redraws from scratch. Because loaded is already set, this draws the current entries
        // instead of sending another request.
        populate();
    }

    @Override
    public final void onRelease() { }
}

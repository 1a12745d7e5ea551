/*
 * Draws the shared static items list as a scrollable column of rows inside a framed backdrop, last
 * element first. Each row shows an icon and the item's marked-up text. A text containing "<shop>"
 * gets a button wired to ShopClickListener, and one containing "<activity>" gets a button wired to
 * ActivityClickListener. populate clears and rebuilds everything, runs from both the constructor
 * and refresh, and clears the static shown flag.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import game.Dimens;
import game.Strings;

public final class ShopListView extends BasePage {

    /**
     * Static flag cleared each time a page is built; nothing in this class sets it back to true.
     */
    public static boolean shown = true;
    /**
     * Static and shared by every instance. Each element is cast to String, so an element of any
     * other type makes populate throw a ClassCastException.
     */
    public static final ArrayList items = new ArrayList();
    /**
     * Every row's text view gets this same id, so the id does not identify a single row.
     */
    private static int textId = 9999;
    private ItemSource host = null;

    public ShopListView(Context context, ItemSource host) {
        super(context, (short) 48, (short) 64, null, null, null, 0, 0);
        this.host = host;
        // The page is fully built before the host's showPage is called with it.
        populate();

        if (host != null) {
            host.showPage(null, this, false);
        }
    }

    private void populate() {
        ShopListView.shown = false;
        removeAllViews();

        if (host != null) {
            host.prepare(this, -1);
        }

        RelativeLayout backdrop = new RelativeLayout(getContext());
        FramePanel framePanel = new FramePanel(getContext(),
                Dimens.scale(580.0F), Dimens.scale(340.0F));
        RelativeParams fl = new RelativeParams(580, 340);
        fl.setMargins(25, 60, 0, 0);
        backdrop.addView(framePanel, fl);

        ImageView bannerImage = new ImageView(getContext());
        bannerImage.setBackgroundResource(2130838236);
        RelativeParams bl = new RelativeParams(126, 36);
        bl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bl.setMargins(0, 20, 270, 0);
        addView(bannerImage, bl);

        LinearLayout listContainer = new LinearLayout(getContext());
        listContainer.setOrientation(LinearLayout.VERTICAL);

        // Walks the list backwards, so items [a, b, c] show as rows c, b, a.
        for (int i = items.size() - 1; i >= 0; i--) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            rowLayout.setBackgroundColor(-1878835392);
            RelativeParams rl = new RelativeParams(580, -2);
            rl.setMargins(0, 0, 0, 0);
            listContainer.addView(rowLayout, rl);

            ImageView divider = new ImageView(getContext());
            // The 3-high divider is added after its row, so one sits below every row, including
            // the last.
            listContainer.addView(divider, new RelativeParams(580, 3));

            ImageView iconView = new ImageView(getContext());
            iconView.setImageResource(2130837964);
            RelativeParams il = new RelativeParams(72, 72);
            il.setMargins(30, 10, 0, 0);
            rowLayout.addView(iconView, il);

            String itemText = (String) items.get(i);
            StyledText styledText = new StyledText(getContext(),
                    itemText, 16.8F, -1);
            styledText.setId(textId);
            RelativeParams tl = new RelativeParams(300, -2);
            tl.setMargins(20, 10, 0, 0);
            rowLayout.addView(styledText, tl);

            // "<shop>" is checked first, so a text containing both markers gets only the shop
            // button, and a text with neither gets no button.
            if (itemText.indexOf("<shop>") >= 0) {
                IconButton actionButton = new IconButton(getContext(),
                        Strings.get(2131363043));
                actionButton.setTextSize(0, Dimens.scale(16.8F));
                actionButton.setOnClickListener(new ShopClickListener(this));
                rowLayout.addView(actionButton, new RelativeParams(
                        actionButton.buttonWidth + Dimens.scale(10.0F), actionButton.buttonHeight, false));
            } else if (itemText.indexOf("<activity>") >= 0) {
                IconButton actionButton = new IconButton(getContext(),
                        Strings.get(2131363044));
                actionButton.setTextSize(0, Dimens.scale(16.8F));
                actionButton.setOnClickListener(new ActivityClickListener(this));
                rowLayout.addView(actionButton, new RelativeParams(
                        actionButton.buttonWidth + Dimens.scale(10.0F), actionButton.buttonHeight, false));
            } else {
                itemText.indexOf("<game>");
            }
        }

        // The 578 by 320 scroll window sits inside the 580 by 340 frame at (25, 60), offset by 1
        // across and 11 down.
        RelativeParams scrollParams = new RelativeParams(578, 320);
        scrollParams.setMargins(26, 71, 0, 0);

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(listContainer);
        backdrop.addView(scrollView, scrollParams);
        // The backdrop, which holds the frame and the list, is added at pageWidth by pageHeight;
        // the banner was added to the page directly.
        addView(backdrop, pageWidth, pageHeight);
    }

    @Override
    public final void refresh() {
        // Rebuilds from the current contents of items.
        populate();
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

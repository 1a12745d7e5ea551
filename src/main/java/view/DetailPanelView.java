/*
 * Lists the cards in GameState.cards and builds a detail sub-page per card with buy, optional note
 * and cancel buttons. The constructor resolves the tab index for its kind, opens itself through
 * the activity's shared ItemSource host with 1, and builds the layout; refresh rebuilds from the
 * same index. Tapping a list row goes through SlotClickListener to createDetailView. The detail
 * page's buy button goes through BuyClickListener to the static purchaseItem, which validates the
 * card and wallet before queuing a Task.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Card;
import game.Dimens;
import game.Formatter;
import game.GameState;
import game.Strings;
import game.Task;

public final class DetailPanelView extends BasePage
{
    /**
     * Read from the activity at construction and may be null; then the page is neither opened nor
     * prepared, and SlotClickListener ignores taps.
     */
    public ItemSource host = null;

    /**
     * Only tab index 4 (card list) and 5 (empty layout) produce content; any other value leaves
     * the page empty after removeAllViews.
     */
    private int pageIndex = -1;
    /**
     * Passed on as the type code to the detail page and from there to purchaseItem.
     */
    public short kind = -1;
    /**
     * Kept across rebuilds so the old scroll offset can be read before a new ScrollView replaces
     * it.
     */
    private ScrollView scrollView = null;

    /**
     * 详情面板，按档位构建列表与详情页。
     *
     * @param context UI 上下文
     * @param kind    类型编码
     */
    public DetailPanelView(Context context, short kind)
    {
        super(context, (short) 402, (short) 14, null, null, null, 0, 0);

        this.kind = kind;
        this.pageIndex = GameState.findTab(kind);
        this.host = MainActivity.instance.itemSource;
        // Without a host the page is still built but never opened.
        if (host != null)
            host.openPage(null, this, 1, false);

        buildLayout(pageIndex);
    }

    @Override
    public final void onInit()
    {
    }

    // 校验卡片与钱包后提交任务；返回负数表示失败
    public static int purchaseItem(Card target, short typeCode, short priceSpecCode)
    {
        // Checks run in order and stop at the first failure. A missing card returns -3 and a card
        // not owned by the player returns -6. A missing wallet or a negative balance also returns
        // -6, shown as a dialog rather than a message. A zero balance passes. BuyClickListener
        // only tests for a negative result.
        if (target == null)
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title),
                    Strings.get(R.string.msg_item_not_found), (byte) -1);
            return -3;
        }
        else if (!target.isOwnedBy(GameState.player))
        {
            AppState.showMessage(Strings.get(R.string.msg_alert_title),
                    Strings.get(R.string.msg_not_owner), (byte) -1);
            return -6;
        }
        else if (GameState.player.wallet == null
                || GameState.player.wallet.getBalance() < 0)
        {
            AppState.showDialog(Strings.get(R.string.msg_alert_title),
                    Strings.get(R.string.msg_wallet_overdrawn), true, (byte) -1);
            return -6;
        }
        else
        {
            // turnCount / 10 is cast to a byte, so it wraps once the quotient passes 127; for
            // example, turnCount 1285 gives 128, which becomes -128. The job is executed at once,
            // then kept in Task.pending, and the action is sent with the same code 6.
            Task job = Task.create((byte) 6, (byte) 1,
                    (byte) (GameState.turnCount / 10), typeCode, priceSpecCode, GameState.player.ownerId);
            job.execute();
            Task.pending.addElement(job);
            GameState.sendAction(true, (byte) 6);

            return 0;
        }
    }

    @Override
    public final void onDraw(Canvas canvas, Paint paint)
    {
    }

    private void buildLayout(int pageIndex)
    {
        // Rebuilding starts from an empty view, so repeated refresh calls do not stack content.
        removeAllViews();

        if (host != null)
            host.prepare(this, 1);

        RelativeLayout content = null;
        if (pageIndex == 4)
        {
            content = new RelativeLayout(getContext());

            RelativeParams rpFrame = new RelativeParams(337, 360);
            rpFrame.setMargins(23, 57, 0, 0);
            FramePanel framePanel = new FramePanel(getContext(), Dimens.scale(337.0f), Dimens.scale(360.0f));
            content.addView(framePanel, rpFrame);

            StyledText title = new StyledText(getContext(), Strings.get(R.string.lbl_summary, 16435280), 22.0f, -1);
            RelativeParams rpText = new RelativeParams(-2, -2);
            rpText.setMargins(27, 25, 0, 0);
            content.addView(title, rpText);

            // Read before scrollView is replaced; on the first build it is null and the offset is
            // 0.
            int lastScrollY = scrollView == null ? 0 : scrollView.getScrollY();

            RelativeParams rpScroll = new RelativeParams(327, 340);
            rpScroll.setMargins(32, 65, 0, 0);
            scrollView = new ScrollView(getContext());
            scrollView.setSmoothScrollingEnabled(true);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setHorizontalScrollBarEnabled(false);
            content.addView(scrollView, rpScroll);

            TableLayout tableLayout = buildItemTable();

            scrollView.addView(tableLayout);
            // The old offset is reduced by the new view's height before scrolling. A ScrollView
            // that has not been laid out yet reports height 0, so an old offset of 300 scrolls to
            // 300.
            if (lastScrollY > 0)
            {
                lastScrollY -= scrollView.getHeight();
                AppState.scrollToY(scrollView, lastScrollY);
            }
        }
        else if (pageIndex == 5)
        {
            // Index 5 adds an empty RelativeLayout, so the page shows no list of its own.
            content = new RelativeLayout(getContext());
        }

        if (content != null)
            addView(content);
    }

    private TableLayout buildItemTable()
    {
        TableLayout tableLayout = new TableLayout(getContext());

        // With no cards, a single placeholder row and divider are added; the loop below then runs
        // zero times.
        if (GameState.cards.size() <= 0)
        {
            TableRow row = new TableRow(getContext());
            row.setBackgroundColor(-1878835392);
            tableLayout.addView(row);

            String text = Formatter.colorText(Strings.get(R.string.msg_no_assets), -7829368);
            StyledText emptyText = new StyledText(getContext(), text);

            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaleText(25.0f));
            emptyText.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(emptyText, Dimens.scale(323.0f), Dimens.scale(55.0f));

            ImageView divider = new ImageView(getContext());
            divider.setBackgroundColor(-329016);
            tableLayout.addView(divider, Dimens.scale(323.0f), Dimens.scale(1.0f));
        }

        for (int i = 0; i < GameState.cards.size(); ++i)
        {
            // Null entries are skipped, but each row's listener still gets the list index i, so
            // the index passed on matches GameState.cards and not the visible row position.
            Card listing = (Card) GameState.cards.get(i);
            if (listing == null)
                continue;

            TableRow row = new TableRow(getContext());
            row.setBackgroundColor(-1878835392);
            tableLayout.addView(row);

            String itemText = listing.title;
            StyledText itemTextView = new StyledText(getContext(), itemText, 25.0f, -341936);
            itemTextView.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(itemTextView, Dimens.scale(323.0f), Dimens.scale(55.0f));

            // The card rides on the row tag; SlotClickListener reads it back with getTag to build
            // the detail page.
            row.setTag(listing);
            row.setOnClickListener(new SlotClickListener(this, i));

            ImageView divider = new ImageView(getContext());
            divider.setBackgroundColor(-329016);
            tableLayout.addView(divider, Dimens.scale(323.0f), Dimens.scale(1.0f));
        }
        return tableLayout;
    }

    @Override
    public final void onRelease()
    {
    }

    @Override
    public final void refresh()
    {
        // Uses the index captured at construction, so changing kind later does not change which
        // layout is built.
        buildLayout(pageIndex);
    }

    /**
     * Prepares a new Page with the host using 2. Only when both a player and a card exist does it
     * lay out the title, the optional subtitle and image, the start label with avatar and owner
     * name, the summary, and the bottom buttons; otherwise the page is returned empty. The caller
     * is responsible for opening it.
     */
    public final BasePage createDetailView(Context context, ItemSource host, Card item, short kind, short priceSpecCode)
    {
        BasePage subPage = new Page(context, (short) 2);
        host.prepare(subPage, 2);

        if (GameState.player != null && item != null)
        {
            // textY is a running vertical offset. With a subtitle it goes 25, then 35 for the
            // start label, then 55 for the owner name, so the owner box sits at 75 and the summary
            // box at 265. Without a subtitle these become 45, 65 and 255.
            int textY = 25;

            String title = Formatter.formatName(item.title);

            // Owned cards get the owned label in brackets after the formatted title.
            if (item.isOwnedBy(GameState.player))
                title += ("(" + Strings.get(R.string.lbl_owned) + ")");

            StyledText textView = new StyledText(context, title, 25.0f, -1);

            RelativeParams rpText = new RelativeParams(-2, -2);
            rpText.setMargins(20, textY, 0, 0);

            subPage.addView(textView, rpText);

            boolean hasSubtitle = false;
            // A literal "0" counts as no subtitle, just like null or empty.
            if (item.subtitle != null && !"".equals(item.subtitle) && !"0".equals(item.subtitle))
            {
                hasSubtitle = true;

                rpText = new RelativeParams(-2, -2);
                rpText.setMargins(20, textY + 30, 0, 0);
                textView = new StyledText(context, item.subtitle, 16.8f, -1);

                textView.setPadding(0, 0, Dimens.scale(20.0f), 0);
                subPage.addView(textView, rpText);
            }

            // The 200 by 200 image is added only when CardRules.hasRule(item, 12) holds. A null or
            // recycled bitmap leaves the ImageView empty, but it still takes its place at the
            // right edge.
            if (GameState.player != null && CardRules.hasRule(item, 12))
            {
                int w = Dimens.scale(200.0f);
                int h = Dimens.scale(200.0f);
                Bitmap cardImage = GameState.loadCardImage(GameState.player, GameState.player.frame, item);
                cardImage = Dimens.scaleBitmap(cardImage, w, h, 0, 0);
                ImageView imgView = new ImageView(context);
                if (cardImage != null && !cardImage.isRecycled())
                    imgView.setImageBitmap(cardImage);

                rpText = new RelativeParams(w, h, false);
                rpText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rpText.setMargins(0, textY + 5, 20, 0);

                subPage.addView(imgView, rpText);

            }

            if (hasSubtitle)
            {
                textY += 10;
            }

            RelativeLayout ownerLayout = new RelativeLayout(context);

            textView = new StyledText(context, Strings.get(R.string.lbl_bid_start) + ":", 16.8f, -341936);
            rpText = new RelativeParams(-2, -2);
            rpText.setMargins(0, textY, 0, 0);
            ownerLayout.addView(textView, rpText);

            rpText = new RelativeParams(-2, -2);
            rpText.setMargins(40, textY, 0, 0);
            AvatarView owner = AvatarView.create(item.avatarId);
            ownerLayout.addView(owner, rpText);

            textY += 20;
            // Detail 12 of the card supplies the owner name shown under the label.
            String ownerName = item.getDetail((byte) 12);

            textView = new StyledText(context, ownerName, 18.0f, -1);
            rpText = new RelativeParams(-2, -2);
            rpText.setMargins(0, textY, 0, 0);
            ownerLayout.addView(textView, rpText);

            ScrollView ownerScrollView = new ScrollView(context);
            ownerScrollView.setSmoothScrollingEnabled(true);
            ownerScrollView.setVerticalScrollBarEnabled(false);
            ownerScrollView.setHorizontalScrollBarEnabled(false);
            ownerScrollView.addView(ownerLayout);

            // Both scroll boxes span the page width less 50 scaled units.
            rpText = new RelativeParams(subPage.pageWidth - Dimens.scale(50.0f), Dimens.scale(180.0f), false);
            rpText.setMargins(20, textY + 20, 0, 0);
            subPage.addView(ownerScrollView, rpText);

            ScrollView detailScrollView = new ScrollView(context);
            detailScrollView.setSmoothScrollingEnabled(true);
            detailScrollView.setVerticalScrollBarEnabled(false);
            detailScrollView.setHorizontalScrollBarEnabled(false);

            rpText = new RelativeParams(subPage.pageWidth - Dimens.scale(50.0f), Dimens.scale(110.0f), false);
            // The summary box's top margin of textY + 210 leaves room for the 180-high owner box
            // placed at textY + 20.
            rpText.setMargins(20, textY + 180 + 30, 0, 0);
            subPage.addView(detailScrollView, rpText);
            String itemDetail = item.getSummary();

            textView = new StyledText(context, itemDetail, 18.0f, -1);
            detailScrollView.addView(textView);

            ActionButton buyButton = new ActionButton(context, R.string.lbl_buy);

            rpText = new RelativeParams(buyButton.buttonWidth, buyButton.buttonHeight, false);
            rpText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rpText.setMargins(30, 0, 0, 15);

            // The buy listener gets this panel so it can rebuild the detail page after a
            // successful purchase, keeping the same kind and price spec code.
            buyButton.setOnClickListener(new BuyClickListener(this, item, host, kind, priceSpecCode, context));
            subPage.addView(buyButton, rpText);

            String note = item.getNote();

            // The note button appears only for notes longer than one character, and it hands the
            // note to NameClickListener as the dialog name.
            if (note != null && note.length() > 1)
            {
                ActionButton accountBtn = new ActionButton(context, R.string.msg_ship_card);

                rpText = new RelativeParams(accountBtn.buttonWidth, accountBtn.buttonHeight, false);
                rpText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rpText.setMargins(150, 0, 0, 15);
                accountBtn.setOnClickListener(new NameClickListener(this, note));
                subPage.addView(accountBtn, rpText);
            }

            ActionButton cancelBtn = new ActionButton(context, R.string.btn_cancel);

            rpText = new RelativeParams(cancelBtn.buttonWidth, cancelBtn.buttonHeight, false);
            rpText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rpText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            rpText.setMargins(0, 0, 50, 15);
            // Cancel uses the host's shared close listener, the same one BuyClickListener puts
            // second in its range picker.
            cancelBtn.setOnClickListener(ItemSource.closeListener(host));
            subPage.addView(cancelBtn, rpText);
        }
        return subPage;
    }
}

/*
 * A paged grid of history entries, three panels per page, each showing a rendered sprite and its
 * stats. rebuild tears down and recreates every child view from AppState.historyEntries, page and
 * selectedIndex. refresh only re-renders the sprite bitmaps into the image views that rebuild
 * registered and blinks the selection hint. The click listeners it attaches receive this view and
 * change its state before calling rebuild again.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.migu.mx.mi.R;

import gfx.core.image.GfxCanvas;
import game.AppState;
import game.Dimens;
import game.Formatter;
import game.HistoryEntry;
import game.Strings;
import sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

public final class ItemGridView extends BasePage
{
	/**
	 * Shared by every renderItem call and reset before each use, so no scale carries over between
	 * calls.
	 */
	private static final Matrix scaleMatrix = new Matrix();
	/**
	 * Absolute index into AppState.historyEntries, or -1 for none; it is compared with page *
	 * pageSize + slot, not with the slot alone.
	 */
	public int selectedIndex = -1;
	public int focusIndex = -1;
	private int layoutIdBase = 50001;
	/**
	 * Each panel's id is this base plus the absolute entry index, which lets the selection flag
	 * anchor itself below the selected panel by id.
	 */
	private int itemIdBase = 60000;
	private int buttonIdBase = 70000;
	/**
	 * Bitmaps shown by imageViews, held at matching positions so refresh can recycle the bitmap it
	 * replaces.
	 */
	private List bitmaps = new ArrayList();
	private List imageViews = new ArrayList();
	int page = 0;
	int pageSize = 3;
	/**
	 * Counts refresh calls; the hint is shown for five calls, then hidden for five.
	 */
	private int blinkTick = 0;
	private StyledText hintView = null;
	public ItemGridView(Context context)
	{
		// The grid is built at construction, so it is populated before any refresh call.
		super(context, (short)5, (short)12);
		rebuild();
	}
	
	/**
	 * Draws the sprite centred in a width by height ARGB bitmap. When Dimens.scaleEnabled is set,
	 * it copies the bitmap through scaleMatrix to screen size and recycles the unscaled one. For
	 * example, width 220 with screenWidth 1920 and designWidth 960 yields 440. A null sprite gives
	 * null.
	 */
	private static Bitmap renderItem(Sprite item, int width, int height, int x, int y)
	{
		Bitmap result = null;
		if(item == null)
		{
			result = null;
		}
		else
		{
			Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if(rendered != null && !rendered.isRecycled())
			{
				Canvas canvas = new Canvas(rendered);
				item.draw(new GfxCanvas(canvas, new Paint()), x+(width>>1), y+(height>>1), false, false);
				// The save/restore pair leaves the canvas state as it was; nothing is drawn
				// between the two calls.
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
				// rescale from the design size to the actual screen size
				if(Dimens.scaleEnabled && rendered != null)
				{
					result = Bitmap.createBitmap((int)(width * (Dimens.screenWidth / (float)Dimens.designWidth)), 
							   (int)(height * (Dimens.screenHeight / (float)Dimens.designHeight)), 
							   Bitmap.Config.ARGB_8888);
					Canvas scaledCanvas = new Canvas(result);
					scaleMatrix.reset();
					scaleMatrix.postScale(Dimens.screenWidth/(float)Dimens.designWidth, Dimens.screenHeight/(float)Dimens.designHeight);
					scaledCanvas.drawBitmap(rendered, scaleMatrix, new Paint());
					rendered.recycle();
					scaledCanvas.save(Canvas.ALL_SAVE_FLAG);
					scaledCanvas.restore();
				}
				else
				{
					result = rendered;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns null when the list is absent or the index is past its end. Callers treat this as an
	 * empty slot.
	 */
	private static HistoryEntry getItem(int index)
	{
		HistoryEntry history = null;
		if(AppState.historyEntries == null)
		{
			history = null;
		}
		else 
		{
			if(index < AppState.historyEntries.size())
				history = (HistoryEntry)AppState.historyEntries.get(index);
		}
		return history;
	}
	
	@Override
	public final void onInit()
	{
		
	}

	@Override
	public final void onRelease()
	{
		removeAllViews();
	}
	
	/**
	 * Refreshes only the image views that rebuild registered for filled slots, and creates no
	 * views. Position i maps to entry page * pageSize + i.
	 */
	@Override
	public final void refresh()
	{
		List newBitmap = new ArrayList();
		for(int i=0; i<imageViews.size(); i++)
		{
			ImageView imageView = (ImageView)imageViews.get(i);
			if(imageView != null)
			{
				HistoryEntry item = getItem(page * pageSize + i);
				if(item != null)
				{
					// The selected entry uses its selectedSprite, so a changed selectedIndex shows
					// here without a rebuild.
					Sprite renderableItem = page * pageSize + i == selectedIndex ? item.selectedSprite : item.sprite;
					if(renderableItem != null)
						renderableItem.prepare();
					Bitmap bitmap = renderItem(renderableItem, Dimens.scale(220), Dimens.scale(160), 0, 0);
					if(bitmap != null && !bitmap.isRecycled())
					{
						imageView.setImageBitmap(bitmap);
						newBitmap.add(bitmap);
						if(i < bitmaps.size())
						{
							// The old bitmap is recycled only after the view holds the new one, so
							// the view never shows a recycled bitmap.
							Bitmap oldBitmap = (Bitmap)bitmaps.get(i);
							if(oldBitmap != null && !oldBitmap.isRecycled())
								oldBitmap.recycle();
						}
					}
				}
			}
			// A view given no new bitmap keeps its old one, so positions stay aligned.
			if(newBitmap.size() <= i)
				newBitmap.add(i < bitmaps.size() ? bitmaps.get(i) : null);
		}
		bitmaps.clear();
		bitmaps.addAll(newBitmap);
		if(hintView != null)
		{
			if(blinkTick%10 < 5)
				hintView.setText(Html.fromHtml(Strings.get(2131362936)));
			else 
				hintView.setText("");
			// Wraps to 0 before the increment can overflow, keeping the modulo above non-negative.
			blinkTick = blinkTick >= Integer.MAX_VALUE ? 0 : blinkTick;
			blinkTick++;
		}
	}

	/**
	 * Returns this view itself.
	 */
	public final ItemGridView self()
	{
		return this;
	}
	
	@Override
	public final void onDraw(Canvas canvas, Paint paint)
	{
		
	}

	public final View.OnClickListener createClickListener(int index)
	{
		// The listener is bound to this grid and the absolute slot index.
		return new GridItemClickListener(this, index);
	}
	
	public final void rebuild()
	{
		// Removes every child and both lists, so rebuild can be called repeatedly, for example
		// after a page or selection change.
		removeAllViews();
		this.imageViews.clear();
		bitmaps.clear();
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setId(layoutIdBase);
		// Half the vertical space left after the scaled 453-unit panel height. It is used as the
		// grid's bottom margin and as the tabs' top margin.
		int top = (Dimens.screenHeight - Dimens.scale(453)) >> 1;
		RelativeParams layoutParams = new RelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, 390);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(0, 0, 0, top, false);
		addView(layout, layoutParams);
		ImageView page = new ImageView(getContext());
		page.setBackgroundResource(R.drawable.panel_page_selected);
		RelativeParams page_params = new RelativeParams(80, 44);
		// The two tabs sit 105 scaled units apart, starting 100 left of anchorX; the third image
		// is placed 30 to the right of the first.
		int page_x = Dimens.anchorX - Dimens.scale(100);
		page_params.setMargins(page_x, top, 0, 0, false);
		addView(page, page_params);
		
		page = new ImageView(getContext());
		page.setBackgroundResource(R.drawable.panel_page_normal);
		page_params = new RelativeParams(80, 44);
		page_params.setMargins(page_x + Dimens.scale(105), top, 0, 0, false);
		addView(page, page_params);
		
		page = new ImageView(getContext());
		page.setBackgroundResource(R.drawable.insure_body);
		page_params = new RelativeParams(126, 36);
		page_params.setMargins(page_x + Dimens.scale(30), top, 0, 0, false);
		addView(page, page_params);
		RelativeParams closeParams = new RelativeParams(60, 60);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.setMargins(0, 20, 20, 0);
		ImageView closeButton = new ImageView(getContext());
		closeButton.setBackgroundResource(R.drawable.close_button);
		closeButton.setOnClickListener(new GridCloseClickListener(this));
		addView(closeButton, closeParams);
		// At least 3, so an empty or short history still fills one page with empty slots. This
		// count also decides whether the next arrow appears.
		int itemCount = 3;
		if(AppState.historyEntries != null)
		{
			itemCount = AppState.historyEntries.size() < 3 ? 3 : AppState.historyEntries.size();
		}
		int itemWidth = Dimens.scale(240);
		int itemHeight = Dimens.scale(300);
		// Three panels leave four equal gaps. With a screen width of 1280 and an item width of
		// 240, the gap is (1280 - 720) >> 2 = 140, so the slots start at x = 140, 520 and 900.
		int horizonPadding = ((Dimens.screenWidth-(itemWidth*3))>>2);
		int beginIndex = this.page * pageSize;
		int endIndex = (this.page + 1) * pageSize;
		for(int i=beginIndex; i<endIndex; i++)
		{
			RelativeParams params = new RelativeParams(itemWidth, itemHeight, false);
			params.setMargins(i % pageSize * (itemWidth + horizonPadding) + horizonPadding, Dimens.scale(35), 0, 0, false);
			RelativeLayout item = createPanel(getContext(), itemWidth, itemHeight);
			item.setId(itemIdBase + i);
			layout.addView(item, params);
			// Only the selected panel gets the tinted mask and a fresh hintView. refresh then
			// blinks that hintView.
			if(i == selectedIndex)
			{
				ImageView mask = new ImageView(getContext());
				mask.setBackgroundColor(0x7003DEED);
				item.addView(mask, new RelativeParams(itemWidth, itemHeight, false));
				hintView = new StyledText(getContext(), "");
				hintView.setTextColor(0xFFFAC850);
				hintView.setTextSize(0, Dimens.scaleText(18.2f));
				RelativeParams textParams = new RelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				textParams.setMargins(10, 100, 0, 0);
				item.addView(hintView, textParams);
				
			}
			HistoryEntry history = getItem(i);
			// No entry at this index: show a placeholder text and button, and route the click to
			// EmptySlotClickListener.
			if(history == null)
			{
				StyledText textView = new StyledText(getContext(), Strings.get(2131362935));
				textView.setTextSize(0, Dimens.scaleText(28));
				textView.setTextColor(0xFFFAC850);
				RelativeParams txtParams = new RelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
				item.addView(textView, txtParams);
				ImageView button = new ImageView(getContext());
				button.setBackgroundResource(R.drawable.grid_button);
				RelativeParams buttonParams = new RelativeParams(172, 58);
				buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				buttonParams.setMargins(0, 180, 0, 0);
				item.addView(button, buttonParams);
				item.setOnClickListener(new EmptySlotClickListener(this));
			}
			else 
			{
				Sprite renderableItem = i == selectedIndex ? history.selectedSprite : history.sprite;
				if(renderableItem != null)
					renderableItem.prepare();
				Bitmap bitmap = renderItem(renderableItem, Dimens.scale(220), Dimens.scale(160), 0, 0);
				ImageView itemImage = new ImageView(getContext());
				if(bitmap != null && !bitmap.isRecycled())
					itemImage.setImageBitmap(bitmap);
				// The sprite image goes into the outer layout, not the panel, offset by the same
				// slot stride as its panel.
				RelativeParams params2 = new RelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				int margin = Dimens.scale(20) +  i % pageSize * (itemWidth + horizonPadding);
				// With scaling on, the larger bitmap is pulled 100 left and 40 up to line up with
				// its panel.
				if(Dimens.scaleEnabled)
				{
					margin -= 100;
					itemImage.setPadding(0, -40, 0, 0);
				}
				params2.setMargins(margin, 0, 0, 0, false);
				layout.addView(itemImage, params2);
				// imageViews and bitmaps grow together for filled slots only, which keeps their
				// positions paired for refresh.
				imageViews.add(itemImage);
				bitmaps.add(bitmap);
				StyledText levelText = new StyledText(getContext(), Formatter.format(history.level), 19.6f, 0xFFFFFFFF);
				RelativeParams levelParams = new RelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				levelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				levelParams.setMargins(0, 20, 20, 0);
				item.addView(levelText, levelParams);
				StyledText priceText = new StyledText(getContext(), (int)history.price+Strings.get(2131363568), 18.2f, 0xFFFFFFFF);
				RelativeParams priceParams = new RelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				priceParams.setMargins(0, 50, 20, 0);
				item.addView(priceText, priceParams);
				StyledText durableText = new StyledText(getContext(), Formatter.colorize(Strings.get(2131363097) + ":&nbsp;", 0x0BFAFD) + history.durability, 18.2f, 0xFFFFFFFF);
				durableText.setBackgroundColor(0x90033F40);
				durableText.setPadding(Dimens.scale(10), 0, 0, 0);
				durableText.setGravity(Gravity.CENTER_VERTICAL);
				RelativeParams durableParams = new RelativeParams(itemWidth - Dimens.scale(20), Dimens.scale(35), false);
				durableParams.setMargins(10, 130, 0, 0);
				item.addView(durableText, durableParams);
				StyledText typeText = new StyledText(getContext(), Formatter.colorize(Strings.getLabel(13) + ":&nbsp;", 0x0BFAFD) + Strings.formatValue(history.type), 18.2f, 0xFFFFFFFF);
				typeText.setBackgroundColor(0x90033F40);
				typeText.setPadding(Dimens.scale(10), 0, 0, 0);
				typeText.setGravity(Gravity.CENTER_VERTICAL);
				RelativeParams typeParams = new RelativeParams(itemWidth - Dimens.scale(20), Dimens.scale(35), false);
				typeParams.setMargins(10, 167, 0, 0);
				item.addView(typeText, typeParams);
				String sQuality;
				// A null or blank quality falls back to a fixed string, so the row is never empty.
				if(history.quality == null || "".equals(history.quality.trim()))
					sQuality = Strings.get(2131364354);
				else
					sQuality = history.quality;
				StyledText qualityText = new StyledText(getContext(), Formatter.colorize(Strings.get(2131363728) + ":&nbsp;", 0x0BFAFD) + sQuality, 18.2f, 0xFFFFFFFF);
				qualityText.setBackgroundColor(0x90033F40);
				qualityText.setPadding(Dimens.scale(10), 0, 0, 0);
				qualityText.setGravity(Gravity.CENTER_VERTICAL);
				RelativeParams qualityParams = new RelativeParams(itemWidth - Dimens.scale(20), Dimens.scale(35), false);
				qualityParams.setMargins(10, 204, 0, 0);
				item.addView(qualityText, qualityParams);
				StyledText noteText = new StyledText(getContext(), Formatter.colorize(Strings.get(2131363687) + ":&nbsp;", 0x0BFAFD) + history.detail, 18.2f, 0xFFFFFFFF);
				noteText.setBackgroundColor(0x90033F40);
				noteText.setPadding(Dimens.scale(10), 0, 0, 0);
				noteText.setGravity(Gravity.CENTER_VERTICAL);
				RelativeParams noteParams = new RelativeParams(itemWidth - Dimens.scale(20), Dimens.scale(40), false);
				noteParams.setMargins(10, 241, 0, 0);
				item.addView(noteText, noteParams);
				// The listener gets the absolute index and the entry's durability.
				item.setOnClickListener(new GridSlotClickListener(this, i, history.durability));
			}
		}
		// The flag is drawn only when the selection lies on the current page. For example, with
		// selectedIndex 4 it appears on page 1 (indices 3 to 5).
		if(selectedIndex >= 0 && selectedIndex >= beginIndex && selectedIndex < endIndex)
		{
			ImageView flag = new ImageView(getContext());
			flag.setBackgroundResource(R.drawable.grid_selected);
			RelativeParams flagParams = new RelativeParams(44, 24);
			flagParams.addRule(RelativeLayout.BELOW, itemIdBase + selectedIndex);
			flagParams.setMargins(horizonPadding + selectedIndex % pageSize * (itemWidth + horizonPadding) + Dimens.scale(10), Dimens.scale(28), 0, 0, false);
			layout.addView(flag, flagParams);
			flag.setOnClickListener(new SelectedMarkClickListener(this));
		}
		// A back arrow is shown on every page after the first.
		if(this.page > 0)
		{
			ImageView back = new ImageView(getContext());
			back.setBackgroundResource(R.drawable.tiggle_left);
			RelativeParams backParams = new RelativeParams(64, 64);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			backParams.setMargins(itemWidth/2 + horizonPadding, 0, 0, 0, false);
			addView(back, backParams);
			back.setOnClickListener(new PrevPageClickListener(this));
		}
		// A next arrow appears only when entries exist past this page. With 7 entries, page 1
		// shows it (7 > 6) and page 2 does not (7 > 9 fails).
		if(itemCount > (this.page + 1) * pageSize)
		{
			ImageView next = new ImageView(getContext());
			next.setBackgroundResource(R.drawable.tiggle_right);
			RelativeParams nextParams = new RelativeParams(64, 64);
			nextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			nextParams.setMargins((itemWidth + horizonPadding) * 2 + horizonPadding + itemWidth/2, 0, 0, 0, false);
			addView(next, nextParams);
			next.setOnClickListener(new NextPageClickListener(this));
		}
	}
}

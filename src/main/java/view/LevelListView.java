/*
 * Shows level records as a scrolling list, each row with a level label, a lock flag and a row of
 * icons. The constructor shows the page in MainActivity's host and calls rebuild. The first
 * rebuild with no records raises a waiting overlay and saves the current game state instead of
 * drawing; a later refresh, once records is set, draws the list. Because records is static, a list
 * loaded for one instance is drawn at once by the next. Rows, flags and the two bottom buttons get
 * listeners that receive this page.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.migu.mx.mi.MainActivity;
import com.migu.mx.mi.R;

import game.AppState;
import game.Dimens;
import game.GameState;
import game.Strings;
import game.data.LevelRecord;

import java.util.ArrayList;

/**
 * Lists level records with lock flags and icon rows. The first build starts loading instead of
 * drawing; a later refresh draws the loaded list.
 */
public final class LevelListView extends BasePage
{
	/**
	 * Indexed by record.level - 1, so record levels must fall in 1 to 8. In each row only the
	 * first two icons get a frame behind them.
	 */
	private static int [][] iconTable =
	{
		{R.drawable.grid_grey},
		{R.drawable.grid_grey, R.drawable.grid_grey, R.drawable.mywep_s},
		{R.drawable.grid_grey, R.drawable.myequip_sh, R.drawable.mywep_s},
		{R.drawable.grid_grey, R.drawable.myequip_cl, R.drawable.mywep_s},
		{R.drawable.grid_grey, R.drawable.myequip_ri, R.drawable.mywep_s},
		{R.drawable.grid_grey, R.drawable.myequip_bo, R.drawable.mywep_s},
		{R.drawable.grid_grey, R.drawable.myequip_d, R.drawable.myequip_jw, R.drawable.mywep_s},
		{R.drawable.grid_grey, R.drawable.myequip_bo}
	};
	
	/**
	 * Static, so it is shared by every instance. null means the records have not been loaded yet.
	 */
	public static ArrayList records = null;
	/**
	 * The threshold that picks each flag's mask; rebuild overwrites it from the player when there
	 * is one.
	 */
	public int reachedLevel = 1;
	/**
	 * The host this page was shown in; when it is null, every rebuild after the first leaves the
	 * page blank.
	 */
	public ItemSource host = null;
	/**
	 * Per instance, unlike records, so each new page can start the loading step once.
	 */
	private boolean firstLoad = true;

	public LevelListView(Context context)
	{
		super(context, (short)37, (short)47, null, null, null, 0, 0);
		// The page is shown before rebuild, so the overlay or the list is built on a page that is
		// already in the host.
		this.host = MainActivity.instance.itemSource;
		if(host != null)
			host.showPage(null, this, false);
		rebuild();
	}
	
	private void rebuild()
	{
		// Loading is started only once per instance. If records are still null afterwards, the
		// next rebuild shows the no-record text.
		if(records == null && firstLoad)
		{
			showWaiting(109, true, false, true, "");
			AppState.saveState(GameState.currentState());
			// Cleared after both calls, so a second rebuild never repeats them, even while records
			// is still null.
			firstLoad = false;
		}
		else 
		{
			// Everything, earlier chrome included, is removed before prepare adds the frame, tab
			// bar and close button again.
			removeAllViews();
			if(this.host != null)
			{			
				this.host.prepare(this, -1);
				RelativeLayout layout = new RelativeLayout(getContext());
				// The frame gets a scaled minimum size and a 580 by 310 box at 25, 60, behind the
				// list box that starts at 26, 71.
				FramePanel framePanel = new FramePanel(getContext(), Dimens.scale(580), Dimens.scale(310));
		        RelativeParams frameParams = new RelativeParams(580, 310);
		        frameParams.setMargins(25, 60, 0, 0);
		        layout.addView(framePanel, frameParams);
		        
		        StyledText hintText = new StyledText(getContext(), Strings.get(2131363030), 21.0f, 0xFFFAC850);
		        RelativeParams hintParams = new RelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		        hintParams.setMargins(100, 25, 0, 0);
		        layout.addView(hintText, hintParams);
		        
		        ActionButton leftBtn = new ActionButton(getContext(), 2131362800);
				// Both bottom buttons are made 16 wider and 2 taller than their default size,
				// scaled through Dimens.
				RelativeParams leftBtnParam = new RelativeParams(leftBtn.buttonWidth+Dimens.scale(16), leftBtn.buttonHeight+Dimens.scale(2), false);
				leftBtnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				leftBtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				leftBtnParam.setMargins(24, 280, 0, 12);
				layout.addView(leftBtn, leftBtnParam);
				// The left button gets RecordListLeftListener and the right one
				// RecordListRightListener, both bound to this page.
				leftBtn.setOnClickListener(new RecordListLeftListener(this));
				
				ActionButton closeBtn = new ActionButton(getContext(), 2131362801);
				RelativeParams closeBtnParam = new RelativeParams(closeBtn.buttonWidth+Dimens.scale(16), closeBtn.buttonHeight+Dimens.scale(2), false);
				closeBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				closeBtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				closeBtnParam.setMargins(0, 280, 34, 12);
				layout.addView(closeBtn, closeBtnParam);
				closeBtn.setOnClickListener(new RecordListRightListener(this));
				
				if(records != null && records.size() != 0)
				{
					RelativeLayout conView = new RelativeLayout(getContext());
					// Row tops go 0, 79, 158 and so on.
					int topPadding = 0;
					// Null records are skipped without leaving a gap, since topPadding advances
					// only for drawn rows.
					for(int i=0; i<records.size(); i++)
					{
						final LevelRecord record = (LevelRecord)records.get(i);
						if(record == null)
							continue;
						RelativeLayout item = new RelativeLayout(getContext());
						item.setGravity(Gravity.CENTER_VERTICAL);
						item.setBackgroundColor(0x90033F40);
						// Rows are 75 tall but placed 79 apart, leaving a 4-unit gap.
						RelativeParams itParams = new RelativeParams(580, 75);
						itParams.setMargins(0, topPadding, 0, 0);
						conView.addView(item, itParams);
						// Each row's listener keeps its own record.
						item.setOnClickListener(new RecordItemClickListener(this, record));
						String levelTxt = Strings.get(2131363031, String.valueOf(record.level));
						StyledText itemText = new StyledText(getContext(), levelTxt, 21.0f, 0xFFFAC850);
						RelativeParams txtParams = new RelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						txtParams.setMargins(20, 10, 0, 0);
						item.addView(itemText, txtParams);
						
						ImageView flag = new ImageView(getContext());
						
						RelativeParams flagParams = new RelativeParams(68, 58);
						flagParams.setMargins(500, 10, 0, 0);
						item.addView(flag, flagParams);
						// Re-read for every row. It stays at its last value, initially 1, when
						// there is no player.
						if(GameState.player != null)
							reachedLevel = GameState.player.progressLevel;
						// Levels at or below reachedLevel get the lock mask; higher levels get the
						// unlock mask.
						if(record.level <= reachedLevel)
							flag.setBackgroundResource(R.drawable.mask_lock);
						else 
							flag.setBackgroundResource(R.drawable.mask_unlock);
						
						flag.setOnClickListener(new RecordFlagClickListener(this, record));
						// Level 7 reads index 6, which has four icons; only the first two get
						// frame images.
						int [] rIconSrc = iconTable[record.level - 1];
						for(int j=0; j<rIconSrc.length; j++)
						{
							int iconSrc = rIconSrc[j];
							if(j < 2)
							{
								ImageView bgItem = new ImageView(getContext());
								// The frame image comes from Dimens.iconFrames[3] and sits at the
								// icon's spot; it is added first, so the icon lies on top.
								bgItem.setBackgroundDrawable(new BitmapDrawable(Dimens.iconFrames[3]));
								RelativeParams bgIconParams = new RelativeParams(56, 56);
								// Icons are 57 apart: 120, 177, 234 and 291.
								bgIconParams.setMargins(120 + j * 57, 10, 0, 0);
								item.addView(bgItem, bgIconParams);
							}
							
							ImageView icon = new ImageView(getContext());
							icon.setImageResource(iconSrc);
							RelativeParams iconParams = new RelativeParams(56, 56);
							iconParams.setMargins(120 + j * 57, 10, 0, 0);
							item.addView(icon, iconParams);
						}
						// Advanced only here, after a row has been drawn.
						topPadding += 79;
					}
					// Rows taller than 300 scroll inside this view.
					RelativeParams scrollParams = new RelativeParams(578, 300);
					// With 5 rows the content is 391 tall (the last top, 316, plus 75), more than
					// the view's 300, so it scrolls.
					scrollParams.setMargins(26, 71, 0, 0);
					ScrollView scrollView = new ScrollView(getContext());
					scrollView.setSmoothScrollingEnabled(true);
					scrollView.setVerticalScrollBarEnabled(false);
					scrollView.setHorizontalScrollBarEnabled(false);
					// Rows are placed by top margins inside one RelativeLayout, which serves as
					// the single child a ScrollView allows.
					scrollView.addView(conView);
					layout.addView(scrollView, scrollParams);
				}
				else 
				{
					// Shown both when records is empty and when it is still null after the first
					// load.
					StyledText noRecord = new StyledText(getContext(), Strings.get(2131363028), 21.0f, 0xFFFFFFFF);
					RelativeParams noRecParams = new RelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					noRecParams.setMargins(30, 75, 0, 0);
					layout.addView(noRecord, noRecParams);
				}
				// Added with the page's own width and height, so the layout covers the whole page.
				this.addView(layout, pageWidth, pageHeight);
			}
		}
	}

	/**
	 * Returns this page typed as BasePage.
	 */
	public final BasePage self()
	{
		return this;
	}
	
	/**
	 * Empty, since the constructor calls rebuild right after showing the page.
	 */
	@Override
	public final void onInit()
	{
	}
	@Override
	public final void onDraw(Canvas canvas, Paint paint)
	{
	}
	@Override
	public final void onRelease()
	{
	}
	@Override
	public final void refresh()
	{
		// After records load, this call draws the list instead of loading again.
		rebuild();
	}
}

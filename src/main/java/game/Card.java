/*
 * A card parsed from one object of the cards reply, with getters for its optional parts. Missing
 * fields fall back to empty text or 0, except subtitle and note, which stay null.
 */
package game;

import org.json.JSONObject;

/**
 * One of the player's cards, as the server's "cards" reply lists it. It can be bought from
 * startValue up to endValue; ownerId is the owner it belongs to.
 */
public final class Card
{
	public String title;
	public String subtitle;
	public int avatarId;
	public int startValue;
	public int endValue;
	public int ownerId;
	/** Bit n set: the card has rule n (view.CardRules). */
	public int rules;
	/** The card's details by index; 12 is the owner's name. */
	private JSONObject details;
	private String summary;
	private String note;

	public boolean isOwnedBy(Player player)
	{
		// Ownership compares ownerId with the player's ownerId; a null player owns nothing.
		return player != null && ownerId == player.ownerId;
	}

	public String getDetail(byte index)
	{
		// The keys are the index as text, so index 12 reads key "12"; a missing details object or
		// key gives empty text.
		return details == null ? "" : details.optString(String.valueOf(index), "");
	}

	public String getSummary()
	{
		return summary;
	}

	/** The account the card can be sent to; null or one character when none. */
	public String getNote()
	{
		return note;
	}

	public static Card parse(JSONObject o)
	{
		Card c = new Card();
		c.title = o.optString("title", "");
		c.subtitle = o.optString("subtitle", null);
		c.avatarId = o.optInt("avatarId");
		c.startValue = o.optInt("startValue");
		c.endValue = o.optInt("endValue");
		c.ownerId = o.optInt("ownerId");
		c.rules = o.optInt("rules");
		c.details = o.optJSONObject("details");
		c.summary = o.optString("summary", "");
		c.note = o.optString("note", null);
		return c;
	}
}

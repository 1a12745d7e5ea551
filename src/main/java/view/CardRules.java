/*
 * Tests one bit of Card.rules: rule n is bit n, so rule 12 is the mask 4096.
 */
package view;

import game.Card;

/** The rules a card carries, one bit each in Card.rules; rule 12 shows the owner's picture. */
final class CardRules
{
	static boolean hasRule(Card card, int rule)
	{
		return (card.rules & (1 << rule)) != 0;
	}
}

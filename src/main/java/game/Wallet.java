/*
 * Holds a balance fixed at construction; there is no setter, so a changed balance needs a new
 * Wallet.
 */
package game;

/** The player's wallet; a negative balance means it is overdrawn. */
public final class Wallet
{
	private final int balance;

	public Wallet(int balance)
	{
		this.balance = balance;
	}

	public int getBalance()
	{
		return balance;
	}
}

/*
 * The callback a list page uses to report the picked item; implementers cast the item themselves.
 */
package view;

/** Told which item the player picked in a list page (RecordListView). */
interface ItemListener
{
	void itemSelected(Object item);
}

/*
 * Holds a PageAdapter together with a page position; both fields are final.
 */
package unnamed;

final class PageHolder
{
    final PageAdapter adapter;
    final int position;

    PageHolder(PageAdapter adapter, int pos)
    {
        this.adapter = adapter;
        this.position = pos;
    }
}

/*
 * Mutable holder for two public booleans set together at construction.
 */
package unnamed;

public class BooleanPair 
{
	public boolean first;
	public boolean second;
		
	public BooleanPair(boolean _first, boolean _second)
	{
		first = _first;
		second = _second;
	}
}

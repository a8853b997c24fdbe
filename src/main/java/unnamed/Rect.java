/*
 * Plain holder of four int edge coordinates, copyable field by field from another Rect.
 */
package unnamed;

final class Rect 
{
	int left;
	
	int top;
	
	int right;
	
	int bottom;
	
	/**
	 * copy constructor
	 * @param orig
	 */
	Rect(final Rect orig) 
	{
		this.left = orig.left;
		this.top = orig.top;
		this.right = orig.right;
		this.bottom = orig.bottom;
	}
	
	Rect() 
	{
		
	}
}

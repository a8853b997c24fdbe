package unnamed;

final class ScanlineEdges 
{
	/**
	 * left x coordinate of the current span
	 */
	private static int spanLeft;
	
	/**
	 * current scanline y coordinate
	 */
	private static int scanLine;
	
	/**
	 * Edge records of 4 ints each: x, top y, bottom x (x step once active), bottom y
	 */
	private static int[] edges;
	
	/**
	 * right x coordinate of the current span
	 */
	private static int spanRight;	
	
	/**
	 * used length of edges array
	 */
	private static int edgeLength;
		
	/**
	 * index of the next active edge pair to emit on the current scanline
	 */
	private static int edgeCursor;
	
	/**
	 * start of the edges active on the current scanline
	 */
	private static int sortStart;
	
	/**
	 * end (exclusive) of the active edges; edges from here on are not reached yet
	 */
	private static int sortEnd;
	
	/**
	 * Renders the polygon given by the vertices, limited per row by offsets and widths.
	 * 
	 * @param clip
	 * @param data vertices
	 * @param color
	 * @param offsets x offset array
	 * @param widths width array
	 */
	static final void renderEdges(final Stream clip, final int[] data, final int color, final int[] offsets, final int[] widths) 
	{
		renderEdgeRange(clip, data, 0, data.length, color, offsets, widths);
	}
	
	/**
	 * Bubble-sorts the active edges in [startIndex, endIndex) by current x.
	 * Stops early once a pass makes no swap.
	 * 
	 * @param startIndex
	 * @param endIndex
	 */
	private static final void sortEdgeGroups(final int startIndex, int endIndex) 
	{
		while (endIndex - startIndex >= 8) 
		{
			boolean sorted = true;
						
			for (int index = startIndex + 4; index < endIndex; index += 4) 
			{
				if (edges[index - 4] > edges[index])
				 {
					sorted = false;
					
					// swap the current x
					int scratch = edges[index - 4];
					edges[index - 4] = edges[index];
					edges[index] = scratch;
					
					// then the x step
					scratch = edges[index - 2];
					edges[index - 2] = edges[index + 2];
					edges[index + 2] = scratch;
					
					// then the bottom y
					scratch = edges[index - 1];
					edges[index - 1] = edges[index + 3];
					edges[index + 3] = scratch;					
				}
			}
			
			if (sorted) 
			{
				break;
			}
							
			endIndex -= 4;
		}
	}

	/**
	 * translates vertex coordinates into edges and stores these in edges array
	 * 
	 * @param data  contour data
	 * @param startIndex 
	 * @param endIndex number of ints to read from startIndex
	 */
	private static final void addEdges(final int[] data, final int startIndex, final int endIndex) 
	{
		final int newLength = edgeLength + (endIndex << 1);
		if (edges == null || edges.length < newLength) 
		{
			// expand
			final int[] scratch = new int[newLength];
			
			for (int i = 0; i < edgeLength; i++) 
			{
				scratch[i] = edges[i];
			}
			
			edges = scratch;
		}
		
		int prevEntryIndex = (startIndex + endIndex) - 2;
		
		for (int index = startIndex; index < startIndex + endIndex; index += 2) 
		{
			final int prevEntryCoord1 = data[prevEntryIndex + 1];
			final int entryCoord1 = data[index + 1];
			
			// increasing coordinate
			if (prevEntryCoord1 < entryCoord1) 
			{
				edges[edgeLength++] = data[prevEntryIndex];
				edges[edgeLength++] = prevEntryCoord1;
				
				edges[edgeLength++] = data[index];
				edges[edgeLength++] = entryCoord1;
			}
			
			// decreasing coordinate
			else if (entryCoord1 < prevEntryCoord1) 
			{
				 edges[edgeLength++] = data[index];
				 edges[edgeLength++] = entryCoord1;
				 
				 edges[edgeLength++] = data[prevEntryIndex];
				 edges[edgeLength++] = prevEntryCoord1;
			}
			
			prevEntryIndex = index;
		}
	}

	/**
	 * Advances to the next span.
	 * stores the coordinates of the next span [spanLeft, spanRight] to be rendered
	 * and steps both edges of that span to the next scanline
	 *
	 * @param lineLimit
	 * @return false when no span is left
	 */
	private static final boolean advanceScanline(final int lineLimit) 
	{
		int index = sortEnd;
		int sortIndex = edgeCursor;
		int y = scanLine;
		
		// first we check if we have remaining edge data ready for scanline computation
		while (sortIndex >= index) 
		{
			scanLine = ++y;
			if (y >= lineLimit) 
			{
				return false;
			}
					
			int offset = sortStart;
			
			// activate upcoming edges whose top y has been reached
			for (; index < edgeLength; index += 4) 
			{
				final int yMin = edges[index + 1];
				
				if (y < yMin) 
				{
					break;
				}
				
				// lazy init
				final int x = edges[index];
				final int dX = (edges[index + 2] - x << 16) / (edges[index + 3] - yMin);				
				edges[index] = (x << 16) + 32768;				
				edges[index + 2] = dX;
			}
			
			// finally we remove edges for which the scanline is not covered (anymore)
			for (int cI = offset; cI < index; cI += 4) 
			{
				final int yMax = edges[cI + 3];
				
				// Edge no longer covers current scan line
				if (y >= yMax) 
				{
					edges[cI] = edges[offset];
					edges[cI + 1] = edges[offset + 1];
					edges[cI + 2] = edges[offset + 2];
					edges[cI + 3] = edges[offset + 3];
					offset += 4;
				}
			}
			
			// nothing to do?
			if (offset == edgeLength) 
			{
				edgeLength = 0;
				return false;
			}
			
			sortEdgeGroups(offset, index);
			sortStart = offset;
			sortEnd = index;
			sortIndex = offset;
		}
				
		// retrieves the 2 coord elems of the next span
		// first (= left) edge
		spanLeft = edges[sortIndex] >> 16;
		
		// second (= right) edge
		spanRight = edges[sortIndex + 4] >> 16;
		
		edges[sortIndex] += edges[sortIndex + 2];
		edges[sortIndex + 4] += edges[sortIndex + 6];
		sortIndex += 8;
		edgeCursor = sortIndex;
		return true;
	}
	
	/**
	 * clear edge array
	 */
	private static final void clearEdges() 
	{
		edgeLength = 0;
	}
	
	/**
	 * quicksort of edge records by top y
	 * 
	 * @param startIndex
	 * @param endIndex
	 */
	private static final void quickSortEdges(final int startIndex, final int endIndex) 
	{
		if (endIndex <= startIndex + 4) 
		{
			return;				
		}
				
		int swapIndex = startIndex;
		int xMin = edges[swapIndex];
		int yMin = edges[swapIndex + 1];
		int xMax = edges[swapIndex + 2];
		int yMax = edges[swapIndex + 3];
		
		for (int index = startIndex + 4; index < endIndex; index += 4) 
		{
			final int currY = edges[index + 1];
			if (currY < yMin) 
			{
				edges[swapIndex] = edges[index];
				edges[swapIndex + 1] = currY;
				edges[swapIndex + 2] = edges[index + 2];
				edges[swapIndex + 3] = edges[index + 3];						
				swapIndex += 4;
				edges[index] = edges[swapIndex];
				edges[index + 1] = edges[swapIndex + 1];
				edges[index + 2] = edges[swapIndex + 2];
				edges[index + 3] = edges[swapIndex + 3];
			}
		}
		
		edges[swapIndex] = xMin;
		edges[swapIndex + 1] = yMin;
		edges[swapIndex + 2] = xMax;
		edges[swapIndex + 3] = yMax;
		quickSortEdges(startIndex, swapIndex);
		quickSortEdges(swapIndex + 4, endIndex);
	}

	/**
	 * render edges
	 * 
	 * @param clip
	 * @param data vertices
	 * @param startIndex first index in data
	 * @param endIndex number of ints to read from data
	 * @param color
	 * @param boundsOffset bounds x offsets
	 * @param boundsWidth bounds widths 
	 */
	private static final void renderEdgeRange(final Stream clip, final int[] data, final int startIndex, final int endIndex, final int color, final int[] boundsOffset, final int[] boundsWidth) 
	{
		final int[] clipBounds = new int[4];
		clip.TA(clipBounds);
		
		if (boundsOffset != null && (clipBounds[3] - clipBounds[1] != boundsOffset.length)) 
		{
			throw new IllegalStateException();
		}
		
		clearEdges();
		addEdges(data, startIndex, endIndex);
		initScanline(clipBounds[1]);
		
		// one span per step
		while (advanceScanline(clipBounds[3])) 
		{
			int spanStart = spanLeft;
			int spanEnd = spanRight;
			int y = scanLine;
			
			// clip span to the bounds of this row
			if (boundsOffset != null) 
			{
				final int boundsOffsetIndex = y - clipBounds[1];
								
				if (spanStart < boundsOffset[boundsOffsetIndex] + clipBounds[0]) 
				{
					spanStart = boundsOffset[boundsOffsetIndex] + clipBounds[0];
				}
				
				if (spanEnd > boundsOffset[boundsOffsetIndex] + boundsWidth[boundsOffsetIndex] + clipBounds[0]) 
				{
					spanEnd = boundsOffset[boundsOffsetIndex] + boundsWidth[boundsOffsetIndex] + clipBounds[0];
				}
				
				if (spanEnd - spanStart <= 0) 
				{
					continue;
				}
			}
						
			clip.T(spanStart, y, spanEnd - spanStart, color, 1);
		}
	}

	/**
	 * render spans
	 * 
	 * @param clip
	 * @param data
	 * @param color
	 */
	static final void renderSpans(final Stream clip, final int[] data, final int color) 
	{
		renderEdgeRange(clip, data, 0, data.length, color, null, null);
	}
	
	
	/**
	 * sorts the edges by top y and activates those reaching the first scanline,
	 * or marks everything done when there are no edges
	 * 
	 * @param startScanline
	 */
	private static final void initScanline(final int startScanline) 
	{	
		if (edgeLength <= 0) 
		{
			scanLine = 0x7ffffffe;
			edgeCursor = sortEnd = sortStart = 0;
			return;
		}
			
		quickSortEdges(0, edgeLength);
		int sortCursor = 0;
		int scanline = edges[1];
		if (scanline < startScanline) 
		{
			scanline = startScanline;
		}
				
		while (sortCursor < edgeLength) 
		{
			int edgeYMin = edges[sortCursor + 1];
			
			if (scanline < edgeYMin) 
			{
				break;
			}
			
			int xMin = edges[sortCursor];									
			int dXdY = ((edges[sortCursor + 2] - xMin) << 16) / (edges[sortCursor + 3] - edgeYMin);
			edges[sortCursor] = (xMin << 16) + 0x8000 + ((scanline - edgeYMin) * dXdY);												
			edges[sortCursor + 2] = dXdY;
			sortCursor += 4;	
		}
				
		sortStart = 0;
		sortEnd = sortCursor;
		edgeCursor = sortCursor;
		scanLine = scanline - 1;
	}
}

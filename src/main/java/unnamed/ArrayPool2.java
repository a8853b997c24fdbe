package unnamed;

final class ArrayPool2 
{
	/**
	 * call counter
	 */
	static int resetCount;
	
	/**
	 * call counter
	 */
	static int setCount;
	
	/**
	 * call counter
	 */
	static int acquireCount;
	
	private static final String[] stringTable = 	{
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars(""))															
													};
	
	/**
	 * Stores the parameters into the pooled entry for height; does nothing unless immutable is 7.
	 *
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param immutable
	 */
	static final void setParams(final int x, final int y, final int width, final int height, final int immutable)
	{
		try 
		{
			setCount++;			
			if (immutable != 7) 
			{
				return;
			}
					
			final Object[] params = PoolAccess.get(4, height, (byte)-15);
			RenderStateHolder.markDirty((byte) -76, params);
			((int[]) params[1])[2] = width;
			((int[]) params[1])[0] = y;
			((int[]) params[1])[1] = x;					
		} 
		catch (final RuntimeException runtimeException) 
		{
			throw ErrorWrap.wrap(runtimeException, stringTable[1] + x + ',' + y + ',' + width + ',' + height + ',' + immutable + ')');
		}
	}
	
	/**
	 * Takes an array from the pool, or creates a new one when the pool is empty.
	 * 
	 * @param dummy must be -120, otherwise null is returned
	 * @return
	 */
	static final Object[] acquireArray(final byte dummy) 
	{
		try 
		{
			acquireCount++;
			Object[] array;
			
			synchronized (PoolHolder.arrays) 
			{
				if (dummy != -120) 
				{
					return null;
				}
				
				if (PoolState.count != 0)
				{
					// just retrieve an array from the pool
					ListClear.clear(PoolHolder.arrays[--PoolState.count], (byte) 89);
					array = PoolHolder.arrays[PoolState.count];
				}
				
				// create a new array
				else
				{
					array = ArrayCreator.create(dummy +127, new Object[2]);
				}				
			}
			
			return array;
		} 
		catch (final RuntimeException runtimeException) 
		{
			throw ErrorWrap.wrap(runtimeException, (stringTable[0]) + dummy + ')');
		}
	}

	/**
	 * Clears slots 7 and 4 of the int array at index 1 and slot 6 of the int array at poolIndex.
	 * 
	 * @param poolIndex
	 * @param poolArray
	 */
	static final void resetState(int poolIndex, Object[] poolArray) 
	{
		try 
		{
			((int[])poolArray[1])[7] = 0;
			((int[])poolArray[poolIndex])[6] = 0;	
			resetCount++;					
			((int[])poolArray[1])[4] = 0;
		} 
		catch (final RuntimeException runtimeException) 
		{
			throw ErrorWrap.wrap(runtimeException, (stringTable[2]) + poolIndex + ',' + (poolArray != null ? stringTable[4] : stringTable[3]) + ')');
		}
	}


	/**
	 * char xor decoding
	 * @param enString
	 * @return
	 */
	private static char[] decodeChars(String enString) {
		char[] chars = enString.toCharArray();
		
		if(chars.length == 1)
			chars[0] ^= ':';
			
		return chars;
	}

	/**
	 * string char xor decoding
	 * @param dec
	 * @return decoded string
	 */
	private static String decodeString(char[] dec) {
		int i = 0, j;
		final int l = dec.length;
        
		for(char c; l > i; i++)
		{
			j = i % 5;
			switch(j)
			{
			case 0:
				{
					c = 71; break;
				}
			case 1:
				{
					c = 20; break;
				}
			case 2:
				{
					c = 83; break;
				}
			case 3:
				{
					c = 95; break;
				}
			default:
				c = ':';
			}
	        dec[i] = (char) (dec[i] ^ c);
		}
		
		return new String(dec).intern();
	}
}

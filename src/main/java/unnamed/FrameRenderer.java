/*
 * Renders a frame through Loader and Painter, and fills caller-given state arrays, bumping a
 * static counter on each call. renderFrame stops when loading yields no handle; otherwise it
 * derives x and y from the properties it reads and paints with them. Runtime failures in both
 * methods are rethrown through ErrorWrap with the arguments appended.
 */
package unnamed;

final class FrameRenderer 
{
	static String[] names = new String[100];
	
	static int pending;
	static int wrapCount;
	static int frameCount;
	
	private static final String[] stringTable = 	{
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars(""))															
													};
	
	/**
	 * render frame
	 * 
	 * @param useShadow
	 * @param frame
	 * @param clip
	 */
	static final void renderFrame(boolean useShadow, Object[] frame, Stream clip)
	{
		try 
		{
			frameCount++;
			Handle objectHandle = Loader.load(useShadow, (Object[])frame[15], -124, 262144, clip, true);
			
			if (null == objectHandle) 
		    {
				// A null handle ends the call before the shadow table and properties are built, so
				// nothing is painted.
				return;
			}
			
			final Object[] shadow = TableInitializer.init((byte)29, frame);
			final Object[] signatures = PropertyReader.read(false, frame);
			
			// The float is cast to int first, and Java keeps only the low five bits of the shift
			// count, so this shifts right by 9: 1024.7f gives 1024, then 2.
			final int x = (int)((float[])(((Object[])signatures[1])[0]))[1] >> -1897159287;
			final int y = (int)((float[])(((Object[])signatures[1])[0]))[2] >> -1620628535;
			
			
			Painter.paint(false, shadow, x, objectHandle, y, clip, (byte)-90, x, y, (Object[])frame[15]);
		} 
		catch (final RuntimeException runtimeException) 
		{
			throw ErrorWrap.wrap(runtimeException, (stringTable[2]) + useShadow + ',' + (frame != null ? stringTable[1] : stringTable[0]) + ',' + (clip != null ? stringTable[1] : stringTable[0]) + ')');
		}
	}
	
	/**
	 * wrap the current state info
	 * 
	 * @param resultSpace
	 * @param result
	 * @param name guard value; some values make the call fail
	 * @return
	 */
	static final Object[] wrapState(final Object[] resultSpace, final Object[] result, final int name)
	{
		try 
		{
			wrapCount++;
			Cleaner.clear(result, (byte)-85);
			// Slot 1 is filled before Hasher reads result; the guard that follows throws
			// ArithmeticException for name -10 to 104, e.g. 47 gives 0/58 = 0.
			result[1] = resultSpace;
			// throws ArithmeticException for some argument values
			final int guard = 1 % ((47 - name) / 58);
			((int[]) result[0])[0] = Hasher.hash((byte) -64, result);
			
			return result;
		} 
		catch (final RuntimeException runtimeException) 
		{
			throw ErrorWrap.wrap(runtimeException, (stringTable[3]) + (resultSpace != null ? stringTable[1] : stringTable[0]) + ',' + (result != null ? stringTable[1] : stringTable[0]) + ',' + name + ')');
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
			chars[0] ^= 17;
			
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
        
		// Each char is XORed with a key that cycles every five positions, and the result is
		// interned so equal strings share one instance.
		for(char c; l > i; i++)
		{
			j = i % 5;
			switch(j)
			{
			case 0:
				{
					c = 115; break;
				}
			case 1:
				{
					c = 10; break;
				}
			case 2:
				{
					c = 45; break;
				}
			case 3:
				{
					c = 109; break;
				}
			default:
				c = 17;
			}
	        dec[i] = (char) (dec[i] ^ c);
		}
		
		return new String(dec).intern();
	}
}

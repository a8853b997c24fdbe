/*
 * Picks a display label for a config array and counts calls in labelCount. getLabel returns null
 * when the checksum of the client state is zero. Otherwise it returns the config's own non-blank
 * label from slot 41, then a table string when Config2.enabled is set, and null if neither
 * applies. Errors are rethrown through ErrorWrap with the arguments.
 */
package unnamed;

final class LabelHelper 
{
	static Object[] pool = ArrayAllocator.allocate(-57, new Object[2]);
	static int labelCount;
	static Object[] spare = ArrayAllocator.allocate(-94, new Object[2]);
	
	private static final String[] stringTable = 	{
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars(""))															
													};
	
	/**
	 * label method
	 * 
	 * @param entry
	 * @param config
	 * @return
	 */
	static final String getLabel(final int entry, Object[] config) 
	{
		try 
		{
			// throws ArithmeticException for some argument values
			final int guard = 67 % ((entry - -2) / 44);
			// Reached only if the guard passed; the guard throws ArithmeticException for entry -45
			// to 41, e.g. entry 0 gives 2/44 = 0.
			labelCount++;			
			if (Checksum.compute(client.getState(config), 2485) == 0)
			{
				return null;
			}
			
			// custom value in config
			if (null != config[41] && 0 != ((String)config[41]).trim().length()) 
			{
				// The label is returned untrimmed; trim only decides whether it is blank, so an
				// all-space value falls through.
				return (String)config[41];				
			}
			
			if (Config2.enabled) 
			{
				return stringTable[1];
			}
			
			return null;
		} 
		catch (final RuntimeException runtimeException) 
		{
			throw ErrorWrap.wrap(runtimeException, stringTable[3] + entry + ',' + (config != null ? stringTable[0] : stringTable[2]) + ')');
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
			chars[0] ^= ';';
			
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
					c = 75; break;
				}
			case 1:
				{
					c = 108; break;
				}
			case 2:
				{
					c = 77; break;
				}
			case 3:
				{
					c = 25; break;
				}
			default:
				c = ';';
			}
	        dec[i] = (char) (dec[i] ^ c);
		}
		
		return new String(dec).intern();
	}
}

package unnamed;

final class SlotHolder extends ModelBase
{	
	Object[] slotData;
	
	private static final String[] stringTable = 	{
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars(""))															
													};

	/**
	 * Returns element 3 of the slot at the given indices, or null when there is no slot.
	 *
	 * @param config
	 * @param locale
	 * @param index
	 * @return
	 */
	static final Object[] getSlot(final int config, final int locale, final int index)
	{
		final Object[] slot = SlotTable.tiles[config][locale][index];
		return slot == null ? null : (Object[]) slot[3];
	}
	
	/**
	 * @param slotData
	 */
	SlotHolder(final Object[] slotData)
	{
		try
		{
			this.slotData = slotData;
		}
		catch(final RuntimeException runtimeException)
		{
			throw ErrorWrap.wrap(runtimeException, stringTable[0] + (slotData != null ? stringTable[1] : stringTable[2]) + ')');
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
			chars[0] ^= 5;
			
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
					c = 48; break;
				}
			case 1:
				{
					c = 104; break;
				}
			case 2:
				{
					c = 8; break;
				}
			case 3:
				{
					c = 92; break;
				}
			default:
				c = 5;
			}
	        dec[i] = (char) (dec[i] ^ c);
		}
		
		return new String(dec).intern();
	}
}

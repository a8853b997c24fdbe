package unnamed;

final class SceneHelper2 
{
	/**
	 * call counter
	 */
	static int applyCount;
	
	/**
	 * call counter
	 */
	static int refreshCount;
	
	
	static Object[][] entryTable;
	
	
	private static final String[] stringTable = 	{
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars("")),
														decodeString(decodeChars(""))															
													};


	/**
	 * Sets the value stored for the given function type in the entry's table,
	 * creating the table and the node when missing.
	 * 
	 * @param value new value
	 * @param dataEntry animation entry object
	 * @param ignore the method does nothing unless this is 0
	 * @param animationFunctionType
	 */
	static final void refreshEntry(final int value, final Object[] dataEntry, int ignore, final int animationFunctionType)
	{
		try 
		{
			if ((long)ignore != 0L) 
			{
				return;
			}
			
			refreshCount++;
			
			// first call?
			if (dataEntry[1] == null)
			{
				dataEntry[1] = ArrayFactory.create(1, new Object[5], ((int[])dataEntry[0])[0]);
			}

			final MapNode oldEntry = (MapNode) DefRegistry.get(-110, (Object[]) dataEntry[1], animationFunctionType);
			final Object[] animEntry = (oldEntry == null ? null : oldEntry.values);
			
			if (animEntry == null)
			{
				// create a new node and add it to the table
				final Object[] animState = ValueReader.read(value, false, new Object[2]);
				Dispatcher.put(28148, (ModelBase) (null != animState ? animState[0] : null), animationFunctionType, (Object[])dataEntry[1]);
			} 
			else 
			{
				// modify integer value (in array int[0])
				((int[])animEntry[1])[0] = value;
			}
		} 
		catch (final RuntimeException runtimeException) 
		{
			throw ErrorWrap.wrap(runtimeException, stringTable[1] + value + ',' + (dataEntry != null ? stringTable[2] : stringTable[0]) + ',' + ignore + ',' + animationFunctionType + ')');
		}
	}

	/**
	 * Runs the update steps on data[1] when data[0] matches the target of its stream.
	 * 
	 * @param DO_NOT_USE guard value; some values make the call fail
	 * @param data animation state object for animations and entry set object
	 * @param ignore parameter not used
	 * @param ignoreAgain parameter not used
	 */
	static final void applyUpdate(final int DO_NOT_USE, final Object[] data, final int ignore, final int ignoreAgain) 
	{
		try 
		{
			applyCount++;
			// throws ArithmeticException for some argument values
			final int guard = 27 % ((DO_NOT_USE - 59) / 32);
			
			final Object owner = data != null ? data[0] : null;
			final Object[] dataModel = (Object[])data[1];
			
			if (owner == ((Stream) (null == dataModel ? null : dataModel[57])).getTarget(9)) 
			{
				final boolean[] config = (boolean[])dataModel[0];		
			
				config[8] = false;
				
				if (Flags.current == dataModel[13]) 
				{
					Initializer.init(dataModel, 0);
					client.update(dataModel, (byte)-73);
				}
				
				EnvelopeDecoder.resetFlags(-81, dataModel);
				StateResetter.reset(dataModel, -45);
				ArrayUpdater.update(23007, dataModel);
				ArrayFinisher.finish(dataModel, -28);
			}
		} 
		catch (final RuntimeException runtimeException) 
		{
			throw ErrorWrap.wrap(runtimeException, stringTable[3] + DO_NOT_USE + ',' + (data != null ? stringTable[2] : stringTable[0]) + ',' + ignore + ',' + ignoreAgain + ')');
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
			chars[0] ^= 'E';
			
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
					c = 22; break;
				}
			case 1:
				{
					c = 32; break;
				}
			case 2:
				{
					c = 7; break;
				}
			case 3:
				{
					c = 119; break;
				}
			default:
				c = 'E';
			}
	        dec[i] = (char) (dec[i] ^ c);
		}
		
		return new String(dec).intern();
	}
}

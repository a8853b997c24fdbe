package unnamed;

final class NoInstance 
{
	/**
	 * no op
	 */
	final void noOp()
	{
	}

	/**
	 * not instantiable
	 */
	private NoInstance() throws Throwable
	{
		throw new Error();
	}
}

/*
 * Declares five operations that build or fetch float, int and Object arrays or report readiness;
 * implementers supply all behaviour, since none of these methods has a body here.
 */
package unnamed;

interface ArrayProvider 
{
	public float[] buildFloatArray(int resourceType, int programStart, boolean holdLock, int encodingId, float instructionLength, int length);

	public Object[] getObjectArray(int count, int preferInUse);
	
	public int[] buildIntTable(int precisionDigits, int offset, float maxValue, int resourceType, int valueCount, boolean lineNumber);

	public int[] createIntArray(int len, boolean clearIfInUse, float maxValue, boolean holdLock, int resourceType, int programStart);
	
	public boolean isReady(int poolStart, boolean checkLocked);
}

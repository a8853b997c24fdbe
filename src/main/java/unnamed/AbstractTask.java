/*
 * Abstract prioritized task whose only constructor is private and always throws an Error.
 */
package unnamed;

abstract class AbstractTask extends ModelBase
{
    int priority;


    abstract int evaluate(BufferedStream mixer);

    abstract void run();

    private AbstractTask() throws Throwable
    {
        throw new Error();
    }
}

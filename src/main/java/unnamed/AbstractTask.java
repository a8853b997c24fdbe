package unnamed;

abstract class AbstractTask extends ModelBase
{
    int priority;


    abstract int evaluate(Context aContext);

    abstract void run();

    private AbstractTask() throws Throwable
    {
        throw new Error();
    }
}

package com.sytetec;

/**
 * The client's frame state that does not belong to a window: the runtime, the scene queue and the
 * frame's menu, prompt and panel values. GUI extends it; a standalone client creates a plain one.
 */
public class BaseFrame
{
    public static Runtime runtime = Runtime.getRuntime();

    public BaseFrame()
    {
    }
}

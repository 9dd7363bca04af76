package com.sytetec;

/**
 * The client's shared game state: the fields that the screens, widgets and packet handlers set and
 * read.
 */
public final class Client
{
    // start-up and loading
    public static boolean usesDefaultName = true;
    public static String loadingText = "";
    public static int loadingStage;
    public static boolean startedLoading;
    public static boolean clientReady;

    // drawing

    // world list, title screens and login

    // game protocol

    // game frame

    // nav bars and settings

    // staff panel

    // cache definitions

    private Client()
    {
    }
}

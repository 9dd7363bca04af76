package com.sytetec;

/**
 * The client's actions: the game loop's tick and frame, loading, login and the calls that the
 * screens, widgets and packet handlers make.
 */
public final class ClientActions
{
    // game loop

    // drawing

    // start-up and loading

    // world list, title screens and login

    // game protocol

    // game frame

    // nav bars and settings

    // staff panel

    private ClientActions()
    {
    }
}

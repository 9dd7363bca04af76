/*
 * Runs on the thread that Hiscores.startSearch starts. It fetches the named player's hiscores,
 * stores any result, then clears searching and sets failed.
 */
package com.pelvono.hiscores;

final class HiscoreFetcher implements Runnable
{
    private final String playerName;

    HiscoreFetcher(final String playerName)
    {
        this.playerName = playerName;
    }

    @Override
    public final void run()
    {
        final HiscorePlayer player = Hiscores.fetchPlayer(this.playerName);
        if (player != null)
        {
            Hiscores.setPlayer(player);
        }
        Hiscores.searching = false;
        Hiscores.failed = true;
    }
}

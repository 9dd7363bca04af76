/*
 * Looks up a player's hiscores from a web API in the background and turns the latest result into
 * lines of summary text. startSearch raises searching and starts a HiscoreFetcher thread, which
 * calls fetchPlayer, passes any parsed player to setPlayer and then lowers searching. getSummary
 * reads these static fields from other threads, which is why they are volatile.
 */
package com.pelvono.hiscores;

import com.google.gson.Gson;
import com.sytetec.Config;
import com.sytetec.ui.navbar.NavBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public final class Hiscores
{
    /**
     * Written from the fetcher thread and read from the caller's thread, hence volatile.
     */
    static volatile boolean searching = false;
    public static volatile boolean  failed = false;
    private static volatile HiscorePlayer player;

    public static boolean isSearching()
    {
        return searching;
    }

    public static HiscorePlayer getPlayer()
    {
        return player;
    }

    public static void setPlayer(HiscorePlayer hiscorePlayer)
    {
        player = hiscorePlayer;
        failed = false;
    }

    /**
     * The checks run in priority order, so an ongoing search hides any earlier player, and on the
     * main server an empty NavBar.username gives one blank line. A stored player missing any one
     * of the seven fields yields the failure line instead of partial stats.
     */
    public static String[] getSummary()
    {
        if (Hiscores.searching)
        {
            return new String[]
            { "Searching..." };
        }
        if (Config.isMainServer()
                && NavBar.username.isEmpty())
        {
            return new String[]
            { "" };
        }
        if (Hiscores.player == null)
        {
            return new String[]
            { failed ? "Unable to grab hiscores for player." : "" };
        }
        if (Hiscores.player.getGameMode() == null
                || Hiscores.player.getCombatLevel() == null
                || Hiscores.player.getOverallRank() == null
                || Hiscores.player.getTotalLevel() == null
                || Hiscores.player.getKills() == null
                || Hiscores.player.getTotalExp() == null
                || Hiscores.player.getSkills() == null)
        {
            return new String[]
            { "Unable to grab hiscores for player." };
        }
        return new String[]
        { "Mode: " + Hiscores.player.getGameMode(),
                "Combat Lvl: " + Hiscores.player.getCombatLevel(),
                "Rank: " + Hiscores.player.getOverallRank(),
                "Total Lvl: " + Hiscores.player.getTotalLevel() + "            ",
                "Total XP: " + Hiscores.player.getTotalExp(),
                "Kills: " + Hiscores.player.getKills() };
    }

    /**
     * The flags are set before the thread starts, so a summary taken at once shows "Searching...".
     * If the thread cannot start, both flags drop back to false, and neither searching nor failure
     * is shown.
     */
    public static void startSearch(String playerName)
    {
        searching = true;
        failed = false;
        try
        {
            new Thread(new HiscoreFetcher(playerName)).start();
        }
        catch (Exception e)
        {
            System.out.println("Error grabbing hiscores.");

            searching = false;
            failed = false;
        }
    }

    /**
     * Returns null on URL, I/O or parse errors and when Gson yields null. The stack trace is
     * printed for URL and I/O errors only.
     */
    public static HiscorePlayer fetchPlayer(String playerName)
    {
        Gson gson = new Gson();
        try
        {
            // The name is URL-encoded as UTF-8, and String.valueOf turns a null name into the text
            // "null" rather than throwing.
            URL hiscoreUrl = new URL(
                    "https://emberfall.example/api/hs/?_auth=YOUR_AUTH_TOKEN&name="
                            + URLEncoder.encode(String.valueOf(playerName), "UTF-8"));
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(hiscoreUrl.openStream()));
            HiscorePlayer hiscoresPlayer;
            try
            {
                hiscoresPlayer = gson.fromJson(in, HiscorePlayer.class);
            }
            catch (Exception ignored)
            {
                return null;
            }
            finally
            {
                // Closes the stream whether parsing succeeds or fails, including on the early
                // return.
                in.close();
            }
            if (hiscoresPlayer != null)
            {
                return hiscoresPlayer;
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}

package com.pelvono.hiscores;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.sytetec.ClientActions;
import com.sytetec.ui.navbar.NavBar;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The hiscores tab's lookup: the API's answer, read by Gson, gives the summary lines and the skills; a
 * lookup that gets no answer (emberfall.example can't be reached from a test) gives the failure text.
 */
class HiscoresTest
{
    @Test
    @Timeout(20)
    void anAnswerFillsTheSummaryAndNoAnswerGivesTheFailureText() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("hiscores").toString());
        ClientActions.loadFonts(); // NavBar's settings widgets measure their names with them
        NavBar.username = "Ember Knight";
        Hiscores.setPlayer(new Gson().fromJson("{\"gameMode\":\"Normal\",\"combatLevel\":126,\"overallRank\":3,"
                + "\"totalLevel\":1500,\"kills\":7,\"totalExp\":123456789,\"skills\":[{\"name\":\"Attack\",\"level\":99,"
                + "\"exp\":13034431,\"rank\":2}]}", HiscorePlayer.class));
        assertArrayEquals(new String[] {"Mode: Normal", "Combat Lvl: 126", "Rank: 3", "Total Lvl: 1500            ",
                "Total XP: 123456789", "Kills: 7"}, Hiscores.getSummary());
        HiscorePlayer.Skill attack = Hiscores.getPlayer().getSkills()[0];
        assertEquals(List.of("Attack", 99, 13034431, 2), List.of(attack.getName(), attack.getLevel(), attack.getExp(), attack.getRank()));

        // Typing drops the shown player (NavBar), then Enter searches.
        Hiscores.setPlayer(null);
        Hiscores.startSearch("Nobody");
        while (Hiscores.isSearching() || !Hiscores.failed)
        {
            Thread.sleep(10);
        }
        assertArrayEquals(new String[] {"Unable to grab hiscores for player."}, Hiscores.getSummary());
    }
}

package com.pelvono.hiscores;

/**
 * A player's hiscores entry as the hiscores API answers it in JSON, read by Gson: the summary
 * values and one entry per skill. A value the answer leaves out stays null.
 */
public final class HiscorePlayer
{
    private String gameMode;
    private Integer combatLevel;
    private Integer overallRank;
    private Integer totalLevel;
    private Long totalExp;
    private Integer kills;
    private Skill[] skills;

    public String getGameMode()
    {
        return gameMode;
    }

    public Integer getCombatLevel()
    {
        return combatLevel;
    }

    public Integer getOverallRank()
    {
        return overallRank;
    }

    public Integer getTotalLevel()
    {
        return totalLevel;
    }

    public Long getTotalExp()
    {
        return totalExp;
    }

    public Integer getKills()
    {
        return kills;
    }

    public Skill[] getSkills()
    {
        return skills;
    }

    /**
     * One skill of the entry: its name, level, experience and rank.
     */
    public static final class Skill
    {
        private String name;
        private int level;
        private int exp;
        private int rank;

        public String getName()
        {
            return name;
        }

        public int getLevel()
        {
            return level;
        }

        public int getExp()
        {
            return exp;
        }

        public int getRank()
        {
            return rank;
        }
    }
}

package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.config.PlayerStats;
import com.sytetec.graphics.widgets.extras.sidebar.SidebarPanels;
import com.sytetec.f.Buffer;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SectorStore;

/**
 * Handles SKILL_UPDATE
 * Called when a skill value is changed.
 */
public final class SkillUpdateHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		int skillId = buffer.readUnsignedByte();
		int experience = buffer.readIntLE();
		int currentLevel = buffer.readUnsignedByte();

		// A skill's first value after login is what it holds, not a gain for the XP counter, which
		// counts the skills it has slots for.
		if (PlayerStats.skillLevels[skillId] > 0 && experience > PlayerStats.experience[skillId]
				&& skillId < SectorStore.counterSlots.length)
			Client.xpCounter.addXp(skillId, experience - PlayerStats.experience[skillId]);
		PlayerStats.experience[skillId] = experience;
		PlayerStats.currentLevels[skillId] = currentLevel;
		PlayerStats.skillLevels[skillId] = 1;

		for (int idx = 0; idx < PlayerStats.maxLevel[skillId] - 1; idx++)
			if (experience >= Client.xpTable[idx])
				PlayerStats.skillLevels[skillId] = idx + 2;

		if (PlayerStats.skillNames[skillId].equals("hitpoints")
				|| PlayerStats.skillNames[skillId].equals("prayer")
				|| PlayerStats.skillNames[skillId].equals("summoning"))
			SpriteDraw.needsRefresh = true;
		SidebarPanels.redrawTabInterface = true;

		return true;
	}
}

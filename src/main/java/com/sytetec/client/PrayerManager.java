/*
 * Tracks which of twenty prayer slots are on and keeps clashing slots from staying on together.
 * handleButtonClick maps a clicked button to its slot and refuses the slot below the required
 * Prayer level; otherwise it copies the button's state into activePrayers. deactivateRelated then
 * clears the slots that clash with it, and each clear also zeroes that slot's varp.
 * toggleQuickPrayers re-clicks every active slot's toggle, and the tab helpers swap the interface
 * shown in tab 5.
 */
package com.sytetec.client;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.PlayerStats;

public final class PrayerManager {

	/**
	 * Each group lists the slots cleared by deactivateRelated when one slot is handled; for
	 * example, handling slot 1 clears slots 10 and 19.
	 */
	private static int[] leechAttackGroup = { 10, 19 };
	private static int[] leechMagicGroup = { 11, 19 };
	private static int[] leechRangedGroup = { 12, 19 };
	private static int[] leechSpecialGroup = { 16, 19 };
	private static int[] deflectMagicGroup = { 7, 8, 9, 17, 18 };
	private static int[] deflectSummoningGroup = { 6, 8, 9, 17, 18 };
	private static int[] deflectMissilesGroup = { 6, 7, 9, 17, 18 };
	private static int[] deflectMeleeGroup = { 6, 7, 8, 17, 18 };
	private static int[] sapWarriorGroup = { 1, 19 };
	private static int[] sapRangerGroup = { 2, 19 };
	private static int[] sapMageGroup = { 3, 19 };
	private static int[] leechStrengthGroup = { 1, 19 };
	private static int[] sapSpiritGroup = { 4, 19 };
	private static int[] syteTecGroup = { 6, 7, 8, 9, 18 };
	private static int[] wrathGroup = { 6, 7, 8, 9, 17 };
	private static int[] sapAndLeechGroup = { 1, 2, 3, 4, 10, 11, 12, 13, 14, 15, 16 };
	
	/**
	 * The button, varp, toggle, text, name and level arrays and activePrayers are parallel, twenty
	 * entries each, indexed by the same slot number 0 to 19.
	 */
	private static int[] prayerButtonIds = {
		23028, 23029, 23030, 23031, 23032, 23033, 23034, 23035, 23036, 23037, 
		23038, 23039, 23040, 23041, 23042, 23043, 23044, 23045, 23046, 23047
	};

	
	private static int[] prayerVarpIds = {
		676, 677, 678, 679, 680, 681, 682, 683, 684, 685, 686, 687, 688, 689, 690, 691, 692, 693, 694, 695
	};

	private static boolean[] activePrayers = new boolean[20];
	
	private static int[] prayerToggleIds = {
		21357, 21359, 21361, 21363, 21365, 21367, 21369, 21371, 21373, 21375, 21377, 21379, 21381, 21383, 21385, 21387, 21389, 21391, 21393, 21395
	};
	
	private static int[] prayerTextIds = {
		724, 725, 726, 727, 728, 729, 730, 731, 732, 733, 734, 735, 736, 737, 738, 739, 740, 741, 742, 743
	};
	
	private static String[] prayerNames = {"Protect Item", "Sap Warrior", "Sap Ranger", "Sap Mage", "Sap Spirit", "Berserker", "Deflect Summoning", "Deflect Magic", "Deflect Missiles", "Deflect Melee", "Leech Attack", "Leech Magic", "Leech Ranged", "Leech Defence", "Leech Strength", "Leech Energy", "Leech Special Attack", "Wrath", "Soul Split", "Turmoil"};
	private static int[] prayerLevels = new int[]{50, 50, 52, 54, 56, 59, 62, 65, 68, 71, 74, 76, 78, 80, 82, 84, 86, 89, 92, 95};
	/**
	 * Only toggleQuickPrayers flips this, and only while some prayer is active; reset clears it
	 * without touching activePrayers.
	 */
	private static boolean quickPrayersOn = false;
	
	public static void reset() {
		quickPrayersOn = false;
	}
	
	public static void activateBerserker() {
		// Does nothing if tab 5 already shows 22992; otherwise swaps it in and opens tab 5 if
		// another tab is current.
		if (Client.tabInterfaceIds[5] != 22992) {
			Client.tabInterfaceIds[5] = 22992;
			if (Client.currentTab != 5) {
				ClientActions.openTab(5);
			}
		}
	}
	
	public static void toggleQuickPrayers() {
		// With no active slots the flag keeps its value and only a chat hint is shown.
		if (countActivePrayers() > 0) {
			quickPrayersOn = !quickPrayersOn;
			for (int i = 0; i < activePrayers.length; i++) {
				if (activePrayers[i]) {
					// Clicks the toggle id of every slot marked active, in slot order.
					ClientActions.clickButton(prayerToggleIds[i]);
				}
			}
		} else {
			ClientActions.addChatMessage("", "Right-click the Prayer button next to the minimap to select some.", 0);
		}
	}
	
	public static void handleButtonClick(final int button) {
		// 23048 puts tab 5 back to 21356 and skips all slot handling.
		if (button == 23048) {
			Client.tabInterfaceIds[5] = 21356;
			return;
		}
		for (int i = 0; i < prayerButtonIds.length; i++) {
			if (button == prayerButtonIds[i]) {
				final int prayer = i;
				// Example: button 23030 is slot 2, which needs level 52, so at level 50 the slot
				// is switched off and the message names "Sap Ranger".
				if (PlayerStats.skillLevels[5] < prayerLevels[prayer]) {
					deactivatePrayer(prayer);
					ClientActions.addChatMessage("", "You need a Prayer level of " + prayerLevels[prayer] + " to use " + prayerNames[prayer] + ".", 0);
				} else {
					// Above the level, the state is read from the button rather than flipped, so
					// the slot is on only when that button reports 1.
					activePrayers[prayer] = (ClientActions.getButtonState(prayerButtonIds[prayer]) == 1);
				}
				// Runs even after a refusal, so clashing slots are cleared either way; for slot 2
				// that means slots 11 and 19.
				deactivateRelated(i);
				return;
			}
		}
	}
	
	// Switches off the prayers that cannot be combined with the given one
	private static void deactivateRelated(final int prayer) {
		// Slots 0 and 5 clear nothing, slot 13 clears only slot 19, and slots 14 and 15 share one
		// group.
		switch (prayer) {
		case 0: {
			break;
		}
		case 1: {
			for (final int p : leechAttackGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 2: {
			for (final int p : leechMagicGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 3: {
			for (final int p : leechRangedGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 4: {
			for (final int p : leechSpecialGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 5: {
			break;
		}
		case 6: {
			for (final int p : deflectMagicGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 7: {
			for (final int p : deflectSummoningGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 8: {
			for (final int p : deflectMissilesGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 9: {
			for (final int p : deflectMeleeGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 10: {
			for (final int p : sapWarriorGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 11: {
			for (final int p : sapRangerGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 12: {
			for (final int p : sapMageGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 13: {
			if (activePrayers[19]) {
				deactivatePrayer(19);
				break;
			}
			break;
		}
		case 14:
		case 15: {
			for (final int p : leechStrengthGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 16: {
			for (final int p : sapSpiritGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 17: {
			for (final int p : syteTecGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 18: {
			for (final int p : wrathGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		case 19: {
			// Slot 19 clears eleven slots: 1 to 4 and 10 to 16.
			for (final int p : sapAndLeechGroup) {
				if (activePrayers[p]) {
					deactivatePrayer(p);
				}
			}
			break;
		}
		}
	}

	private static void deactivatePrayer(final int prayer) {
		activePrayers[prayer] = false;
		// Keeps the varp in step with the flag; only clearing writes the varp here, and turning a
		// slot on does not.
		ClientActions.setVarp(prayerVarpIds[prayer], 0);
	}
	
	public static int countActivePrayers() {
		// toggleQuickPrayers uses a zero count here to decide to show its hint.
		int total = 0;
		for (int i = 0; i < activePrayers.length; i++) {
			if (activePrayers[i]) {
				total++;
			}
		}
		return total;
	}
	
	public static void deactivateAll() {
		// Clears every slot and zeroes every varp, whether or not the slot was on.
		for (int i = 0; i < activePrayers.length; i++) {
			deactivatePrayer(i);
		}
	}
	
	public static boolean isQuickPrayersOn() {
		return quickPrayersOn;
	}
}

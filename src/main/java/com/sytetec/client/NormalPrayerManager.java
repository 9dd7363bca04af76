/*
 * Keeps a static on/off flag for each of 26 prayers, indexed 0 to 25, and keeps it in step with
 * the client's prayer widgets and varps. onPrayerClicked maps a clicked widget id to its index,
 * checks the required level, reads the button state into the flag and then switches off the
 * prayers listed as conflicting with it. deactivatePrayer is the single path that clears a flag
 * and zeroes its varp. The widget, varp, toggle, name and level arrays are parallel and share that
 * index, and the quick-prayer flag is flipped by toggleQuickPrayer and cleared by reset.
 */
package com.sytetec.client;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.PlayerStats;

public final class NormalPrayerManager {

    /**
     * Widget ids 22964 to 22989 in order; the position of a clicked id in this array is the prayer
     * index used by every other table.
     */
    private static final int[] prayerWidgetIds = {22964, 22965, 22966, 22967, 22968, 22969, 22970, 22971, 22972, 22973, 22974, 22975, 22976, 22977, 22978, 22979, 22980, 22981, 22982, 22983, 22984, 22985, 22986, 22987, 22988, 22989};
    /**
     * Varp ids 650 to 675, one per prayer index; deactivatePrayer writes 0 to the entry of the
     * prayer it clears.
     */
    private static final int[] prayerVarpIds = {650, 651, 652, 653, 654, 655, 656, 657, 658, 659, 660, 661, 662, 663, 664, 665, 666, 667, 668, 669, 670, 671, 672, 673, 674, 675};
    /**
     * Set only from the button state in onPrayerClicked and cleared only through deactivatePrayer.
     */
    private static final boolean[] activePrayers = new boolean[26];
    /**
     * Flipped only by toggleQuickPrayer when at least one prayer is flagged, and cleared by reset.
     */
    private static boolean quickPrayerOn;

    // Prayers that get switched off when the prayer with the given index is activated
    private static int[] conflictsWith0 = new int[] {5, 13, 24, 25};
    private static int[] conflictsWith1 = new int[] {3, 4, 6, 11, 12, 14, 19, 20, 24, 25};
    private static int[] conflictsWith2 = new int[] {3, 4, 7, 11, 12, 15, 19, 20, 24, 25};
    private static int[] conflictsWith3 = new int[] {1, 2, 4, 6, 7, 11, 12, 14, 15, 19, 20, 24, 25};
    private static int[] conflictsWith4 = new int[] {1, 2, 3, 6, 7, 11, 12, 14, 15, 19, 20, 24, 25};
    private static int[] conflictsWith5 = new int[] {0, 13, 24, 25};
    private static int[] conflictsWith6 = new int[] {1, 3, 4, 11, 12, 14, 19, 20, 24, 25};
    private static int[] conflictsWith7 = new int[] {2, 3, 4, 11, 12, 15, 19, 20, 24, 25};
    private static int[] conflictsWith11 = new int[] {1, 2, 3, 4, 6, 7, 12, 14, 15, 19, 20, 24, 25};
    private static int[] conflictsWith12 = new int[] {1, 2, 3, 4, 6, 7, 11, 14, 15, 19, 20, 24, 25};
    /**
     * Only slots 1 to 3 are assigned in the static block; slot 0 keeps Java's default 0, so the
     * list is {0, 5, 24, 25} and prayer 0 belongs to it.
     */
    private static int[] conflictsWith13 = new int[4];
    private static int[] conflictsWith14 = new int[] {1, 3, 4, 6, 11, 12, 19, 20, 24, 25};
    private static int[] conflictsWith15 = new int[] {2, 3, 4, 7, 11, 12, 19, 20, 24, 25};
    /**
     * The tables for 16, 17, 18, 21, 22 and 23 each list the other five, so turning on one of
     * those six switches off any of the others that are on.
     */
    private static int[] conflictsWith16 = new int[] {17, 18, 21, 22, 23};
    private static int[] conflictsWith17 = new int[] {16, 18, 21, 22, 23};
    private static int[] conflictsWith18 = new int[] {16, 17, 21, 22, 23};
    private static int[] conflictsWith19 = new int[] {1, 2, 3, 4, 6, 7, 11, 12, 14, 15, 20, 24, 25};
    private static int[] conflictsWith20 = new int[] {1, 2, 3, 4, 6, 7, 11, 12, 14, 15, 19, 24, 25};
    private static int[] conflictsWith21 = new int[] {16, 17, 18, 22, 23};
    private static int[] conflictsWith22 = new int[] {16, 17, 18, 21, 23};
    private static int[] conflictsWith23 = new int[] {16, 17, 18, 21, 22};
    /**
     * Sixteen slots, of which the static block fills 1 to 15; with slot 0 at its default 0, the
     * list is 0 to 7, 11 to 15, 19, 20 and 25.
     */
    private static int[] conflictsWith24 = new int[16];
    /**
     * Built the same way as conflictsWith24, but slot 15 holds 24 instead of 25.
     */
    private static int[] conflictsWith25 = new int[16];

    static {
        // Slots are written from 1 upward in all three arrays, so slot 0 stays 0 and prayer 0 is a
        // conflict of 13, 24 and 25.
        conflictsWith13[1] = 5;
        conflictsWith13[2] = 24;
        conflictsWith13[3] = 25;

        conflictsWith24[1] = 1;
        conflictsWith24[2] = 2;
        conflictsWith24[3] = 3;
        conflictsWith24[4] = 4;
        conflictsWith24[5] = 5;
        conflictsWith24[6] = 6;
        conflictsWith24[7] = 7;
        conflictsWith24[8] = 11;
        conflictsWith24[9] = 12;
        conflictsWith24[10] = 13;
        conflictsWith24[11] = 14;
        conflictsWith24[12] = 15;
        conflictsWith24[13] = 19;
        conflictsWith24[14] = 20;
        conflictsWith24[15] = 25;

        conflictsWith25[1] = 1;
        conflictsWith25[2] = 2;
        conflictsWith25[3] = 3;
        conflictsWith25[4] = 4;
        conflictsWith25[5] = 5;
        conflictsWith25[6] = 6;
        conflictsWith25[7] = 7;
        conflictsWith25[8] = 11;
        conflictsWith25[9] = 12;
        conflictsWith25[10] = 13;
        conflictsWith25[11] = 14;
        conflictsWith25[12] = 15;
        conflictsWith25[13] = 19;
        conflictsWith25[14] = 20;
        conflictsWith25[15] = 24;
    }

    /**
     * Buttons clicked by toggleQuickPrayer, one per prayer index; for example index 2 maps to 5611
     * and index 16 to 5621.
     */
    private static final int[] prayerToggleIds = {
        5609, 5610, 5611, 19812, 19814, 5612, 5613, 5614, 5615, 5616,
        5617, 19816, 19818, 5618, 5619, 5620, 5621, 5622, 5623,
        19821, 19823, 683, 684, 685, 19825, 19827
    };

    @SuppressWarnings("unused")
    private static final int[] displayVarIds = {
        83, 84, 85, 700, 701, 86, 87, 88, 89, 90,
        91, 702, 703, 92, 93, 94, 95, 96, 97,
        704, 705, 98, 99, 100, 706, 707
    };

    /**
     * Names in prayer-index order, read only to build the level message; index 25 is Piety.
     */
    private static final String[] prayerNames = {
        "Thick Skin", "Burst of Strength", "Clarity of Thought", "Sharp Eye", "Mystic Will",
        "Rock Skin", "Superhuman Strength", "Improved Reflexes", "Rapid Restore", "Rapid Heal",
        "Protect Item", "Hawk Eye", "Mystic Lore", "Steel Skin", "Ultimate Strength",
        "Incredible Reflexes", "Protect from Magic", "Protect from Missiles", "Protect from Melee",
        "Eagle Eye", "Mystic Might", "Retribution", "Redemption", "Smite", "Chivalry", "Piety"
    };

    /**
     * Required levels in the same order, so Thick Skin at index 0 needs 1 and Piety at index 25
     * needs 70.
     */
    private static final int[] prayerLevels = {
        1, 4, 7, 8, 9, 10, 13, 16, 19, 22,
        25, 26, 27, 28, 31, 34, 37, 40, 43,
        44, 45, 46, 49, 52, 60, 70
    };

    /**
     * With no prayer flagged it only posts a hint to chat and leaves quickPrayerOn unchanged.
     * Otherwise it flips the flag and clicks the toggle button of each flagged prayer in index
     * order; with prayers 2 and 16 on, it clicks 5611 and then 5621. The flags themselves are not
     * changed here.
     */
    public static void toggleQuickPrayer() {
        if (countActivePrayers() > 0) {
            quickPrayerOn = !quickPrayerOn;
            for (int i = 0; i < activePrayers.length; i++) {
                if (activePrayers[i]) {
                    ClientActions.clickButton(prayerToggleIds[i]);
                }
            }
        } else {
            ClientActions.addChatMessage("", "Right-click the Prayer button next to the minimap to select some.", 0);
        }
    }

    /**
     * Widget 22990 only sets tab 5 to interface 5608 and touches no prayer flag. Any other id is
     * searched for in prayerWidgetIds, and an id not in that list does nothing. The index found
     * keys the level, name and conflict tables.
     */
    public static void onPrayerClicked(int clickedPrayerComp) {
        if (clickedPrayerComp == 22990) {
            Client.tabInterfaceIds[5] = 5608;
        } else {
            for (int i = 0; i < prayerWidgetIds.length; i++) {
                if (clickedPrayerComp == prayerWidgetIds[i]) {
                    int prayerID = i;
                    // With a level of 69 at index 5 and a click on widget 22989, index 25 needs
                    // 70, so Piety is cleared and chat reads 'You need a Prayer level of 70 to use
                    // Piety.'
                    if (PlayerStats.currentLevels[5] < prayerLevels[prayerID]) {
                        deactivatePrayer(prayerID);
                        ClientActions.addChatMessage("", "You need a Prayer level of " + prayerLevels[prayerID] + " to use " + prayerNames[prayerID] + ".", 0);
                    } else {
                        // Any button state other than 1 counts as off; conflicts are cleared on
                        // the next line in either case.
                        activePrayers[prayerID] = ClientActions.getButtonState(prayerWidgetIds[prayerID]) == 1;
                        // Only a prayer the level allows switches its conflicts off.
                        deactivateConflicts(i);
                    }
                    // The break stops the search at the first widget that matches.
                    break;
                }
            }
        }
    }

    /**
     * Picks the list for the given index and clears each listed prayer that is currently flagged,
     * going through deactivatePrayer so its varp is zeroed too. Indices 8, 9 and 10 and any value
     * outside 0 to 25 match no case, so those clear nothing.
     */
    private static void deactivateConflicts(int prayerID) {
        switch (prayerID) {
            case 0:
                for (int conflict : conflictsWith0) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 1:
                for (int conflict : conflictsWith1) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 2:
                for (int conflict : conflictsWith2) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 3:
                for (int conflict : conflictsWith3) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 4:
                for (int conflict : conflictsWith4) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 5:
                for (int conflict : conflictsWith5) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 6:
                for (int conflict : conflictsWith6) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 7:
                for (int conflict : conflictsWith7) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 11:
                for (int conflict : conflictsWith11) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 12:
                for (int conflict : conflictsWith12) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 13:
                for (int conflict : conflictsWith13) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 14:
                for (int conflict : conflictsWith14) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 15:
                for (int conflict : conflictsWith15) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 16:
                for (int conflict : conflictsWith16) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 17:
                for (int conflict : conflictsWith17) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 18:
                for (int conflict : conflictsWith18) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 19:
                for (int conflict : conflictsWith19) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 20:
                for (int conflict : conflictsWith20) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 21:
                for (int conflict : conflictsWith21) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 22:
                for (int conflict : conflictsWith22) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 23:
                for (int conflict : conflictsWith23) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 24:
                for (int conflict : conflictsWith24) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
            case 25:
                for (int conflict : conflictsWith25) {
                    if (activePrayers[conflict]) {
                        deactivatePrayer(conflict);
                    }
                }
                break;
        }
    }

    /**
     * Clears the flag and zeroes the matching varp whether or not the prayer was on;
     * deactivateConflicts checks the flag first, deactivateAll does not.
     */
    private static void deactivatePrayer(int prayerID) {
        activePrayers[prayerID] = false;
        ClientActions.setVarp(prayerVarpIds[prayerID], 0);
    }

    /**
     * Counts the flagged prayers, giving 0 to 26; toggleQuickPrayer treats a nonzero count as its
     * guard.
     */
    public static int countActivePrayers() {
        int count = 0;
        for (int i = 0; i < activePrayers.length; i++) {
            if (activePrayers[i]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes 0 to all 26 varps, including those of prayers already off, and leaves quickPrayerOn
     * as it is.
     */
    public static void deactivateAll() {
        for (int i = 0; i < activePrayers.length; i++) {
            deactivatePrayer(i);
        }
    }

    /**
     * Acts only when tab 5 is not already 22923; it then sets it and opens tab 5 unless that is
     * the current tab. If 22923 is already set, nothing is opened even when another tab is
     * showing.
     */
    public static void openPrayerTab() {
        if (Client.tabInterfaceIds[5] != 22923) {
            Client.tabInterfaceIds[5] = 22923;
            if (Client.currentTab != 5) {
                ClientActions.openTab(5);
            }
        }
    }

    public static boolean isQuickPrayerOn() {
        return quickPrayerOn;
    }

    /**
     * Clears only the quick-prayer flag; the per-prayer flags and varps stay as they are.
     */
    public static void reset() {
        quickPrayerOn = false;
    }
}

/*
 * Turns menu button commands into client actions: confirming and ending the session, opening web
 * pages, showing help text, flipping developer config flags along with their panel labels, and
 * opening search frames or sending chat commands to the server. actionPerformed lowercases the
 * command and tests it against each case in turn, returning on the first match. Commands that
 * match none of those reach handleLoggedInCommand, which first requires a logged-in session and
 * then prompts for names or text before sending a command.
 */
package com.sytetec.swing.listeners;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.GameClient;
import com.sytetec.config.GameConfig;
import com.sytetec.g.Config;
import com.sytetec.render.SpriteDraw;
import com.sytetec.swing.GUI;
import com.sytetec.swing.ItemSearchFrame;
import com.sytetec.swing.NpcSearchFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The {@link ActionListener} that handles the commands of the GUI's menu buttons.
 */
public final class MenuActionListener implements ActionListener {

    /**
     * The text shown when the help button is pressed.
     */
    private final String helpText = "Welcome to " + GameConfig.NAME + "!\n\n"
            + "If you're experiencing in-game issues, please visit http://www.gamesite.example/techhelp/\n"
            + "If you have questions or concerns you wish to discuss, visit http://www.gamesite.example/forums/\n"
            + "If you have any bugs or issues, please contact us at http://www.gamesite.example/contact/\n\n"
            + "Enjoy the game!";

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Lowercasing lets the contains checks below match a button whatever its case, so
        // "Developer Mode" becomes "developer mode"; the equalsIgnoreCase checks work the same
        // either way.
        String action = e.getActionCommand().toLowerCase();
        if (action == null) {
            return;
        }
        // Exit asks for confirmation first; any answer other than yes, including closing the
        // dialog, leaves the session running.
        if (action.equalsIgnoreCase("Exit")) {
            int response = JOptionPane.showConfirmDialog(GUI.frame, "Are you sure you wish to end your session?",
                    "Gamesite Confirmation", JOptionPane.YES_NO_OPTION);
            if (response == JOptionPane.YES_OPTION) {
                // A logged-in session sends action 2458 and then blocks this thread for 2000 ms
                // before exit; a logged-out session exits at once.
                if (Client.loggedIn) {
                    ClientActions.sendAction(2458);
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e1) {
                        // An interrupted wait only prints its stack trace; exit still follows.
                        e1.printStackTrace();
                    }
                }
                GameClient.instance.exit();
            }
        } else if (action.equalsIgnoreCase("Home Page")) {
            // Each link button opens its page through ClientActions.openUrl and returns.
            ClientActions.openUrl("http://www.gamesite.example");
            return;
        } else if (action.equalsIgnoreCase("Forums")) {
            ClientActions.openUrl("http://www.gamesite.example/forum/");
            return;
        } else if (action.equalsIgnoreCase("Shop")) {
            ClientActions.openUrl("http://www.gamesite.example/shop/");
            return;
        } else if (action.equalsIgnoreCase("Vote")) {
            ClientActions.openUrl("http://www.gamesite.example/vote/");
            return;
        } else if (action.equalsIgnoreCase("Help")) {
            SpriteDraw.displayMessage(helpText);
            return;
        } else if (action.equalsIgnoreCase("SoulOrb")) {
            ClientActions.openUrl("http://www.orbsite.example");
            return;
        }

        if (action.equalsIgnoreCase("Panel Authorization")) {
            GUI.authorize(false);
            return;
        }

        // The developer toggles match by substring, so any command containing the phrase triggers
        // them. Each one flips its Config flag and writes the new state to its label: with
        // localhost disabled, enable becomes true and the label reads "Localhost: Enabled".
        if (action.contains("localhost")) {
            boolean enable = !Config.LOCALHOST.isEnabled();
            Config.LOCALHOST.setEnabled(enable);
            GUI.developerPanel.localhostLabel.setText("Localhost: " + (enable ? "Enabled" : "Disabled"));
            return;
        }

        if (action.contains("developer mode")) {
            boolean enable = !Config.DEVELOPER_MODE.isEnabled();
            Config.DEVELOPER_MODE.setEnabled(enable);
            GUI.developerPanel.developerModeLabel.setText("Developer Mode: " + (enable ? "Enabled" : "Disabled"));
            return;
        }

        if (action.contains("display widget ids")) {
            boolean enable = !Config.DISPLAY_WIDGET_IDS.isEnabled();
            Config.DISPLAY_WIDGET_IDS.setEnabled(enable);
            GUI.developerPanel.widgetIdsLabel.setText("Display widget IDs: " + (enable ? "Enabled" : "Disabled"));
            return;
        }

        if (action.contains("display right-click ids")) {
            boolean enable = !Config.DISPLAY_RIGHT_CLICK_IDS.isEnabled();
            Config.DISPLAY_RIGHT_CLICK_IDS.setEnabled(enable);
            GUI.developerPanel.rightClickIdsLabel.setText("Display right-click IDs: " + (enable ? "Enabled" : "Disabled"));
            return;
        }

        if (action.contains("debug objects")) {
            boolean enable = !Config.DEBUG_OBJECTS.isEnabled();
            Config.DEBUG_OBJECTS.setEnabled(enable);
            GUI.developerPanel.debugObjectsLabel.setText("Debug objects: " + (enable ? "Enabled" : "Disabled"));
            return;
        }

        if (action.contains("frames per second")) {
            boolean enable = !Config.DISPLAY_FPS.isEnabled();
            Config.DISPLAY_FPS.setEnabled(enable);
            GUI.developerPanel.fpsLabel.setText("Frames per second: " + (enable ? "Enabled" : "Disabled"));
            return;
        }

        // Any command containing "item list" opens the frame here, before handleLoggedInCommand
        // runs, so it opens without the login check.
        if (action.contains("item list")) {
            new ItemSearchFrame();
            return;
        }

        // The method ends after this call whether or not the command was handled; unmatched
        // commands do nothing further.
        if (handleLoggedInCommand(action)) {
            return;
        }
    }

    /**
     * Handles the commands that act on the game session and returns true when it consumed the
     * command, false when no case matched. When logged out it consumes every command, matched or
     * not, by showing the login message.
     */
    private static boolean handleLoggedInCommand(final String action) {
        if (!Client.loggedIn) {
            SpriteDraw.displayMessage("You must be logged into the game to do this.");
            return true;
        }

        if (action.equalsIgnoreCase("Item List")) {
            new ItemSearchFrame();
            return true;
        }

        if (action.equalsIgnoreCase("Npc List")) {
            new NpcSearchFrame();
            return true;
        }

        if (action.equalsIgnoreCase("teleto")) {
            String input;
            // A cancelled prompt or an empty answer sends nothing; a name such as abc is sent as
            // "::xteleto-abc".
            if ((input = SpriteDraw.showInput("Enter the name of the player you wish to teleport to:")) != null
                    && input.length() > 0) {
                ClientActions.sendCommand("::xteleto-" + input);
            }
            return true;
        }

        if (action.equalsIgnoreCase("teletome")) {
            String input;
            if ((input = SpriteDraw.showInput("Enter the name of the player you wish to teleport to you:")) != null
                    && input.length() > 0) {
                ClientActions.sendCommand("::xteletome-" + input);
            }
            return true;
        }

        if (action.equalsIgnoreCase("Mute Player")) {
            String input;
            if ((input = SpriteDraw.showInput("Enter the name of the player you wish to mute:")) != null
                    && input.length() > 0) {
                ClientActions.mutePlayer(input, 0, true);
            }
            return true;
        }

        if (action.equalsIgnoreCase("Staff Zone")) {
            ClientActions.sendCommand("::staff");
            return true;
        }

        if (action.equalsIgnoreCase("Bank Other")) {
            final String bankName = SpriteDraw.showInput("Enter the name of the player you wish to see the bank for:");
            if (bankName != null && bankName.length() > 0) {
                ClientActions.sendCommand("::bank-" + bankName);
            }
            return true;
        }

        if (action.equalsIgnoreCase("Meet Up")) {
            ClientActions.sendCommand("::meetup");
            return true;
        }

        if (action.equalsIgnoreCase("Jail Player")) {
            String playerName;
            if ((playerName = SpriteDraw.showInput("Enter the name of the player you wish to jail:")) == null
                    || playerName.length() == 0) {
                return true;
            }

            // Integer.parseInt throws NumberFormatException on a cancelled (null), blank or
            // non-numeric answer, so the error shows and nothing is sent.
            int jailTime;
            try {
                final String text = SpriteDraw.showInput("Enter the time (in minutes) for their sentence (default: 5):");
                jailTime = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                SpriteDraw.showError("The sentence time was an invalid input.");
                return true;
            }

            // With the name abc and 10 minutes the command is "::jail-10-abc"; the time comes
            // before the name.
            ClientActions.sendCommand("::jail-" + jailTime + "-" + playerName);
            return true;
        }

        if (action.equalsIgnoreCase("Unjail Player")) {
            String playerName;
            if ((playerName = SpriteDraw.showInput("Enter the name of the player you wish to unjail:")) == null
                    || playerName.length() == 0) {
                return true;
            }

            ClientActions.sendCommand("::unjail-" + playerName);
            return true;
        }

        if (action.equalsIgnoreCase("Yell")) {
            final String post;
            // Cancel or an empty message sends nothing.
            if ((post = SpriteDraw.showInput("Enter your message:")) == null || post.isEmpty()) {
                return true;
            }

            ClientActions.sendCommand("::yell-" + post);
            return true;
        }

        if (action.equalsIgnoreCase("invincible")) {
            ClientActions.sendCommand("::invincible");
            return true;
        }

        if (action.equalsIgnoreCase("invisible")) {
            ClientActions.sendCommand("::invisible");
            return true;
        }
        // Reached only when logged in and no case matched.
        return false;
    }

}

/*
 * Renders the minimap for the current frame. The rotated map image is centred on the local player,
 * and then markers are drawn in layers: map icons, ground items, NPCs, other players, a blinking
 * hint arrow, the destination flag and a white centre dot. The outer frame, the old-layout tab
 * strip, the minimap frame sprite and the stat bars go last so they lie on top of every marker.
 * Every marker position is made relative to the local player by subtracting sceneX / 32 and sceneY
 * / 32, so markers move as the player moves.
 */
package com.sytetec.graphics.widgets.extras.minimap;

import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.actor.Npc;
import com.sytetec.actor.Player;
import com.sytetec.archive.config.npc.NpcDefinition;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.e.b.extras.SpriteWidget;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.input.StringUtils;
import com.sytetec.input.collection.NodeList;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

public final class MinimapWidget extends SpriteWidget {
	
	public MinimapWidget(final int x, final int y, final int width, final int height, final Sprite minimap) {
		super(551, y, width, 168, minimap);
	}
	
	@Override
	public final void prepare() {
		int cX = 0;
		// Versions up to 474 use the old layout, which gets modeOffset 1 and a horizontal shift
		// (topOffset) of 17; later versions use 0 for both.
		int modeOffset = ChatState.getVersion() <= 474 ? 1 : 0;
		final int topOffset = modeOffset != 0 ? 17 : cX;
		cX = 0;
		// cX ends up equal to topOffset, and it is passed as the horizontal origin to the map draw
		// and to every icon draw below.
		cX += topOffset;
		// Masking with 0x7ff keeps the angle in 0..2047, so a negative or overflowing rotation
		// wraps around instead of going out of range.
		final int rotation = Client.minimapRotation & 0x7ff;
		final int centerX = 48 + Client.localPlayer.sceneX / 32;
		// sceneY is subtracted, so a larger sceneY moves the sample centre up the image. For
		// example, a sceneY of 3200 gives 464 - 100 = 364.
		final int centerY = 464 - Client.localPlayer.sceneY / 32;
		Client.minimapImage.drawRotated(152, rotation, BaseFrame.minimapLineWidths, 256, BaseFrame.minimapLineOffsets, centerY, 9,
				cX, 152, centerX);
		// map icons
		for (int i = 0; i < Client.mapIconCount; i++) {
			// Tile coordinates are scaled by 4 pixels and offset by 2 to reach the tile's middle.
			// For example, an icon at tile 10 with the player at sceneX 1280 gives 40 + 2 - 40 =
			// 2.
			final int scaledX = (Client.mapIconX[i] << 2) + 2 - Client.localPlayer.sceneX / 32;
			final int scaledY = (Client.mapIconY[i] << 2) + 2 - Client.localPlayer.sceneY / 32;
			ClientActions.drawMinimapIcon(cX, 0, Client.mapIconSprites[i], scaledX, scaledY);
		}
		// dropped item icons
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				// Only the current plane is scanned, and any non-null list on a tile draws one
				// dot, however many items it holds.
				final NodeList marker = Client.groundItems[Client.plane][x][y];
				if (marker != null) {
					final int tileX = (x << 2) + 2 - Client.localPlayer.sceneX / 32;
					final int tileY = (y << 2) + 2 - Client.localPlayer.sceneY / 32;
					ClientActions.drawMinimapIcon(cX, 0, Client.itemDotSprite, tileX, tileY);
				}
			}
		}
		// other npc markers
		for (int i = 0; i < Npc.lastNpcIndex; i++) {
			final Npc npc = Npc.npcs[Npc.npcIndices[i]];
			if (npc != null && npc.isVisible()) {
				NpcDefinition npcDef = npc.npcDef;
				// NPCs with transform ids are resolved to their current form first. The result may
				// be null, which the next check guards.
				if (npcDef.transformIds != null) {
					npcDef = npcDef.transform();
				}
				if (npcDef != null && npcDef.drawMinimapDot && npcDef.visibleOnMap) {
					// NPCs, unlike tiles, use their scene positions directly, so no +2 centring is
					// applied.
					final int distX = npc.sceneX / 32 - Client.localPlayer.sceneX / 32;
					final int distY = npc.sceneY / 32 - Client.localPlayer.sceneY / 32;
					ClientActions.drawMinimapIcon(cX, 0, Client.npcDotSprite, distX, distY);
				}
			}
		}
		// other player icons
		for (int i = 0; i < Player.playerLimit; i++) {
			final Player player = Player.players[Player.playerIndices[i]];
			if (player != null && player.isVisible()) {
				final int distX = player.sceneX / 32 - Client.localPlayer.sceneX / 32;
				final int distY = player.sceneY / 32 - Client.localPlayer.sceneY / 32;
				boolean drawPlayer = false;
				boolean clan = false;
				// Friends and the second name list are matched on the hashed name, not on the raw
				// string.
				final long hash = StringUtils.nameToLong(player.name);
				for (int l1 = 0; l1 < Client.friendCount; l1++) {
					// A friend counts only when the stored world is non-zero. Otherwise the player
					// falls through to the later colour rules.
					if (hash == Client.friendHashes[l1] && Client.friendWorlds[l1] != 0) {
						drawPlayer = true;
						break;
					}
				}
				for (int l1 = 0; l1 < SpriteDraw.friendCount; l1++) {
					if (hash == SpriteDraw.nameHashes[l1]) {
						clan = true;
						break;
					}
				}
				boolean sameLevel = false;
				// A lightLevel of 0 never matches, so two players who both have 0 are not treated
				// as a team.
				if (Client.localPlayer.lightLevel != 0 && player.lightLevel != 0 && Client.localPlayer.lightLevel == player.lightLevel) {
					sameLevel = true;
				}
				// Colour priority is the clan dot, then the friend dot, then the team dot, then
				// the plain player dot. A player who is in both lists gets the clan dot.
				if (clan) {
					ClientActions.drawMinimapIcon(cX, 0, Client.clanDotSprite, distX, distY);
				} else {
					if (drawPlayer) {
						ClientActions.drawMinimapIcon(cX, 0, Client.friendDotSprite, distX, distY);
					} else {
						if (sameLevel) {
							ClientActions.drawMinimapIcon(cX, 0, Client.teamDotSprite, distX, distY);
						} else {
							ClientActions.drawMinimapIcon(cX, 0, Client.playerDotSprite, distX, distY);
						}
					}
				}
			}
		}
		// hint icons, blinking
		if (Client.hintIconType != 0 && Client.loopCycle % 20 < 10) {
			// Type 1 points at the NPC in slot npcCounter; the bounds check skips drawing when the
			// index is out of range.
			if (Client.hintIconType == 1 && Npc.npcCounter >= 0 && Npc.npcCounter < Npc.npcs.length) {
				final Npc npc = Npc.npcs[Npc.npcCounter];
				if (npc != null) {
					final int x = npc.sceneX / 32 - Client.localPlayer.sceneX / 32;
					final int y = npc.sceneY / 32 - Client.localPlayer.sceneY / 32;
					ClientActions.drawMinimapHint(Client.hintArrowSprite, x, y);
				}
			}
			if (Client.hintIconType == 2) {
				// Type 2 marks a world tile. Subtracting the region base converts it to a local
				// tile before applying the same ×4 + 2 scaling.
				final int x = (Client.hintTileX - Client.regionBaseX << 2) + 2 - Client.localPlayer.sceneX / 32;
				final int y = (Client.hintTileY - Client.regionBaseY << 2) + 2 - Client.localPlayer.sceneY / 32;
				ClientActions.drawMinimapHint(Client.hintArrowSprite, x, y);
			}
			// Type 10 points at the player in slot playerIndex, using the same bounds guard as the
			// NPC case.
			if (Client.hintIconType == 10 && Player.playerIndex >= 0 && Player.playerIndex < Player.players.length) {
				final Player playerEntity = Player.players[Player.playerIndex];
				if (playerEntity != null) {
					final int x = playerEntity.sceneX / 32 - Client.localPlayer.sceneX / 32;
					final int y = playerEntity.sceneY / 32 - Client.localPlayer.sceneY / 32;
					ClientActions.drawMinimapHint(Client.hintArrowSprite, x, y);
				}
			}
		}
		// flag marker
		if (Client.destinationX != 0) {
			final int localX = (Client.destinationX << 2) + 2 - Client.localPlayer.sceneX / 32;
			final int localY = (Client.destinationY << 2) + 2 - Client.localPlayer.sceneY / 32;
			ClientActions.drawMinimapIcon(cX, 0, Client.flagSprite, localX, localY);
		}
		// white marker at the centre of the minimap
		Rasterizer.fillRect(SpriteDraw.minimapWidget.getWidth() / 2 - 1 + topOffset
				- (ChatState.getVersion() <= 474 ? 7 : 0), SpriteDraw.minimapWidget.getHeight() / 2 - 1, 3, 3,
				16777215);
		// outer border of the tab
		SpriteDraw.drawFrameSprite(modeOffset != 0 ? -6 : -24, (ChatState.getVersion() <= 474 ? 4 : 8));
		// inner tab frame for the old layout, drawn before the minimap frame
		if (modeOffset != 0) {
			// The tab icon's sprite is placed 12 pixels in from the right edge, before the minimap
			// frame, so the frame overlaps it.
			SpriteDraw.drawClipped(SpriteDraw.tabIcon.sprite, getWidth() - 12, 0);
		}
		// minimap frame
		SpriteDraw.drawClipped(sprite, 0, 0);
		// The stat bars are drawn last, 17 pixels in from the right edge and 15 down.
		SpriteDraw.drawStatBars(getWidth() - 17, 15);
	}
	
	@Override
	public final void process() {
	
	}
	
	@Override
	public final void reset() {
		renderer = null;
	}
}

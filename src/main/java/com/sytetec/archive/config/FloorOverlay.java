/*
 * Parses floor overlay definitions from a count-prefixed list of opcode streams, one per
 * definition and each ending at opcode 0, into a new static floors array. Opcode 1 sets the
 * colour, derives hue, saturation, lightness and chroma from it, and stores a randomly varied
 * packed 16-bit HSL value; opcodes 2 and 3 set the texture and opcode 15 the occlusion texture.
 * Other known opcodes have their operands read past and ignored. Reads use java.nio.ByteBuffer in
 * its default big-endian order.
 */
package com.sytetec.archive.config;

import java.nio.ByteBuffer;

public final class FloorOverlay
{
    public int   texture = -1;
    public int   rgb;
    private int  occlusionTexture;
    public int   hue;
    public int   saturation;
    public int   lightness;
    private int  chroma;
    public int   hsl;
    public static FloorOverlay[] floors;

    public static void load(byte[] rawDef) {
        ByteBuffer buffer = ByteBuffer.wrap(rawDef);
        // getShort is signed, so the count is read as a signed 16-bit value.
        int count = buffer.getShort();

        floors = new FloorOverlay[count];

        for (int index = 0; index < count; index++) {
            if (floors[index] == null)
                floors[index] = new FloorOverlay();

            FloorOverlay overlay = floors[index];
            while (true) {
                // get() sign-extends, so an opcode byte above 127 comes out negative and lands in
                // the unrecognised branch.
                int opcode = buffer.get();
                if (opcode == 0) {
                    break;
                } else if (opcode == 1) {
                    // Three unsigned bytes form 0xRRGGBB.
                    overlay.rgb = ((buffer.get() & 0xFF) << 16) + ((buffer.get() & 0xFF) << 8) + (buffer.get() & 0xFF);
                    int colour = overlay.rgb;

                    // Convert from rgb (red, green, blue) to hsl (hue, saturation, lightness/luma).
                    double lightness;
                    // Channels are divided by 256, not 255, so every fraction is below 1; e.g. 255
                    // gives 0.99609375.
                    double red = (colour >> 16 & 255) / 256.0D;
                    double green = (colour >> 8 & 255) / 256.0D;
                    double blue = (colour & 255) / 256.0D;

                    double minValue = red;
                    if (green < minValue) {
                        minValue = green;
                    }
                    if (blue < minValue) {
                        minValue = blue;
                    }

                    double maxValue = red;
                    if (green > maxValue) {
                        maxValue = green;
                    }
                    if (blue > maxValue) {
                        maxValue = blue;
                    }

                    double hueFraction = 0.0D;
                    double saturationFraction = 0.0D;
                    lightness = (minValue + maxValue) / 2.0D;
                    // For grey colours max equals min, so hue and saturation stay 0 and no
                    // division by zero happens.
                    if (minValue != maxValue) {
                        if (lightness < 0.5D) {
                            saturationFraction = (maxValue - minValue) / (maxValue + minValue);
                        }

                        if (lightness >= 0.5D) {
                            saturationFraction = (maxValue - minValue) / (2.0D - maxValue - minValue);
                        }

                        // Hue is measured in sixths from whichever channel is largest: pure red
                        // gives 0, pure green 2 and pure blue 4; with red largest and blue above
                        // green the result is negative, and hue is not clamped, though hue2 is.
                        if (red == maxValue) {
                            hueFraction = (green - blue) / (maxValue - minValue);
                        } else if (green == maxValue) {
                            hueFraction = 2.0D + (blue - red) / (maxValue - minValue);
                        } else if (blue == maxValue) {
                            hueFraction = 4.0D + (red - green) / (maxValue - minValue);
                        }
                    }

                    hueFraction /= 6.0D;
                    // Worked example for 0x0000FF: blue 0.99609375, min 0, lightness 0.498046875,
                    // saturation 1.0 and hueFraction 4/6, giving hue 170, saturation 256 clamped
                    // to 255 and lightness 127.
                    overlay.hue = (int) (hueFraction * 256.0D);
                    overlay.saturation = (int) (saturationFraction * 256.0D);
                    overlay.lightness = (int) (lightness * 256.0D);

                    if (overlay.saturation < 0) {
                        overlay.saturation = 0;
                    } else if (overlay.saturation > 255) {
                        overlay.saturation = 255;
                    }

                    if (overlay.lightness < 0) {
                        overlay.lightness = 0;
                    } else if (overlay.lightness > 255) {
                        overlay.lightness = 255;
                    }

                    // Chroma is saturation times the distance of lightness from the nearer end,
                    // scaled by 512; e.g. 0x0000FF gives 0.498046875 * 1.0 * 512 = 255.
                    if (lightness > 0.5D) {
                        overlay.chroma = (int) ((1.0D - lightness) * saturationFraction * 512.0D);
                    } else {
                        overlay.chroma = (int) (lightness * saturationFraction * 512.0D);
                    }

                    // Chroma is kept at least 1, so grey colours get 1.
                    if (overlay.chroma <= 0) {
                        overlay.chroma = 1;
                    }

                    // Randomly vary the colour a little, clamped to 0..255
                    int hue2 = overlay.hue + (int) (Math.random() * 16.0D) - 8;
                    if (hue2 < 0) {
                        hue2 = 0;
                    } else if (hue2 > 255) {
                        hue2 = 255;
                    }

                    // Saturation and lightness vary by -24 to +23 and hue by -8 to +7, since the
                    // random term truncates to 0..47 or 0..15.
                    int saturation2 = overlay.saturation + (int) (Math.random() * 48.0D) - 24;
                    if (saturation2 < 0) {
                        saturation2 = 0;
                    } else if (saturation2 > 255) {
                        saturation2 = 255;
                    }

                    int lightness2 = overlay.lightness + (int) (Math.random() * 48.0D) - 24;
                    if (lightness2 < 0) {
                        lightness2 = 0;
                    } else if (lightness2 > 255) {
                        lightness2 = 255;
                    }

                    // Each lightness threshold that is passed halves saturation again, so very
                    // light colours lose up to 15/16 of it; e.g. lightness2 200 passes 179 and
                    // 192, and saturation is quartered.
                    if (lightness2 > 179) {
                        saturation2 /= 2;
                    }

                    if (lightness2 > 192) {
                        saturation2 /= 2;
                    }

                    if (lightness2 > 217) {
                        saturation2 /= 2;
                    }

                    // The packed value built next puts hue2/4 in bits 10-15, saturation2/32 in
                    // bits 7-9 and lightness2/2 in bits 0-6; e.g. with no variation, 170, 255 and
                    // 127 give (42<<10) + (7<<7) + 63 = 43967.
                    if (lightness2 > 243) {
                        saturation2 /= 2;
                    }

                    // Pack into a 16-bit hue/saturation/lightness value
                    overlay.hsl = (hue2 / 4 << 10) + (saturation2 / 32 << 7) + lightness2 / 2;
                } else if (opcode == 2) {
                    // A one-byte texture id, 0 to 255.
                    overlay.texture = buffer.get() & 0xFF;
                } else if (opcode == 3) {
                    overlay.texture = buffer.getShort() & 0xFFFF;
                    // 0xFFFF means no texture and is stored as -1, the field's default.
                    if (overlay.texture == 0xFFFF)
                        overlay.texture = -1;
                } else if (opcode == 4 || opcode == 5 || opcode == 6) {
                    // Do nothing
                } else if (opcode == 7) {
                    // Ignored opcodes still consume their operands so the stream stays aligned:
                    // three bytes here, a short for 9 and one byte for 11, 14 and 16.
                    buffer.get();
                    buffer.get();
                    buffer.get();
                } else if (opcode == 8) {
                    // Do nothing
                } else if (opcode == 9) {
                    buffer.getShort();
                } else if (opcode == 10) {
                    // Do nothing
                } else if (opcode == 11) {
                    buffer.get();
                } else if (opcode == 12) {
                    // Do nothing
                } else if (opcode == 13) {
                    buffer.get();
                    buffer.get();
                    buffer.get();
                } else if (opcode == 14) {
                    buffer.get();
                } else if (opcode == 15) {
                    // Same convention as opcode 3: 0xFFFF is stored as -1.
                    overlay.occlusionTexture = buffer.getShort() & 0xFFFF;
                    if (overlay.occlusionTexture == 0xFFFF)
                        overlay.occlusionTexture = -1;
                } else if (opcode == 16) {
                    buffer.get();
                } else {
                    // Unknown opcodes consume no operand bytes, so any operand behind one is read
                    // as further opcodes.
                    System.err.println("[FloorOverlay] Unrecognized opcode: " + opcode);
                }
            }
        }
    }
}

/*
 * Parses floor underlay definitions from a count-prefixed list of opcode streams, each ending at
 * opcode 0, into the static underlays array through Buffer. setRgb turns a 0xRRGGBB colour into
 * hue, saturation, lightness and chroma the same way FloorOverlay does, with no random variation,
 * then rescales hue by chroma. Opcode 1 sets the main colour and opcode 7 a second one; other
 * known opcodes have their operands read past.
 */
package com.sytetec.archive.config;

import com.sytetec.f.Buffer;

public final class FloorUnderlay {

    public int rgb;
    private int rgbOverride;
    public int hue;
    public int saturation;
    public int lightness;
    public int chroma;
    public static FloorUnderlay[] underlays;

    public void setRgb(int primaryColour) {
        // Convert from rgb (red, green, blue) to hsl (hue, saturation, lightness/luma).
        double lightness;
        double red = (primaryColour >> 16 & 255) / 256.0D;
        double green = (primaryColour >> 8 & 255) / 256.0D;
        double blue = (primaryColour & 255) / 256.0D;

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
        if (minValue != maxValue) {
            if (lightness < 0.5D) {
                saturationFraction = (maxValue - minValue) / (maxValue + minValue);
            }

            if (lightness >= 0.5D) {
                saturationFraction = (maxValue - minValue) / (2.0D - maxValue - minValue);
            }

            if (red == maxValue) {
                hueFraction = (green - blue) / (maxValue - minValue);
            } else if (green == maxValue) {
                hueFraction = 2.0D + (blue - red) / (maxValue - minValue);
            } else if (blue == maxValue) {
                hueFraction = 4.0D + (red - green) / (maxValue - minValue);
            }
        }

        hueFraction /= 6.0D;
        this.hue = (int) (hueFraction * 256.0D);
        this.saturation = (int) (saturationFraction * 256.0D);
        this.lightness = (int) (lightness * 256.0D);

        if (this.saturation < 0) {
            this.saturation = 0;
        } else if (this.saturation > 255) {
            this.saturation = 255;
        }

        if (this.lightness < 0) {
            this.lightness = 0;
        } else if (this.lightness > 255) {
            this.lightness = 255;
        }

        // Chroma is saturation times the distance of lightness from the nearer end, scaled by 512,
        // and is kept at least 1 below.
        if (lightness > 0.5D) {
            chroma = (int) ((1.0D - lightness) * saturationFraction * 512.0D);
        } else {
            chroma = (int) (lightness * saturationFraction * 512.0D);
        }

        if (chroma <= 0) {
            chroma = 1;
        }

        // The final hue is hueFraction times chroma rather than times 256; e.g. pure blue has
        // chroma 255 and hueFraction 4/6, giving a hue near 170.
        this.hue = (int) (hueFraction * chroma);
    }

    public static void load(byte[] rawDef) {
        Buffer buffer = new Buffer(rawDef);
        // The definition count comes first, read with readShortSigned.
        int count = buffer.readShortSigned();
        // An existing array is kept, and its existing instances are updated in place rather than
        // replaced.
        if (underlays == null) {
            underlays = new FloorUnderlay[count];
        }

        for (int index = 0; index < count; ++index) {
            if (underlays[index] == null) {
                underlays[index] = new FloorUnderlay();
            }

            FloorUnderlay underlay = underlays[index];
            while (true) {
                int opcode = buffer.readUnsignedByte();
                if (opcode == 0) {
                    break;
                } else if (opcode == 1) {
                    // The colour is read with readTriByte and converted at once by setRgb.
                    underlay.rgb = buffer.readTriByte();
                    underlay.setRgb(underlay.rgb);
                } else if (opcode == 2) {
                    buffer.readUnsignedByte();
                } else if (opcode == 3 || opcode == 5) {
                    // Do nothing
                } else if (opcode == 6) {
                    buffer.readString();
                } else if (opcode == 7) {
                    // The second colour is kept in rgbOverride, but the fields setRgb changes are
                    // then reset: hue, saturation and lightness to their earlier values, and
                    // chroma to the earlier hue.
                    int savedHue = underlay.hue;
                    int savedSaturation = underlay.saturation;
                    int savedLightness = underlay.lightness;
                    underlay.rgbOverride = buffer.readTriByte();
                    underlay.setRgb(underlay.rgbOverride);
                    underlay.hue = savedHue;
                    underlay.saturation = savedSaturation;
                    underlay.lightness = savedLightness;
                    underlay.chroma = savedHue;
                } else {
                    // Unknown opcodes consume no operand bytes, so any operand behind one is read
                    // as further opcodes.
                    System.out.println("Error unrecognised config code: " + opcode);
                }
            }
        }
    }

    /**
     * The only constructor is private, so instances come only from load.
     */
    private FloorUnderlay() {

    }
}

/*
 * Reads per-channel filter bands from a stream and turns them into fixed-point polynomial
 * coefficients. readParams fills each band with a start and an end frequency and attenuation.
 * computeCoefficients then blends those by a fraction, where 0 gives the start values and 1 the
 * end values. It makes each band a two-pole section, multiplies the sections into one polynomial
 * and writes the result to the static outCoefs in 16.16 fixed point. Channel 0 also derives a gain
 * from gainRange and scales its coefficients by it. The results live in static fields, so every
 * instance shares and overwrites them, and readParams must run before computeCoefficients.
 */
package unnamed;

final class IirFilter {
    private static float gain;
    /**
     * Per channel, up to eight Q16 coefficients, two per band; entry k is the term of power k+1,
     * with an implicit leading 1.
     */
    static int[][] outCoefs = new int[2][8];
    /**
     * Channel 0 gain in 16.16 fixed point, so a gain of 0.5 gives 32768.
     */
    static int gainQ16;
    int[] order = new int[2];
    private int[] gainRange = new int[2];
    /**
     * Indexed [channel][0 = start, 1 = end][band], with room for four bands.
     */
    private int[][][] frequency = new int[2][2][4];
    private int[][][] attenuation = new int[2][2][4];
    private static float[][] coefficients = new float[2][8];

    final int computeCoefficients(int channel, float fraction) {
        if (channel == 0) {
            float scale = 0.0030517578F;
            int low = this.gainRange[0];
            int high = this.gainRange[1];
            // Interpolates the gain range by fraction and applies 10^(-x/20) to the scaled value;
            // low and high both 0 give a gain of 1.
            gain = (float)Math.pow(0.1D, (double)(((float)low + (float)(high - low) * fraction) * scale / 20.0F));
            gainQ16 = (int)(gain * 65536.0F);
        }

        // With no bands the method reports zero coefficients, although channel 0's gain has
        // already been updated above.
        if(this.order[channel] == 0) {
            return 0;
        } else {
            float damping = this.dampingFactor(channel, 0, fraction);
            float theta = this.angle(channel, 0, fraction);
            // The first band seeds the polynomial 1 + a1*z^-1 + a2*z^-2 with a1 = -2r*cos(theta)
            // and a2 = r*r, where r is the damping.
            coefficients[channel][0] = -2.0F * damping * (float)Math.cos((double)theta);
            coefficients[channel][1] = damping * damping;

            // Each further band multiplies the current polynomial by (1 + linear*z^-1 +
            // quadratic*z^-2), updating from the highest index down so each step still reads lower
            // terms that are not yet updated. Two bands with r = 0.5 and theta = pi/2 start at [0,
            // 0.25] and end at [0, 0.5, 0, 0.0625].
            for(int band = 1; band < this.order[channel]; ++band) {
                float bandDamping = this.dampingFactor(channel, band, fraction);
                float bandAngle = this.angle(channel, band, fraction);
                float linear = -2.0F * bandDamping * (float)Math.cos((double)bandAngle);
                float quadratic = bandDamping * bandDamping;
                coefficients[channel][2 * band + 1] = coefficients[channel][2 * band - 1] * quadratic;
                coefficients[channel][2 * band] = coefficients[channel][2 * band - 1] * linear + coefficients[channel][2 * band - 2] * quadratic;

                int k;
                for(k = 2 * band - 1; k >= 2; --k) {
                    coefficients[channel][k] += coefficients[channel][k - 1] * linear + coefficients[channel][k - 2] * quadratic;
                }

                // Index 1 adds quadratic on its own because that is the implicit leading 1 times
                // quadratic.
                coefficients[channel][1] += coefficients[channel][0] * linear + quadratic;
                coefficients[channel][0] += linear;
            }

            // Only channel 0's coefficients carry the gain.
            if(channel == 0) {
                for(int k = 0; k < this.order[0] * 2; ++k) {
                    coefficients[0][k] *= gain;
                }
            }

            for(int k = 0; k < this.order[channel] * 2; ++k) {
                // Scales by 65536 and truncates toward zero.
                outCoefs[channel][k] = (int)(coefficients[channel][k] * 65536.0F);
            }

            return this.order[channel] * 2;
        }
    }

    /**
     * Pole radius is 1 - 10^(-y/20) for the interpolated, scaled attenuation y, so an attenuation
     * of 0 gives 0 and larger values approach 1.
     */
    private final float dampingFactor(int channel, int band, float fraction) {
        return 1.0F - (float) Math.pow(10.0D, (double) (-((float) this.attenuation[channel][0][band] + (float) (this.attenuation[channel][1][band] - this.attenuation[channel][0][band]) * fraction) * 0.0015258789F / 20.0F));
    }

    /**
     * Interpolates between the start and end frequency by offset, then scales the result into the
     * exponent that centToOmega expects.
     */
    private final float angle(int channel, int band, float offset) {
        float scale = 0.00012207031F;
        float interpolated = (float)this.frequency[channel][0][band] + offset * (float)(this.frequency[channel][1][band] - this.frequency[channel][0][band]);
        return centToOmega(interpolated * scale);
    }

    /**
     * Computes hz = base * 2^cent and returns pi*hz/11025, so an hz of 11025 maps to pi.
     */
    private static final float centToOmega(float cent) {
        float hz = 32.703197F * (float)Math.pow(2.0D, (double)cent);
        return (float) Math.PI * hz / 11025.0F;
    }

    /**
     * The packed byte holds channel 0's band count in its high nibble and channel 1's in its low
     * nibble, so 0x21 gives 2 and 1. Zero means no bands: only the gain range is reset and nothing
     * more is read.
     */
    final void readParams(Object[] stream, Envelope envelope) {
        int packedOrder = Flags.readUnsignedByte(-23260, stream);
        this.order[0] = packedOrder >> 4;
        this.order[1] = packedOrder & 15;
        if(packedOrder != 0) {
            this.gainRange[0] = BitReader.read(13, stream);
            this.gainRange[1] = BitReader.read(13, stream);
            int changedMask = Flags.readUnsignedByte(-23260, stream);

            int ch;
            int band;
            // The stream holds the start values for all bands of both channels before any end
            // values, so these two loops must stay in this order.
            for(ch = 0; ch < 2; ++ch) {
                for(band = 0; band < this.order[ch]; ++band) {
                    this.frequency[ch][0][band] = BitReader.read(13, stream);
                    this.attenuation[ch][0][band] = BitReader.read(13, stream);
                }
            }

            for(ch = 0; ch < 2; ++ch) {
                for(band = 0; band < this.order[ch]; ++band) {
                    // Bit ch*4 + band of changedMask marks a band whose end values differ; channel
                    // 1 band 2 tests bit 6. Unmarked bands copy their start values, so
                    // interpolation leaves them constant.
                    if((changedMask & (1 << ch * 4 << band)) != 0) {
                        this.frequency[ch][1][band] = BitReader.read(13, stream);
                        this.attenuation[ch][1][band] = BitReader.read(13, stream);
                    } else {
                        this.frequency[ch][1][band] = this.frequency[ch][0][band];
                        this.attenuation[ch][1][band] = this.attenuation[ch][0][band];
                    }
                }
            }

            // Envelope segments are read only when something varies with fraction.
            if(changedMask != 0 || this.gainRange[1] != this.gainRange[0]) {
                envelope.readSegments(stream);
            }
        } else {
            this.gainRange[0] = this.gainRange[1] = 0;
        }
    }
}

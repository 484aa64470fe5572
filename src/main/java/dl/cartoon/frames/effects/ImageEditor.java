/*
 * Applies colour, tone and geometry effects by reading all pixels into an int array, changing them
 * and building a new bitmap from that array. Colour effects go through map, which splits each
 * pixel into channels, calls a PixelOp and puts the original alpha back. Neighbourhood effects go
 * through convolve, which takes a 3x3 kernel, a divisor and an offset. Flip only reorders pixels.
 * rgb clamps and packs every result, so values outside 0..255 are cut rather than wrapped. The
 * Random field makes applyNoise differ from call to call.
 */
package dl.cartoon.frames.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Per-pixel photo effects. Each returns a new ARGB_8888 bitmap of the source's size and keeps the
 * source's alpha; channel results are clamped to 0..255.
 */
public class ImageEditor {

    /** Maps one pixel's red, green and blue to a new packed RGB value. */
    private interface PixelOp {
        int apply(int r, int g, int b);
    }

    /**
     * Shared by every noise call on this editor.
     */
    private final Random random = new Random();

    /** Keeps the bright areas and darkens the rest toward black in proportion to luminance. */
    public Bitmap applyHighlight(Bitmap src) {
        return map(src, (r, g, b) -> {
            int l = luminance(r, g, b);
            // Multiplying before dividing keeps precision. Example: (200, 100, 50) has luminance
            // 124 and becomes (97, 48, 24); white stays white.
            return rgb(r * l / 255, g * l / 255, b * l / 255);
        });
    }

    /** Boosts one channel (1 red, 2 green, 3 blue) by the factor 1 + strength. */
    public Bitmap applyShading(Bitmap src, int channel, float strength) {
        float f = 1 + strength;
        // Any other channel number leaves the pixel unchanged. Boosted values are truncated and
        // then clamped, so strength 0.5 turns red 200 into 300, which is cut to 255.
        return map(src, (r, g, b) -> rgb(channel == 1 ? (int) (r * f) : r,
                channel == 2 ? (int) (g * f) : g, channel == 3 ? (int) (b * f) : b));
    }

    /** Adds value to each channel. */
    public Bitmap applyBrightness(Bitmap src, int value) {
        return map(src, (r, g, b) -> rgb(r + value, g + value, b + value));
    }

    /** Multiplies each channel by the filter colour's channel (0 to 255) over 255. */
    public Bitmap applyColorFilter(Bitmap src, double red, double green, double blue) {
        return map(src, (r, g, b) -> rgb((int) (r * red / 255), (int) (g * green / 255), (int) (b * blue / 255)));
    }

    /** Rounds each channel down to a multiple of depth, leaving 256 / depth levels per channel. */
    public Bitmap applyColorDepth(Bitmap src, int depth) {
        // Example with depth 64: 200 becomes 192 and 63 becomes 0. A depth of 0 throws
        // ArithmeticException from the remainder.
        return map(src, (r, g, b) -> rgb(r - r % depth, g - g % depth, b - b % depth));
    }

    /** Spreads the channels away from mid-grey by ((100 + value) / 100) squared. */
    public Bitmap applyContrast(Bitmap src, double value) {
        // Example: value 20 gives f = 1.44, so 200 becomes 72 * 1.44 + 128 = 231 after truncation.
        // Value -100 gives f = 0 and a flat grey of 128.
        double f = Math.pow((100 + value) / 100, 2);
        return map(src, (r, g, b) -> rgb((int) ((r - 128) * f + 128), (int) ((g - 128) * f + 128),
                (int) ((b - 128) * f + 128)));
    }

    /** Raised relief lit from the top left, on mid-grey. */
    public Bitmap applyEmboss(Bitmap src) {
        // The weights sum to 0, so flat areas become the offset grey and only edges turn light or
        // dark.
        return convolve(src, new int[]{-1, -1, 0, -1, 0, 1, 0, 1, 1}, 1, 128);
    }

    /** Carved relief, the emboss with the light from the bottom right. */
    public Bitmap applyEngrave(Bitmap src) {
        return convolve(src, new int[]{1, 1, 0, 1, 0, -1, 0, -1, -1}, 1, 128);
    }

    public Bitmap applySharpen(Bitmap src) {
        // The weights sum to 1, so flat areas keep their colour while edges are pushed apart.
        return convolve(src, new int[]{0, -1, 0, -1, 5, -1, 0, -1, 0}, 1, 0);
    }

    /** Luminance (0.299 R + 0.587 G + 0.114 B) in all three channels. */
    public Bitmap applyGrayscale(Bitmap src) {
        return map(src, (r, g, b) -> {
            int l = luminance(r, g, b);
            return rgb(l, l, l);
        });
    }

    /** Raises each channel, as a fraction of 255, to 1 / gamma of its colour; above 1 brightens. */
    public Bitmap applyGamma(Bitmap src, double red, double green, double blue) {
        return map(src, (r, g, b) -> rgb(gamma(r, red), gamma(g, green), gamma(b, blue)));
    }

    public Bitmap applyInvert(Bitmap src) {
        return map(src, (r, g, b) -> rgb(255 - r, 255 - g, 255 - b));
    }

    /** Type 1 mirrors left to right; any other type turns the image upside down. */
    public Bitmap applyFlip(Bitmap src, int type) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = pixels(src);
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Type 1 reads the mirrored column in the same row; any other type reads the same
                // column in the mirrored row. Whole ints are copied, so alpha moves with each
                // pixel.
                out[y * w + x] = type == 1 ? in[y * w + w - 1 - x] : in[(h - 1 - y) * w + x];
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Strong sharpening: nine times the pixel less its eight neighbours. */
    public Bitmap applyMeanRemoval(Bitmap src) {
        return convolve(src, new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1, 0);
    }

    /** Mean of the pixel and its eight neighbours. */
    public Bitmap applySmooth(Bitmap src) {
        // The divisor equals the kernel's sum, so flat colour is kept; the integer division rounds
        // toward zero.
        return convolve(src, new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1}, 9, 0);
    }

    /** Gaussian 3x3 blur, applied passes times. */
    public Bitmap applyBlur(Bitmap src, int passes) {
        // With passes 0 or less, the source bitmap itself is returned, not a new one.
        Bitmap result = src;
        for (int i = 0; i < passes; i++) {
            // Each pass reads the previous pass's output, and the divisor 16 matches the kernel
            // sum, so brightness is kept.
            result = convolve(result, new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
        }
        return result;
    }

    /** Greyscale, then depth times each colour factor added to its channel. */
    public Bitmap applySepiaToning(Bitmap src, int depth, double red, double green, double blue) {
        return map(src, (r, g, b) -> {
            int l = luminance(r, g, b);
            // Example: luminance 100, depth 20 and factors (1, 0.5, 0) give (120, 110, 100).
            return rgb((int) (l + depth * red), (int) (l + depth * green), (int) (l + depth * blue));
        });
    }

    /** Moves each channel away from the pixel's grey by the factor 1 + level / 100. */
    public Bitmap applySaturation(Bitmap src, double level) {
        double f = 1 + level / 100;
        return map(src, (r, g, b) -> {
            int l = luminance(r, g, b);
            // Level -100 gives f = 0, which is pure grey. Positive levels can push channels past
            // 255, where rgb clamps them.
            return rgb((int) (l + (r - l) * f), (int) (l + (g - l) * f), (int) (l + (b - l) * f));
        });
    }

    /** Multiplies each channel by the tint colour's channel over 255. */
    public Bitmap applyTint(Bitmap src, int color) {
        // Goes through applyColorFilter with the colour's channels, so white leaves the image
        // unchanged.
        return applyColorFilter(src, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Adds a random amount from -amount to amount to each channel. */
    public Bitmap applyNoise(Bitmap src, int amount) {
        return map(src, (r, g, b) -> rgb(r + noise(amount), g + noise(amount), b + noise(amount)));
    }

    private int noise(int amount) {
        // The bound 2 * amount + 1 yields -amount..amount inclusive. Amount 0 adds nothing; a
        // negative amount makes the bound non-positive, and nextInt throws.
        return random.nextInt(2 * amount + 1) - amount;
    }

    private static int[] pixels(Bitmap src) {
        int[] p = new int[src.getWidth() * src.getHeight()];
        // The stride equals the width, so pixel (x, y) lands at index y * width + x, the layout
        // every effect indexes by.
        src.getPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return p;
    }

    private static Bitmap map(Bitmap src, PixelOp op) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            // The mask keeps the top byte, the alpha. rgb returns only the low 24 bits, so the two
            // parts never overlap.
            p[i] = (c & 0xFF000000) | op.apply(Color.red(c), Color.green(c), Color.blue(c));
        }
        return Bitmap.createBitmap(p, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * 3x3 convolution: the weighted sum of each pixel's neighbourhood over divisor, plus offset.
     * Neighbours past the border repeat the nearest edge pixel.
     */
    private static Bitmap convolve(Bitmap src, int[] kernel, int divisor, int offset) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = pixels(src);
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    // k / 3 - 1 and k % 3 - 1 step rows and columns from -1 to 1, so k = 0 is the
                    // top-left neighbour and k = 4 the pixel itself. At a border, clamp repeats
                    // the edge pixel.
                    int c = in[clamp(y + k / 3 - 1, 0, h - 1) * w + clamp(x + k % 3 - 1, 0, w - 1)];
                    r += Color.red(c) * kernel[k];
                    g += Color.green(c) * kernel[k];
                    b += Color.blue(c) * kernel[k];
                }
                // The division happens before the offset is added, and the sums cover colour only,
                // so the centre pixel's alpha is kept as it was.
                out[y * w + x] = (in[y * w + x] & 0xFF000000)
                        | rgb(r / divisor + offset, g / divisor + offset, b / divisor + offset);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int gamma(int c, double gamma) {
        // Adding 0.5 before the cast rounds to nearest. Example: channel 64 with gamma 2 gives 255
        // * sqrt(64 / 255) = 127.7, which becomes 128.
        return (int) (255 * Math.pow(c / 255.0, 1 / gamma) + 0.5);
    }

    private static int luminance(int r, int g, int b) {
        // The weights sum to 1, so a grey pixel keeps its value; adding 0.5 rounds to nearest.
        return (int) (0.299 * r + 0.587 * g + 0.114 * b + 0.5);
    }

    private static int rgb(int r, int g, int b) {
        // Each channel is clamped before shifting, so a negative or large value cannot spill into
        // another channel or the alpha.
        return clamp(r, 0, 255) << 16 | clamp(g, 0, 255) << 8 | clamp(b, 0, 255);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}

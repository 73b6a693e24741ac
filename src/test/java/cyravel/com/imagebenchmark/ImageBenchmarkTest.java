/*
 * Tests that ImageBenchmark flips an image left to right through each entry point: a PNG file
 * path, a raw byte array and a ColorProcessor. The tests check the flipped processor, its 8-bit
 * output, and that the caller's image is left as it was. Helper redGreenBlue builds a small known
 * image and rgb reads its pixels back for comparison.
 */
package cyravel.com.imagebenchmark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.io.FileSaver;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageBenchmarkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a 3 by 2 colour image with red at (0,0), green at (2,0) and blue at (1,1), the other
     * pixels black.
     */
    private static ColorProcessor redGreenBlue() {
        ColorProcessor cp = new ColorProcessor(3, 2);
        cp.set(0, 0, 0xff0000);
        cp.set(2, 0, 0x00ff00);
        cp.set(1, 1, 0x0000ff);
        return cp;
    }

    private static int[] rgb(ImageProcessor ip) {
        int[] pixels = new int[ip.getPixelCount()];
        for (int i = 0; i < pixels.length; i++) {
            // Masking to the low 24 bits drops the alpha byte, so comparisons see only red, green
            // and blue.
            pixels[i] = ip.get(i) & 0xffffff;
        }
        return pixels;
    }

    private static final int[] RED_GREEN_BLUE = {0xff0000, 0, 0x00ff00, 0, 0x0000ff, 0};
    /**
     * Flipping row 0 swaps red and green across the middle column, while row 1 keeps blue in its
     * middle column.
     */
    private static final int[] FLIPPED = {0x00ff00, 0, 0xff0000, 0, 0x0000ff, 0};

    @Test
    public void runBenchmarkOnFileFlipsTheImage() throws Exception {
        String path = new File(tmp.getRoot(), "in.png").getPath();
        assertTrue(new FileSaver(new ImagePlus("in", redGreenBlue())).saveAsPng(path));
        ImageBenchmark benchmark = new ImageBenchmark();

        // Only the form of the timing string, digits in square brackets, is checked, since its
        // value varies.
        assertTrue(benchmark.run_benchmark(path).matches("\\[\\d+\\]"));
        assertArrayEquals(FLIPPED, rgb(benchmark.getImgProcessor()));
    }

    @Test
    public void runBenchmarkOnBytesFlipsEachRow() {
        ImageBenchmark benchmark = new ImageBenchmark();
        benchmark.run_benchmark(3, 2, new byte[] {1, 2, 3, 4, 5, 6});

        byte[] flipped = {3, 2, 1, 6, 5, 4};
        assertArrayEquals(flipped, (byte[]) benchmark.getImgProcessor().getPixels());
        assertArrayEquals(flipped, benchmark.getoutputImage());
    }

    @Test
    public void runBenchmarkOnColorProcessorLeavesTheCallersImage() {
        ColorProcessor cp = redGreenBlue();
        ImageBenchmark benchmark = new ImageBenchmark();
        benchmark.run_benchmark(3, 2, cp);

        assertArrayEquals(RED_GREEN_BLUE, rgb(cp));
        assertArrayEquals(FLIPPED, rgb(benchmark.getImgProcessor()));
    }

    @Test
    public void outputImageIsTheFlippedImageInGrey() {
        ColorProcessor cp = new ColorProcessor(2, 1);
        cp.set(0, 0, 0xff0000);
        ImageBenchmark benchmark = new ImageBenchmark();
        benchmark.run_benchmark(2, 1, cp);

        // Red moves from x=0 to x=1 after the flip, and its grey value is (255+0+0)/3 = 85.
        assertArrayEquals(new byte[] {0, 85}, benchmark.getoutputImage());
    }

    @Test
    public void convertToIntArrayReadsBytesAsUnsigned() {
        // Each signed byte is read as 0 to 255, so -1 gives 255 and -128 gives 128.
        assertArrayEquals(new int[] {255, 0, 127, 128},
                ImageBenchmark.convertToIntArray(new byte[] {-1, 0, 127, -128}));
    }

    @Test
    public void readImageJPGReturnsTheFileOrNothing() throws Exception {
        byte[] content = {-1, -40, 0, 42, 7};
        File file = tmp.newFile("in.jpg");
        Files.write(file.toPath(), content);
        ImageBenchmark benchmark = new ImageBenchmark();

        assertArrayEquals(content, benchmark.readImageJPG(file.getPath()));
        // A missing file and a directory both give an empty array rather than an exception.
        assertArrayEquals(new byte[0], benchmark.readImageJPG(new File(tmp.getRoot(), "none.jpg").getPath()));
        assertArrayEquals(new byte[0], benchmark.readImageJPG(tmp.getRoot().getPath()));
    }
}

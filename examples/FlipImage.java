import cyravel.com.imagebenchmark.ImageBenchmark;
import ij.ImagePlus;
import ij.io.FileSaver;

/** Flips an image file left to right, prints the time taken and the 8-bit size, and saves the result as a PNG. */
public class FlipImage {
    public static void main(String[] args) {
        ImageBenchmark benchmark = new ImageBenchmark();
        System.out.println("time (ms): " + benchmark.run_benchmark(args[0]));
        System.out.println("8-bit bytes: " + benchmark.getoutputImage().length);
        new FileSaver(new ImagePlus("flipped", benchmark.getImgProcessor())).saveAsPng(args[1]);
    }
}

/*
 * Loads an image file or wraps caller pixels in an ImageJ processor, times a horizontal flip of
 * it, and converts the flipped pixels to a byte array with TypeConverter. Each run_benchmark
 * overload stores the processor in imgProcessor and passes it to run2. run2 records timestamps
 * around the flip and fills outputImage. logTimePerformance then turns the timestamps into
 * millisecond intervals, which are returned as a string. The getters read the state left by the
 * last run, so they are meant to be called after a run_benchmark call.
 */
package cyravel.com.imagebenchmark;

import ij.ImagePlus;
import ij.io.Opener;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cyravel.com.imagej.TypeConverter;

public class ImageBenchmark {

    String arg;
    ImagePlus imp;
    boolean showUpdates = false;
    int counter;
    String filename = null;
    byte[] outputImage;
    ImageProcessor imgProcessor;
    
    public byte[] getoutputImage(){        
        // Builds a new byte array from the current imgProcessor on each call rather than returning
        // the stored outputImage.
        return new TypeConverter(this.imgProcessor, false).convertRGBToByte2();
    }
    public ImageProcessor getImgProcessor(){
        return this.imgProcessor;
    }
    public String run_benchmark(String filename) {
        this.filename = filename;
        ImageProcessor ip = readImage2(filename);
        this.imgProcessor = ip;
        List<Long> times = run2(ip);
        times = logTimePerformance(0, times);

        return times.toString();
    }
    
    public String run_benchmark(int width, int height, byte[] byteimage) {
       
        this.filename = filename;
        ByteProcessor bp = new ByteProcessor(width, height, byteimage);            
        this.imgProcessor = bp;
        List<Long> times = run2(bp);
        System.out.println("byteimage: " +byteimage.length);
        times = logTimePerformance(0, times);

        return times.toString();
    }
    
    public String run_benchmark(int width, int height, ColorProcessor cp) {
       
          // The benchmark flips the processor in place, so it works on a duplicate, with its own
          // pixels, instead of on cp.
          this.imgProcessor = cp.duplicate();
          System.out.println("byteimage: " +cp.getStatistics());
          // run2 flips the duplicate, so the second statistics line shows the flipped pixels while
          // cp keeps its original ones.
          List<Long> times = run2(this.imgProcessor);
          System.out.println("byteimage: " +this.imgProcessor.getStatistics());
          times = logTimePerformance(0, times);

        return times.toString();
    }
    private List<Long> run2(ImageProcessor ip) {
        List<Long> times = new ArrayList<>();

        // With exactly two timestamps, the interval list later holds one value: [t0, t0+5] gives
        // [5].
        times.add(System.currentTimeMillis());

        ip.setInterpolate(false);
        ip.flipHorizontal();
        
        times.add(System.currentTimeMillis());
        
        // The conversion runs after the second timestamp, so its cost is left out of the measured
        // time.
        this.outputImage = new TypeConverter(ip, false).convertRGBToByte2();
                
        this.imgProcessor = ip;
        return times;
    }
    /**
     * Records four timestamps, so logTimePerformance would give three intervals, for the
     * horizontal flip, the vertical flip and the invert.
     */
    private List<Long> run(ImageProcessor ip) {
        List<Long> times = new ArrayList<>();

        times.add(System.currentTimeMillis());

        ip.setInterpolate(false);
        ip.flipHorizontal();
        ip.reset();

        times.add(System.currentTimeMillis());

        ip.flipVertical();
        ip.reset();

        times.add(System.currentTimeMillis());

        ip.invert();
        times.add(System.currentTimeMillis());

        ip.reset();
        return times;
    }

    /**
     * Subtracts each timestamp from the next: [100, 105, 112] gives [5, 7]. A list with fewer than
     * two entries gives an empty result. iter is not read.
     */
    private List<Long> logTimePerformance(int iter, List<Long> times) {
        List<Long> intervals = new ArrayList<>();

        for (int i = 1; i < times.size(); i++) {
            intervals.add(times.get(i) - times.get(i - 1));
        }

        return intervals;
    }

    /**
     * Removes the first element from the caller's list, so [100, 105] returns 5 and leaves [105].
     * A list with fewer than two elements throws IndexOutOfBoundsException.
     */
    private long computeDifference(List<Long> list) {
        long mem = list.remove(0);
        return (list.get(0) - mem);
    }

    private ImageProcessor readImage(String filename) {

        Opener opener = new Opener();

        ImagePlus imp = opener.openImage(filename);

        //We get the Processor from the image, to handle the pixels  
        ImageProcessor ip = imp.getProcessor();
        
        //We return the Image  
        return ip;
    }

    private ImageProcessor readImage2(String filename) {
        // The ImagePlus(String) constructor opens the file at that path itself, unlike readImage,
        // which goes through an Opener.
        ImagePlus imagePlus = new ImagePlus(filename);        
        return imagePlus.getProcessor();                
    }
    
    
    public static int[] convertToIntArray(byte[] input)
    {
        int[] ret = new int[input.length];
        for (int i = 0; i < input.length; i++)
        {
            // Masking drops the sign extension, so byte -1 becomes 255.
            ret[i] = input[i] & 0xff; // Range 0 to 255, not -128 to 127
        }
        return ret;
    }
    
    public byte[] readImageJPG(String filename) {


        File file = new File(filename);
        
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            // A missing file yields an empty array instead of an exception.
            return new byte[0];
        }

        // crea un array de bytes del tamanho del archivo
        byte fileContent[] = new byte[(int) file.length()];

        int read = 0;
        int left = fileContent.length;

        try {

            while (left > 0) {

                // read may return fewer bytes than requested, so the offset and remaining count
                // advance until the buffer holds the whole file length.
                int r = fin.read(fileContent, read, left);
                read += r;
                left -= r;

            }
            if (fin != null) {
                fin.close();
            }

            return fileContent;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fin.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }



        // Reached only after an IOException while reading.
        return new byte[0];
    }
}

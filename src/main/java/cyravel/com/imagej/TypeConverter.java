package cyravel.com.imagej;

import ij.process.ImageProcessor;

/**
 * Gives an image as 8-bit pixels, one byte a pixel in row order, through ImageJ's own conversion.
 */
public class TypeConverter extends ij.process.TypeConverter {

    public TypeConverter(ImageProcessor ip, boolean doScaling) {
        super(ip, doScaling);
    }

    public byte[] convertRGBToByte2() {
        return (byte[]) convertToByte().getPixels();
    }
}

/*
 * Reads an image header and pixels from a DataInput and expands them into a packed array of 3
 * bytes per pixel. colorType selects either 2-byte RGB565 or 3-byte source pixels. compression
 * selects either a 256-entry palette followed by one index byte per pixel, or raw pixels. An
 * unsupported version, colorType or compression throws LoadException.
 */
package com.welvelor.nf3d;

class ImageDecoder {
	public int width = 0;
	public int height = 0;
	public byte[] pixels = null;
	public ImageDecoder (DataInput dataIn) throws Exception {
		ImageHeader h = new ImageHeader ();
		int depth;
		h.read (dataIn);
		if (h.version != 0x010000) {
			throw new LoadException (2);
		}
		if (h.colorType == 1) {
			depth = 2;
		}
		else if (h.colorType == 2) {
			depth = 3;
		}
		else {
			throw new LoadException (4);
		}
		width = h.width;
		height = h.height;
		pixels = new byte[width * height * 3];
		if (h.compression == 1) {
			int i;
			byte[] palette;
			if (depth == 2) {
				short[] rgb565 = new short[256];
				palette = new byte[3 * 256];
				dataIn.readShorts (rgb565);
				expandRgb565 (rgb565, palette);
				rgb565 = null;
			}
			else { // depth == 3
				palette = new byte[3 * 256];
				dataIn.readFully (palette);
			}
			byte[] indices = new byte[h.width * h.height];
			dataIn.readFully (indices);
			int pos = 0;
			for (i = 0; i < width * height; i++) {
				// Index 255 gives offset 765, which lands on the last three of the 768 palette
				// bytes.
				int index = FixedPoint.unsignedByte (indices[i]) * 3;
				pixels[pos] = palette[index];
				pixels[pos + 1] = palette[index + 1];
				pixels[pos + 2] = palette[index + 2];
				pos += 3;
			}
		}
		else if (h.compression == 2) {
			if (depth == 2) {
				short[] rgb565 = new short[width * height];
				dataIn.readShorts (rgb565);
				expandRgb565 (rgb565, pixels);
				rgb565 = null;
			}
			else {
				dataIn.readFully (pixels);
			}
		}
		else {
			throw new LoadException (5);
		}
	}

	/**
	 * Each channel is moved to the top of its byte, and the low bits stay zero: 0xFFFF yields 248,
	 * 252, 248.
	 */
	public final static void expandRgb565 (short[] rgb565, byte[] rgb) {
		for (int i = 0, j = 0; i < rgb565.length; i++, j += 3) {
			rgb[j] = (byte)(rgb565[i] >> 11);
			rgb[j + 1] = (byte)((rgb565[i] >> 5) & 0x3F);
			rgb[j + 2] = (byte)(rgb565[i] & 0x1F);
			rgb[j] <<= 3;
			rgb[j + 1] <<= 2;
			rgb[j + 2] <<= 3;
		}
	}
}

/*
 * Shared drawing and 16.16 fixed-point helpers: colour and font fields, outlined and two-tone
 * text, range checks, cross products, lengths and normalisation. reset must run before
 * isWithinRange or cross, because their scratch vectors start null, and release clears them again.
 * cross returns the same object on every call. vectorLength and normalize rescale their argument
 * in place, so callers see changed components afterwards.
 */
import com.welvelor.nf3d.FixedPoint;
import com.welvelor.nf3d.Vector3Data;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class RenderUtil {
  // Color constants
  public int colorWhite = 0xFFFFFF;
  public int colorGray = 0x888888;
  public int colorBlack = 0x000000;
  public int colorRed = 0xFF0000;
  public int colorBlue = 0x0000FF;
  public int colorGreen = 0x00FF00;
  public int colorYellow = 0xFFFF00;
  public int shadowColor = 0x000000;

  // Font constants
  public Font fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
  public Font fontMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  public Font fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public Font fontBoldLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
  public Font fontBoldMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  public Font fontBoldSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

  // Scratch vector data
  private Vector3Data scratchA = null;
  private Vector3Data crossResult = null;

  // Key state: 0 none, 1 up, 2 down, 3 left, 4 right
  public int keyState = 0;

  // Restore default colors and fonts and allocate scratch vectors
  public void reset(){
    colorWhite = 0xFFFFFF;
    colorGray = 0x888888;
    colorBlack = 0x000000;
    colorRed = 0xFF0000;
    colorBlue = 0x0000FF;
    colorGreen = 0x00FF00;
    colorYellow = 0xFFFF00;
    fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    fontMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    fontBoldLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    fontBoldMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    fontBoldSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    scratchA = new Vector3Data();
    crossResult = new Vector3Data();
    keyState = 0;
  }

  // Release all resources
  public void release(){
    fontLarge = null;
    fontMedium = null;
    fontSmall = null;
    fontBoldLarge = null;
    fontBoldMedium = null;
    fontBoldSmall = null;
    scratchA = null;
    crossResult = null;
  }

  // Draw text with an outline
  public void drawOutlinedText(Graphics g, String text, int textColor, int outlineColor, int x, int y, int anchor) {
    // Eight copies offset by one pixel in every direction form the outline, and the copy drawn
    // last in textColor sits on top.
    g.setColor(outlineColor);
    g.drawString(text, x - 1, y - 1, anchor);
    g.drawString(text, x - 1, y, anchor);
    g.drawString(text, x - 1, y + 1, anchor);
    g.drawString(text, x + 1, y - 1, anchor);
    g.drawString(text, x + 1, y, anchor);
    g.drawString(text, x + 1, y + 1, anchor);
    g.drawString(text, x, y - 1, anchor);
    g.drawString(text, x, y + 1, anchor);
    g.setColor(textColor);
    g.drawString(text, x, y, anchor);
  }

  // Draw two-tone text with shadow/highlight effect
  public void drawTwoToneText(Graphics g, String text, int edgeColor, int lowerColor, int x, int y, int anchor) {
    // The upper-left offsets take edgeColor and the lower-right offsets take lowerColor, then a
    // centre copy in edgeColor is drawn over both.
    g.setColor(edgeColor);
    g.drawString(text, x, y - 1, anchor);
    g.drawString(text, x - 1, y - 1, anchor);
    g.drawString(text, x - 1, y, anchor);
    g.setColor(lowerColor);
    g.drawString(text, x, y + 1, anchor);
    g.drawString(text, x + 1, y + 1, anchor);
    g.drawString(text, x + 1, y, anchor);
    g.setColor(edgeColor);
    g.drawString(text, x, y, anchor);
  }

  // Spherical distance check in fixed-point; large values are scaled down first
  public boolean isWithinRange(Vector3Data vec, int range){
    // If any component or the range lies outside ±6553500, all four are shifted right by 16 so
    // only their integer parts enter the squared comparison. The strict < makes a point exactly at
    // range count as outside.
    if(vec.coords[0] > 6553500 | vec.coords[1] > 6553500 | vec.coords[2] > 6553500 | range > 6553500 | vec.coords[0] < -6553500 | vec.coords[1] < -6553500 | vec.coords[2] < -6553500 | range < -6553500){
      scratchA.set(vec.coords[0] >> 16, vec.coords[1] >> 16, vec.coords[2] >> 16);
      int radius = range >> 16;
      if(FixedPoint.mul(scratchA.coords[0], scratchA.coords[0]) + FixedPoint.mul(scratchA.coords[1], scratchA.coords[1]) + FixedPoint.mul(scratchA.coords[2], scratchA.coords[2]) < FixedPoint.mul(radius, radius))
        return true;
      else
        return false;
    } else{
      if(FixedPoint.mul(vec.coords[0], vec.coords[0]) + FixedPoint.mul(vec.coords[1], vec.coords[1]) + FixedPoint.mul(vec.coords[2], vec.coords[2]) < FixedPoint.mul(range, range))
        return true;
      else
        return false;
    }
  }

  // Fixed-point multiply (16.16)
  public long mulFixed(long a, long b){
    // The product is formed in long before shifting. Example: 2.0 * 3.0 is 131072 * 196608 >> 16 =
    // 393216, i.e. 6.0.
    return (a * b) >> 16;
  }

  // Fixed-point divide (16.16)
  public long divFixed(long a, long b){
    // A zero b throws ArithmeticException. Example: 1.0 / 4.0 is (65536 << 16) / 262144 = 16384,
    // i.e. 0.25.
    return (a << 16) / b;
  }

  // Fixed-point square root via Newton's method
  public long sqrtFixed(long value){
    // Newton steps average guess with value/guess until one step lowers the guess by at most
    // 0x28F. For 4.0 (262144) the guesses run 163840, 134348, 131110, then 131072 (2.0), where the
    // last step is only 38.
    long one = 0x10000;
    long guess = (one + divFixed(value, one)) >> 1;
    long prev;
    do{
      prev = guess;
      guess = (guess + divFixed(value, guess)) >> 1;
    } while((prev - guess) > 0x28F);
    return guess;
  }

  /**
   * Each component is a×b in 16.16, written into the shared crossResult, which the next call
   * overwrites.
   */
  public Vector3Data cross(Vector3Data a, Vector3Data b){
    crossResult.coords[0] = FixedPoint.mul(a.coords[1], b.coords[2]) - FixedPoint.mul(a.coords[2], b.coords[1]);
    crossResult.coords[1] = FixedPoint.mul(a.coords[2], b.coords[0]) - FixedPoint.mul(a.coords[0], b.coords[2]);
    crossResult.coords[2] = FixedPoint.mul(a.coords[0], b.coords[1]) - FixedPoint.mul(a.coords[1], b.coords[0]);
    return crossResult;
  }

  // Rescales large components in place, then returns the length
  public long vectorLength(Vector3Data vec){
    // Components above 6553600 are scaled so the largest becomes about 1.0; otherwise components
    // below -6553600 are scaled so the smallest becomes about -1.0. The length returned is then
    // that of the rescaled vector: (13107200, 0, 0) gets factor 327, becomes (65400, 0, 0), and
    // yields near 1.0 rather than 200.0.
    long scaleFactor;
    long zero = 0L;
    if(vec.coords[0] <= 6553600 && vec.coords[1] <= 6553600 && vec.coords[2] <= 6553600){
      if(vec.coords[0] < -6553600 || vec.coords[1] < -6553600 || vec.coords[2] < -6553600){
        long min = vec.coords[0];
        if(min > vec.coords[1])
          min = vec.coords[1];
        if(min > vec.coords[2])
          min = vec.coords[2];
        // min is negative here, so negating the quotient gives a positive factor that keeps every
        // sign.
        scaleFactor = -divFixed(0x10000L, min);
        vec.coords[0] = (int)((long)vec.coords[0] * scaleFactor >> 16);
        vec.coords[1] = (int)((long)vec.coords[1] * scaleFactor >> 16);
        vec.coords[2] = (int)((long)vec.coords[2] * scaleFactor >> 16);
      }
    } else{
      long max = vec.coords[0];
      if(max < vec.coords[1])
        max = vec.coords[1];
      if(max < vec.coords[2])
        max = vec.coords[2];
      scaleFactor = divFixed(0x10000L, max);
      vec.coords[0] = (int)((long)vec.coords[0] * scaleFactor >> 16);
      vec.coords[1] = (int)((long)vec.coords[1] * scaleFactor >> 16);
      vec.coords[2] = (int)((long)vec.coords[2] * scaleFactor >> 16);
    }
    // Squares go through mulFixed in long so they do not wrap before sqrtFixed turns their sum
    // into the length.
    long sq = mulFixed(vec.coords[0], vec.coords[0]) + mulFixed(vec.coords[1], vec.coords[1]) + mulFixed(vec.coords[2], vec.coords[2]);
    return sqrtFixed(sq);
  }

  public void normalize(Vector3Data vec){
    long scaleFactor;
    long zero = 0L;
    // Uses the same pre-scaling as vectorLength; it changes only the magnitude, which the final
    // step discards.
    if(vec.coords[0] <= 6553600 && vec.coords[1] <= 6553600 && vec.coords[2] <= 6553600){
      if(vec.coords[0] < -6553600 || vec.coords[1] < -6553600 || vec.coords[2] < -6553600){
        long min = vec.coords[0];
        if(min > vec.coords[1])
          min = vec.coords[1];
        if(min > vec.coords[2])
          min = vec.coords[2];
        scaleFactor = -divFixed(0x10000L, min);
        vec.coords[0] = (int)((long)vec.coords[0] * scaleFactor >> 16);
        vec.coords[1] = (int)((long)vec.coords[1] * scaleFactor >> 16);
        vec.coords[2] = (int)((long)vec.coords[2] * scaleFactor >> 16);
      }
    } else{
      long max = vec.coords[0];
      if(max < vec.coords[1])
        max = vec.coords[1];
      if(max < vec.coords[2])
        max = vec.coords[2];
      scaleFactor = divFixed(0x10000L, max);
      vec.coords[0] = (int)((long)vec.coords[0] * scaleFactor >> 16);
      vec.coords[1] = (int)((long)vec.coords[1] * scaleFactor >> 16);
      vec.coords[2] = (int)((long)vec.coords[2] * scaleFactor >> 16);
    }
    long sq = mulFixed(vec.coords[0], vec.coords[0]) + mulFixed(vec.coords[1], vec.coords[1]) + mulFixed(vec.coords[2], vec.coords[2]);
    long length = sqrtFixed(sq);
    // 1.0 divided by the length gives the factor that brings each component to unit length. For a
    // zero vector sqrtFixed returns 512, not 0, so the divide succeeds and the components stay 0.
    scaleFactor = divFixed(0x10000L, length);
    vec.coords[0] = (int)((long)vec.coords[0] * scaleFactor >> 16);
    vec.coords[1] = (int)((long)vec.coords[1] * scaleFactor >> 16);
    vec.coords[2] = (int)((long)vec.coords[2] * scaleFactor >> 16);
  }
}

/*
 * Scrolls one line of outlined text upward from 71 pixels below the screen center, drawn
 * horizontally centered at startY minus travel.
 */
import javax.microedition.lcdui.Graphics;

class ScrollingMessage {
	private String text = null;
	private int textColor = 0x808080;
	private int shadowColor = 0x808080;
	private int travel = 0;
	private int startY = 0;
	private int maxTravel = 0;
	
	public int scrollSpeed = 5;
	
	public ScrollingMessage(String text) {
		startY = wmcMain.instance.getConfig().centerY + 71;
		maxTravel = 130;
		
		this.text = text;
	}
	
	/**
	 * Returns false once travel passes maxTravel; at speed 5 that allows 27 true calls, for travel
	 * 0 to 130. Colors step from dim through brighter to white over the first 20 of travel and
	 * back over the last 20.
	 */
	public boolean advance() {
		if(travel > maxTravel) {
			return false;
		}
		
		if(travel > maxTravel - 10) {
			textColor = 0xa0a0a0;
			shadowColor = 0x6060a0;
		} else if(travel > maxTravel - 20) {
			textColor = 0xc0c0c0;
			shadowColor = 0x4040c0;
		} else if(travel < 10) {
			textColor = 0xa0a0a0;
			shadowColor = 0x6060a0;
		} else if(travel < 20) {
			textColor = 0xc0c0c0;
			shadowColor = 0x4040c0;
		} else {
			textColor = 0xffffff;
			shadowColor = 0x0000ff;
		}
		
		travel += scrollSpeed;
		
		return true;
	}
	
	public void draw(Graphics g) {
		wmcMain.instance.getResources().drawOutlinedText(g, text, textColor, shadowColor, wmcMain.instance.getConfig().centerX, startY - travel, Graphics.HCENTER | Graphics.TOP);
	}
};
